// Stand-in for the maker's base library (com.ddmh.master_base, not served): tips.
package com.ddmh.master_base.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class f {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void a(Context context, String msg) {
        a(context, msg, Toast.LENGTH_SHORT);
    }

    public static void a(Context context, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    /** the tip after delay ms, unless a() cancels it first */
    public static void a(Context context, long delay, String msg, int duration) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> a(context, msg, duration), delay);
    }

    /** cancels the pending tip and the toast shown */
    public static void a() {
        handler.removeCallbacksAndMessages(null);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
