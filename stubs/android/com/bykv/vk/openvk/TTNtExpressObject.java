// Stand-in for the Pangle ad SDK (not served by any registry): a filled express (feed or banner) ad.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class TTNtExpressObject extends VfObject {
    private ExpressNtInteractionListener listener;
    private Dialog dislikeDialog;
    private TTVfDislike dislike;

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoListener {
        void onVideoLoad();

        void onVideoError(int code, int extra);

        void onVideoStartPlay();

        void onVideoPaused();

        void onVideoContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoComplete();

        void onClickRetry();
    }

    TTNtExpressObject(Context context, VfSlot slot) {
        super(context, slot);
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
    }

    /** Each render makes a fresh view naming the request, then reports render success and show (and a click when StandIn.viewer is "click"). A long click on the view opens the dislike chooser. */
    public void render() {
        // Pangle renders the ad's creative; here the view is just a TextView naming the request.
        View v = makeView("express", slot.expressWidth, slot.expressHeight);
        v.setOnLongClickListener(x -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislike != null) {
                dislike.show();
            }
            return true;
        });
        later(0, () -> {
            if (listener != null) {
                listener.onRenderSuccess(v, slot.expressWidth, slot.expressHeight);
                listener.onShow(v, type);
            }
        });
        if ("click".equals(StandIn.viewer)) {
            later(1000, v::performClick);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("看过了"), new FilterWord("内容质量差"));
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        dislike = new TTVfDislike(activity, getFilterWords(), callback);
    }

    /**
     * Ignored here, whereas in Pangle it sets a banner's carousel interval.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setVideoListener(ExpressVideoListener listener) {
        // A plain image ad plays no video, so this listener hears nothing.
    }

    @Override
    void onClicked(View v) {
        if (listener != null) {
            listener.onClicked(v, type);
        }
    }
}
