/*
 * Connects OrderDetailActivity to its layout in a single pass: each field is looked up by id,
 * checked for type and assigned, and six views get click listeners that all call the activity's
 * onClick. Every lookup is required, so an id that is missing from the layout or has the wrong
 * view type stops the binding with an IllegalStateException that names the field or method in
 * question. The click views are kept in this object so that unbind can detach them later. unbind
 * must be called exactly once: it clears every bound field and listener, and a second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds OrderDetailActivity's 74 view fields and routes its six click targets to onClick.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null then means the bindings are cleared, and unbind checks
   * for it.
   */
  private OrderDetailActivity target;

  /**
   * The six view fields keep a reference to each clickable view so unbind can remove its listener.
   * Three of them (delivery, copy and left button) exist only here and have no field on the
   * activity.
   */
  private View btnRightView;

  private View actionBtnView;

  private View selfExtractionFactoryPhoneTvView;

  private View orderDeliveryBtnView;

  private View btnCopyView;

  private View btnLeftView;

  /**
   * Searches the activity's decor view, so the activity's content view must already be set; if it
   * is not, the first required lookup throws.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every click listener below captures it.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Reused as the lookup result for each view that also gets a click listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view cannot be cast to the class
    // given; the quoted text names the field in that error.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.leftIcon = Utils.findRequiredView(source, R.id.left_icon, "field 'leftIcon'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleOrderStateTv = Utils.findRequiredViewAsType(source, R.id.title_order_state_tv, "field 'titleOrderStateTv'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightIcon = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    // The description names both the field and the method, so a missing view reports both of the
    // places that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    // castView checks the type of a view already found, reusing it for the field instead of
    // looking it up a second time.
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", LinearLayout.class);
    btnRightView = view;
    // The debouncing listener ignores clicks that arrive before its pending re-enable has run on
    // the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners pass the clicked view through unchanged, so onClick has to tell them
        // apart by the view's id.
        target.onClick(p0);
      }
    });
    target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
    // The scroll root, typed as NestedScrollView so that nested scrolling works with the two drug
    // RecyclerViews inside it.
    target.rootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'rootSv'", NestedScrollView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.invalidTag = Utils.findRequiredView(source, R.id.invalid_tag, "field 'invalidTag'");
    target.shareRoot = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'shareRoot'", FrameLayout.class);
    target.shareRv = Utils.findRequiredViewAsType(source, R.id.share_rv, "field 'shareRv'", RecyclerView.class);
    target.orderDeliveryParentLayout = Utils.findRequiredViewAsType(source, R.id.order_delivery_parent_layout, "field 'orderDeliveryParentLayout'", LinearLayout.class);
    target.orderShareParentLayout = Utils.findRequiredViewAsType(source, R.id.order_share_parent_layout, "field 'orderShareParentLayout'", LinearLayout.class);
    target.orderDeliveryInfoLayout = Utils.findRequiredViewAsType(source, R.id.order_delivery_info_layout, "field 'orderDeliveryInfoLayout'", LinearLayout.class);
    target.orderInfoParentLayout = Utils.findRequiredViewAsType(source, R.id.order_info_parent_layout, "field 'orderInfoParentLayout'", LinearLayout.class);
    target.orderInfoTopDividing = Utils.findRequiredView(source, R.id.order_info_top_dividing, "field 'orderInfoTopDividing'");
    target.orderStateTv = Utils.findRequiredViewAsType(source, R.id.order_state_tv, "field 'orderStateTv'", TextView.class);
    target.currentDeliveryTv = Utils.findRequiredViewAsType(source, R.id.current_delivery_tv, "field 'currentDeliveryTv'", TextView.class);
    target.currentDeliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.current_delivery_time_tv, "field 'currentDeliveryTimeTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    target.buyTimeTv = Utils.findRequiredViewAsType(source, R.id.buy_time_tv, "field 'buyTimeTv'", TextView.class);
    // The field name differs from the layout id (patient_info_tv), so search by the id when
    // changing the layout.
    target.patientTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientTv'", TextView.class);
    target.diagnoseTv = Utils.findRequiredViewAsType(source, R.id.diagnose_tv, "field 'diagnoseTv'", TextView.class);
    target.dialectialTv = Utils.findRequiredViewAsType(source, R.id.dialectial_tv, "field 'dialectialTv'", TextView.class);
    target.dialectialParent = Utils.findRequiredViewAsType(source, R.id.dialectial_parent, "field 'dialectialParent'", LinearLayout.class);
    target.drugNameParentLayout = Utils.findRequiredViewAsType(source, R.id.drug_name_parent_layout, "field 'drugNameParentLayout'", LinearLayout.class);
    target.drugNameTv = Utils.findRequiredViewAsType(source, R.id.drug_name_tv, "field 'drugNameTv'", TextView.class);
    target.drugTypeTv = Utils.findRequiredViewAsType(source, R.id.drug_type_tv, "field 'drugTypeTv'", TextView.class);
    target.drugShowLayout = Utils.findRequiredViewAsType(source, R.id.drug_show_layout, "field 'drugShowLayout'", LinearLayout.class);
    target.drugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.drug_recycler_layout, "field 'drugRecyclerLayout'", RelativeLayout.class);
    target.allowanceParentLayout = Utils.findRequiredViewAsType(source, R.id.allowance_parent_layout, "field 'allowanceParentLayout'", LinearLayout.class);
    // Each RecyclerView is bound here; its adapter and layout manager are set elsewhere.
    target.drugRv = Utils.findRequiredViewAsType(source, R.id.drug_rv, "field 'drugRv'", RecyclerView.class);
    target.patentDrugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.patent_drug_recycler_layout, "field 'patentDrugRecyclerLayout'", RelativeLayout.class);
    target.patentDrugRv = Utils.findRequiredViewAsType(source, R.id.patent_drug_rv, "field 'patentDrugRv'", RecyclerView.class);
    target.usageNameTv = Utils.findRequiredViewAsType(source, R.id.usage_name_tv, "field 'usageNameTv'", TextView.class);
    target.usageTv = Utils.findRequiredViewAsType(source, R.id.usage_tv, "field 'usageTv'", TextView.class);
    target.packvolumeNameTv = Utils.findRequiredViewAsType(source, R.id.packvolume_name_tv, "field 'packvolumeNameTv'", TextView.class);
    target.packvolumeTv = Utils.findRequiredViewAsType(source, R.id.packvolume_tv, "field 'packvolumeTv'", TextView.class);
    target.packvolumeLayout = Utils.findRequiredViewAsType(source, R.id.packvolume_layout, "field 'packvolumeLayout'", LinearLayout.class);
    target.abstainTv = Utils.findRequiredViewAsType(source, R.id.abstain_tv, "field 'abstainTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.physicianTv = Utils.findRequiredViewAsType(source, R.id.physician_tv, "field 'physicianTv'", TextView.class);
    target.pharmacistTv = Utils.findRequiredViewAsType(source, R.id.pharmacist_tv, "field 'pharmacistTv'", TextView.class);
    target.physicianIv = Utils.findRequiredViewAsType(source, R.id.physician_iv, "field 'physicianIv'", ImageView.class);
    target.pharmacistIv = Utils.findRequiredViewAsType(source, R.id.pharmacist_iv, "field 'pharmacistIv'", ImageView.class);
    target.managementFeeParentLayout = Utils.findRequiredViewAsType(source, R.id.management_fee_parent_layout, "field 'managementFeeParentLayout'", RelativeLayout.class);
    target.managementFeeTv = Utils.findRequiredViewAsType(source, R.id.management_fee_tv, "field 'managementFeeTv'", TextView.class);
    target.doctorFeeTv = Utils.findRequiredViewAsType(source, R.id.doctor_fee_tv, "field 'doctorFeeTv'", TextView.class);
    target.serviceFeeTv = Utils.findRequiredViewAsType(source, R.id.service_fee_tv, "field 'serviceFeeTv'", TextView.class);
    target.makeFeeLayout = Utils.findRequiredViewAsType(source, R.id.make_fee_layout, "field 'makeFeeLayout'", RelativeLayout.class);
    target.makeFeeTv = Utils.findRequiredViewAsType(source, R.id.make_fee_tv, "field 'makeFeeTv'", TextView.class);
    target.selfExtractionLayout = Utils.findRequiredViewAsType(source, R.id.self_extraction_layout, "field 'selfExtractionLayout'", LinearLayout.class);
    target.selfExtractionInfoLayout = Utils.findRequiredViewAsType(source, R.id.self_extraction_info_layout, "field 'selfExtractionInfoLayout'", LinearLayout.class);
    // The field is bound to the id self_extraction_mobile_tv; the spelling of the field name does
    // not match the id.
    target.selfExtractionmMobileTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_mobile_tv, "field 'selfExtractionmMobileTv'", TextView.class);
    target.consigneeInfoTv = Utils.findRequiredViewAsType(source, R.id.consignee_info_tv, "field 'consigneeInfoTv'", TextView.class);
    target.shippingAddressTv = Utils.findRequiredViewAsType(source, R.id.shipping_address_tv, "field 'shippingAddressTv'", TextView.class);
    target.selfExtractionFactoryNameTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_factory_name_tv, "field 'selfExtractionFactoryNameTv'", TextView.class);
    target.selfExtractionFactoryAddressTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_factory_address_tv, "field 'selfExtractionFactoryAddressTv'", TextView.class);
    target.allowanceTv = Utils.findRequiredViewAsType(source, R.id.allowance_tv, "field 'allowanceTv'", TextView.class);
    target.allowanceFeeTv = Utils.findRequiredViewAsType(source, R.id.allowance_fee_tv, "field 'allowanceFeeTv'", TextView.class);
    target.expressLayout = Utils.findRequiredViewAsType(source, R.id.express_layout, "field 'expressLayout'", LinearLayout.class);
    target.expressFeeTv = Utils.findRequiredViewAsType(source, R.id.express_fee_tv, "field 'expressFeeTv'", TextView.class);
    target.discountFeeTv = Utils.findRequiredViewAsType(source, R.id.discount_fee_tv, "field 'discountFeeTv'", TextView.class);
    target.discountFeeLayout = Utils.findRequiredViewAsType(source, R.id.discount_fee_layout, "field 'discountFeeLayout'", RelativeLayout.class);
    target.expressFeeLayout = Utils.findRequiredViewAsType(source, R.id.express_fee_layout, "field 'expressFeeLayout'", RelativeLayout.class);
    target.plasterFeeLayout = Utils.findRequiredViewAsType(source, R.id.plaster_fee_layout, "field 'plasterFeeLayout'", RelativeLayout.class);
    target.plasterFeeTv = Utils.findRequiredViewAsType(source, R.id.plaster_fee_tv, "field 'plasterFeeTv'", TextView.class);
    target.drugFeeTv = Utils.findRequiredViewAsType(source, R.id.drug_fee_tv, "field 'drugFeeTv'", TextView.class);
    // The action button is both a field and a click target, as are btnRight and the factory phone
    // text.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.drugTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_tv, "field 'drugTotalFeeTv'", TextView.class);
    target.bottomSpaceView = Utils.findRequiredView(source, R.id.bottom_space_view, "field 'bottomSpaceView'");
    // The factory phone text is clickable, so its taps reach the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.self_extraction_factory_phone_tv, "field 'selfExtractionFactoryPhoneTv' and method 'onClick'");
    target.selfExtractionFactoryPhoneTv = Utils.castView(view, R.id.self_extraction_factory_phone_tv, "field 'selfExtractionFactoryPhoneTv'", TextView.class);
    selfExtractionFactoryPhoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Method-only bindings leave no field on the activity; the view is kept only in this class,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.order_delivery_btn, "method 'onClick'");
    orderDeliveryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Another method-only binding, handled the same way as the delivery button.
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last method-only binding; with it all six click targets are wired.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local, because the field is cleared before the views are released.
    OrderDetailActivity target = this.target;
    // A second unbind reaches this point with a null target and fails here without touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the bindings as released, even if one of the steps below
    // throws.
    this.target = null;

    // After this point every bound field on the activity is null, so activity code that runs after
    // unbind must not use them.
    target.commonTitle = null;
    target.leftIcon = null;
    target.titleText = null;
    target.titleOrderStateTv = null;
    target.rightText = null;
    target.rightIcon = null;
    target.btnRight = null;
    target.titleDividing = null;
    target.rootSv = null;
    target.topSpace = null;
    target.invalidTag = null;
    target.shareRoot = null;
    target.shareRv = null;
    target.orderDeliveryParentLayout = null;
    target.orderShareParentLayout = null;
    target.orderDeliveryInfoLayout = null;
    target.orderInfoParentLayout = null;
    target.orderInfoTopDividing = null;
    target.orderStateTv = null;
    target.currentDeliveryTv = null;
    target.currentDeliveryTimeTv = null;
    target.orderNoTv = null;
    target.buyTimeTv = null;
    target.patientTv = null;
    target.diagnoseTv = null;
    target.dialectialTv = null;
    target.dialectialParent = null;
    target.drugNameParentLayout = null;
    target.drugNameTv = null;
    target.drugTypeTv = null;
    target.drugShowLayout = null;
    target.drugRecyclerLayout = null;
    target.allowanceParentLayout = null;
    target.drugRv = null;
    target.patentDrugRecyclerLayout = null;
    target.patentDrugRv = null;
    target.usageNameTv = null;
    target.usageTv = null;
    target.packvolumeNameTv = null;
    target.packvolumeTv = null;
    target.packvolumeLayout = null;
    target.abstainTv = null;
    target.remarkTv = null;
    target.physicianTv = null;
    target.pharmacistTv = null;
    target.physicianIv = null;
    target.pharmacistIv = null;
    target.managementFeeParentLayout = null;
    target.managementFeeTv = null;
    target.doctorFeeTv = null;
    target.serviceFeeTv = null;
    target.makeFeeLayout = null;
    target.makeFeeTv = null;
    target.selfExtractionLayout = null;
    target.selfExtractionInfoLayout = null;
    target.selfExtractionmMobileTv = null;
    target.consigneeInfoTv = null;
    target.shippingAddressTv = null;
    target.selfExtractionFactoryNameTv = null;
    target.selfExtractionFactoryAddressTv = null;
    target.allowanceTv = null;
    target.allowanceFeeTv = null;
    target.expressLayout = null;
    target.expressFeeTv = null;
    target.discountFeeTv = null;
    target.discountFeeLayout = null;
    target.expressFeeLayout = null;
    target.plasterFeeLayout = null;
    target.plasterFeeTv = null;
    target.drugFeeTv = null;
    target.actionBtn = null;
    target.drugTotalFeeTv = null;
    target.bottomSpaceView = null;
    // Field clearing ends here. The three method-only views have no activity field, so they are
    // handled only in the listener block below.
    target.selfExtractionFactoryPhoneTv = null;

    // Each listener holds the captured activity, so removing it keeps the views from holding the
    // activity; the view reference is dropped afterwards.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    selfExtractionFactoryPhoneTvView.setOnClickListener(null);
    selfExtractionFactoryPhoneTvView = null;
    orderDeliveryBtnView.setOnClickListener(null);
    orderDeliveryBtnView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnLeftView.setOnClickListener(null);
    // After this the object holds no views and no activity, and any further unbind call throws.
    btnLeftView = null;
  }
}
