package com.zaldevo.imooc.logic.utils;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class QueryUtils {

    /**
     * The current user's rows: " user_id='…' and site_code='…' ", the columns prefixed with
     * alias and a dot when alias is given. Callers append " and …".
     */
    public static String buildUserCondition(String alias) {
        String prefix = TextUtils.isEmpty(alias) ? "" : alias + ".";
        String userId = PreferenceReader.read(AppConstants.USER_ID_KEY, MoocApplication.getContext()).toString();
        String siteCode = PreferenceReader.read(AppConstants.SITE_CODE_KEY, MoocApplication.getContext()).toString();
        return " " + prefix + "user_id=" + DatabaseUtils.sqlEscapeString(userId) + " and " + prefix + "site_code="
                + DatabaseUtils.sqlEscapeString(siteCode) + " ";
    }

    /**
     * The reply body without a leading byte-order mark and surrounding blanks; null stays null.
     */
    public static String checkResponse(String body) {
        if (body == null) {
            return null;
        }
        if (body.startsWith("\uFEFF")) {
            body = body.substring(1);
        }
        return body.trim();
    }

    /**
     * Called with the complete form before it is encoded; logs what is sent.
     */
    public static void prepareParams(String url, List<NameValuePair> params) {
        Logger.debug("QueryUtils", "POST " + url + " " + params);
    }

    /**
     * The last path segment of a URL, without query or fragment: "http://h/a/b.xml?x=1" gives
     * "b.xml".
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Makes a link usable as a URL: backslashes become slashes, and spaces and non-ASCII
     * characters are percent-encoded as UTF-8 ("a b/课.xml" gives "a%20b/%E8%AF%BE.xml").
     */
    public static String toUrl(String link) {
        if (link == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String s = link.replace('\\', '/');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > ' ' && c < 0x7f && "\"<>{}|^`".indexOf(c) < 0) {
                sb.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
            try {
                for (byte b : s.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } catch (UnsupportedEncodingException e) {
                sb.append(c);
            }
            i = end - 1;
        }
        return sb.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty, or blanks only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
