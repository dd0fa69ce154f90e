/*
 * Collects name, job title, department, institution name, ID card number and a practice category,
 * then submits them in one request to finish onboarding. initData prefills four of those fields
 * from the User singleton. onClick handles the title picker, the two mutually exclusive category
 * buttons, submit, and the left button, which just finishes. submitVerify validates, shows a
 * loading dialog, posts a map passed through SecurityUtils.createParams, and dismisses the dialog
 * on success or error. On success the user status becomes 7, and the confirm button of a dialog
 * closes this screen and opens MainActivity.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.pickerview.OptionsPickerView;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.List;
import java.util.TreeMap;

/**
 * 极速入驻
 */
public class VerifyInstitutionInfoActivity extends BaseActivity {

  @BindView(R.id.title_text) TextView title;
  @BindView(R.id.real_name_et) EditText realNameEt;
  @BindView(R.id.job_title_tv) TextView jobTitleTv;
  @BindView(R.id.job_title_arrow) View jobTitleArrow;
  @BindView(R.id.department_et) EditText departmentEt;
  @BindView(R.id.company_name_et) EditText companyNameEt;
  @BindView(R.id.idcard_num_et) EditText idcardNumEt;
  @BindView(R.id.chinese_medicine_btn) TextView chineseMedicineBtn;
  @BindView(R.id.western_medicine_btn) TextView westernMedicineBtn;

  //执业类别：-1 未选择，0 中医，1 西医
  private int doctorType = -1;

  @Override protected int getLayoutId() {
    return R.layout.verify_institution_info_layout;
  }

  @Override protected void initData() {
    title.setText("极速入驻");

    // 限制姓名最多输入6位中文
    StringUtils.inputChineseFilter(realNameEt, 6);

    // 已填写过资料时，默认显示之前填写的姓名、职称、科室、医疗机构名称
    if (StringUtils.notNull(User.getInstance().getName())) {
      realNameEt.setText(User.getInstance().getName());
    }
    if (StringUtils.notNull(User.getInstance().getPtitle())) {
      jobTitleTv.setText(User.getInstance().getPtitle());
    }
    if (StringUtils.notNull(User.getInstance().getDepartment())) {
      departmentEt.setText(User.getInstance().getDepartment());
    }
    if (StringUtils.notNull(User.getInstance().getHospital())) {
      companyNameEt.setText(User.getInstance().getHospital());
    }
  }

  /**
   * Only the picker and submit are guarded by isFastClick; the category buttons and btn_left act
   * on every click.
   */
  @OnClick({
      R.id.btn_left, R.id.job_title_btn, R.id.chinese_medicine_btn, R.id.western_medicine_btn,
      R.id.submit_btn
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_left:
        // Leaving just finishes this screen and returns to the previous one; this class does not
        // override the back key.
        finish();
        break;
      //职称
      case R.id.job_title_btn:
        if (isFastClick()) return;
        showJobTitlePicker(CommonUtils.jobTitleList);
        break;
      //  中医类别
      case R.id.chinese_medicine_btn:
        // Both buttons are reset first so they stay mutually exclusive. Pressing western after
        // chinese returns chinese to the plain style and leaves doctorType at 1.
        resetMedicineBtnState();
        doctorType = 0;
        //设置背景
        chineseMedicineBtn.setBackgroundResource(R.drawable.verify_btn_select_bg);
        //设置文字颜色
        chineseMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
        //设置字体样式为默认粗体
        chineseMedicineBtn.setTypeface(Typeface.DEFAULT_BOLD);
        break;
      //  西医类别
      case R.id.western_medicine_btn:
        resetMedicineBtnState();
        doctorType = 1;
        westernMedicineBtn.setBackgroundResource(R.drawable.verify_btn_select_bg);
        westernMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
        westernMedicineBtn.setTypeface(Typeface.DEFAULT_BOLD);

        break;
      case R.id.submit_btn:
        if (isFastClick()) return;
        // This is the last case, so it needs no break.
        submitVerify();
    }
  }

  /**
   * 重置选择状态
   */
  private void resetMedicineBtnState() {
    chineseMedicineBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
    chineseMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
    chineseMedicineBtn.setTypeface(Typeface.DEFAULT);
    westernMedicineBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
    westernMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
    westernMedicineBtn.setTypeface(Typeface.DEFAULT);
  }

  /**
   * Uses the same selection rule as in VerifyInfoActivity: the last entry equal to the current
   * title is preselected, otherwise index 0.
   */
  private void showJobTitlePicker(final List<String> list) {
    int selectIndex = 0;
    for (int i = 0; i < list.size(); ++i) {
      if (jobTitleTv.getText().toString().trim().equals(list.get(i))) {
        selectIndex = i;
      }
    }
    OptionsPickerView pvOptions =
        new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
            if (list != null && list.size() > 0) {
              jobTitleTv.setText(list.get(options1));
            }
          }
        }).setTitleText("选择职称").setSelectOptions(selectIndex).build();
    pvOptions.setPicker(list);
    pvOptions.show();
  }

  /**
   * 提交个人信息
   */
  private void submitVerify() {
    final String realName = realNameEt.getText().toString().trim();
    final String companyAddress = companyNameEt.getText().toString().trim();
    final String companyDepartment = departmentEt.getText().toString().trim();
    final String jobTitle = jobTitleTv.getText().toString().trim();
    final String idCardNumber = idcardNumEt.getText().toString().trim();
    // The order differs from VerifyInfoActivity: department is checked before institution, then
    // the ID card, which only has to be non-null, and the category last. Each check stops at the
    // first failure.
    if (StringUtils.isNull(realName) || realName.length() < 2) {
      ToastUtil.show("请输入正确的姓名");
      return;
    }
    if (StringUtils.isNull(jobTitle)) {
      ToastUtil.show("请选择职称");
      return;
    }
    if (StringUtils.isNull(companyDepartment)) {
      ToastUtil.show("请填写正确的科室");
      return;
    }
    if (StringUtils.isNull(companyAddress)) {
      ToastUtil.show("请填写正确的医疗机构名称");
      return;
    }
    if (StringUtils.isNull(idCardNumber)) {
      showToast("请输入身份证号");
      return;
    }
    if (doctorType == -1) {
      showToast("请选择执业类别");
      return;
    }
    // The dialog appears only after validation passes, so a rejected form never leaves it open;
    // both callbacks dismiss it.
    showLoadingDialog();
    // The keys sort as department, doctor_type, hospital, id_card_code, mobile, name, ptitle.
    // doctor_type is the only Integer value, while every key is a String, so the keys stay
    // comparable.
    TreeMap<Object, Object> map = new TreeMap<>();
    map.put("mobile", User.getInstance().getMobile());
    map.put("name", realName);
    map.put("hospital", companyAddress);
    map.put("department", companyDepartment);
    map.put("ptitle", jobTitle);
    map.put("id_card_code", idCardNumber);
    map.put("doctor_type", doctorType);//执业类别
    OkGo.<String>post("https://d.clinic.example/app/user/mechanism-base-info").params(
        SecurityUtils.createParams(VerifyInstitutionInfoActivity.this, map))
        .execute(new StringCallback<String>(this) {
          // Unlike VerifyInfoActivity, the entered values are not written back to User here; only
          // status changes, to 7.
          @Override public void onSuccess(Response<String> response) {
            VerifyInstitutionInfoActivity.this.dismissDialog();
            User.getInstance().setStatus(7);
            showTipsDialog();
          }

          // The base handler runs first, and then the loading dialog closes so the form can be
          // submitted again.
          @Override public void onError(Response<String> response) {
            super.onError(response);
            VerifyInstitutionInfoActivity.this.dismissDialog();
          }
        });
  }

  /**
   * Shows the success dialog and sets its texts after show() returns. Confirming finishes mContext
   * and then starts MainActivity.
   */
  private void showTipsDialog() {
    CustomDialog customDialog = new CustomDialog(this);
    customDialog.show();
    customDialog.setCustomTitleText("入驻成功")
        .setCustomContentText("您已完成入驻，现在开始线上执业")
        .setCustomContentGravity(Gravity.CENTER)
        .setCustomCancleBtnText("")
        .setCustomOkBtnText("确定");
    customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
      @Override public void okBtnOnClickLinster() {
        mContext.finish();
        startActivity(new Intent(VerifyInstitutionInfoActivity.this, MainActivity.class));
      }

      @Override public void cancelBtnOnClickLinster() {

      }
    });
  }
}
