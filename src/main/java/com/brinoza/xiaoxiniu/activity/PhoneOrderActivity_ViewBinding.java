/*
 * Binds the views of PhoneOrderActivity by id into its package-visible fields, including the title
 * text, and routes back-button taps to its onClick; unbind reverses this. The one-argument
 * constructor searches the activity's decor view, and the other accepts any root view.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PhoneOrderActivity_ViewBinding implements Unbinder {
  private PhoneOrderActivity target;

  private View btnLeftView;

  public PhoneOrderActivity_ViewBinding(PhoneOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneOrderActivity_ViewBinding(final PhoneOrderActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'title'", TextView.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(view, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(view, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(view, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(view, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    // The root variable is reused for the back button and kept so unbind can remove its listener.
    view = Utils.findRequiredView(view, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // Taps pass through DebouncingOnClickListener before reaching the activity's onClick, which
    // checks isFastClick as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneOrderActivity target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views.
    target.title = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
