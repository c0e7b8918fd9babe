// Stand-in settings for the Kuaishou ad SDK stand-in: set by a run or a test.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {
    public static final Set<String> noFill = new HashSet<>(); // position ids (as strings) that get no ad
    public static final Set<String> showError = new HashSet<>(); // position ids whose loaded splash fails to show
    public static String viewer = "watch"; // "watch": a shown ad plays through; "skip"; "click"
    public static int adKind = 2; // native material type of filled ads: 1 video, 2 single image, 3 group image
    public static final List<String> started = new ArrayList<>(); // "init appId" records

    public static void reset() {
        noFill.clear();
        showError.clear();
        viewer = "watch";
        adKind = 2;
        started.clear();
    }
}
