/*
 * Wires MainActivity's fields to views found under a root view, and sends clicks on the five
 * bottom tab containers to the activity's homeBtnClick. The constructor fills every field from the
 * layout. It also keeps each clickable view in its own view7f… field so that unbind can later
 * detach that view's listener. unbind may run once after construction: it clears the activity's
 * fields and the stored views, and a second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.view.NoScrollViewPager;
import com.brinoza.xiaoxiniu.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private MainActivity target;

  /**
   * Click-bound views are held here only so unbind can remove their listeners; the other bound
   * views need no such reference.
   */
  private View view7f0902e0;

  private View view7f090387;

  private View view7f090276;

  private View view7f090486;

  private View view7f0903b8;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the first required lookup fails.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException naming the field when the id is absent, and
   * castView throws when the view is not the stated type. A layout that lacks one of these ids, or
   * that changes a container's type, therefore fails here rather than later with a null field.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainViewPager'", NoScrollViewPager.class);
    // The local view is reused for each clickable container: it is found once, cast to the field's
    // type, stored for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.home_btn_ll, "field 'homeBtn' and method 'homeBtnClick'");
    target.homeBtn = Utils.castView(view, R.id.home_btn_ll, "field 'homeBtn'", RelativeLayout.class);
    view7f0902e0 = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself,
    // before homeBtnClick is ever reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeBtnClick(v);
      }
    });
    target.homeBtnIcon = Utils.findRequiredView(source, R.id.home_btn_icon, "field 'homeBtnIcon'");
    target.homeBtnText = Utils.findRequiredViewAsType(source, R.id.home_btn_text, "field 'homeBtnText'", TextView.class);
    target.serviceUnreadCount = Utils.findRequiredViewAsType(source, R.id.service_unread_count, "field 'serviceUnreadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_btn_ll, "field 'messageBtn' and method 'homeBtnClick'");
    target.messageBtn = Utils.castView(view, R.id.message_btn_ll, "field 'messageBtn'", RelativeLayout.class);
    view7f090387 = view;
    // All five containers (home, message, fast prescribe, patient and mine) share this one
    // handler, which receives the clicked view v as its only argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeBtnClick(v);
      }
    });
    target.messageBtnIcon = Utils.findRequiredView(source, R.id.message_btn_icon, "field 'messageBtnIcon'");
    target.messageBtnText = Utils.findRequiredViewAsType(source, R.id.message_btn_text, "field 'messageBtnText'", TextView.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_prescribed_btn, "field 'fastPrescribedBtn' and method 'homeBtnClick'");
    // fastPrescribedBtn and patientBtn are cast to LinearLayout while the other three containers
    // are RelativeLayout, so the layout's view types must match these.
    target.fastPrescribedBtn = Utils.castView(view, R.id.fast_prescribed_btn, "field 'fastPrescribedBtn'", LinearLayout.class);
    view7f090276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeBtnClick(v);
      }
    });
    target.fastBtnIcon = Utils.findRequiredView(source, R.id.fast_btn_icon, "field 'fastBtnIcon'");
    target.fastBtnTv = Utils.findRequiredViewAsType(source, R.id.fast_btn_tv, "field 'fastBtnTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.patient_btn_ll, "field 'patientBtn' and method 'homeBtnClick'");
    target.patientBtn = Utils.castView(view, R.id.patient_btn_ll, "field 'patientBtn'", LinearLayout.class);
    view7f090486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeBtnClick(v);
      }
    });
    target.patientBtnIcon = Utils.findRequiredView(source, R.id.patient_btn_icon, "field 'patientBtnIcon'");
    target.patientBtnText = Utils.findRequiredViewAsType(source, R.id.patient_btn_text, "field 'patientBtnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_btn_ll, "field 'mineBtn' and method 'homeBtnClick'");
    target.mineBtn = Utils.castView(view, R.id.mine_btn_ll, "field 'mineBtn'", RelativeLayout.class);
    view7f0903b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeBtnClick(v);
      }
    });
    target.mineBtnIcon = Utils.findRequiredView(source, R.id.mine_btn_icon, "field 'mineBtnIcon'");
    target.mineBtnText = Utils.findRequiredViewAsType(source, R.id.mine_btn_text, "field 'mineBtnText'", TextView.class);
    // mineRedPoint and the icon fields are bound as plain View, so any view type in the layout
    // satisfies them.
    target.mineRedPoint = Utils.findRequiredView(source, R.id.mine_red_point, "field 'mineRedPoint'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Reading target and then nulling it first makes a second unbind throw instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer references its views after unbinding.
    target.mainViewPager = null;
    target.homeBtn = null;
    target.homeBtnIcon = null;
    target.homeBtnText = null;
    target.serviceUnreadCount = null;
    target.messageBtn = null;
    target.messageBtnIcon = null;
    target.messageBtnText = null;
    target.unreadCount = null;
    target.fastPrescribedBtn = null;
    target.fastBtnIcon = null;
    target.fastBtnTv = null;
    target.patientBtn = null;
    target.patientBtnIcon = null;
    target.patientBtnText = null;
    target.mineBtn = null;
    target.mineBtnIcon = null;
    target.mineBtnText = null;
    target.mineRedPoint = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // target.
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
    view7f090387.setOnClickListener(null);
    view7f090387 = null;
    view7f090276.setOnClickListener(null);
    view7f090276 = null;
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
    view7f0903b8.setOnClickListener(null);
    view7f0903b8 = null;
  }
}
