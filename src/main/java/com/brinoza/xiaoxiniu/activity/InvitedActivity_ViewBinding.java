/*
 * Connects InvitedActivity to its layout. The constructor finds the title and QR image views by id
 * and stores them in the activity's fields. It then sends clicks on the back, save, WeChat and
 * Moments buttons to the activity's single onClick, which tells them apart by view id. unbind
 * clears those fields and detaches each listener, using the four button references kept here.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class InvitedActivity_ViewBinding implements Unbinder {
  private InvitedActivity target;

  private View btnLeft;

  private View saveToLocalBtn;

  private View shareToWechatBtn;

  private View shareToCircleBtn;

  public InvitedActivity_ViewBinding(InvitedActivity target) {
    // Looks views up within the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InvitedActivity_ViewBinding(final InvitedActivity target, View source) {
    this.target = target;

    View view;
    // The quoted label identifies the field in the error thrown when the id is not found in the
    // layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.qrcodeIv = Utils.findRequiredViewAsType(source, R.id.qrcode_iv, "field 'qrcodeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    this.btnLeft = view;
    // Each button gets a debouncing listener that filters out rapid repeat clicks before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_to_local_btn, "method 'onClick'");
    this.saveToLocalBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_wechat_btn, "method 'onClick'");
    this.shareToWechatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_circle_btn, "method 'onClick'");
    this.shareToCircleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitedActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.qrcodeIv = null;

    btnLeft.setOnClickListener(null);
    btnLeft = null;
    saveToLocalBtn.setOnClickListener(null);
    saveToLocalBtn = null;
    shareToWechatBtn.setOnClickListener(null);
    shareToWechatBtn = null;
    shareToCircleBtn.setOnClickListener(null);
    shareToCircleBtn = null;
  }
}
