/*
 * A plain Dialog subclass that adds nothing beyond the context constructor.
 */
package org.cocos2dx.javascript.widget;

import android.app.Dialog;
import android.content.Context;

public class YSDialog extends Dialog {
    public YSDialog(Context context) {
        super(context);
    }
}
