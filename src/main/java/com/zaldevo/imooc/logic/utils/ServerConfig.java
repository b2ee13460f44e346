package com.zaldevo.imooc.logic.utils;

import com.jalnorio.imooc.ui.index.AppConfig;

/**
 * Server prefix for relative links; domain_url follows AppConfig.baseUrl and ends with "/".
 */
public class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    public String domain_url;

    public static ServerConfig getInstance() {
        String base = AppConfig.baseUrl == null ? "" : AppConfig.baseUrl;
        instance.domain_url = base.endsWith("/") ? base : base + "/";
        return instance;
    }
}
