// Stand-in for the maker's base library (com.ddmh.master_base, not served): the user store.
package com.ddmh.master_base.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.ddmh.master_base.a.a_2;

public class d {
    public static final String PREFS = "master_base_user";

    private static SharedPreferences sp() {
        return a_2.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** splash state */
    public static void a(int state) {
        sp().edit().putInt("splash", state).apply();
    }

    /** audit/login flag */
    public static void a(boolean flag) {
        sp().edit().putBoolean("login", flag).apply();
    }

    /** WeChat profile json */
    public static void a(String json) {
        sp().edit().putString("wx_user", json).apply();
    }

    public static void b(String token) {
        sp().edit().putString("token", token).apply();
    }

    /** security session */
    public static void c(String session) {
        sp().edit().putString("session", session).apply();
    }

    /** the stored token */
    public static String f() {
        return sp().getString("token", "");
    }
}
