/*
 * Copies four views from a FinishVisitFragment layout into the fragment's fields, and later drops
 * those references. The constructor looks up each view under the source view by id and casts it to
 * the field's type. unbind releases the references and can run only once. No click listeners are
 * set here, so nothing has to be detached.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class FinishVisitFragment_ViewBinding implements Unbinder {
  private FinishVisitFragment target;

  public FinishVisitFragment_ViewBinding(FinishVisitFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has a different type, binding
    // stops with an exception that names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneTipsText = Utils.findRequiredViewAsType(source, R.id.none_tips_text, "field 'noneTipsText'", TextView.class);
  }

  @Override
  public void unbind() {
    FinishVisitFragment target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noneLayout = null;
    target.noneTipsText = null;
  }
}
