/*
 * Shows one patient's filled consultation sheet. initData reads the patient id and sheet id from
 * the launching Intent, attaches the adapter, and posts both ids to the consultation-sheet
 * endpoint. refreshAskedData fills the header text from the reply and refills the list the adapter
 * was built over. The buttons close the screen, open the full sheet in a web view using the same
 * two ids, or start prescribing for the patient.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.AskedDetailAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.AskedContentModel;
import com.brinoza.xiaoxiniu.bean.ConsultationSheetDetailModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AskedDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.patient_info_tv)
    TextView patientInfoTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.asked_rv)
    RecyclerView askedRv;

    /**
     * getStringExtra returns null when the extra is absent, so after initData these can be null
     * instead of the empty default.
     */
    private String pid = "";
    private String sheetId = "";
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old rows.
     */
    private List<AskedContentModel> list = new ArrayList<>();

    private AskedDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.asked_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("问诊单");
        pid = getIntent().getStringExtra("pid");
        sheetId = getIntent().getStringExtra("sheetId");
        // The adapter is attached before the request goes out, so the list is empty until the
        // reply arrives. The ids must already be read because the request uses them.
        adapter = new AskedDetailAdapter(list);
        askedRv.setAdapter(adapter);
        askedRv.setLayoutManager(new LinearLayoutManager(this));
        getAskedContentData();
    }

    @OnClick({R.id.btn_left, R.id.btn_asked_more, R.id.btn_prescribing})
    public void onClick(View v) {
        // A click flagged by isFastClick is dropped before any case runs.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_asked_more:
                Intent intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "已填写问诊单");
                // Both ids are concatenated into the query string as they are, without encoding.
                intent.putExtra("url", "https://d.clinic.example/record/question-sheet-content?" + "patient_id=" + pid + "&sheet_id=" + sheetId);
                startActivity(intent);
                break;
            case R.id.btn_prescribing:
                CommonUtils.startPrescribing(this , 1 ,pid ,true);
                break;
        }
    }

    private void getAskedContentData() {
        showLoadingDialog();
        // TreeMap keeps keys sorted, so mr_id comes before pid. The sheet id travels under the key
        // mr_id, and SecurityUtils.createParams builds the posted params from the map.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("mr_id", sheetId);
        OkGo.<ConsultationSheetDetailModel>post("https://d.clinic.example/app/patient/consultation-sheet")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<ConsultationSheetDetailModel>(this, ConsultationSheetDetailModel.class) {
                    @Override
                    public void onSuccess(Response<ConsultationSheetDetailModel> response) {
                        ConsultationSheetDetailModel model = response.body();
                        refreshAskedData(model);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<ConsultationSheetDetailModel> response) {
                        // On failure only the dialog closes; the header and list keep what they
                        // showed before, which is empty on the first load.
                        dismissDialog();
                    }
                });
    }

    private void refreshAskedData(ConsultationSheetDetailModel model) {
        // Name, gender text and age are joined with two spaces each, so an age of 30 ends the line
        // with 30 and the age suffix.
        patientInfoTv.setText(model.getName() + "  " + CommonUtils.getGender(model.getSex()) + "  " + model.getAge() + "岁");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeTv.setText(StringUtils.timestampFormat(String.valueOf(model.getUpdated()), format));
        // Clear, refill, then notify, in that order, so the adapter redraws from the new contents
        // of the shared list.
        list.clear();
        list.addAll(model.getConsultation());
        adapter.notifyDataSetChanged();
    }
}
