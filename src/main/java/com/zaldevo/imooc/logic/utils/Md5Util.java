/*
 * Computes the MD5 digest of a string and returns it as lowercase hex.
 */
package com.zaldevo.imooc.logic.utils;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 计算字符串的MD5值（每个字符按低8位取字节）
     *
     * @param strurl
     *            输入字符串
     *
     * @return 小写十六进制MD5值，出错时返回空串
     */
    public static String md5Hex(String strurl) {
        MessageDigest digest;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // A null input throws here, because only the digest lookup is inside the try.
        char[] chars = strurl.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only the low 8 bits, e.g. 'a' (0x61) stays 0x61, while a char above
            // 0xFF loses its high byte.
            bytes[i] = (byte) chars[i];
        }
        byte[] md = digest.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md.length; i++) {
            int val = ((int) md[i]) & 0xff;
            // Zero-pads bytes below 16, e.g. 0x0a becomes "0a", so the 16-byte digest always gives
            // 32 hex characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        String str = hexValue.toString();
        return str;
    }
}
