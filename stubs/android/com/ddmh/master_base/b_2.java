// Stand-in for the maker's base library (com.ddmh.master_base, not served): channel settings, set by a run or a test.
package com.ddmh.master_base;

public class b_2 {
    public static String a = "official"; // channel name
    public static boolean b = false;     // vivo switch
    public static boolean c = false;     // xiaomi switch
    public static boolean d = false;     // oppo switch
    public static String e = null;       // Weixin app id
    public static String f = null;       // Weixin app secret
}
