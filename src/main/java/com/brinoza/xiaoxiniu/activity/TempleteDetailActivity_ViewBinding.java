/*
 * Connects TempleteDetailActivity's fields to views through ButterKnife. The constructor looks up
 * eleven required views in the source view and assigns them to the activity's fields. It also
 * routes the btn_left and usage_btn clicks to the activity's onClick through debouncing listeners.
 * unbind reverses this once: it nulls every field and detaches both listeners, and a second call
 * throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class TempleteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a repeated call.
   */
  private TempleteDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener again; usage_btn is handled the same
   * way.
   */
  private View btnLeftClickView;

  private View usageBtnClickView;

  public TempleteDetailActivity_ViewBinding(TempleteDetailActivity target) {
    // Searches the whole window's decor view, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TempleteDetailActivity_ViewBinding(final TempleteDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type. The quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.stateName = Utils.findRequiredViewAsType(source, R.id.state_name, "field 'stateName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'recyclerView'", RecyclerView.class);
    target.advice_layou = Utils.findRequiredViewAsType(source, R.id.advice_layou, "field 'advice_layou'", LinearLayout.class);
    target.usage = Utils.findRequiredViewAsType(source, R.id.usage, "field 'usage'", TextView.class);
    target.abstain_layout = Utils.findRequiredViewAsType(source, R.id.abstain_layout, "field 'abstain_layout'", LinearLayout.class);
    target.abstain = Utils.findRequiredViewAsType(source, R.id.abstain, "field 'abstain'", TextView.class);
    target.remark_layout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remark_layout'", LinearLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    // btn_left has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClickView = view;
    // Both buttons call the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usage_btn, "method 'onClick'");
    usageBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TempleteDetailActivity target = this.target;
    // The target is captured and cleared first, so any later unbind fails fast instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name_title = null;
    target.name = null;
    target.stateName = null;
    target.recyclerView = null;
    target.advice_layou = null;
    target.usage = null;
    target.abstain_layout = null;
    target.abstain = null;
    target.remark_layout = null;
    target.remark = null;

    // Detaching the listeners drops their captured reference to the activity along with the click
    // routing.
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    usageBtnClickView.setOnClickListener(null);
    usageBtnClickView = null;
  }
}
