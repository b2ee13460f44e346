package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.model.Converter;

/**
 * Base of the replies handed to a PreferenceReader LoginCallback.
 */
public abstract class ResponseModel extends Converter {

    @Override
    public String describe() {
        return null;
    }
}
