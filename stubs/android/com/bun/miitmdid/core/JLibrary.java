// Stand-in for the MSA device-id library start (not served by any registry): records that it started.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class JLibrary {
    public static final List<String> started = new ArrayList<>();

    public static void InitEntry(Context context) {
        String entry = "init package=" + context.getPackageName();
        Log.d("JLibrary", entry);
        started.add(entry);
    }
}
