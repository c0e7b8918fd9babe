// Stand-in settings for the Pangle ad SDK stand-in: set by a run or a test.
package com.bykv.vk.openvk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {
    public static final Set<String> noFill = new HashSet<>(); // code ids that get no ad (onError)
    public static final Set<String> timeout = new HashSet<>(); // splash code ids whose load times out (onTimeout)
    // "watch": a shown video plays through (show, complete, reward, close); "skip": show, skipped, close;
    // "click": a shown video, splash or express ad is also clicked once
    public static String viewer = "watch";
    public static int adKind = 3; // interaction type of filled ads: 4 is an app download (a click downloads), others a plain image ad
    public static final List<String> started = new ArrayList<>(); // "init appId" for each SDK start

    public static void reset() {
        noFill.clear();
        timeout.clear();
        viewer = "watch";
        adKind = 3;
        started.clear();
        TTVfSdk.manager = null;
    }
}
