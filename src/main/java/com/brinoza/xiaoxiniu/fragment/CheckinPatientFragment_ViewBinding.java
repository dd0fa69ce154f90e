/*
 * Binds CheckinPatientFragment's view fields from its layout and routes clicks on the reload text
 * and the search bar to the fragment's onClick. It keeps both clickable views so that unbind can
 * detach their listeners as well as null the fields.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.indexbar.widget.IndexBar;
import com.brinoza.xiaoxiniu.R;

public class CheckinPatientFragment_ViewBinding implements Unbinder {
  private CheckinPatientFragment target;

  /**
   * Held only so that unbind can remove the listener set on this view.
   */
  private View noneAndRepeatView;

  private View searchLayoutView;

  public CheckinPatientFragment_ViewBinding(final CheckinPatientFragment target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
    View view;
    // This view is both a field and a click target, so it is looked up once and then cast; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    noneAndRepeatView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been
    // dispatched, so a quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_layout has no field in the fragment; only its click handler is bound.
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
    CheckinPatientFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.checkinRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneLayout = null;
    target.noneImage = null;
    target.noneAndRepeat = null;

    // The listeners are removed so that these views no longer call into the fragment after unbind.
    noneAndRepeatView.setOnClickListener(null);
    noneAndRepeatView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
