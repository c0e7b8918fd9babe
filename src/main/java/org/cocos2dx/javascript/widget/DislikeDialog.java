/*
 * Builds a dialog holding a ListView of each FilterWord's name. Tapping row n hands words.get(n)
 * to the listener, if one is set, and then dismisses the dialog.
 */
package org.cocos2dx.javascript.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bykv.vk.openvk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的不感兴趣弹窗：列出广告的过滤词，选中一项后通知监听者并关闭。
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        // Names are copied once and positions match words, so the words list must not change after
        // construction.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener may be set after construction; with none set, a tap only closes the
            // dialog.
            if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick(words.get(position));
            }
            dismiss();
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
