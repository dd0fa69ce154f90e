/*
 * Binds the views of PatientInfoActivity by id into its package-visible fields and routes taps on
 * the back button to its onClick; unbind undoes both. The one-argument constructor searches the
 * activity's decor view, and the two-argument one searches any given root. Each lookup is
 * required, so a missing id or a wrong view type fails during binding.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PatientInfoActivity_ViewBinding implements Unbinder {
  private PatientInfoActivity target;

  private View btnLeftView;

  public PatientInfoActivity_ViewBinding(PatientInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View view) {
    this.target = target;

    target.mMenuGroup = Utils.findRequiredViewAsType(view, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(view, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(view, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(view, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    // The root variable is reused for the back button, which is kept in btnLeftView so unbind can
    // detach its listener.
    view = Utils.findRequiredView(view, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // DebouncingOnClickListener forwards the tap to the activity's onClick, which also applies its
    // own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatientInfoActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views.
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
