// Stand-in for the Kuaishou ad SDK (not served by any registry): ad requests, answered later on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_EMPTY_ID = 40001;
    public static final int ERROR_NO_FILL = 40003;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        int code = refusal(scene);
        post(0, () -> {
            if (code != 0) {
                l.onError(code, message(code, scene));
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new KsRewardVideoAd(scene));
            }
            l.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        int code = refusal(scene);
        post(0, () -> {
            if (code != 0) {
                l.onError(code, message(code, scene));
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new KsFullScreenVideoAd(scene));
            }
            l.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        int code = refusal(scene);
        int kind = StandIn.adKind;
        post(0, () -> {
            if (code != 0) {
                l.onError(code, message(code, scene));
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new KsNativeAd(scene, kind));
            }
            l.onNativeAdLoad(ads);
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener l) {
        int code = refusal(scene);
        post(0, () -> {
            if (code != 0) {
                l.onError(code, message(code, scene));
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new KsFeedAd(scene));
            }
            l.onFeedAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        int code = refusal(scene);
        boolean video = StandIn.adKind == 1;
        post(0, () -> {
            if (code != 0) {
                l.onError(code, message(code, scene));
            } else {
                l.onSplashScreenAdLoad(new KsSplashScreenAd(scene, video));
            }
        });
    }

    private static int refusal(KsScene scene) {
        if (scene.getPosId() == 0) {
            return ERROR_EMPTY_ID;
        }
        return StandIn.noFill.contains(String.valueOf(scene.getPosId())) ? ERROR_NO_FILL : 0;
    }

    private static String message(int code, KsScene scene) {
        return (code == ERROR_EMPTY_ID ? "empty position id " : "no ad for position ") + scene.getPosId();
    }

    static void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    // Runs the steps one after another, each in its own main-looper message.
    static void chain(List<Runnable> steps) {
        if (!steps.isEmpty()) {
            post(0, () -> {
                steps.remove(0).run();
                chain(steps);
            });
        }
    }
}
