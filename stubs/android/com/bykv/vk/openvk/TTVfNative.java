// Stand-in for the Pangle ad SDK (not served by any registry): the ad loader. Every answer comes later on the main looper.
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTVfNative {
    private final Context context;

    public interface SphVfListener {
        void onError(int code, String message);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    TTVfNative(Context context) {
        this.context = context;
    }

    /** 0 when the request fills; else 40001 (empty code id) or 40002 (on StandIn.noFill). */
    private static int refusal(VfSlot slot) {
        // Pangle asks its ad server for a fill; here only an empty code id or an id in
        // StandIn.noFill is refused, so any other id fills.
        return TextUtils.isEmpty(slot.codeId) ? 40001 : StandIn.noFill.contains(slot.codeId) ? 40002 : 0;
    }

    private static String message(int code, VfSlot slot) {
        return code == 40001 ? "empty code id" : "no ad fill for " + slot.codeId;
    }

    public void loadSphVs(VfSlot slot, SphVfListener listener) {
        int code = refusal(slot);
        if (code == 0 && StandIn.timeout.contains(slot.codeId)) {
            VfObject.post(3000, listener::onTimeout);
            return;
        }
        VfObject.post(0, () -> {
            if (code != 0) {
                listener.onError(code, message(code, slot));
            } else {
                listener.onSphVsLoad(new TTSphObject(context, slot));
            }
        });
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        int code = refusal(slot);
        VfObject.post(0, () -> {
            if (code != 0) {
                listener.onError(code, message(code, slot));
                return;
            }
            listener.onFullVideoVsLoad(new TTFullVideoObject());
            listener.onFullVideoCached();
        });
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        int code = refusal(slot);
        VfObject.post(0, () -> {
            if (code != 0) {
                listener.onError(code, message(code, slot));
                return;
            }
            listener.onRdVideoVrLoad(new TTRdVideoObject(slot));
            listener.onRdVideoCached();
        });
    }

    /** Feed express ads: adCount of them (at least one). */
    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) {
        int code = refusal(slot);
        VfObject.post(0, () -> {
            if (code != 0) {
                listener.onError(code, message(code, slot));
                return;
            }
            List<TTNtExpressObject> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNtExpressObject(context, slot));
            }
            listener.onNtExpressVnLoad(ads);
        });
    }

    /** Banner express ads: answered as feed express ads are. */
    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        loadNtExpressVn(slot, listener);
    }
}
