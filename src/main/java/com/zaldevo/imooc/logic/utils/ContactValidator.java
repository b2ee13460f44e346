/*
 * Three anchored regular-expression checks. Each returns false for null instead of throwing.
 */
package com.zaldevo.imooc.logic.utils;

import java.util.regex.Pattern;

/**
 * Checks a feedback contact: mainland mobile number, e-mail address or QQ number.
 */
public class ContactValidator {
    /**
     * Eleven digits, starting with 1 and a second digit from 3 to 9, e.g. 13800000000.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Five to eleven digits, with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isQqNumber(String text) {
        return text != null && QQ.matcher(text).matches();
    }
}
