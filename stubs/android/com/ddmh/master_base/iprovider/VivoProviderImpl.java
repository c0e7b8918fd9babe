// Stand-in for the maker's vivo union provider (not served): records its start, shows splash/video ads on the main looper.
package com.ddmh.master_base.iprovider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ddmh.master_base.StandIn;

@Route(path = "/vendor/vivo")
public class VivoProviderImpl implements VivoProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {
    }

    @Override
    public void a(Context context, boolean b1, boolean b2) {
        if (StandIn.vivoStartFails) {
            throw new IllegalStateException("vivo start failed");
        }
        StandIn.started.add("vivo " + b1 + " " + b2);
    }

    private static boolean fills(String posId) {
        return !TextUtils.isEmpty(posId) && !StandIn.noFill.contains(posId);
    }

    @Override
    public void showSplash(Activity activity, String posId, b_2 listener) {
        handler.post(() -> {
            if (!fills(posId) || "noad".equals(StandIn.splash)) {
                listener.b();
                return;
            }
            TextView view = new TextView(activity);
            view.setText("vivo splash " + posId);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            listener.c();
            boolean click = "click".equals(StandIn.splash);
            handler.postDelayed(() -> {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (click) {
                    listener.d();
                } else {
                    listener.a();
                }
            }, click ? 1000 : StandIn.splashMillis);
        });
    }

    @Override
    public void showVideo(Activity activity, String posId, c listener) {
        handler.post(() -> {
            if (!fills(posId)) {
                listener.a("no ad for " + posId);
                return;
            }
            listener.a();
            listener.c();
            if ("skip".equals(StandIn.viewer)) {
                listener.g();
            } else {
                listener.b();
                listener.e();
            }
            listener.d();
        });
    }
}
