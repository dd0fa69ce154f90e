/*
 * Binds NoticeRecordActivity's title, list, refresh layout and empty-state view by id. It routes
 * the left title button to onClick through a debouncing listener. unbind clears those fields and
 * removes the listener, and it throws if called twice.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class NoticeRecordActivity_ViewBinding implements Unbinder {
  private NoticeRecordActivity target;

  private View btnLeftView;

  public NoticeRecordActivity_ViewBinding(NoticeRecordActivity target) {
    // When no explicit source is given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeRecordActivity_ViewBinding(final NoticeRecordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    // The refresh view is bound through its RefreshLayout interface type, so the layout must
    // declare a view that implements it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // The stored button view lets unbind detach the listener, so the listener no longer holds the
    // activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
