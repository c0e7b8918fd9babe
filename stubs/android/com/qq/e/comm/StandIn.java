// Stand-in settings for the GDT (Tencent ad network) SDK stand-in: set by a run or a test.
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {
    public static final Set<String> noFill = new HashSet<>(); // position ids that get no ad (error callback)
    public static String viewer = "watch"; // "watch": a shown video plays through; "skip"; "click"
    public static int adKind = 1; // native pattern type: 1 poster+text, 2 video (poster+text, media view), 3 three images, 4 text
    public static int errorCode = 404; // code of a refused request's AdError (GDTNativeUtil stops retrying on 5004)
    public static String mediaBase = "http://127.0.0.1/gdt/"; // base of the ads' image and landing urls
    public static final List<String> started = new ArrayList<>(); // "init appId" per GDTADManager.initWith

    private StandIn() {
    }

    public static void reset() {
        noFill.clear();
        viewer = "watch";
        adKind = 1;
        errorCode = 404;
        mediaBase = "http://127.0.0.1/gdt/";
        started.clear();
        NativeUnifiedADData.ext.clear();
    }

    /** The error a request for posId gets, or null when it fills. */
    public static AdError refusal(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return new AdError(errorCode, "no position id");
        }
        return noFill.contains(posId) ? new AdError(errorCode, "no ad for position " + posId) : null;
    }

    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
