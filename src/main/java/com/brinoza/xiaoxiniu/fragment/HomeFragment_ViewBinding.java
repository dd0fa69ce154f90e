/*
 * Connects a HomeFragment's layout to its fields and click handler, and undoes that connection on
 * unbind. The constructor resolves each view by id under the source view. Some views are only
 * stored in fields, some only get a listener, and three get both. Every listener forwards to the
 * single target.onClick(View), so that method must tell the views apart by id. The binding keeps
 * its own reference to each clickable view so that unbind can detach the listeners. It does this
 * even for views the fragment never stores. Construct once per view hierarchy, then call unbind
 * once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.view.BannerView;
import com.zaaach.transformerslayout.TransformersLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These fields exist only so unbind can remove the listeners. Six of them refer to views that
   * have no field on the fragment, so without these references the listeners could not be reached
   * again.
   */
  private View changeDoctorBtnView;
  private View homeAvatarView;
  private View userNameView;
  private View customerBtnView;
  private View patientCountBtnLlView;
  private View orderCountBtnLlView;
  private View followupSheetBtnLlView;
  private View evaluateBtnLlView;
  private View serviceMessageParentLayoutView;

  /**
   * The source is the root of the inflated layout. Every id below must be found under it,
   * otherwise the constructor throws before binding finishes.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // This local is reused for each clickable view. Each view is looked up once and then used for
    // the cast field, the stored reference and the listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // The description names both the field and the method, so a failed lookup reports both uses.
    // castView then checks that the view is a LinearLayout before assigning it.
    view = Utils.findRequiredView(source, R.id.change_doctor_btn, "field 'changeDoctorBtn' and method 'onClick'");
    target.changeDoctorBtn = Utils.castView(view, R.id.change_doctor_btn, "field 'changeDoctorBtn'", LinearLayout.class);
    changeDoctorBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession and
    // passes the rest to target.onClick with the clicked view. The same pattern repeats for every
    // clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_avatar_iv, "field 'homeAvatar' and method 'onClick'");
    target.homeAvatar = Utils.castView(view, R.id.home_avatar_iv, "field 'homeAvatar'", ImageView.class);
    homeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.home_user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are stored in fields only. The binding puts no listener on them,
    // verifyBtn included.
    target.verifyStatus = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatus'", TextView.class);
    target.doctorHonorParent = Utils.findRequiredViewAsType(source, R.id.doctor_honor_parent, "field 'doctorHonorParent'", LinearLayout.class);
    target.doctorHonor = Utils.findRequiredViewAsType(source, R.id.doctor_honor, "field 'doctorHonor'", TextView.class);
    target.dutyCountTv = Utils.findRequiredViewAsType(source, R.id.duty_count_tv, "field 'dutyCountTv'", TextView.class);
    target.prescriptionCountTv = Utils.findRequiredViewAsType(source, R.id.prescription_count_tv, "field 'prescriptionCountTv'", TextView.class);
    target.followupSheetCountTv = Utils.findRequiredViewAsType(source, R.id.followup_sheet_count_tv, "field 'followupSheetCountTv'", TextView.class);
    target.evaluateCountTv = Utils.findRequiredViewAsType(source, R.id.evaluate_count_tv, "field 'evaluateCountTv'", TextView.class);
    target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", RelativeLayout.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    target.customerPoint = Utils.findRequiredViewAsType(source, R.id.customer_point, "field 'customerPoint'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'banner'", BannerView.class);
    target.actionRv = Utils.findRequiredViewAsType(source, R.id.action_recyclerview, "field 'actionRv'", TransformersLayout.class);
    target.cardRv = Utils.findRequiredViewAsType(source, R.id.card_recyclerview, "field 'cardRv'", RecyclerView.class);
    target.serviceHead = Utils.findRequiredViewAsType(source, R.id.service_head, "field 'serviceHead'", ImageView.class);
    target.unreadNumberTip = Utils.findRequiredViewAsType(source, R.id.unread_number_tip, "field 'unreadNumberTip'", TextView.class);
    target.serviceNickname = Utils.findRequiredViewAsType(source, R.id.service_nickname, "field 'serviceNickname'", TextView.class);
    target.serviceDateTime = Utils.findRequiredViewAsType(source, R.id.service_date_time, "field 'serviceDateTime'", TextView.class);
    target.serviceNewMessage = Utils.findRequiredViewAsType(source, R.id.service_new_message, "field 'serviceNewMessage'", TextView.class);
    // From here on the views only get a listener and are not assigned to any fragment field. Their
    // clicks still reach target.onClick, which has to recognise them by their ids.
    view = Utils.findRequiredView(source, R.id.customer_btn, "method 'onClick'");
    customerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_count_btn_ll, "method 'onClick'");
    patientCountBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_count_btn_ll, "method 'onClick'");
    orderCountBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followup_sheet_btn_ll, "method 'onClick'");
    followupSheetBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_btn_ll, "method 'onClick'");
    evaluateBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_message_parent_layout, "method 'onClick'");
    serviceMessageParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is captured and cleared before any field is nulled, so a repeated call fails at
    // once instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.changeDoctorBtn = null;
    target.homeAvatar = null;
    target.userName = null;
    target.verifyStatus = null;
    target.doctorHonorParent = null;
    target.doctorHonor = null;
    target.dutyCountTv = null;
    target.prescriptionCountTv = null;
    target.followupSheetCountTv = null;
    target.evaluateCountTv = null;
    target.verifyBtn = null;
    target.noticeTv = null;
    target.customerPoint = null;
    target.banner = null;
    target.actionRv = null;
    target.cardRv = null;
    target.serviceHead = null;
    target.unreadNumberTip = null;
    target.serviceNickname = null;
    target.serviceDateTime = null;
    target.serviceNewMessage = null;

    // Each listener is removed before the reference is dropped. Otherwise a view that outlives
    // this binding would keep calling into the fragment through the anonymous listener.
    changeDoctorBtnView.setOnClickListener(null);
    changeDoctorBtnView = null;
    homeAvatarView.setOnClickListener(null);
    homeAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    customerBtnView.setOnClickListener(null);
    customerBtnView = null;
    patientCountBtnLlView.setOnClickListener(null);
    patientCountBtnLlView = null;
    orderCountBtnLlView.setOnClickListener(null);
    orderCountBtnLlView = null;
    followupSheetBtnLlView.setOnClickListener(null);
    followupSheetBtnLlView = null;
    evaluateBtnLlView.setOnClickListener(null);
    evaluateBtnLlView = null;
    serviceMessageParentLayoutView.setOnClickListener(null);
    serviceMessageParentLayoutView = null;
  }
}
