// Stand-in for the Theone SDK (not served by any registry): records its start and keeps the context.
package com.common.theone.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TheoneSDKApplication {
    public static final List<String> started = new ArrayList<>();
    public static Context context;

    public static void preInitSdk(Context ctx) {
        context = ctx.getApplicationContext();
        started.add("preInit");
    }

    public static void initSdk(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
        started.add("init debug=" + debug);
    }
}
