/*
 * Shows one prescription's details and lets the doctor either void it or prescribe again from it.
 * initData reads the prescription id and a state flag from the launching Intent, sets up two drug
 * lists, then requests the detail record; refreshInfo renders the response into the bound views.
 * The response is kept in prescribeDetailModel, and the action button's click reads its status to
 * choose between a void confirmation followed by cancleOrder, or getReuseInfo followed by
 * startPrescribing. A successful cancel sets the kept status to -2, so the next click takes the
 * reuse path without reloading. Every request sends a TreeMap of parameters passed through
 * SecurityUtils.createParams.
 */
package com.brinoza.xiaoxiniu.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PatentOrderDetailAdapter;
import com.brinoza.xiaoxiniu.adapter.TemplateAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The BindView fields are assigned by MyPrescribedActivity_ViewBinding, which looks up each id in
 * the layout and fails if any id is missing.
 */
public class MyPrescribedActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.patient_info_tv)
    TextView patientTv;
    @BindView(R.id.diagnose_tv)
    TextView diagnoseTv;
    @BindView(R.id.dialectial_tv)
    TextView dialectialTv;
    @BindView(R.id.drug_type_tv)
    TextView drugTypeTv;
    @BindView(R.id.drug_rv)
    RecyclerView drugRv;
    @BindView(R.id.drug_recycler_layout)
    RelativeLayout drugRecyclerLayout;
    @BindView(R.id.drug_show_layout)
    LinearLayout drugShowLayout;
    @BindView(R.id.usage_name_tv)
    TextView usageNameTv;
    @BindView(R.id.usage_tv)
    TextView usageTv;
    @BindView(R.id.packvolume_layout)
    LinearLayout packvolumeLayout;
    @BindView(R.id.packvolume_name_tv)
    TextView packvolumeNameTv;
    @BindView(R.id.packvolume_tv)
    TextView packvolumeTv;
    @BindView(R.id.pres_usage_layout)
    LinearLayout presUsageLayout;
    @BindView(R.id.pres_usage_tv)
    TextView presUsageTv;
    @BindView(R.id.abstain_tv)
    TextView abstainTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.physician_tv)
    TextView physicianTv;
    @BindView(R.id.physician_iv)
    ImageView physicianIv;
    @BindView(R.id.pharmacist_tv)
    TextView pharmacistTv;
    @BindView(R.id.pharmacist_iv)
    ImageView pharmacistIv;
    @BindView(R.id.patent_drug_rv)
    RecyclerView patentDrugRv;
    @BindView(R.id.patent_drug_recycler_layout)
    RelativeLayout patentDrugRecyclerLayout;
    @BindView(R.id.action_btn)
    TextView actionBtn;

    /**
     * refreshInfo clears and refills templateList in place and then notifies this adapter; the
     * patent pair below is handled the same way.
     */
    private TemplateAdapter templateAdapter;
    private List<Medicals> templateList;
    private PatentOrderDetailAdapter patentTemplateAdapter;
    private List<Medicals> patentTemplateList;
    /**
     * Read from the Intent, so it is null when the extra is absent. It is sent as prescripiton_id
     * in the detail and cancel requests, and as order_no in the reuse request.
     */
    private String prescripiton_id;
    /**
     * Null until the detail request succeeds with a body; onClick ignores the action button while
     * it is null.
     */
    private OrderDetailModel prescribeDetailModel;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.my_prescribed_layout;
    }

    @Override
    protected void initData() {

        title.setText("药方详情");
        prescripiton_id = getIntent().getStringExtra("prescripiton_id");
        // Defaults to 0 when the extra is absent. Here only the value 9 changes anything: it picks
        // the other detail endpoint.
        state = getIntent().getIntExtra("state",0);

        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(templateList);
        // A two-column grid for the herbal list. Nested scrolling is disabled on both lists so
        // they do not take part in nested scrolling themselves.
        drugRv.setLayoutManager(new GridLayoutManager(this, 2));
        drugRv.setAdapter(templateAdapter);
        drugRv.setNestedScrollingEnabled(false);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentOrderDetailAdapter(patentTemplateList);
        patentDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentDrugRv.setAdapter(patentTemplateAdapter);
        patentDrugRv.setNestedScrollingEnabled(false);
        // Called last, after both lists and adapters exist, because the success callback refills
        // those lists.
        getPrescribedDetailData();
    }

    @OnClick({R.id.action_btn,R.id.btn_left})
    public void onClick(View view) {
        // Rapid repeated taps, as judged by isFastClick, are ignored before any branch runs.
        if (isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.action_btn:
                if (prescribeDetailModel == null){
                    return;
                }
                // Status -2 leads to the reuse request; any other status opens the void dialog.
                // refreshInfo hides the button for every status except -2 and 0.
                if (prescribeDetailModel.getStatus() == -2){
                    getReuseInfo(prescripiton_id);
                }else {
                    showInvalidDialog(prescripiton_id);
                }
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * Only the OK button acts, by calling cancleOrder with the same id. The cancel handler is
     * empty.
     */
    private void showInvalidDialog(String prescriptionId) {

        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder(prescriptionId);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void getPrescribedDetailData() {

        showLoadingDialog();
        // A TreeMap holds its keys in sorted order when it is handed to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("prescripiton_id", prescripiton_id);
        treeMap.put("type", 0);
        treeMap.put("id_type",1);
        // The endpoint depends on the state value from the Intent: 9 selects the patent-info path,
        // and any other value selects the general one.
        PostRequest<OrderDetailModel> request = OkGo.<OrderDetailModel>post(state == 9 ? "https://api.example/app/drug/tmp-his-patent-info" :
                "https://api.example/app/drug/tmp-his-info")
                .params(SecurityUtils.createParams(this, treeMap));
        request.execute(new ModelCallback<OrderDetailModel>(MyPrescribedActivity.this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                // The body is stored before rendering so that later clicks can read its status.
                prescribeDetailModel = response.body();
                refreshInfo(prescribeDetailModel);
                dismissDialog();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                // On error prescribeDetailModel stays unchanged, so after a failed first load the
                // action button does nothing.
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * The views are split on model.getState(). The value 9 shows only the patent list and hides
     * the herbal grid and its usage sections; any other value shows the grid, usage, pack volume,
     * optional usage and abstain rows. Remark, signatures and the action button are set in both
     * cases.
     */
    private void refreshInfo(OrderDetailModel model) {

        patientTv.setText(model.getNickname() + "  " + CommonUtils.getGender(model.getGender()) + "  " + model.getAge() + "岁");
        diagnoseTv.setText(model.getDiagnose());

        dialectialTv.setText(model.getDialectial());
        // The state name is followed by the number of medicals in parentheses; for example, 12
        // entries put 12 inside the parentheses.
        drugTypeTv.setText(model.getState_name() + "（" + model.getMedicals().size() + "味）");

        if (model.getState() == 9) {
            patentDrugRecyclerLayout.setVisibility(View.VISIBLE);
            drugRecyclerLayout.setVisibility(View.GONE);
            drugShowLayout.setVisibility(View.GONE);
            patentTemplateList.clear();
            patentTemplateList.addAll(model.getMedicals());
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentDrugRecyclerLayout.setVisibility(View.GONE);
            drugRecyclerLayout.setVisibility(View.VISIBLE);
            drugShowLayout.setVisibility(View.VISIBLE);
            templateList.clear();
            templateList.addAll(model.getMedicals());
            templateAdapter.notifyDataSetChanged();

            // Usage arrives as "name|value". The pipe is escaped because split takes a regex.
            // "A|B" gives name A and value B; with no pipe the array has length 1 and both views
            // keep their previous text.
            String[] usage = model.getDrugUsage().split("\\|");
            if (usage.length > 1) {
                usageNameTv.setText(usage[0]);
                usageTv.setText(usage[1]);
            }

            // The pack-volume row appears only when the single-usage string is non-empty, and it
            // is split into name and value the same way.
            if (StringUtils.notNull(model.getSignleUsage())) {
                packvolumeLayout.setVisibility(View.VISIBLE);
                String[] packvolume = model.getSignleUsage().split("\\|");
                if (packvolume.length > 1) {
                    packvolumeNameTv.setText(packvolume[0]);
                    packvolumeTv.setText(packvolume[1]);
                }
            } else {
                packvolumeLayout.setVisibility(View.GONE);
            }

            // The optional usage row is shown only for state 3, with a placeholder when the text
            // is empty.
            if (model.getState() == 3) {
                presUsageLayout.setVisibility(View.VISIBLE);
                presUsageTv.setText(StringUtils.isNull(model.getPres_usage()) ? "无" : model.getPres_usage());
            } else {
                presUsageLayout.setVisibility(View.GONE);
            }

            // The abstain and remark fields show the same placeholder when the server gives no
            // text.
            abstainTv.setText(StringUtils.isNull(model.getAbstain()) ? "无" : model.getAbstain());
        }

        remarkTv.setText(StringUtils.isNull(model.getAdvice()) ? "无" : model.getAdvice());

        // With no stamp image, the name is shown as text, cut to 4 characters plus "..." when
        // longer; "ABCDEF" becomes "ABCD...". With a stamp, the image is loaded by Glide using the
        // application context and the text view is left as it is.
        if (StringUtils.isNull(model.getPhysician_stamp())) {
            String docname = model.getDocname().length() > 4 ? model.getDocname().substring(0, 4) + "..." : model.getDocname();
            physicianTv.setText("医师：" + docname);
            physicianIv.setVisibility(View.GONE);
        } else {
            physicianIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPhysician_stamp()).into(physicianIv);
        }

        if (StringUtils.isNull(model.getPharmacist_stamp())) {
            String verify = model.getVerify().length() > 4 ? model.getVerify().substring(0, 4) + "..." : model.getVerify();
            pharmacistTv.setText("药师：" + verify);
            pharmacistIv.setVisibility(View.GONE);
        } else {
            pharmacistIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPharmacist_stamp()).into(pharmacistIv);
        }

        // The button is styled by status: -2 gives the grey reuse label, 0 gives the red void
        // label, and any other status hides the button.
        if (model.getStatus() == -2) {
            actionBtn.setBackgroundResource(R.drawable.circle_e1e2e5_22_bg);
            actionBtn.setTextColor(Color.parseColor("#afb0b3"));
            actionBtn.setText("处方已作废点击重新开方");
        } else if (model.getStatus() == 0) {
            actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            actionBtn.setTextColor(Color.WHITE);
            actionBtn.setText("处方作废");
        } else {
            actionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the same three parameters as the detail request to the cancel endpoint.
     */
    private void cancleOrder(String orderNo) {

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("prescripiton_id", orderNo);
        treeMap.put("type", 0);
        treeMap.put("id_type",1);
        PostRequest<ReuseDrugModel> request = OkGo.<ReuseDrugModel>post("https://api.example/app/drug/cancel-order").params(SecurityUtils.createParams(this, treeMap));
        request.execute(new ModelCallback<ReuseDrugModel>(MyPrescribedActivity.this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel body = response.body();
                // A null body or an error_code of 0 counts as success. The button is restyled to
                // the -2 look by hand and the kept status is set to -2 rather than reloading the
                // details.
                if (body == null || body.getError_code() == 0){
                    actionBtn.setBackgroundResource(R.drawable.circle_e1e2e5_22_bg);
                    actionBtn.setTextColor(Color.parseColor("#afb0b3"));
                    actionBtn.setText("处方已作废点击重新开方");
                    prescribeDetailModel.setStatus(-2);
                }else {
                    // A non-zero error_code shows the server message in a dialog with a single OK
                    // button.
                    showInvalidFailDialog(body.getError_msg());
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
            }
        });
    }

    private void showInvalidFailDialog(String error_msg) {

        CustomDialog dialog = new CustomDialog(this);
        // The response may arrive after the activity has been destroyed. Showing a dialog for a
        // destroyed activity fails, so the method returns first.
        if (isDestroyed()){
            return;
        }
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


    /**
     * A non-zero error_code from the reuse request is a warning: its message is shown, and
     * confirming still goes on to prescribing with the same data, as the other reuse screens do.
     */
    private void showReuseConfirmDialog(final ReuseDrugModel reuseInfo) {
        if (isDestroyed()){
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("温馨提醒")
                .setCustomContentText(reuseInfo.getError_msg())
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("继续开方");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(reuseInfo);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


    /**
     * Sends the prescription id as order_no with type 1. A non-zero error_code first shows its
     * message for confirmation, while zero goes straight to startPrescribing.
     */
    private void getReuseInfo(String orderNo) {

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("order_no", orderNo);
        treeMap.put("type", 1);
        PostRequest<ReuseDrugModel> request = OkGo.<ReuseDrugModel>post("https://api.example/app/drug/reused").params(SecurityUtils.createParams(this, treeMap));
        request.execute(new ModelCallback<ReuseDrugModel>(MyPrescribedActivity.this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel body = response.body();
                if (body.getError_code() != 0){
                    showReuseConfirmDialog(body);
                }else {
                    startPrescribing(body);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Forwards the reuse fields to CommonUtils.startPrescribing with the fixed leading value 6.
     * The numeric pid is converted to a String.
     */
    private void startPrescribing(ReuseDrugModel reuseInfo) {
        CommonUtils.startPrescribing(MyPrescribedActivity.this,
                6,reuseInfo.getTmpid(),
                reuseInfo.getMedicalFlag(),
                reuseInfo.getConsultation_id(),
                String.valueOf(reuseInfo.getPid()),
                reuseInfo.getSupplyId(),
                reuseInfo.getTotle_num());
    }
}
