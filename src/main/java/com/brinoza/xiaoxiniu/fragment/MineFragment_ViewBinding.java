/*
 * Links MineFragment's annotated view fields to views found under the source view and sends clicks
 * on eleven of those views to MineFragment.onClick. The constructor looks up each id, casts it to
 * the field's type and attaches a DebouncingOnClickListener where a click is bound. unbind undoes
 * this in one pass. It sets the fragment fields to null, detaches every listener and forgets the
 * stored views. A second call throws because target is already null.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a repeated call.
   */
  private MineFragment target;

  /**
   * The clickable views are held so that unbind can detach their listeners. This includes
   * userinfo_layout and the mine_btn_l* views, which have no field in MineFragment.
   */
  private View noticeTvView;
  private View ywxParentBtnView;
  private View mineBtnAccountView;
  private View mineBtnAssistantView;
  private View userinfoLayoutView;
  private View mineBtnL2View;
  private View mineBtnL3View;
  private View mineBtnL4View;
  private View mineBtnL10View;
  private View mineBtnL5View;
  private View mineBtnL6View;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change shows up as a crash at bind time.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar'", ImageView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realName'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.notice_tv, "field 'noticeTv' and method 'onClick'");
    target.noticeTv = Utils.castView(view, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    noticeTvView = view;
    // Every listener forwards the clicked view to the same onClick, which switches on its id.
    // ButterKnife's debouncing suppresses a click arriving right after another, on top of the
    // fragment's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.newVersionTag = Utils.findRequiredViewAsType(source, R.id.new_version_tag, "field 'newVersionTag'", TextView.class);
    target.ywxSignTip = Utils.findRequiredViewAsType(source, R.id.ywx_sign_tip, "field 'ywxSignTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yex_parent_btn, "field 'ywxParentBtn' and method 'onClick'");
    target.ywxParentBtn = Utils.castView(view, R.id.yex_parent_btn, "field 'ywxParentBtn'", RelativeLayout.class);
    ywxParentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_account, "field 'mineBtnAccount' and method 'onClick'");
    target.mineBtnAccount = Utils.castView(view, R.id.mine_btn_account, "field 'mineBtnAccount'", LinearLayout.class);
    mineBtnAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mineRedPoint is declared as a plain View, so no cast is needed.
    target.mineRedPoint = Utils.findRequiredView(source, R.id.mine_red_point, "field 'mineRedPoint'");
    view = Utils.findRequiredView(source, R.id.mine_btn_assistant, "field 'mineBtnAssistant' and method 'onClick'");
    target.mineBtnAssistant = Utils.castView(view, R.id.mine_btn_assistant, "field 'mineBtnAssistant'", LinearLayout.class);
    mineBtnAssistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound for its click only; the fragment holds no field for this layout.
    view = Utils.findRequiredView(source, R.id.userinfo_layout, "method 'onClick'");
    userinfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The same lookup-and-listener steps repeat for mine_btn_l2 through mine_btn_l6; each view is
    // stored in its own field.
    view = Utils.findRequiredView(source, R.id.mine_btn_l2, "method 'onClick'");
    mineBtnL2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l3, "method 'onClick'");
    mineBtnL3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l4, "method 'onClick'");
    mineBtnL4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l10, "method 'onClick'");
    mineBtnL10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l5, "method 'onClick'");
    mineBtnL5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l6, "method 'onClick'");
    mineBtnL6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Throws IllegalStateException when unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so a nested or repeated call is caught by the
    // check above.
    this.target = null;

    // With these fields null, refreshUserInfo's avatar check makes later broadcasts a no-op.
    target.avatar = null;
    target.realName = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.noticeTv = null;
    target.newVersionTag = null;
    target.ywxSignTip = null;
    target.ywxParentBtn = null;
    target.mineBtnAccount = null;
    target.mineRedPoint = null;
    target.mineBtnAssistant = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // fragment through their listeners.
    noticeTvView.setOnClickListener(null);
    noticeTvView = null;
    ywxParentBtnView.setOnClickListener(null);
    ywxParentBtnView = null;
    mineBtnAccountView.setOnClickListener(null);
    mineBtnAccountView = null;
    mineBtnAssistantView.setOnClickListener(null);
    mineBtnAssistantView = null;
    userinfoLayoutView.setOnClickListener(null);
    userinfoLayoutView = null;
    mineBtnL2View.setOnClickListener(null);
    mineBtnL2View = null;
    mineBtnL3View.setOnClickListener(null);
    mineBtnL3View = null;
    mineBtnL4View.setOnClickListener(null);
    mineBtnL4View = null;
    mineBtnL10View.setOnClickListener(null);
    mineBtnL10View = null;
    mineBtnL5View.setOnClickListener(null);
    mineBtnL5View = null;
    mineBtnL6View.setOnClickListener(null);
    mineBtnL6View = null;
  }
}
