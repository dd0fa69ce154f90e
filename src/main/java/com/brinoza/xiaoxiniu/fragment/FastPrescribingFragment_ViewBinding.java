/*
 * Butter Knife binding for FastPrescribingFragment: the constructor looks up recycler_view in the
 * given view and assigns it to the fragment's recyclerView, failing if the view is missing or of
 * the wrong type. unbind clears that field and the target, so it may run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds FastPrescribingFragment's menu grid.
 */
public class FastPrescribingFragment_ViewBinding implements Unbinder {
  private FastPrescribingFragment target;

  public FastPrescribingFragment_ViewBinding(final FastPrescribingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FastPrescribingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
