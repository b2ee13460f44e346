/*
 * Stand-in for an obfuscated analytics service (page and session statistics), which can't be had here:
 * every call is accepted and nothing is recorded or sent.
 */
package com.b.b;

import android.content.Context;

public class b_2 {
    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }

    public static void a(Context context, c_2 scenario) {
    }
}
