/*
 * Connects PicAuthActivity's view fields to the layout and sends clicks on the retry text and the
 * back button to the activity's onClick(View). The constructor looks up and casts each required
 * view, keeping the two clickable views so unbind can later detach their listeners. unbind then
 * clears the activity fields, and a second call throws.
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

public class PicAuthActivity_ViewBinding implements Unbinder {
  private PicAuthActivity target;

  /**
   * These two views are held only to remove their listeners in unbind; btn_left has no activity
   * field.
   */
  private View noneAndRepeatClick;

  private View btnLeftClick;

  public PicAuthActivity_ViewBinding(PicAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicAuthActivity_ViewBinding(final PicAuthActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    // The field is typed by the RefreshLayout interface, so the view at refresh_layout must
    // implement it or the cast fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    noneAndRepeatClick = view;
    // The listener is debounced, so a burst of taps on the retry text yields one reload, sent to
    // the same onClick as the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PicAuthActivity target = this.target;
    // A null target marks a binding that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.noneAndRepeat = null;

    // Listeners are detached before the references are dropped, so later taps no longer reach the
    // cleared activity.
    noneAndRepeatClick.setOnClickListener(null);
    noneAndRepeatClick = null;
    btnLeftClick.setOnClickListener(null);
    btnLeftClick = null;
  }
}
