// Stand-in for the Alibaba security device SDK (not served by any registry): records the start, answers 10000 on the main looper.
package net.security.device.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SecurityDevice {
    public static final List<String> started = new ArrayList<>();
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private String session; // set once a start succeeds

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        started.add("init appKey=" + appKey);
        final int code = TextUtils.isEmpty(appKey) ? 10001 : 10000; // no key: the start fails
        final String device = appKey + "/" + context.getPackageName() + "/" + Build.MANUFACTURER + "/" + Build.MODEL;
        new Handler(Looper.getMainLooper()).post(() -> {
            session = code == 10000 ? UUID.nameUUIDFromBytes(device.getBytes()).toString() : null;
            Log.d("SecurityDevice", "onInitFinish " + code);
            listener.onInitFinish(code);
        });
    }

    public SecuritySession getSession() {
        return session == null ? new SecuritySession(10001, null) : new SecuritySession(10000, session);
    }
}
