package com.jalnorio.imooc.service;

import com.zaldevo.imooc.logic.coursedata.BaseService;

/**
 * Base for data services. 
 *
 */
public class ServiceBase extends BaseService {

}
