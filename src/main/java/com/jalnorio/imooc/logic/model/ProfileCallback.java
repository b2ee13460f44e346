package com.jalnorio.imooc.logic.model;

/**
 * Type of SettingUserMoocActivity's profile callback field, which is never set.
 */
public interface ProfileCallback {
}
