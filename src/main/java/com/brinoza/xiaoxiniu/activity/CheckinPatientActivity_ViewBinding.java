/*
 * Binds CheckinPatientActivity's fields to views of the inflated layout by id and routes clicks on
 * the retry text, the back button and the search box to its single onClick through debounced
 * listeners. The three clickable views are kept in fields so that unbind can detach their
 * listeners after nulling every activity field it set. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.indexbar.widget.IndexBar;
import com.brinoza.xiaoxiniu.R;

public class CheckinPatientActivity_ViewBinding implements Unbinder {
  private CheckinPatientActivity target;

  private View noneAndRepeatTvView;

  private View btnLeftView;

  private View searchLayoutView;

  /**
   * The window's decor view is used as the root for every id lookup.
   */
  public CheckinPatientActivity_ViewBinding(CheckinPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckinPatientActivity_ViewBinding(final CheckinPatientActivity target, View source) {
    this.target = target;

    View view;
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
    // This view is both a field and a click target, so one lookup serves both: castView checks it
    // is a TextView for the field, and the same view gets the listener; the description names both
    // uses for the error message.
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    noneAndRepeatTvView = view;
    // Clicks on this view and on the next two all reach the one onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_layout has no field on the activity; the view is held only here so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckinPatientActivity target = this.target;
    // A null target means unbind already ran; the repeat call throws instead of dereferencing the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.commonTitle = null;
    target.title = null;
    target.checkinRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneLayout = null;
    target.noneImage = null;
    target.noneAndRepeat = null;

    // Detaching each listener drops its captured reference to the activity before the view fields
    // are cleared.
    noneAndRepeatTvView.setOnClickListener(null);
    noneAndRepeatTvView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
