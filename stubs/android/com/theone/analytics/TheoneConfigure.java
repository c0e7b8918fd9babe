// Stand-in for the Theone analytics SDK (not served by any registry): records its start.
package com.theone.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TheoneConfigure {
    public static final List<String> started = new ArrayList<>();

    public static void init(Context context, boolean debug) {
        started.add("init debug=" + debug);
    }
}
