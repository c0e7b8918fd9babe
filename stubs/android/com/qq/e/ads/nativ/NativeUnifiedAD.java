// Stand-in for the GDT (Tencent ad network) SDK's native ad loader: fills count ads built from the position id.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    public int videoPlayPolicy, videoADContainerRender; // as set by the caller

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Only stored in this stub, so it changes nothing; the GDT SDK uses the policy to decide when
     * native videos start playing by themselves.
     */
    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoADContainerRender = render;
    }

    public void loadData(int count) {
        StandIn.post(() -> {
            AdError error = StandIn.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(posId, i));
            }
            listener.onADLoaded(ads);
        }, 0);
    }
}
