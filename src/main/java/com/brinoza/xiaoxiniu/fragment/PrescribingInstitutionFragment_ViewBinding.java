/*
 * Connects a PrescribingInstitutionFragment to the views of an existing view tree and later
 * disconnects it. The constructor looks up each view by id in source, checks it against the
 * expected type, and stores it in a field of the fragment. For 27 clickable views it also attaches
 * a debouncing listener that forwards every click to the fragment's single onClick(View) method.
 * It keeps its own handle to each of those 27 views, so unbind can still remove their listeners
 * after it has nulled the fragment's fields. The binding is built once per view tree, and unbind
 * may be called only once; a second call throws.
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
 * Implements Unbinder, so the owner can hold this object through that interface and release every
 * binding with one call. From construction until unbind it keeps a strong reference to the
 * fragment.
 */
public class PrescribingInstitutionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null here as proof that the bindings
     * were already cleared, so nothing else may reset it.
     */
    private PrescribingInstitutionFragment target;

    /**
     * Private handles to the 27 views that get click listeners. Nine of those views have no field
     * on the fragment, and the rest are nulled on the fragment before listeners are removed, so
     * these handles are unbind's only way back to each view.
     */
    private View view7f0900f9;
    private View view7f09044c;
    private View view7f090260;
    private View view7f090152;
    private View view7f090154;
    private View view7f0903a8;
    private View view7f0900bd;
    private View view7f090192;
    private View view7f0900bc;
    private View view7f09061c;
    private View view7f0905b4;
    private View view7f0902d4;
    private View view7f090784;
    private View view7f0904da;
    private View view7f0904d9;
    private View view7f0901f3;
    private View view7f0900ce;
    private View view7f09060c;
    private View view7f0900de;
    private View view7f090494;
    private View view7f0900db;
    private View view7f09026a;
    private View view7f09013b;
    private View view7f090061;
    private View view7f090432;
    private View view7f0900fb;
    private View view7f0900e0;

    /**
     * target is final because every anonymous listener below captures it. The listeners therefore
     * reach the fragment directly, not through this.target, which is why unbind must detach them.
     * A required view missing from source, or of the wrong type, throws IllegalStateException and
     * stops binding midway. Fields and listeners set before that point stay in place.
     */
    public PrescribingInstitutionFragment_ViewBinding(final PrescribingInstitutionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step. A missing id or a view
        // that is not a LinearLayout throws, and the quoted field description goes into the
        // message to show which binding failed.
        target.focusLl = Utils.findRequiredViewAsType(source, R.id.focus_ll, "field 'focusLl'", LinearLayout.class);
        // Fields without a listener use this one-step typed lookup. None of them gets a private
        // handle, because unbind only has to null them on the fragment.
        target.tipsMessage = Utils.findRequiredViewAsType(source, R.id.tips_message, "field 'tipsMessage'", TextView.class);
        // Shared scratch variable for views that need both a field and a listener. Each such view
        // is looked up once, then cast, stored and wired from the same reference.
        View view;
        // The description names both the field and onClick, so a failed lookup reports both uses
        // of the view.
        view = Utils.findRequiredView(source, R.id.btn_select_patient, "field 'btnSelectPatient' and method 'onClick'");
        // castView only checks and converts the view already found. The uncast View is what goes
        // into the private handle and receives the listener.
        target.btnSelectPatient = Utils.castView(view, R.id.btn_select_patient, "field 'btnSelectPatient'", TextView.class);
        // Each handle set here needs a matching setOnClickListener(null) in unbind. A new
        // clickable view needs both, or its listener will keep the fragment reachable after
        // unbind.
        view7f0900f9 = view;
        // Click path for a tap on this view: DebouncingOnClickListener first decides whether to
        // accept the click, since it can drop clicks that follow too quickly after another.
        // Accepted clicks go to doClick with the tapped view, and doClick hands it to
        // target.onClick. The same shape repeats for every clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All clickable views share one handler. target.onClick gets the view itself and
                // must tell the buttons apart, for example by getId().
                target.onClick(p0);
            }
        });
        target.commonPatientParent = Utils.findRequiredViewAsType(source, R.id.common_patient_parent, "field 'commonPatientParent'", LinearLayout.class);
        target.patientInfoParent = Utils.findRequiredViewAsType(source, R.id.patient_info_parent, "field 'patientInfoParent'", LinearLayout.class);
        target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientInfo'", TextView.class);
        target.patientInfoEditLayout = Utils.findRequiredViewAsType(source, R.id.patient_info_edit_layout, "field 'patientInfoEditLayout'", LinearLayout.class);
        // Bound as EditText rather than TextView, so the fragment can read typed input. If the
        // layout replaces this with a plain TextView, the cast fails at bind time.
        target.patientNameEt = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'patientNameEt'", EditText.class);
        target.patientSexTv = Utils.findRequiredViewAsType(source, R.id.patient_sex_tv, "field 'patientSexTv'", TextView.class);
        target.patientAgeEt = Utils.findRequiredViewAsType(source, R.id.patient_age_et, "field 'patientAgeEt'", EditText.class);
        target.patientInfoTipsParent = Utils.findRequiredViewAsType(source, R.id.patient_info_tips_parent, "field 'patientInfoTipsParent'", LinearLayout.class);
        target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
        target.childTips = Utils.findRequiredViewAsType(source, R.id.child_tips, "field 'childTips'", TextView.class);
        target.phonePrescribingLl = Utils.findRequiredViewAsType(source, R.id.phone_prescribing_ll, "field 'phonePrescribingLl'", LinearLayout.class);
        target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
        // The field name diagnose differs from the id diagnose_et. The description string uses the
        // field name, so an error message points at the Java field, not the layout id.
        target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose_et, "field 'diagnose'", EditText.class);
        target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
        target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectics_et, "field 'dialectial'", EditText.class);
        // ShadowLayout comes from the com.lihang library. The cast requires the layout to use that
        // class or a subclass of it at this id.
        target.dialectialOptionalParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_parent_layout, "field 'dialectialOptionalParentLayout'", ShadowLayout.class);
        // RecyclerView fields are only located here. Adapters and layout managers are not set by
        // this binding and remain the fragment's job.
        target.dialectialOptionalRv = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_rv, "field 'dialectialOptionalRv'", RecyclerView.class);
        // Bound as a plain View with no cast, so the layout may put any view type at this id. The
        // fragment's field can only be typed as View.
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
        // This container is bound without a listener, unlike several RelativeLayout containers
        // below. Making it clickable would need a new handle here and a matching clear in unbind.
        target.drugUsageParentLayout = Utils.findRequiredViewAsType(source, R.id.drug_usage_parent_layout, "field 'drugUsageParentLayout'", RelativeLayout.class);
        // oralBtn and externalBtn below are wired separately but reach the same onClick. Any
        // either-or logic between them lives in the fragment, not in this binding.
        view = Utils.findRequiredView(source, R.id.oral_btn, "field 'oralBtn' and method 'onClick'");
        target.oralBtn = Utils.castView(view, R.id.oral_btn, "field 'oralBtn'", TextView.class);
        view7f09044c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.external_btn, "field 'externalBtn' and method 'onClick'");
        target.externalBtn = Utils.castView(view, R.id.external_btn, "field 'externalBtn'", TextView.class);
        view7f090260 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The concentrate container itself gets no listener; only the two buttons after it do.
        target.concentrateParentLayout = Utils.findRequiredViewAsType(source, R.id.concentrate_parent_layout, "field 'concentrateParentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn' and method 'onClick'");
        target.concentrateHoneyBtn = Utils.castView(view, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn'", TextView.class);
        view7f090152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.concentrate_water_btn, "field 'concentrateWaterBtn' and method 'onClick'");
        target.concentrateWaterBtn = Utils.castView(view, R.id.concentrate_water_btn, "field 'concentrateWaterBtn'", TextView.class);
        view7f090154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A whole RelativeLayout is the click target here. A tap inside it that no clickable child
        // consumes reaches onClick with this container as the view.
        view = Utils.findRequiredView(source, R.id.method_parent_layout, "field 'methodParentLayout' and method 'onClick'");
        target.methodParentLayout = Utils.castView(view, R.id.method_parent_layout, "field 'methodParentLayout'", RelativeLayout.class);
        view7f0903a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.methodTv = Utils.findRequiredViewAsType(source, R.id.method_tv, "field 'methodTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.brew_falg_layout, "field 'brewFalgLayout' and method 'onClick'");
        target.brewFalgLayout = Utils.castView(view, R.id.brew_falg_layout, "field 'brewFalgLayout'", RelativeLayout.class);
        view7f0900bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.brewTitle = Utils.findRequiredViewAsType(source, R.id.brew_title, "field 'brewTitle'", TextView.class);
        target.brewPackTv = Utils.findRequiredViewAsType(source, R.id.brew_pack_tv, "field 'brewPackTv'", TextView.class);
        // totalCountEt is an EditText, so its value is typed. dayCountTv and boutCountTv below are
        // TextViews with listeners, so the keyboard does not change them.
        target.totalCountEt = Utils.findRequiredViewAsType(source, R.id.total_count_et, "field 'totalCountEt'", EditText.class);
        target.totalCountUnitTv = Utils.findRequiredViewAsType(source, R.id.total_count_unit_tv, "field 'totalCountUnitTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.day_count_tv, "field 'dayCountTv' and method 'onClick'");
        target.dayCountTv = Utils.castView(view, R.id.day_count_tv, "field 'dayCountTv'", TextView.class);
        view7f090192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.dayCountUnit = Utils.findRequiredViewAsType(source, R.id.day_count_unit, "field 'dayCountUnit'", TextView.class);
        // The layout is bound on its own, without a listener; the click target is boutCountTv
        // inside it.
        target.boutCountLayout = Utils.findRequiredViewAsType(source, R.id.bout_count_layout, "field 'boutCountLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bout_count_tv, "field 'boutCountTv' and method 'onClick'");
        target.boutCountTv = Utils.castView(view, R.id.bout_count_tv, "field 'boutCountTv'", TextView.class);
        view7f0900bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.useTypeName = Utils.findRequiredViewAsType(source, R.id.use_type_name, "field 'useTypeName'", TextView.class);
        target.dotTv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'dotTv'", TextView.class);
        // The four state45678 views are bound one by one. The binding does not relate them, so
        // showing or hiding them as a group is up to the fragment.
        target.state45678SingleLayout = Utils.findRequiredViewAsType(source, R.id.state45678_single_layout, "field 'state45678SingleLayout'", LinearLayout.class);
        target.state45678SingleUseTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_name_tv, "field 'state45678SingleUseTv'", TextView.class);
        target.state45678SingleUseEt = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_et, "field 'state45678SingleUseEt'", EditText.class);
        target.state45678SingleUnitTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_unit_tv, "field 'state45678SingleUnitTv'", TextView.class);
        target.predictTv = Utils.findRequiredViewAsType(source, R.id.predict_tv, "field 'predictTv'", TextView.class);
        target.fuliaoLl = Utils.findRequiredViewAsType(source, R.id.fuliao_ll, "field 'fuliaoLl'", LinearLayout.class);
        // Second RecyclerView bound in this block; like the others, it arrives here without an
        // adapter.
        target.fuliaoRv = Utils.findRequiredViewAsType(source, R.id.fuliao_rv, "field 'fuliaoRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.taboo_parent_layout, "field 'tabooParentLayout' and method 'onClick'");
        target.tabooParentLayout = Utils.castView(view, R.id.taboo_parent_layout, "field 'tabooParentLayout'", RelativeLayout.class);
        view7f09061c = view;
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
        target.signShowParent = Utils.findRequiredViewAsType(source, R.id.sign_show_parent, "field 'signShowParent'", ConstraintLayout.class);
        // An ImageView used as a click target. castView checks for ImageView, so swapping it for
        // another widget type in the layout breaks binding.
        view = Utils.findRequiredView(source, R.id.sign_show_iv, "field 'signShowIv' and method 'onClick'");
        target.signShowIv = Utils.castView(view, R.id.sign_show_iv, "field 'signShowIv'", ImageView.class);
        view7f0905b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like drugTypeIcon, bound as an uncast View, so any view type is accepted at this id.
        target.signTip = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip'");
        target.otherSitePatentLayout = Utils.findRequiredViewAsType(source, R.id.other_site_patent_layout, "field 'otherSitePatentLayout'", LinearLayout.class);
        // hideBtn and visibleBtn each get their own listener and handle. Both route to the same
        // onClick, so telling them apart is left to the fragment; printOpenBtn and printCloseBtn
        // below follow the same pattern.
        view = Utils.findRequiredView(source, R.id.hide_btn, "field 'hideBtn' and method 'onClick'");
        target.hideBtn = Utils.castView(view, R.id.hide_btn, "field 'hideBtn'", TextView.class);
        view7f0902d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.visible_btn, "field 'visibleBtn' and method 'onClick'");
        target.visibleBtn = Utils.castView(view, R.id.visible_btn, "field 'visibleBtn'", TextView.class);
        view7f090784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.print_open_btn, "field 'printOpenBtn' and method 'onClick'");
        target.printOpenBtn = Utils.castView(view, R.id.print_open_btn, "field 'printOpenBtn'", TextView.class);
        view7f0904da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.print_close_btn, "field 'printCloseBtn' and method 'onClick'");
        target.printCloseBtn = Utils.castView(view, R.id.print_close_btn, "field 'printCloseBtn'", TextView.class);
        view7f0904d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.noticeTimeLength = Utils.findRequiredViewAsType(source, R.id.notice_time_length, "field 'noticeTimeLength'", TextView.class);
        target.btnFeeDetailTv = Utils.findRequiredViewAsType(source, R.id.btn_fee_detail_tv, "field 'btnFeeDetailTv'", TextView.class);
        // Another uncast View binding, so only View methods are available on this field.
        target.btnFeeDetailArrow = Utils.findRequiredView(source, R.id.btn_fee_detail_arrow, "field 'btnFeeDetailArrow'");
        target.feeDetailParent = Utils.findRequiredViewAsType(source, R.id.fee_detail_parent, "field 'feeDetailParent'", LinearLayout.class);
        target.drugTotalFeeLayout = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_layout, "field 'drugTotalFeeLayout'", LinearLayout.class);
        // This clickable container is a RelativeLayout, so castView rejects any other layout class
        // at this id.
        view = Utils.findRequiredView(source, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl' and method 'onClick'");
        target.drugDoctorFeeLl = Utils.castView(view, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl'", RelativeLayout.class);
        view7f0901f3 = view;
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
        // The field is changeServiceFeeBtn while the id is btn_change_service_fee. An error
        // message shows the field name from the description string.
        view = Utils.findRequiredView(source, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn' and method 'onClick'");
        target.changeServiceFeeBtn = Utils.castView(view, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn'", TextView.class);
        view7f0900ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.drugTotalFee = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_tv, "field 'drugTotalFee'", TextView.class);
        target.managementFeeLayout = Utils.findRequiredViewAsType(source, R.id.management_fee_layout, "field 'managementFeeLayout'", RelativeLayout.class);
        target.managementFeeTv = Utils.findRequiredViewAsType(source, R.id.management_fee_tv, "field 'managementFeeTv'", TextView.class);
        // Submit goes through the same debounced path as every other button. Protection against a
        // fast double tap comes only from the library's debouncing, not from any check in this
        // class.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        view7f09060c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // scrollView is the last field binding. Everything after it only attaches listeners to
        // views the fragment holds no field for.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // A click-only view: the description names just the method, and the private handle is the
        // only reference to it that outlives the constructor.
        view = Utils.findRequiredView(source, R.id.btn_explanation, "method 'onClick'");
        view7f0900de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.patient_sex_btn, "method 'onClick'");
        view7f090494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit_drug, "method 'onClick'");
        view7f0900db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A parent layout used as a click target, like methodParentLayout. Its child
        // factoryRemarkTv was bound earlier as a field without a listener.
        view = Utils.findRequiredView(source, R.id.factory_remark_parent_layout, "method 'onClick'");
        view7f09026a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_drug_type_btn, "method 'onClick'");
        view7f09013b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_patient_info_btn, "method 'onClick'");
        view7f090061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.notice_time_length_btn, "method 'onClick'");
        view7f090432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn_show_fee_detail and btn_fee_detail are distinct views with separate handles. Each
        // forwards itself to onClick, so the fragment receives different view objects for them.
        view = Utils.findRequiredView(source, R.id.btn_show_fee_detail, "method 'onClick'");
        view7f0900fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fee_detail, "method 'onClick'");
        view7f0900e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Detaches in two passes. First every fragment field set by the constructor is nulled, then
     * each listener is removed through the private handles and the handles are dropped.
     */
    @Override
    public void unbind() {
        // Copied to a local because this.target is nulled next, while the fragment is still needed
        // to clear its fields.
        PrescribingInstitutionFragment target = this.target;
        // Worked case: the first unbind finds the fragment and proceeds. A second call reads the
        // null left behind and throws, so the owner must call this once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any clearing, so a repeat call is rejected by the check above even if this
        // call ended early.
        this.target = null;

        // The nulling below mirrors the field bindings in the constructor, one line each; a new
        // bound field needs a matching line here. Afterwards, any use of these fields by the
        // fragment throws NullPointerException.
        target.focusLl = null;
        target.tipsMessage = null;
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
        target.scrollView = null;

        // Removing the listener breaks the link from the view tree to the fragment, because each
        // listener holds the captured fragment. Nulling the handle then releases the view from
        // this object. None of the handles is null here, since the constructor either set all 27
        // or threw before an instance existed.
        view7f0900f9.setOnClickListener(null);
        view7f0900f9 = null;
        view7f09044c.setOnClickListener(null);
        view7f09044c = null;
        view7f090260.setOnClickListener(null);
        view7f090260 = null;
        view7f090152.setOnClickListener(null);
        view7f090152 = null;
        view7f090154.setOnClickListener(null);
        view7f090154 = null;
        view7f0903a8.setOnClickListener(null);
        view7f0903a8 = null;
        view7f0900bd.setOnClickListener(null);
        view7f0900bd = null;
        view7f090192.setOnClickListener(null);
        view7f090192 = null;
        view7f0900bc.setOnClickListener(null);
        view7f0900bc = null;
        view7f09061c.setOnClickListener(null);
        view7f09061c = null;
        view7f0905b4.setOnClickListener(null);
        view7f0905b4 = null;
        view7f0902d4.setOnClickListener(null);
        view7f0902d4 = null;
        view7f090784.setOnClickListener(null);
        view7f090784 = null;
        view7f0904da.setOnClickListener(null);
        view7f0904da = null;
        view7f0904d9.setOnClickListener(null);
        view7f0904d9 = null;
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f0900ce.setOnClickListener(null);
        view7f0900ce = null;
        view7f09060c.setOnClickListener(null);
        view7f09060c = null;
        // The nine click-only views are cleared the same way. Without this pass their listeners
        // would keep the fragment reachable, and the fragment has no field of its own for them to
        // clear.
        view7f0900de.setOnClickListener(null);
        view7f0900de = null;
        view7f090494.setOnClickListener(null);
        view7f090494 = null;
        view7f0900db.setOnClickListener(null);
        view7f0900db = null;
        view7f09026a.setOnClickListener(null);
        view7f09026a = null;
        view7f09013b.setOnClickListener(null);
        view7f09013b = null;
        view7f090061.setOnClickListener(null);
        view7f090061 = null;
        view7f090432.setOnClickListener(null);
        view7f090432 = null;
        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;
    }
}
