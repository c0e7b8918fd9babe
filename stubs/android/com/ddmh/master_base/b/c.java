// Stand-in for the maker's base library (com.ddmh.master_base, not served): click-through on a shown ad.
package com.ddmh.master_base.b;

import android.view.View;
import android.view.ViewGroup;

public class c {
    public interface a_2 {
        void a(boolean isShown);
    }

    /** With clickThrough on, clicks the ad view shown in container; cb hears whether a click reached it. */
    public static void a(ViewGroup container, boolean clickThrough, a_2 cb) {
        View v = clickThrough && container.getChildCount() > 0 ? container.getChildAt(0) : null;
        while (v instanceof ViewGroup && !v.hasOnClickListeners() && ((ViewGroup) v).getChildCount() > 0) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        cb.a(v != null && v.performClick());
    }
}
