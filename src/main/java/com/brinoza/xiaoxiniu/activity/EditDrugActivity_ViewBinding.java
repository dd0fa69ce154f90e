/*
 * Wires an EditDrugActivity to its layout views and click handling. The constructor looks up
 * twenty-six views by id into the activity's fields, then attaches a debouncing click listener to
 * nine buttons, each forwarding to the activity's one onClick method. The nine button views are
 * kept in this object only so that unbind() can later strip their listeners. The expected order is
 * to construct once after the content view exists, use the activity, then call unbind() exactly
 * once. After that call the activity's bound fields are null.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.numkeyboard.NumKeyboard;
import com.brinoza.xiaoxiniu.R;

public class EditDrugActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); a null here marks the binding as already cleared.
     */
    private EditDrugActivity target;

    /**
     * Each of the nine View fields below keeps one button that received a listener, so unbind()
     * can reach it without a fresh lookup.
     */
    private View view7f0900ea;

    private View view7f09012b;

    private View view7f0904be;

    private View view7f09054d;

    private View view7f09054f;

    private View view7f090318;

    private View view7f090060;

    private View view7f090070;

    private View view7f090140;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run or
     * every required lookup fails.
     */
    public EditDrugActivity_ViewBinding(EditDrugActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in the order written. If an id is absent from source, or its view is not of the
     * requested class, the lookup throws and the constructor stops. Fields and listeners set
     * before that point stay in place.
     */
    public EditDrugActivity_ViewBinding(final EditDrugActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each button lookup before the view is copied into its own
        // field.
        View view;
        // The quoted string only names the field in the exception message when the lookup fails.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.factoryName = Utils.findRequiredViewAsType(source, R.id.factory_name, "field 'factoryName'", TextView.class);
        target.templateHiddenLayout = Utils.findRequiredViewAsType(source, R.id.template_hidden_layout, "field 'templateHiddenLayout'", LinearLayout.class);
        target.drugTypeName = Utils.findRequiredViewAsType(source, R.id.drug_type_name, "field 'drugTypeName'", TextView.class);
        target.drugCount = Utils.findRequiredViewAsType(source, R.id.drug_count, "field 'drugCount'", TextView.class);
        target.drugUnit = Utils.findRequiredViewAsType(source, R.id.drug_unit, "field 'drugUnit'", TextView.class);
        target.drugAmountLayout = Utils.findRequiredViewAsType(source, R.id.drug_amount_layout, "field 'drugAmountLayout'", LinearLayout.class);
        target.drugAmount = Utils.findRequiredViewAsType(source, R.id.drug_amount, "field 'drugAmount'", TextView.class);
        target.drugAmountUnit = Utils.findRequiredViewAsType(source, R.id.drug_amount_unit, "field 'drugAmountUnit'", TextView.class);
        target.makeCountLayout = Utils.findRequiredViewAsType(source, R.id.make_count_layout, "field 'makeCountLayout'", LinearLayout.class);
        target.makeCountTv = Utils.findRequiredViewAsType(source, R.id.make_count_tv, "field 'makeCountTv'", TextView.class);
        target.patentMoneyLayout = Utils.findRequiredViewAsType(source, R.id.patent_money_layout, "field 'patentMoneyLayout'", LinearLayout.class);
        target.patentMoneyTv = Utils.findRequiredViewAsType(source, R.id.patent_money_tv, "field 'patentMoneyTv'", TextView.class);
        target.editDrugActionLayout = Utils.findRequiredViewAsType(source, R.id.edit_drug_action_layout, "field 'editDrugActionLayout'", LinearLayout.class);
        target.drugTypeTips = Utils.findRequiredViewAsType(source, R.id.drug_type_tips_layout, "field 'drugTypeTips'", LinearLayout.class);
        target.pieceTipsLayout = Utils.findRequiredViewAsType(source, R.id.piece_tips_layout, "field 'pieceTipsLayout'", LinearLayout.class);
        target.state4TipsTv = Utils.findRequiredViewAsType(source, R.id.state4_tips_tv, "field 'state4TipsTv'", TextView.class);
        target.state4TipsLine2Layout = Utils.findRequiredViewAsType(source, R.id.state4_tips_line2_layout, "field 'state4TipsLine2Layout'", LinearLayout.class);
        target.drugTypeTipsUnit = Utils.findRequiredViewAsType(source, R.id.drug_type_tips_unit, "field 'drugTypeTipsUnit'", TextView.class);
        target.patentNoneLayout = Utils.findRequiredViewAsType(source, R.id.patent_none_layout, "field 'patentNoneLayout'", ConstraintLayout.class);
        target.editDrugRv = Utils.findRequiredViewAsType(source, R.id.edit_drug_rv, "field 'editDrugRv'", RecyclerView.class);
        target.patentEditDrugRv = Utils.findRequiredViewAsType(source, R.id.patent_edit_drug_rv, "field 'patentEditDrugRv'", RecyclerView.class);
        target.editSearchDrugLayout = Utils.findRequiredViewAsType(source, R.id.edit_search_drug_layout, "field 'editSearchDrugLayout'", FrameLayout.class);
        target.searchOptionalRv = Utils.findRequiredViewAsType(source, R.id.search_optional_rv, "field 'searchOptionalRv'", RecyclerView.class);
        target.drugSearchEt = Utils.findRequiredViewAsType(source, R.id.drug_search_et, "field 'drugSearchEt'", EditText.class);
        // The class check means the layout's num_keyboard element must be a NumKeyboard or a
        // subclass of it.
        target.numKeyboard = Utils.findRequiredViewAsType(source, R.id.num_keyboard, "field 'numKeyboard'", NumKeyboard.class);
        // Buttons are fetched without a type because only View.setOnClickListener is needed on
        // them.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900ea = view;
        // DebouncingOnClickListener shares one enabled flag among all its instances. After a
        // click, any further click on any of these nine buttons is ignored until the flag is reset
        // on the main thread, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every button funnels into the same handler, which has to branch on clickedView's
                // id to tell the nine apart.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_btn, "method 'onClick'");
        view7f09012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.piece_tips_close_btn, "method 'onClick'");
        view7f0904be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
        view7f09054d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_common_btn, "method 'onClick'");
        view7f09054f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.introduce_btn, "method 'onClick'");
        view7f090318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_patent_btn, "method 'onClick'");
        view7f090060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.amount_btn, "method 'onClick'");
        view7f090070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // clear_btn is looked up last, so a layout missing it fails only after the other eight
        // listeners are already attached.
        view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClick'");
        view7f090140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Undoes the constructor's work; a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        EditDrugActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding cleared even if a later line throws.
        this.target = null;

        // Dropping the activity's view references lets the views be collected while the activity
        // object lives on. Code that touches these fields after unbind() will see null.
        target.rootView = null;
        target.factoryName = null;
        target.templateHiddenLayout = null;
        target.drugTypeName = null;
        target.drugCount = null;
        target.drugUnit = null;
        target.drugAmountLayout = null;
        target.drugAmount = null;
        target.drugAmountUnit = null;
        target.makeCountLayout = null;
        target.makeCountTv = null;
        target.patentMoneyLayout = null;
        target.patentMoneyTv = null;
        target.editDrugActionLayout = null;
        target.drugTypeTips = null;
        target.pieceTipsLayout = null;
        target.state4TipsTv = null;
        target.state4TipsLine2Layout = null;
        target.drugTypeTipsUnit = null;
        target.patentNoneLayout = null;
        target.editDrugRv = null;
        target.patentEditDrugRv = null;
        target.editSearchDrugLayout = null;
        target.searchOptionalRv = null;
        target.drugSearchEt = null;
        target.numKeyboard = null;

        // Listeners are removed before the references are dropped. The anonymous listeners capture
        // target, so leaving them on the views would keep the activity reachable from the view
        // tree.
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f09012b.setOnClickListener(null);
        view7f09012b = null;
        view7f0904be.setOnClickListener(null);
        view7f0904be = null;
        view7f09054d.setOnClickListener(null);
        view7f09054d = null;
        view7f09054f.setOnClickListener(null);
        view7f09054f = null;
        view7f090318.setOnClickListener(null);
        view7f090318 = null;
        view7f090060.setOnClickListener(null);
        view7f090060 = null;
        view7f090070.setOnClickListener(null);
        view7f090070 = null;
        view7f090140.setOnClickListener(null);
        view7f090140 = null;
    }
}
