// Stand-in for the Pangle ad SDK (not served by any registry): what a filled splash or express ad shares.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract class VfObject {
    final Context context;
    final VfSlot slot;
    final int type = StandIn.adKind;
    private TTAppDownloadListener downloadListener;
    boolean destroyed;

    VfObject(Context context, VfSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getInteractionType() {
        return type;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    static void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** Runs r after delayMs unless the ad was destroyed by then. */
    void later(long delayMs, Runnable r) {
        post(delayMs, () -> {
            if (!destroyed) {
                r.run();
            }
        });
    }

    /** A plain view naming the request; a click on it is the user's click on the ad. */
    TextView makeView(String kind, float width, float height) {
        TextView view = new TextView(context);
        view.setText(String.format(Locale.US, "%s %s %.0fx%.0f", kind, slot.codeId, width, height));
        view.setOnClickListener(this::click);
        return view;
    }

    abstract void onClicked(View view);

    private void click(View view) {
        onClicked(view);
        TTAppDownloadListener d = downloadListener;
        if (type != 4 || d == null) {
            return;
        }
        // A download ad downloads its app when clicked: half way, then finished.
        String file = slot.codeId + ".apk";
        // Pangle downloads the advertised app; here no file is fetched, only two fixed progress
        // callbacks for a nominal 1 MiB.
        long total = 1024L * 1024L;
        later(500, () -> d.onDownloadActive(total, total / 2, file, slot.codeId));
        later(1000, () -> d.onDownloadFinished(total, file, slot.codeId));
    }

    /** A shown video by StandIn.viewer, one step a second: show, [click,] complete, close; or show, skip, close. */
    static void play(Runnable show, Runnable click, Runnable complete, Runnable skip, Runnable close) {
        List<Runnable> steps = new ArrayList<>();
        steps.add(show);
        if ("skip".equals(StandIn.viewer)) {
            steps.add(skip);
        } else {
            if ("click".equals(StandIn.viewer)) {
                steps.add(click);
            }
            steps.add(complete);
        }
        steps.add(close);
        for (int i = 0; i < steps.size(); i++) {
            post(i * 1000L, steps.get(i));
        }
    }
}
