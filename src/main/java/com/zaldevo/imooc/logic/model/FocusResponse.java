package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.model.Converter;

/**
 * Reply to choosing a course; the screens read only its result code.
 */
public class FocusResponse extends Converter {

    @Override
    public Converter convert(Object object) {
        return new FocusResponse();
    }

    @Override
    public String describe() {
        return null;
    }
}
