// Stand-in for the Theone analytics SDK (not served by any registry): logs and keeps each event.
package com.theone.analytics;

import android.content.Context;
import android.util.Log;

import com.theone.analytics.event.TheoneEvent;

import java.util.ArrayList;
import java.util.List;

public class TheoneclickAgent {
    /** Entries like "adRequest source=pangle style=splash ID=1 ...". */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String name, TheoneEvent event) {
        String entry = name + event;
        Log.d("TheoneclickAgent", entry);
        events.add(entry);
    }
}
