package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lihang.ShadowLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

public class PrescribingFragment extends BaseFragment {

    /**
     * Shared by every instance and rebuilt in initPrescribingInfo from the scene and ids, so it
     * only names the current draft file after that has run.
     */
    public static String SAVE_NAME = "";    // 保存的文件名

    //处方开具场景
    private int current_prescribing = 2;
    private int auth_id;
    private int brew_flag;
    private int consultation_id;
    private int tmpid;//草稿id
    private String pid = "";   // 患者id
    private TempPrescribingModel tempModel;     // 开方工具使用的基本数据类
    private boolean isFast = false;// 是否快速开方
    private boolean isClear = false;
    private int beforeState = -1;   // 暂停前供应商的state
    private int beforeSupplyId = -1;    // 暂停前供应商的supply_id

    @BindView(R.id.focus_ll)
    LinearLayout focusLl;

    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;

    @BindView(R.id.taboo_tv)
    TextView tabooTv;

    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;

    //判断页面是否可见
    boolean fragmentVisible = false;

    //显示提醒信息框，#^...^# 加粗，#&...&# 加粗标红
    private void shuoCommonTipsDialog(String result) {
        // The text must contain both a #^...^# and a #&...&# pair, otherwise indexOf gives -1 and
        // substring throws.
        String title = result.substring(result.indexOf("#^"), result.indexOf("^#") + 2);
        String content = result.substring(result.indexOf("#&"), result.indexOf("&#") + 2);
        // The marked parts are swapped before newlines become <br>, e.g. "#^注意^#" becomes
        // "<b>注意</b>" and "#&禁用&#" becomes bold red text.
        String newres = result.replace(title, "<b>" + title.replace("#^", "").replace("^#", "") + "</b>").replace(content, "<b><font color=\"#dc4249\">" + content.replace("#&", "").replace("&#", "") + "</font></b>").replace("\n", "<br>");

        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("温馨提示")
                .setCustomContentText(Html.fromHtml(newres))
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
    }

    //开方完成后跳转订单详情页面
    private void faceOrderFinishJumpPage(OrderDetailModel model) {
        Util.hideInput(mActivity);
        // For this login type the order page is not opened; the dialog clears the form so another
        // prescription can be written.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            showTipsDialog();
        } else {
            showToast("开方成功");
            CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("from", 50331651);
            intent.putExtra("scenes", current_prescribing);
            intent.putExtra("state", model.getState());
            intent.putExtra("consultation_id", model.getConsultation_id() + "");
            startActivity(intent);
            // Set before the draft is cleared and the activity finishes, so the onPause that
            // follows does not write the cleared draft back.
            isClear = true; // 跳转后 onPause 不再保存
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
            mActivity.finish();
        }
    }

    //显示开方提示
    private void showTipsDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomOkBtnText("确定")
                .setCustomCancleBtnText("")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        clearPrescribingInfo();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    // 清除当前正在开具处方的信息
    private void clearPrescribingInfo(){
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        // Reloads the cleared file into the form, but only while the fragment is visible.
        onResume();
    }

    //开方成功跳转页面
    private void orderFinishJumpPage() {
        showToast("开方成功");

        CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());

        Util.hideInput(mActivity);
        // Must precede finish or the startActivity below, since both trigger onPause, which would
        // save the draft again.
        isClear = true; // 跳转后 onPause 不再保存
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        // Quick prescribing returns to MainActivity on menu 2, then opens the chat with this
        // patient.
        if (isFast) {   // 如果是快捷开方 开方成功之后回到消息界面
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("currentMenu", 2);
            startActivity(intent);
            p2pChatAction(pid);
        } else {
            mActivity.finish();
        }
    }

    /**
     * =================== 患者 ===================
     */

    // 选择患者之后返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 returns a chosen patient as JSON and 1002 may ask to drop the current patient. Both
        // results are written to the draft file at once.
        if (requestCode == 1001 && data != null) {
            PatientInfoModel model = JSON.parseObject(data.getStringExtra("patientInfo"), PatientInfoModel.class);
            pid = model.getPid() + "";
            PrescribingSaveData.getInstance().setPid(pid);
            PrescribingSaveData.getInstance().setPatientName(model.getName());
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(model.getSex()));
            PrescribingSaveData.getInstance().setPatientAge(model.getAge());
            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        } else if (requestCode == 1002 && data != null) {
            if (data.getBooleanExtra("clearPid", false)) {
                pid = "";
                PrescribingSaveData.getInstance().setPid("");
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
    }

    //跳转到患者聊天界面
    private void p2pChatAction(String pid) {
        Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }

    /**
     * =================== 其他 ===================
     */
    @Override
    public void onResume() {
        super.onResume();
        // While hidden, setUserVisibleHint does the loading when the fragment becomes visible.
        if (!fragmentVisible) {
            return;
        }
        initPrescribingInfo();
    }

    // 根据开方场景确定本地保存的文件名，并从本地文件读取开方信息
    private void initPrescribingInfo() {
        // Each scene gets its own file per user. Scene 1 also keys by patient, scenes 4 to 8 by
        // consultation, 9 by auth_id and 16 by draft id. For example, scene 2 with user id 42
        // gives "prescribing_isFace42".
        if (current_prescribing == 1) {
            SAVE_NAME = "prescribing_" + pid + User.getInstance().getUserid();
        } else if (current_prescribing == 2) {    // 面诊开方
            SAVE_NAME = "prescribing_isFace" + User.getInstance().getUserid();
        } else if (current_prescribing == 3) { // 电话开方
            SAVE_NAME = "prescribing_isPhone" + User.getInstance().getUserid();
        } else if (current_prescribing == 4) { // 点通开方
            SAVE_NAME = "prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 5) { // 复用开方
            SAVE_NAME = "prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 6) { // 续方开方
            SAVE_NAME = "prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 7) { // 电话点通开方
            SAVE_NAME = "prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 8) {  // 面诊点通开方
            SAVE_NAME = "prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 9) {  // 图文开方
            SAVE_NAME = "prescribing_isPicAuth" + User.getInstance().getUserid() + auth_id;
        } else if (current_prescribing == 16) {  // 草稿开方
            SAVE_NAME = "prescribing_isDraft" + User.getInstance().getUserid() + tmpid;
        } else {
            SAVE_NAME = "prescribing_" + User.getInstance().getUserid();
        }
        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);
        // Only scenes 1, 2, 3 and 9 take consultation_id and tmpid from the file. A patient chosen
        // in this session is kept over the saved pid.
        if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {    // pid 为空时取上一次保存的患者信息
                pid = PrescribingSaveData.getInstance().getPid();
            }
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }
        // A positive state argument overrides the saved state and is written back. getArguments
        // must not be null here.
        int state = getArguments().getInt("state", -1);
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        getTempPrescribing();
        focusLl.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drafts for these scenes are dropped on destroy; drafts for the other scenes stay on disk
        // for the next visit.
        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped once a prescription has been submitted. Otherwise the supplier state and id are
        // kept as they were before the pause.
        if (!isClear) {
            saveData();
            if (tempModel != null && tempModel.getSupplier() != null) {
                beforeState = tempModel.getSupplier().getState();
                beforeSupplyId = tempModel.getSupplier().getSupplyId();
            }
        }
        if (dialectialOptionalParentLayout != null && dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saves only when the fragment goes from visible to hidden. mActivity is null before the
        // fragment is attached, so nothing is saved or loaded then.
        if (fragmentVisible && !isVisibleToUser) {// 由可见变为不可见时保存
            if (mActivity != null) {
                saveData();
            }
        }
        if (isVisibleToUser) {
            if (mActivity != null) {
                initPrescribingInfo();
            }
        }
        fragmentVisible = isVisibleToUser;
    }
}
