/*
 * Connects EditIntroductionActivity's fields and click handlers to the views under a root view,
 * and releases them again. The constructor looks up each id and assigns the typed fields. It
 * routes taps on btn_left and btn_right through ButterKnife's DebouncingOnClickListener to
 * target.onClick. unbind reverses all of this and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EditIntroductionActivity_ViewBinding implements Unbinder {
	private EditIntroductionActivity target;

	/**
	 * Kept only so unbind can remove the btn_right listener; view7f0900ea does the same for
	 * btn_left.
	 */
	private View view7f0900f5;

	private View view7f0900ea;

	public EditIntroductionActivity_ViewBinding(EditIntroductionActivity target) {
		// Lookups search the window's decor view, so the content view must already be set, or the
		// first required lookup throws.
		this(target, target.getWindow().getDecorView());
	}

	public EditIntroductionActivity_ViewBinding(final EditIntroductionActivity target, View source) {
		this.target = target;

		View view;
		target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
		target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
		// One lookup serves both the field and the click listener; the description names both, so
		// a missing-id error says which.
		view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
		target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
		view7f0900f5 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.introductionEdit = Utils.findRequiredViewAsType(source, R.id.introduction_edit, "field 'introductionEdit'", EditText.class);
		target.textCountTv = Utils.findRequiredViewAsType(source, R.id.text_count_tv, "field 'textCountTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
		view7f0900ea = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		EditIntroductionActivity target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.titleDividing = null;
		target.btnRight = null;
		target.introductionEdit = null;
		target.textCountTv = null;

		// The anonymous listeners capture target, so clearing them stops these views from holding
		// the activity.
		view7f0900f5.setOnClickListener(null);
		view7f0900f5 = null;
		view7f0900ea.setOnClickListener(null);
		view7f0900ea = null;
	}
}
