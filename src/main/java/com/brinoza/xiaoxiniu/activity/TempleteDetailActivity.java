/*
 * Shows the details of one saved prescription template and lets the user apply it. initData reads
 * the template and prescription ids from the launching Intent, then sets up a two-column grid over
 * templateList, and requests the detail data. The reply flows through refreshData, which fills the
 * name, the herb grid, a count label and a dosage line. The usage button sends the same ids to a
 * merge endpoint. It returns the reply to the caller as a JSON string under result code 1001 and
 * closes the screen.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.TemplateAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.TempleteDetailModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TempleteDetailActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.name_title)
    TextView name_title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.state_name)
    TextView stateName;
    @BindView(R.id.template_rv)
    RecyclerView recyclerView;
    @BindView(R.id.advice_layou)
    LinearLayout advice_layou;
    @BindView(R.id.usage)
    TextView usage;
    @BindView(R.id.abstain_layout)
    LinearLayout abstain_layout;
    @BindView(R.id.abstain)
    TextView abstain;
    @BindView(R.id.remark_layout)
    LinearLayout remark_layout;
    @BindView(R.id.remark)
    TextView remark;
    /**
     * The adapter holds the templateList reference, so refreshData must change this list in place
     * instead of replacing it.
     */
    private TemplateAdapter templateAdapter;
    private List<Medicals> templateList;
    /**
     * Defaults to -1 when the Intent has no "id". It is sent as "prescripiton_id" in the detail
     * request and as "ids" in the merge request.
     */
    private int prescripiton_id;
    private int state;
    private int tmpid;
    private String pid;
    private int supplyId;

    @Override
    protected void initData() {
        prescripiton_id = getIntent().getIntExtra("id",-1);
        state = getIntent().getIntExtra("state",-1);
        pid = getIntent().getStringExtra("pid");
        // Unlike the other int extras, tmpid defaults to 0, not -1.
        tmpid = getIntent().getIntExtra("tmpid",0);
        supplyId = getIntent().getIntExtra("supplyId",-1);
        // isClassic must be set before the title and before refreshData runs, since both pick
        // their labels from it.
        isClassic = getIntent().getBooleanExtra("isClassic",false);
        title.setText(isClassic ? "经典名方":"已存模板方");

        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(templateList);
        // Two columns, so herbs are shown in pairs per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(templateAdapter);

        // Called last, because refreshData uses templateAdapter and the bound views, which must
        // already exist when the reply arrives.
        getHistoryDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.templete_detail_layout;
    }

    @OnClick({R.id.btn_left,R.id.usage_btn})
    public void onClick(View view) {
        // Returns early when isFastClick reports true, so a quick second tap cannot send a second
        // merge request.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.usage_btn:
                usageHistory();
                break;
        }
    }

    /**
     * Its initializer sets false, but initData overwrites it from the "isClassic" extra.
     */
    private boolean isClassic = false;
    private void getHistoryDetail() {
        // TreeMap sorts keys by natural order, so every key must be a String of the same kind, or
        // put throws ClassCastException.
        TreeMap<Object, Object> signToMap = new TreeMap<>();
        signToMap.put("prescripiton_id",prescripiton_id);
        OkGo.<TempleteDetailModel>post("https://d.clinic.example/app/drug/tmp-lis-info")
                .params(SecurityUtils.createParams(getApplicationContext(),signToMap))
                .execute(new ModelCallback<TempleteDetailModel>(this,TempleteDetailModel.class){
                    @Override
                    public void onSuccess(Response<TempleteDetailModel> response) {
                        TempleteDetailModel temp = response.body();
                        refreshData(temp);
                    }

                    @Override
                    public void onError(Response<TempleteDetailModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Expects a non-null model with a non-null medicals list, since both are dereferenced. The
     * clear, addAll and notify steps replace the grid contents in a single refresh.
     */
    private void refreshData(TempleteDetailModel temp){
        name_title.setText("药方名称");
        name.setText(temp.getName());
        templateList.clear();
        templateList.addAll(temp.getMedicals());
        templateAdapter.notifyDataSetChanged();
        // Example: a classic template with 3 herbs shows "药材信息 (3味)". A saved template tagged "T"
        // with 3 herbs shows "T (3味)".
        stateName.setText((isClassic ? "药材信息":temp.getTag()) + " ("+ temp.getMedicals().size()+"味)");
        // Example: 7 total doses, 1 per day, taken in 2 parts gives "共 7 剂，每日 1 剂，分 2 次服用".
        usage.setText("共 "+temp.getTotle_num()+" 剂，每日 "+temp.getDay_num()+" 剂，分 "+temp.getSignle_num()+" 次服用");
    }

    private void usageHistory(){
        TreeMap<Object, Object> signToMap = new TreeMap<>();
        //应用模板
        signToMap.put("tmpid",tmpid);
        // stype is always sent as 1 from this screen.
        signToMap.put("stype",1);
        signToMap.put("ids",prescripiton_id);
        signToMap.put("supplyId",supplyId);
        signToMap.put("state",state);
        OkGo.<UsageHistoryModel>post("https://d.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(TempleteDetailActivity.this,signToMap))
                .execute(new ModelCallback<UsageHistoryModel>(this,UsageHistoryModel.class){
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel usageHistoryModel = response.body();
                        Intent intent = new Intent();
                        // The caller receives the merge reply re-serialized as JSON under the
                        // "model" extra, with result code 1001. setResult runs before finish so
                        // that the result is delivered.
                        intent.putExtra("model",JSON.toJSONString(usageHistoryModel));
                        setResult(1001,intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                    }
                });
    }



}
