/*
 * Connects EditPatentDetailActivity's 22 view fields and two click sources to the views under a
 * root view. The fields include text views, three RecyclerViews each paired with a "more" layout
 * and edit text, and quantity inputs with unit labels. Every field is filled by a required lookup,
 * so a layout missing any id fails at once instead of leaving a null field. btn_left and add_btn
 * both go through DebouncingOnClickListener to target.onClick, which receives the tapped view.
 * unbind nulls all 22 fields, clears both listeners and throws if it is repeated.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EditPatentDetailActivity_ViewBinding implements Unbinder {
	private EditPatentDetailActivity target;

	/**
	 * Held only so unbind can clear btn_left's listener; view7f09005c does the same for add_btn.
	 */
	private View view7f0900ea;

	private View view7f09005c;

	public EditPatentDetailActivity_ViewBinding(EditPatentDetailActivity target) {
		// Searches the whole window's decor view, so building this before the activity's layout is
		// set makes the first required lookup throw.
		this(target, target.getWindow().getDecorView());
	}

	public EditPatentDetailActivity_ViewBinding(final EditPatentDetailActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws with the quoted description if the id is absent or the
		// view has a different type, so the message names the broken field.
		target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
		target.drugNameTv = Utils.findRequiredViewAsType(source, R.id.drug_name, "field 'drugNameTv'", TextView.class);
		target.singleMoney = Utils.findRequiredViewAsType(source, R.id.single_money, "field 'singleMoney'", TextView.class);
		target.manufacturerTv = Utils.findRequiredViewAsType(source, R.id.manufacturer_tv, "field 'manufacturerTv'", TextView.class);
		// Unlike its neighbours, this view is fetched with no cast, so the target's field must be
		// declared as View or a supertype of it.
		target.rxTagTv = Utils.findRequiredView(source, R.id.rx_tag, "field 'rxTagTv'");
		target.drugspecTv = Utils.findRequiredViewAsType(source, R.id.drugspec_tv, "field 'drugspecTv'", TextView.class);
		target.drugDescTv = Utils.findRequiredViewAsType(source, R.id.drug_desc_tv, "field 'drugDescTv'", TextView.class);
		target.methodRv = Utils.findRequiredViewAsType(source, R.id.method_rv, "field 'methodRv'", RecyclerView.class);
		target.methodMoreLayout = Utils.findRequiredViewAsType(source, R.id.method_more_layout, "field 'methodMoreLayout'", LinearLayout.class);
		target.methodMoreEt = Utils.findRequiredViewAsType(source, R.id.method_more_et, "field 'methodMoreEt'", EditText.class);
		target.dayCountRv = Utils.findRequiredViewAsType(source, R.id.day_count_rv, "field 'dayCountRv'", RecyclerView.class);
		target.dayCountMoreLayout = Utils.findRequiredViewAsType(source, R.id.day_count_more_layout, "field 'dayCountMoreLayout'", LinearLayout.class);
		target.dayCountMoreEt = Utils.findRequiredViewAsType(source, R.id.day_count_more_et, "field 'dayCountMoreEt'", EditText.class);
		target.tabooRv = Utils.findRequiredViewAsType(source, R.id.taboo_rv, "field 'tabooRv'", RecyclerView.class);
		target.tabooMoreLayout = Utils.findRequiredViewAsType(source, R.id.taboo_more_layout, "field 'tabooMoreLayout'", LinearLayout.class);
		target.tabooMoreEt = Utils.findRequiredViewAsType(source, R.id.taboo_more_et, "field 'tabooMoreEt'", EditText.class);
		target.drugNumEt = Utils.findRequiredViewAsType(source, R.id.drug_num_et, "field 'drugNumEt'", EditText.class);
		target.drugNumUnitTv = Utils.findRequiredViewAsType(source, R.id.drug_num_unit_tv, "field 'drugNumUnitTv'", TextView.class);
		target.singleNumEt = Utils.findRequiredViewAsType(source, R.id.single_num_et, "field 'singleNumEt'", EditText.class);
		target.singleNumUnitTv = Utils.findRequiredViewAsType(source, R.id.single_num_unit_tv, "field 'singleNumUnitTv'", TextView.class);
		target.dayNumEt = Utils.findRequiredViewAsType(source, R.id.day_num_et, "field 'dayNumEt'", EditText.class);
		// add_btn_layout becomes a field, while add_btn below only gets a listener and is never
		// stored on the target.
		target.addBtnLayout = Utils.findRequiredViewAsType(source, R.id.add_btn_layout, "field 'addBtnLayout'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
		view7f0900ea = view;
		// ButterKnife's DebouncingOnClickListener ignores further taps until its re-enable post
		// runs on the main thread, so a quick double tap reaches target.onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
		view7f09005c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		EditPatentDetailActivity target = this.target;
		// Guards against a second unbind: the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, every bound field on the activity is null, so activity code that runs after
		// unbind must not touch them.
		target.title = null;
		target.drugNameTv = null;
		target.singleMoney = null;
		target.manufacturerTv = null;
		target.rxTagTv = null;
		target.drugspecTv = null;
		target.drugDescTv = null;
		target.methodRv = null;
		target.methodMoreLayout = null;
		target.methodMoreEt = null;
		target.dayCountRv = null;
		target.dayCountMoreLayout = null;
		target.dayCountMoreEt = null;
		target.tabooRv = null;
		target.tabooMoreLayout = null;
		target.tabooMoreEt = null;
		target.drugNumEt = null;
		target.drugNumUnitTv = null;
		target.singleNumEt = null;
		target.singleNumUnitTv = null;
		target.dayNumEt = null;
		target.addBtnLayout = null;

		// Each listener captured target, so clearing both releases the activity from the views;
		// the order of the two clears does not matter.
		view7f0900ea.setOnClickListener(null);
		view7f0900ea = null;
		view7f09005c.setOnClickListener(null);
		view7f09005c = null;
	}
}
