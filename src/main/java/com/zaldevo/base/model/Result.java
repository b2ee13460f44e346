/*
 * Factories pair a ResultCode with text fields.
 */
package com.zaldevo.base.model;

import com.zaldevo.base.factory.ObjectFactory;
import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * SDK操作后回传的结果包装类
 */
public class Result {
    private ResultCode code;//返回代码
    private String message;//消息
    private String data;//返回内容
    private String extra;//扩展数据

    /**
     * Returns a result with every field null; the factory argument is not read.
     */
    public static Result empty(ObjectFactory factory) {
        return new Result();
    }

    /**
     * The message argument is stored in data, not in message, so getMessage returns null here and
     * the text is read with getData. createWithExtra does the same and also fills extra.
     */
    public static Result create(ResultCode code, String message) {
        Result result = new Result();
        result.setCode(code);
        result.setData(message);
        return result;
    }

    public static Result createWithExtra(ResultCode code, String message, String extra) {
        Result result = new Result();
        result.setCode(code);
        result.setData(message);
        result.setExtra(extra);
        return result;
    }

    /**
     * Unlike create, this fills message and data separately and builds an McTestResult.
     */
    public static McTestResult createModel(String message, ResultCode code, String data) {
        McTestResult result = new McTestResult();
        result.setCode(code);
        result.setData(data);
        result.setMessage(message);
        return result;
    }

    public ResultCode getCode() {
        return code;
    }

    public void setCode(ResultCode code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns true whatever the fields hold.
     */
    public boolean isValid() {
        return true;
    }

}
