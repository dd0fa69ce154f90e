/*
 * Binds AdvisorySearchActivity's search field, result list and empty tip by id from a source view,
 * which is the window's decor view by default. It sends cancel_btn clicks to onClick through a
 * DebouncingOnClickListener. unbind nulls those fields and detaches the listener, and calling it
 * twice throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AdvisorySearchActivity_ViewBinding implements Unbinder {
  private AdvisorySearchActivity target;

  /**
   * Kept so that unbind can clear the cancel button's click listener.
   */
  private View view7f090113;

  public AdvisorySearchActivity_ViewBinding(AdvisorySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvisorySearchActivity_ViewBinding(final AdvisorySearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdvisorySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind is detected by the check above.
    this.target = null;

    target.searchEt = null;
    target.searchRv = null;
    target.noneTips = null;

    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
