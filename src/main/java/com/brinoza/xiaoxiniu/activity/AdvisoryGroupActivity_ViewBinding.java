/*
 * Binds AdvisoryGroupActivity's annotated view fields to the views with matching ids inside a
 * source view, which is the window's decor view by default. It also routes btn_left clicks to the
 * activity's onClick through a DebouncingOnClickListener. unbind nulls those fields, removes the
 * click listener and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class AdvisoryGroupActivity_ViewBinding implements Unbinder {
  private AdvisoryGroupActivity target;

  /**
   * Kept so that unbind can detach the back button's click listener.
   */
  private View view7f0900ea;

  public AdvisoryGroupActivity_ViewBinding(AdvisoryGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvisoryGroupActivity_ViewBinding(final AdvisoryGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdvisoryGroupActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tipsTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneTips = null;

    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
