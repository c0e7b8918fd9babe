// Stand-in for the Theone SDK (not served by any registry): keeps the user token sent with the config request.
package com.common.theone.utils;

public class ConfigUtils {
    private static String userToken = "";

    public static synchronized String getUserToken() {
        return userToken;
    }

    public static synchronized void updateUserToken(String token) {
        userToken = token == null ? "" : token;
    }
}
