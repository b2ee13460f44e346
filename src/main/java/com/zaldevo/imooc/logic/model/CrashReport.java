/*
 * Collects the details of one crash through setters and flattens them into a map of request fields
 * for sending; apart from toParams, nothing reads the values back.
 */
package com.zaldevo.imooc.logic.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A crash as CrashHandler describes it, sent by LogUploader.
 */
public class CrashReport {

    private String device;
    private String info;
    private String stackTrace;
    private String packageName;
    private String versionName;
    private String exception;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * The request fields, named as the setters.
     */
    public Map<String, String> toParams() {
        // All six keys are always present: a field that was never set stays null and goes in as a
        // null value, which HashMap accepts. Each call builds a new map, so changing the map
        // leaves the report untouched.
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", device);
        params.put("info", info);
        params.put("stackTrace", stackTrace);
        params.put("packageName", packageName);
        params.put("versionName", versionName);
        params.put("exception", exception);
        return params;
    }
}
