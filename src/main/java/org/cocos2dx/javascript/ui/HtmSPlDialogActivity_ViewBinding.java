/*
 * Wires the activity once per instance. The constructor finds each view by id under the source,
 * stores it in the activity's field, and for iv_title, iv_bg_image_up and watch_video_ll also
 * keeps the view and installs a listener that forwards to target.OnClick. unbind clears the target
 * first, then every field, then the three listeners, so a second unbind throws instead of running
 * twice.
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

/**
 * Binds HtmSPlDialogActivity's views to its fields and routes clicks on three of them to OnClick,
 * as HtmlDialogActivity_ViewBinding does for HtmlDialogActivity. unbind() undoes both.
 */
public class HtmSPlDialogActivity_ViewBinding implements Unbinder {
  private HtmSPlDialogActivity target;

  /**
   * Kept only so unbind can remove the listener after the activity's own field has been nulled.
   */
  private View ivTitleClickView;

  private View ivBgImageUpClickView;

  private View watchVideoLlClickView;

  @UiThread
  public HtmSPlDialogActivity_ViewBinding(HtmSPlDialogActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmSPlDialogActivity_ViewBinding(final HtmSPlDialogActivity target, View source) {
    this.target = target;

    // Reused for the three clickable views: each is found untyped, then cast into its field and
    // given the listener.
    View view;
    // findRequiredView throws if the id is absent, naming the field in the message; leftView and
    // rightView stay plain View.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.sureTx = Utils.findRequiredViewAsType(source, R.id.sure_tx, "field 'sureTx'", TextView.class);
    target.sureTxRl = Utils.findRequiredViewAsType(source, R.id.sure_tx_rl, "field 'sureTxRl'", LinearLayout.class);
    target.tvChip = Utils.findRequiredViewAsType(source, R.id.tv_chip, "field 'tvChip'", TextView.class);
    target.rlItemInfo = Utils.findRequiredViewAsType(source, R.id.rl_item_info, "field 'rlItemInfo'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_title, "field 'ivTitle' and method 'OnClick'");
    target.ivTitle = Utils.castView(view, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    ivTitleClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same OnClick with the clicked view, so the activity must tell
        // them apart by that view, e.g. by its id.
        target.OnClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bg_image_up, "field 'ivBgImageUp' and method 'OnClick'");
    target.ivBgImageUp = Utils.castView(view, R.id.iv_bg_image_up, "field 'ivBgImageUp'", ImageView.class);
    ivBgImageUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivBgChip = Utils.findRequiredViewAsType(source, R.id.iv_bg_chip, "field 'ivBgChip'", ImageView.class);
    target.ivBgImageDown = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_down, "field 'ivBgImageDown'", ImageView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    target.ivFlashBig = Utils.findRequiredViewAsType(source, R.id.iv_flash_big, "field 'ivFlashBig'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.watch_video_ll, "field 'watchVideoLl' and method 'OnClick'");
    target.watchVideoLl = Utils.castView(view, R.id.watch_video_ll, "field 'watchVideoLl'", LinearLayout.class);
    watchVideoLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.adInfoRl = Utils.findRequiredViewAsType(source, R.id.ad_infoRl, "field 'adInfoRl'", RelativeLayout.class);
    // A missing id anywhere above throws out of the constructor, and the fields and listeners set
    // before it remain.
    target.adFramlayout = Utils.findRequiredViewAsType(source, R.id.adFramlayout, "field 'adFramlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmSPlDialogActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above holds even if a later step throws.
    this.target = null;

    target.leftView = null;
    target.rightView = null;
    target.rl = null;
    target.sureTx = null;
    target.sureTxRl = null;
    target.tvChip = null;
    target.rlItemInfo = null;
    target.tvCancel = null;
    target.ivTitle = null;
    target.tvContent = null;
    target.ivBgImageUp = null;
    target.ivBgChip = null;
    target.ivBgImageDown = null;
    target.ivFlash = null;
    target.ivFlashBig = null;
    target.watchVideoLl = null;
    target.adInfoRl = null;
    target.adFramlayout = null;

    // Each listener holds target, so removing them stops any later click from reaching the
    // activity.
    ivTitleClickView.setOnClickListener(null);
    ivTitleClickView = null;
    ivBgImageUpClickView.setOnClickListener(null);
    ivBgImageUpClickView = null;
    watchVideoLlClickView.setOnClickListener(null);
    watchVideoLlClickView = null;
  }
}
