/*
 * Connects a PrescribingFragment to the views of its inflated layout, and later disconnects them.
 * The constructor looks up each view by resource id under the given root view and stores it in a
 * field of the fragment, cast to that field's type. It also gives many of the views a click
 * listener that forwards to the fragment's single onClick method. Each clickable view is also kept
 * in a field of this class, so unbind can remove its listener. Construct this once the layout
 * exists. Call unbind exactly once, when those views are no longer used: it nulls the fragment's
 * fields, removes every listener, and throws if called again.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.brinoza.xiaoxiniu.R;

/**
 * Holds the bound fragment plus one View reference for each clickable view. The fragment's own
 * fields are cleared during unbind, and some clickable views have no fragment field at all, so
 * these references are the only reliable way to reach the listeners afterwards.
 */
public class PrescribingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and unbind uses a
   * null value here to detect that the bindings were already cleared.
   */
  private PrescribingFragment target;

  /**
   * Each of these View fields holds a view that got a click listener in the constructor. unbind
   * reads them to set the listener back to null and then drops the reference.
   */
  private View btnSelectPatientView;

  private View oralBtnView;

  private View externalBtnView;

  private View concentrateHoneyBtnView;

  private View concentrateWaterBtnView;

  private View methodParentLayoutView;

  private View brewFalgLayoutView;

  private View dayCountTvView;

  private View boutCountTvView;

  private View tabooParentLayoutView;

  private View signShowIvView;

  private View hideBtnView;

  private View visibleBtnView;

  private View printOpenBtnView;

  private View printCloseBtnView;

  private View drugDoctorFeeLlView;

  private View changeServiceFeeBtnView;

  private View submitBtnView;

  private View btnExplanationView;

  private View patientSexBtnView;

  private View btnEditDrugView;

  private View factoryRemarkParentLayoutView;

  private View chooseDrugTypeBtnView;

  private View addPatientInfoBtnView;

  private View noticeTimeLengthBtnView;

  private View btnShowFeeDetailView;

  private View btnFeeDetailView;

  private View picAuthActionRefuseView;

  private View picAuthActionSendView;

  /**
   * target is the fragment whose fields are filled in, and source is the root of the layout to
   * search by id. Every lookup is required: if an id is not found under source, or a view is not
   * of the expected class, the library throws an IllegalStateException. That exception uses the
   * quoted description, such as "field 'focusLl'", to say which binding failed, so construction
   * either completes or fails at the first such view.
   */
  public PrescribingFragment_ViewBinding(final PrescribingFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every view that also gets a listener. It holds the uncast view
    // long enough to store it in a field here and attach the listener.
    View view;
    // This one call finds the view and casts it to LinearLayout. Plain display views like this one
    // are only assigned to the fragment and get no listener, so unbind only has to null the
    // fragment field.
    target.focusLl = Utils.findRequiredViewAsType(source, R.id.focus_ll, "field 'focusLl'", LinearLayout.class);
    target.tipsMessage = Utils.findRequiredViewAsType(source, R.id.tips_message, "field 'tipsMessage'", TextView.class);
    target.picAuthParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_parent, "field 'picAuthParent'", LinearLayout.class);
    target.picAuthRv = Utils.findRequiredViewAsType(source, R.id.pic_auth_rv, "field 'picAuthRv'", RecyclerView.class);
    target.picAuthNotesParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_notes_parent, "field 'picAuthNotesParent'", LinearLayout.class);
    target.picAuthNotes = Utils.findRequiredViewAsType(source, R.id.pic_auth_notes, "field 'picAuthNotes'", TextView.class);
    target.picAuthDoctorInfoParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_doctor_info_parent, "field 'picAuthDoctorInfoParent'", LinearLayout.class);
    target.doctorInfo = Utils.findRequiredViewAsType(source, R.id.doctor_info, "field 'doctorInfo'", TextView.class);
    // Views that are both a field and a click target take two steps: findRequiredView gets the raw
    // View, and castView narrows it for the fragment's field. The same raw view can then be stored
    // here and given a listener. The description mentions the method as well, so a missing id is
    // reported with both uses.
    view = Utils.findRequiredView(source, R.id.btn_select_patient, "field 'btnSelectPatient' and method 'onClick'");
    target.btnSelectPatient = Utils.castView(view, R.id.btn_select_patient, "field 'btnSelectPatient'", TextView.class);
    btnSelectPatientView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled. Its enable flag is shared across instances, so a quick double tap on any of these
    // views, or two different views tapped in the same frame, reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls the same target.onClick with the clicked view. That
        // method must tell the views apart by their ids, so a new clickable id needs a matching
        // case there too.
        target.onClick(p0);
      }
    });
    target.commonPatientParent = Utils.findRequiredViewAsType(source, R.id.common_patient_parent, "field 'commonPatientParent'", LinearLayout.class);
    target.patientInfoParent = Utils.findRequiredViewAsType(source, R.id.patient_info_parent, "field 'patientInfoParent'", LinearLayout.class);
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientInfo'", TextView.class);
    target.patientInfoEditLayout = Utils.findRequiredViewAsType(source, R.id.patient_info_edit_layout, "field 'patientInfoEditLayout'", LinearLayout.class);
    target.patientNameEt = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'patientNameEt'", EditText.class);
    target.patientSexTv = Utils.findRequiredViewAsType(source, R.id.patient_sex_tv, "field 'patientSexTv'", TextView.class);
    target.patientAgeEt = Utils.findRequiredViewAsType(source, R.id.patient_age_et, "field 'patientAgeEt'", EditText.class);
    target.patientInfoTipsParent = Utils.findRequiredViewAsType(source, R.id.patient_info_tips_parent, "field 'patientInfoTipsParent'", LinearLayout.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
    target.childTips = Utils.findRequiredViewAsType(source, R.id.child_tips, "field 'childTips'", TextView.class);
    target.phonePrescribingLl = Utils.findRequiredViewAsType(source, R.id.phone_prescribing_ll, "field 'phonePrescribingLl'", LinearLayout.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose_et, "field 'diagnose'", EditText.class);
    target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectics_et, "field 'dialectial'", EditText.class);
    target.dialectialOptionalParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_parent_layout, "field 'dialectialOptionalParentLayout'", ShadowLayout.class);
    target.dialectialOptionalRv = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_rv, "field 'dialectialOptionalRv'", RecyclerView.class);
    // Found without a cast, so this field only gets the View type. A layout change that makes this
    // element a different widget class will not fail here.
    target.drugTypeIcon = Utils.findRequiredView(source, R.id.drug_type_icon, "field 'drugTypeIcon'");
    target.drugStoreName = Utils.findRequiredViewAsType(source, R.id.drug_store_name, "field 'drugStoreName'", TextView.class);
    target.totalMoneyNameTv = Utils.findRequiredViewAsType(source, R.id.total_money_name_tv, "field 'totalMoneyNameTv'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money_tv, "field 'totalMoney'", TextView.class);
    target.yiqingTipParent = Utils.findRequiredViewAsType(source, R.id.yiqing_tip_parent, "field 'yiqingTipParent'", LinearLayout.class);
    target.yiqingTipTv = Utils.findRequiredViewAsType(source, R.id.yiqing_tip_tv, "field 'yiqingTipTv'", TextView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    target.patentTemplateRv = Utils.findRequiredViewAsType(source, R.id.patent_template_rv, "field 'patentTemplateRv'", RecyclerView.class);
    target.gaofangTipsTv = Utils.findRequiredViewAsType(source, R.id.gaofang_tips_tv, "field 'gaofangTipsTv'", TextView.class);
    target.patentOtherParentLayout = Utils.findRequiredViewAsType(source, R.id.patent_other_parent_layout, "field 'patentOtherParentLayout'", LinearLayout.class);
    target.drugUsageParentLayout = Utils.findRequiredViewAsType(source, R.id.drug_usage_parent_layout, "field 'drugUsageParentLayout'", RelativeLayout.class);
    // The oral and external buttons are bound the same way, so both are both fields and click
    // sources. Each gets its own listener and its own reference in this class, so unbind can
    // detach them separately.
    view = Utils.findRequiredView(source, R.id.oral_btn, "field 'oralBtn' and method 'onClick'");
    target.oralBtn = Utils.castView(view, R.id.oral_btn, "field 'oralBtn'", TextView.class);
    oralBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.external_btn, "field 'externalBtn' and method 'onClick'");
    target.externalBtn = Utils.castView(view, R.id.external_btn, "field 'externalBtn'", TextView.class);
    externalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The concentrate parent layout is only a field. Its two child buttons, honey and water, are
    // the click sources bound next.
    target.concentrateParentLayout = Utils.findRequiredViewAsType(source, R.id.concentrate_parent_layout, "field 'concentrateParentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn' and method 'onClick'");
    target.concentrateHoneyBtn = Utils.castView(view, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn'", TextView.class);
    concentrateHoneyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.concentrate_water_btn, "field 'concentrateWaterBtn' and method 'onClick'");
    target.concentrateWaterBtn = Utils.castView(view, R.id.concentrate_water_btn, "field 'concentrateWaterBtn'", TextView.class);
    concentrateWaterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here a whole RelativeLayout is the click target, so a tap anywhere inside it goes to onClick
    // with this layout as the view. The cast to RelativeLayout fails at bind time if the layout
    // file uses another container.
    view = Utils.findRequiredView(source, R.id.method_parent_layout, "field 'methodParentLayout' and method 'onClick'");
    target.methodParentLayout = Utils.castView(view, R.id.method_parent_layout, "field 'methodParentLayout'", RelativeLayout.class);
    methodParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.methodTv = Utils.findRequiredViewAsType(source, R.id.method_tv, "field 'methodTv'", TextView.class);
    // brew_falg_layout is matched by id exactly as written. Renaming it in the layout without
    // changing it here makes construction throw.
    view = Utils.findRequiredView(source, R.id.brew_falg_layout, "field 'brewFalgLayout' and method 'onClick'");
    target.brewFalgLayout = Utils.castView(view, R.id.brew_falg_layout, "field 'brewFalgLayout'", RelativeLayout.class);
    brewFalgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.brewTitle = Utils.findRequiredViewAsType(source, R.id.brew_title, "field 'brewTitle'", TextView.class);
    target.brewPackTv = Utils.findRequiredViewAsType(source, R.id.brew_pack_tv, "field 'brewPackTv'", TextView.class);
    target.totalCountEt = Utils.findRequiredViewAsType(source, R.id.total_count_et, "field 'totalCountEt'", EditText.class);
    target.totalCountUnitTv = Utils.findRequiredViewAsType(source, R.id.total_count_unit_tv, "field 'totalCountUnitTv'", TextView.class);
    // dayCountTv is shown as a value and also opens an action when tapped. Both the text field and
    // the click path use this one view.
    view = Utils.findRequiredView(source, R.id.day_count_tv, "field 'dayCountTv' and method 'onClick'");
    target.dayCountTv = Utils.castView(view, R.id.day_count_tv, "field 'dayCountTv'", TextView.class);
    dayCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dayCountUnit = Utils.findRequiredViewAsType(source, R.id.day_count_unit, "field 'dayCountUnit'", TextView.class);
    target.boutCountLayout = Utils.findRequiredViewAsType(source, R.id.bout_count_layout, "field 'boutCountLayout'", LinearLayout.class);
    // The bout count text view is the click target here, while its surrounding boutCountLayout,
    // bound above, is only a field.
    view = Utils.findRequiredView(source, R.id.bout_count_tv, "field 'boutCountTv' and method 'onClick'");
    target.boutCountTv = Utils.castView(view, R.id.bout_count_tv, "field 'boutCountTv'", TextView.class);
    boutCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.useTypeName = Utils.findRequiredViewAsType(source, R.id.use_type_name, "field 'useTypeName'", TextView.class);
    target.dotTv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'dotTv'", TextView.class);
    // The four state45678 views are plain fields: a container, a name label, an input and a unit
    // label. None of them gets a listener, so unbind only nulls them.
    target.state45678SingleLayout = Utils.findRequiredViewAsType(source, R.id.state45678_single_layout, "field 'state45678SingleLayout'", LinearLayout.class);
    target.state45678SingleUseTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_name_tv, "field 'state45678SingleUseTv'", TextView.class);
    target.state45678SingleUseEt = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_et, "field 'state45678SingleUseEt'", EditText.class);
    target.state45678SingleUnitTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_unit_tv, "field 'state45678SingleUnitTv'", TextView.class);
    target.predictTv = Utils.findRequiredViewAsType(source, R.id.predict_tv, "field 'predictTv'", TextView.class);
    target.fuliaoLl = Utils.findRequiredViewAsType(source, R.id.fuliao_ll, "field 'fuliaoLl'", LinearLayout.class);
    target.fuliaoRv = Utils.findRequiredViewAsType(source, R.id.fuliao_rv, "field 'fuliaoRv'", RecyclerView.class);
    // The taboo row layout is clickable as a whole, like the method and brew rows above.
    view = Utils.findRequiredView(source, R.id.taboo_parent_layout, "field 'tabooParentLayout' and method 'onClick'");
    target.tabooParentLayout = Utils.castView(view, R.id.taboo_parent_layout, "field 'tabooParentLayout'", RelativeLayout.class);
    tabooParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabooTv = Utils.findRequiredViewAsType(source, R.id.taboo_tv, "field 'tabooTv'", TextView.class);
    target.factoryRemarkTv = Utils.findRequiredViewAsType(source, R.id.factory_remark_tv, "field 'factoryRemarkTv'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    // The cast is to the androidx ConstraintLayout, so the layout must use that class for this id.
    target.signShowParent = Utils.findRequiredViewAsType(source, R.id.sign_show_parent, "field 'signShowParent'", ConstraintLayout.class);
    // The signature image is both a field and a click source, cast to ImageView.
    view = Utils.findRequiredView(source, R.id.sign_show_iv, "field 'signShowIv' and method 'onClick'");
    target.signShowIv = Utils.castView(view, R.id.sign_show_iv, "field 'signShowIv'", ImageView.class);
    signShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View with no cast, like drugTypeIcon and btnFeeDetailArrow.
    target.signTip = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip'");
    target.otherSitePatentLayout = Utils.findRequiredViewAsType(source, R.id.other_site_patent_layout, "field 'otherSitePatentLayout'", LinearLayout.class);
    // hide_btn and visible_btn are bound as a pair, and so are print_open_btn and print_close_btn.
    // Each of the four has its own listener, so onClick receives the exact button tapped.
    view = Utils.findRequiredView(source, R.id.hide_btn, "field 'hideBtn' and method 'onClick'");
    target.hideBtn = Utils.castView(view, R.id.hide_btn, "field 'hideBtn'", TextView.class);
    hideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visible_btn, "field 'visibleBtn' and method 'onClick'");
    target.visibleBtn = Utils.castView(view, R.id.visible_btn, "field 'visibleBtn'", TextView.class);
    visibleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_open_btn, "field 'printOpenBtn' and method 'onClick'");
    target.printOpenBtn = Utils.castView(view, R.id.print_open_btn, "field 'printOpenBtn'", TextView.class);
    printOpenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_close_btn, "field 'printCloseBtn' and method 'onClick'");
    target.printCloseBtn = Utils.castView(view, R.id.print_close_btn, "field 'printCloseBtn'", TextView.class);
    printCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // noticeTimeLength is the text field, while the separate notice_time_length_btn bound further
    // down is the click target with no fragment field.
    target.noticeTimeLength = Utils.findRequiredViewAsType(source, R.id.notice_time_length, "field 'noticeTimeLength'", TextView.class);
    target.btnFeeDetailTv = Utils.findRequiredViewAsType(source, R.id.btn_fee_detail_tv, "field 'btnFeeDetailTv'", TextView.class);
    target.btnFeeDetailArrow = Utils.findRequiredView(source, R.id.btn_fee_detail_arrow, "field 'btnFeeDetailArrow'");
    target.feeDetailParent = Utils.findRequiredViewAsType(source, R.id.fee_detail_parent, "field 'feeDetailParent'", LinearLayout.class);
    target.drugTotalFeeLayout = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_layout, "field 'drugTotalFeeLayout'", LinearLayout.class);
    // The doctor fee row is a RelativeLayout that takes clicks as a whole.
    view = Utils.findRequiredView(source, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl' and method 'onClick'");
    target.drugDoctorFeeLl = Utils.castView(view, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl'", RelativeLayout.class);
    drugDoctorFeeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.makeFeeLayout = Utils.findRequiredViewAsType(source, R.id.make_fee_layout, "field 'makeFeeLayout'", RelativeLayout.class);
    target.makeFeeTv = Utils.findRequiredViewAsType(source, R.id.make_fee_tv, "field 'makeFeeTv'", TextView.class);
    target.doctorFeeTv = Utils.findRequiredViewAsType(source, R.id.doctor_fee_tv, "field 'doctorFeeTv'", TextView.class);
    target.drugFee = Utils.findRequiredViewAsType(source, R.id.drug_fee_tv, "field 'drugFee'", TextView.class);
    target.serviceFee = Utils.findRequiredViewAsType(source, R.id.service_fee_tv, "field 'serviceFee'", TextView.class);
    // The field name changeServiceFeeBtn differs from the layout id btn_change_service_fee. Only
    // the id passed here decides which view is found.
    view = Utils.findRequiredView(source, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn' and method 'onClick'");
    target.changeServiceFeeBtn = Utils.castView(view, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn'", TextView.class);
    changeServiceFeeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.drugTotalFee = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_tv, "field 'drugTotalFee'", TextView.class);
    target.managementFeeLayout = Utils.findRequiredViewAsType(source, R.id.management_fee_layout, "field 'managementFeeLayout'", RelativeLayout.class);
    target.managementFeeTv = Utils.findRequiredViewAsType(source, R.id.management_fee_tv, "field 'managementFeeTv'", TextView.class);
    // submit_btn also goes through the debouncing listener, so rapid repeated taps produce a
    // single onClick call.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.picAuthActionParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_action_parent, "field 'picAuthActionParent'", LinearLayout.class);
    // The layout id here is camelCase, R.id.scrollView, unlike the snake_case ids elsewhere.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // From here on, the views are bound only for clicks: the fragment has no field for them, and
    // the description names only the method. The reference stored in this class is the only one
    // unbind has for removing their listeners.
    view = Utils.findRequiredView(source, R.id.btn_explanation, "method 'onClick'");
    btnExplanationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_sex_btn, "method 'onClick'");
    patientSexBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_drug, "method 'onClick'");
    btnEditDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The factory remark row is clickable as a whole, while the factoryRemarkTv text view bound
    // above is only a field.
    view = Utils.findRequiredView(source, R.id.factory_remark_parent_layout, "method 'onClick'");
    factoryRemarkParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_drug_type_btn, "method 'onClick'");
    chooseDrugTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_patient_info_btn, "method 'onClick'");
    addPatientInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_time_length_btn, "method 'onClick'");
    noticeTimeLengthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_show_fee_detail and btn_fee_detail are separate ids with separate listeners, though both
    // reach the same onClick.
    view = Utils.findRequiredView(source, R.id.btn_show_fee_detail, "method 'onClick'");
    btnShowFeeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fee_detail, "method 'onClick'");
    btnFeeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The refuse and send actions are the last click-only views. Their container
    // picAuthActionParent is a plain field bound earlier.
    view = Utils.findRequiredView(source, R.id.pic_auth_action_refuse, "method 'onClick'");
    picAuthActionRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_auth_action_send, "method 'onClick'");
    picAuthActionSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It nulls each fragment view field, then removes
   * every listener and drops this class's own view references. A second call throws instead of
   * quietly doing nothing.
   */
  @Override
  public void unbind() {
    // The field is copied to a local first, so the fragment can still be reached after the field
    // is set to null on the next lines.
    PrescribingFragment target = this.target;
    // A null target means unbind already ran, and a repeat call fails here with "Bindings already
    // cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the binding counts as released from this point.
    // A further unbind call fails here even if a later step were to throw.
    this.target = null;

    // Nulling every bound field leaves the fragment with no references into the old view tree, so
    // that tree can be collected even if the fragment object lives on. Code in the fragment that
    // touches these fields after unbind will see null.
    target.focusLl = null;
    target.tipsMessage = null;
    target.picAuthParent = null;
    target.picAuthRv = null;
    target.picAuthNotesParent = null;
    target.picAuthNotes = null;
    target.picAuthDoctorInfoParent = null;
    target.doctorInfo = null;
    target.btnSelectPatient = null;
    target.commonPatientParent = null;
    target.patientInfoParent = null;
    target.patientInfo = null;
    target.patientInfoEditLayout = null;
    target.patientNameEt = null;
    target.patientSexTv = null;
    target.patientAgeEt = null;
    target.patientInfoTipsParent = null;
    target.nameTips = null;
    target.childTips = null;
    target.phonePrescribingLl = null;
    target.phoneNumEt = null;
    target.diagnose = null;
    target.dialecticsParentLayout = null;
    target.dialectial = null;
    target.dialectialOptionalParentLayout = null;
    target.dialectialOptionalRv = null;
    target.drugTypeIcon = null;
    target.drugStoreName = null;
    target.totalMoneyNameTv = null;
    target.totalMoney = null;
    target.yiqingTipParent = null;
    target.yiqingTipTv = null;
    target.templateRv = null;
    target.patentTemplateRv = null;
    target.gaofangTipsTv = null;
    target.patentOtherParentLayout = null;
    target.drugUsageParentLayout = null;
    target.oralBtn = null;
    target.externalBtn = null;
    target.concentrateParentLayout = null;
    target.concentrateHoneyBtn = null;
    target.concentrateWaterBtn = null;
    target.methodParentLayout = null;
    target.methodTv = null;
    target.brewFalgLayout = null;
    target.brewTitle = null;
    target.brewPackTv = null;
    target.totalCountEt = null;
    target.totalCountUnitTv = null;
    target.dayCountTv = null;
    target.dayCountUnit = null;
    target.boutCountLayout = null;
    target.boutCountTv = null;
    target.useTypeName = null;
    target.dotTv = null;
    target.state45678SingleLayout = null;
    target.state45678SingleUseTv = null;
    target.state45678SingleUseEt = null;
    target.state45678SingleUnitTv = null;
    target.predictTv = null;
    target.fuliaoLl = null;
    target.fuliaoRv = null;
    target.tabooParentLayout = null;
    target.tabooTv = null;
    target.factoryRemarkTv = null;
    target.remarkEt = null;
    target.countTv = null;
    target.signShowParent = null;
    target.signShowIv = null;
    target.signTip = null;
    target.otherSitePatentLayout = null;
    target.hideBtn = null;
    target.visibleBtn = null;
    target.printOpenBtn = null;
    target.printCloseBtn = null;
    target.noticeTimeLength = null;
    target.btnFeeDetailTv = null;
    target.btnFeeDetailArrow = null;
    target.feeDetailParent = null;
    target.drugTotalFeeLayout = null;
    target.drugDoctorFeeLl = null;
    target.makeFeeLayout = null;
    target.makeFeeTv = null;
    target.doctorFeeTv = null;
    target.drugFee = null;
    target.serviceFee = null;
    target.changeServiceFeeBtn = null;
    target.drugTotalFee = null;
    target.managementFeeLayout = null;
    target.managementFeeTv = null;
    target.submitBtn = null;
    target.picAuthActionParent = null;
    // This is the last fragment field. Click-only views such as btnExplanation never had a
    // fragment field, so they are handled only in the listener block below.
    target.scrollView = null;

    // Each listener is an anonymous class that captures target. Setting it to null breaks the link
    // from the view back to the fragment, and a click after this point no longer calls onClick.
    // The reference is then dropped so this binding also stops holding the view.
    btnSelectPatientView.setOnClickListener(null);
    btnSelectPatientView = null;
    oralBtnView.setOnClickListener(null);
    oralBtnView = null;
    externalBtnView.setOnClickListener(null);
    externalBtnView = null;
    concentrateHoneyBtnView.setOnClickListener(null);
    concentrateHoneyBtnView = null;
    concentrateWaterBtnView.setOnClickListener(null);
    concentrateWaterBtnView = null;
    methodParentLayoutView.setOnClickListener(null);
    methodParentLayoutView = null;
    brewFalgLayoutView.setOnClickListener(null);
    brewFalgLayoutView = null;
    dayCountTvView.setOnClickListener(null);
    dayCountTvView = null;
    boutCountTvView.setOnClickListener(null);
    boutCountTvView = null;
    tabooParentLayoutView.setOnClickListener(null);
    tabooParentLayoutView = null;
    signShowIvView.setOnClickListener(null);
    signShowIvView = null;
    hideBtnView.setOnClickListener(null);
    hideBtnView = null;
    visibleBtnView.setOnClickListener(null);
    visibleBtnView = null;
    printOpenBtnView.setOnClickListener(null);
    printOpenBtnView = null;
    printCloseBtnView.setOnClickListener(null);
    printCloseBtnView = null;
    drugDoctorFeeLlView.setOnClickListener(null);
    drugDoctorFeeLlView = null;
    changeServiceFeeBtnView.setOnClickListener(null);
    changeServiceFeeBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    // From here the views are click-only, so this class's references are the only way to reach and
    // detach their listeners.
    btnExplanationView.setOnClickListener(null);
    btnExplanationView = null;
    patientSexBtnView.setOnClickListener(null);
    patientSexBtnView = null;
    btnEditDrugView.setOnClickListener(null);
    btnEditDrugView = null;
    factoryRemarkParentLayoutView.setOnClickListener(null);
    factoryRemarkParentLayoutView = null;
    chooseDrugTypeBtnView.setOnClickListener(null);
    chooseDrugTypeBtnView = null;
    addPatientInfoBtnView.setOnClickListener(null);
    addPatientInfoBtnView = null;
    noticeTimeLengthBtnView.setOnClickListener(null);
    noticeTimeLengthBtnView = null;
    btnShowFeeDetailView.setOnClickListener(null);
    btnShowFeeDetailView = null;
    btnFeeDetailView.setOnClickListener(null);
    btnFeeDetailView = null;
    picAuthActionRefuseView.setOnClickListener(null);
    picAuthActionRefuseView = null;
    // This is the final listener removal. After it, neither the fragment nor this binding holds
    // any of the bound views.
    picAuthActionSendView.setOnClickListener(null);
    picAuthActionSendView = null;
  }
}
