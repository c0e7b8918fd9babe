/*
 * Looks up the views of an HtmlDialogActivity layout by resource id, assigns them to the
 * activity's fields, and wires three of them to the activity's OnClick through debounced
 * listeners. The one-argument constructor searches from the window's decor view; the two-argument
 * one does the binding. unbind reverses it by nulling every assigned field and detaching the three
 * listeners. The saved click views exist so unbind can still reach them after the fields are
 * cleared. unbind works once, because it sets target to null and a second call throws.
 */
package org.cocos2dx.javascript.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.cocos2dx.javascript.R;

public class HtmlDialogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private HtmlDialogActivity target;

  /**
   * Kept apart from target.ivTitle so unbind can detach the listener after that field is nulled;
   * the next two fields serve the same purpose.
   */
  private View ivTitleClickView;

  private View ivBgImageUpClickView;

  private View watchVideoLlClickView;

  @UiThread
  public HtmlDialogActivity_ViewBinding(HtmlDialogActivity target) {
    // The search root is the whole window, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlDialogActivity_ViewBinding(final HtmlDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_title, "field 'ivTitle' and method 'OnClick'");
    target.ivTitle = Utils.castView(view, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    ivTitleClickView = view;
    // The debouncing listener drops taps that follow another too closely. All three click views
    // call the same target.OnClick, so it has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class and throws on a mismatch.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivFlashBig = Utils.findRequiredViewAsType(source, R.id.iv_flash_big, "field 'ivFlashBig'", ImageView.class);
    target.ivBgChip = Utils.findRequiredViewAsType(source, R.id.iv_bg_chip, "field 'ivBgChip'", ImageView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    target.rlItemInfo = Utils.findRequiredViewAsType(source, R.id.rl_item_info, "field 'rlItemInfo'", RelativeLayout.class);
    target.tvChip = Utils.findRequiredViewAsType(source, R.id.tv_chip, "field 'tvChip'", TextView.class);
    target.adFramlayout = Utils.findRequiredViewAsType(source, R.id.ad_framlayout, "field 'adFramlayout'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_bg_image_up, "field 'ivBgImageUp' and method 'OnClick'");
    target.ivBgImageUp = Utils.castView(view, R.id.iv_bg_image_up, "field 'ivBgImageUp'", ImageView.class);
    ivBgImageUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivBgImageDown = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_down, "field 'ivBgImageDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.watch_video_ll, "field 'watchVideoLl' and method 'OnClick'");
    target.watchVideoLl = Utils.castView(view, R.id.watch_video_ll, "field 'watchVideoLl'", LinearLayout.class);
    watchVideoLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.sureTx = Utils.findRequiredViewAsType(source, R.id.sure_tx, "field 'sureTx'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.adInfoRl = Utils.findRequiredViewAsType(source, R.id.ad_info_rl, "field 'adInfoRl'", RelativeLayout.class);
    target.sureTxRl = Utils.findRequiredViewAsType(source, R.id.sure_tx_rl, "field 'sureTxRl'", LinearLayout.class);
    // leftView and rightView are bound as plain View, with no class check.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvContent = null;
    target.ivFlashBig = null;
    target.ivBgChip = null;
    target.ivFlash = null;
    target.rlItemInfo = null;
    target.tvChip = null;
    target.adFramlayout = null;
    target.tvCancel = null;
    target.ivBgImageUp = null;
    target.ivBgImageDown = null;
    target.watchVideoLl = null;
    target.sureTx = null;
    target.rl = null;
    target.adInfoRl = null;
    target.sureTxRl = null;
    target.leftView = null;
    target.rightView = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbind.
    ivTitleClickView.setOnClickListener(null);
    ivTitleClickView = null;
    ivBgImageUpClickView.setOnClickListener(null);
    ivBgImageUpClickView = null;
    watchVideoLlClickView.setOnClickListener(null);
    watchVideoLlClickView = null;
  }
}
