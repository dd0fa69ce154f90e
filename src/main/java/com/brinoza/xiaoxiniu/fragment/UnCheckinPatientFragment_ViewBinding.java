/*
 * Butter Knife binding for UnCheckinPatientFragment. The constructor finds the list, the refresh
 * layout, the empty layout and the none_image view in the given view and assigns them to the
 * fragment's fields; each lookup fails if the view is missing, and the typed ones also fail if the
 * type is wrong. unbind nulls those fields and the target, so a second call throws.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

/**
 * Binds UnCheckinPatientFragment's list, refresh layout and empty view.
 */
public class UnCheckinPatientFragment_ViewBinding implements Unbinder {
  private UnCheckinPatientFragment target;

  public UnCheckinPatientFragment_ViewBinding(final UnCheckinPatientFragment target, View source) {
    this.target = target;

    target.uncheckinRv = Utils.findRequiredViewAsType(source, R.id.uncheckin_rv, "field 'uncheckinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.uncheckin_none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // Found as a plain View with no type check, unlike the other three fields.
    target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
  }

  @Override
  public void unbind() {
    UnCheckinPatientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uncheckinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.noneImage = null;
  }
}
