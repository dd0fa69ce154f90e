/*
 * Connects ManagementRecordsFragment to its inflated layout. The constructor finds four required
 * views and stores them in the fragment's fields. It then attaches one click listener to each of
 * three views, and each listener forwards to the fragment's onClick. Each listener is a
 * DebouncingOnClickListener, which filters out repeated taps. unbind may be called only once: it
 * clears the fragment's view fields and detaches the three listeners, and a second call throws.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ManagementRecordsFragment_ViewBinding implements Unbinder {
  private ManagementRecordsFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View view7f09056b;

  private View view7f09040f;

  private View view7f09017a;

  public ManagementRecordsFragment_ViewBinding(final ManagementRecordsFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
    // field in that error.
    target.filterRv = Utils.findRequiredViewAsType(source, R.id.filter_rv, "field 'filterRv'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f09056b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.none_create_record_btn, "method 'onClick'");
    view7f09040f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_record_btn, "method 'onClick'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and this.target is cleared first, so a later call fails the null check.
    ManagementRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterRv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Listeners are detached so the views no longer hold a reference that leads back to the
    // fragment.
    view7f09056b.setOnClickListener(null);
    view7f09056b = null;
    view7f09040f.setOnClickListener(null);
    view7f09040f = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}
