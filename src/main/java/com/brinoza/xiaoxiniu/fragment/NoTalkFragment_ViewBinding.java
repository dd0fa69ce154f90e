/*
 * Butterknife binding for NoTalkFragment: the constructor looks up the recycler, refresh and
 * empty-state views by id in the source view and stores them in the fragment's fields, and unbind
 * sets those fields back to null.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class NoTalkFragment_ViewBinding implements Unbinder {
  private NoTalkFragment target;

  public NoTalkFragment_ViewBinding(NoTalkFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NoTalkFragment target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;
  }
}
