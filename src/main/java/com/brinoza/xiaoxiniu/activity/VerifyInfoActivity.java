/*
 * Collects a practitioner's name, job title, department and institution name, and submits them
 * before moving on to VerifyPicActivity. initData prefills the form from values cached in the User
 * singleton. onClick sends the three bound buttons, each guarded by isFastClick, to navigation, to
 * the title picker or to toNext. toNext validates the form locally and posts a map passed through
 * SecurityUtils.createParams; only a successful reply writes the values back into User, so a later
 * visit shows them. Both the back key and the left title button open MainActivity instead of
 * popping this screen.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.List;
import java.util.TreeMap;

/**
 * @description: 验证个人身份信息界面
 */
public class VerifyInfoActivity extends BaseActivity {

  /**
   * VerifyInfoActivity_ViewBinding assigns these fields, and that binding fails if any of these
   * ids is missing from the layout.
   */
  @BindView(R.id.title_text) TextView title;
  @BindView(R.id.real_name_et) EditText realNameEt;
  @BindView(R.id.job_title_btn) LinearLayout jobTitleBtn;
  @BindView(R.id.job_title_tv) TextView jobTitleTv;
  @BindView(R.id.job_title_arrow) View jobTitleArrow;
  @BindView(R.id.department_et) EditText departmentEt;
  @BindView(R.id.company_name_et) EditText companyNameEt;
  @BindView(R.id.input_tips_tv) TextView inputTipsTv;

  @Override protected int getLayoutId() {
    return R.layout.verify_info_layout;
  }

  @Override protected void initData() {
    title.setText("医疗健康执业资质认证");

    // 限制姓名最多输入6位中文
    StringUtils.inputChineseFilter(realNameEt, 6);

    // 已填写过资料时，默认显示之前填写的姓名、职称、科室、医疗机构名称
    if (StringUtils.notNull(User.getInstance().getName())) {
      realNameEt.setText(User.getInstance().getName());
    }
    // Each field is prefilled only when its cached value passes notNull; otherwise the view keeps
    // whatever the layout gives it.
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
   * The binding class wires each id listed here to this method, so a new case also needs its id
   * added to this list.
   */
  @OnClick({
      R.id.btn_left, R.id.next_btn, R.id.job_title_btn
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_left:
        if (isFastClick()) return;
        // Opens MainActivity without finishing this activity.
        startActivity(new Intent(this, MainActivity.class));
        break;
      //职称
      case R.id.job_title_btn:
        if (isFastClick()) return;
        showJobTitlePicker(CommonUtils.jobTitleList);
        break;
      case R.id.next_btn:
        if (isFastClick()) return;
        toNext();
        break;
    }
  }

  /**
   * Shows a single-column picker over list with the entry matching the current title preselected,
   * and writes the chosen entry back to jobTitleTv.
   */
  private void showJobTitlePicker(final List<String> list) {
    int selectIndex = 0;
    // There is no break, so if the text equals several entries the last one wins. With no match,
    // for example an empty title, index 0 stays selected; a title equal to list.get(2) preselects
    // 2.
    for (int i = 0; i < list.size(); ++i) {
      if (jobTitleTv.getText().toString().trim().equals(list.get(i))) {
        selectIndex = i;
      }
    }
    OptionsPickerView pvOptions =
        new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
            if (list != null && list.size() > 0) {
              // options1 is the index of the chosen row in list.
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
  private void toNext() {
    // All four values are trimmed, so surrounding spaces are neither validated nor sent.
    final String realName = realNameEt.getText().toString().trim();
    final String companyAddress = companyNameEt.getText().toString().trim();
    final String companyDepartment = departmentEt.getText().toString().trim();
    final String jobTitle = jobTitleTv.getText().toString().trim();
    // The checks run in form order and stop at the first failure, so only one toast shows. A name
    // must have at least 2 characters after trimming, so a single character is rejected.
    if (StringUtils.isNull(realName) || realName.length() < 2) {
      ToastUtil.show("请输入正确的姓名");
      return;
    }
    if (StringUtils.isNull(jobTitle)) {
      ToastUtil.show("请选择职称");
      return;
    }
    if (StringUtils.isNull(companyAddress)) {
      ToastUtil.show("请填写正确的医疗机构名称");
      return;
    }
    if (StringUtils.isNull(companyDepartment)) {
      ToastUtil.show("请填写正确的科室");
      return;
    }

    // TreeMap keeps the keys in ascending order (department, hospital, mobile, name, ptitle) when
    // they are handed to createParams.
    TreeMap<Object, Object> map = new TreeMap<>();
    map.put("mobile", User.getInstance().getMobile());
    map.put("name", realName);
    map.put("hospital", companyAddress);
    map.put("department", companyDepartment);
    map.put("ptitle", jobTitle);
    OkGo.<String>post("https://d.clinic.example/app/user/base-info").params(
        SecurityUtils.createParams(VerifyInfoActivity.this, map))
        .execute(new StringCallback<String>(this) {
          // The cached profile changes only after the server accepts the data, and status is set
          // to 2. This screen is not finished, so it stays on the back stack beneath
          // VerifyPicActivity.
          @Override public void onSuccess(Response<String> response) {
            User.getInstance().setName(realName);
            User.getInstance().setHospital(companyAddress);
            User.getInstance().setDepartment(companyDepartment);
            User.getInstance().setPtitle(jobTitle);
            User.getInstance().setStatus(2);
            Intent intent = new Intent(VerifyInfoActivity.this, VerifyPicActivity.class);
            startActivity(intent);
          }

          // Only delegates to the callback base class and changes no local state, so the form
          // keeps its input for another try.
          @Override public void onError(Response<String> response) {
            super.onError(response);
          }
        });
  }

  /**
   * Does not call super, so the back key never finishes this activity; it opens MainActivity
   * instead, behind the same isFastClick guard.
   */
  @Override public void onBackPressed() {
    if (isFastClick()) return;
    startActivity(new Intent(this, MainActivity.class));
  }
}
