// Stand-in for the Pangle ad SDK (not served by any registry): the SDK's own dislike chooser.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

public class TTVfDislike {
    private final Activity activity;
    private final List<FilterWord> words;
    private final DislikeInteractionCallback callback;

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    TTVfDislike(Activity activity, List<FilterWord> words, DislikeInteractionCallback callback) {
        this.activity = activity;
        this.words = words;
        this.callback = callback;
    }

    /** An AlertDialog listing the filter words: a pick is onSelected, a cancel onCancel. */
    void show() {
        String[] names = new String[words.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = words.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> callback.onSelected(which, names[which]))
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }
}
