// Stand-in settings for the vendor provider stand-ins (com.ddmh.master_base.iprovider): set by a run or a test.
package com.ddmh.master_base;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {
    public static final Set<String> noFill = new HashSet<>(); // vivo position ids that get no ad
    public static String splash = "present"; // vivo splash: "present" (then dismiss), "noad", "click"
    public static String viewer = "watch";   // vivo video: "watch" (show, complete, reward, close), "skip"
    public static long splashMillis = 3000;  // how long a presented vivo splash stays before it dismisses
    public static boolean vivoStartFails = false; // the vivo provider's start throws
    public static final List<String> started = new ArrayList<>(); // "vivo false true", "xiaomi", "oppo"

    public static void reset() {
        noFill.clear();
        splash = "present";
        viewer = "watch";
        splashMillis = 3000;
        vivoStartFails = false;
        started.clear();
    }
}
