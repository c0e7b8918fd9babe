/*
 * Debounces clicks by time: a click reaches onSingleClick only if at least MIN_INTERVAL ms of
 * elapsedRealtime have passed since the last click that got through.
 */
package org.cocos2dx.javascript.adutils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onSingleClick, except one that comes less than MIN_INTERVAL ms after the
 * last one passed on.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000;
    /**
     * Starting at -1000 lets the first click through even early after boot, e.g. now=500 gives
     * 500-(-1000)=1500 ≥ 1000.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();
}
