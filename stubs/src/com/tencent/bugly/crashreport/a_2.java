/*
 * Stand-in for an obfuscated class of the Tencent Bugly crash-report service (it sets the reported user id):
 * the service can't be had here, so it keeps nothing and sends nothing.
 */
package com.tencent.bugly.crashreport;

public class a_2 {
    public static void a(String userId) {
    }
}
