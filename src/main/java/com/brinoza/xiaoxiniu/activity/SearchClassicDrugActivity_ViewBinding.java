/*
 * Binds SearchClassicDrugActivity's four view fields to views found by id under a root view, the
 * window's decor view by default, and sends cancel_btn clicks to its onClick through a debouncing
 * listener. unbind undoes this once by nulling those fields and the click listener; a second call
 * throws IllegalStateException.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class SearchClassicDrugActivity_ViewBinding implements Unbinder {
  private SearchClassicDrugActivity target;

  /**
   * Kept so unbind can take the click listener off the cancel button.
   */
  private View view2be1;

  public SearchClassicDrugActivity_ViewBinding(SearchClassicDrugActivity target) {
    // Searches the whole window, so the activity's layout must already be set; each lookup is
    // required and fails if the id is not found.
    this(target, target.getWindow().getDecorView());
  }

  public SearchClassicDrugActivity_ViewBinding(final SearchClassicDrugActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view2be1 = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // handing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchClassicDrugActivity target = this.target;
    // A null target marks bindings as already cleared, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.refreshLayout = null;
    target.noneTips = null;
    target.searchRv = null;

    view2be1.setOnClickListener(null);
    view2be1 = null;
  }
}
