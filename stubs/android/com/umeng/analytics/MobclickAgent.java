// Stand-in for the Umeng analytics SDK (not served by any registry): logs and keeps each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();
    public static final List<String> sessions = new ArrayList<>(); // "resume Name" / "pause Name"
    public static boolean catchUncaughtExceptions = true;

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "onEvent: " + eventId);
        events.add(eventId);
    }

    /**
     * Joins the label to the event id as one recorded entry; Umeng's version sends the label with
     * the event as a separate value.
     */
    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId + " " + label);
    }

    public static void onResume(Context context) {
        sessions.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        sessions.add("pause " + context.getClass().getSimpleName());
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
