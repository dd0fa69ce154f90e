/*
 * Searches as the user types: every text change runs a background name query over the local
 * patient table and turns the rows into PatientInfoModel items for the list. Several queries can
 * be in flight at once, so each answer is applied only if its keyword still matches the box, and
 * the list shows results for the current text. Taps go through onPatientClick, whose behaviour
 * depends on the isFast extra read once in initData.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PatientAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.contact.QueryByNameAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者 in the local patient table by name, remark name or phone. With "isFast" (choosing the
 * patient of a new prescription) a tap returns the patient as JSON under "patientInfo" with
 * result 1001; otherwise it opens the patient's profile.
 */
public class SearchActivity extends BaseActivity {
    private EditText searchEt;
    private TextView noneTips;
    private List<PatientInfoModel> patientList = new ArrayList<>();
    private PatientAdapter adapter;
    /**
     * Read from the launching intent. True means this screen is picking a patient for its caller
     * rather than browsing.
     */
    private boolean isFast;

    @Override
    protected int getLayoutId() {
        return R.layout.search_record_layout;
    }

    @Override
    protected void initData() {
        isFast = getIntent().getBooleanExtra("isFast", false);
        searchEt = findViewById(R.id.search_et);
        noneTips = findViewById(R.id.none_tips);
        searchEt.setHint("搜索患者姓名、备注名或手机号");
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more are both turned off, so the list changes only through
        // search.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView searchRv = findViewById(R.id.search_rv);
        adapter = new PatientAdapter(this, patientList, true);
        adapter.setPatientInterface(new PatientAdapter.PatientInterface() {
            @Override
            public void onItemClickListener(int position) {
                onPatientClick(patientList.get(position));
            }
        });
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.setAdapter(adapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so typing only spaces behaves like clearing the box.
                search(s.toString().trim());
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search(final String keyword) {
        // An empty keyword clears the list without running a query. It also hides the empty-result
        // tip, which is meant only for a search that found nothing.
        if (StringUtils.isNull(keyword)) {
            patientList.clear();
            adapter.notifyDataSetChanged();
            noneTips.setVisibility(View.INVISIBLE);
            return;
        }
        // QueryByNameAsyncTask runs the DAO query with the keyword passed to execute and hands the
        // resulting rows to queryResult.
        new QueryByNameAsyncTask(PatientDataBase.getInstance(this).getPatientDao(), new QueryByNameAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(List<PatientDatabaseModel> data) {
                // An answer for an older keyword is dropped.
                if (isFinishing() || !keyword.equals(searchEt.getText().toString().trim())) {
                    return;
                }
                patientList.clear();
                for (PatientDatabaseModel model : data) {
                    PatientInfoModel infoModel = new PatientInfoModel();
                    infoModel.setPid(model.getPid());
                    infoModel.setName(model.getName());
                    infoModel.setAlias(model.getAlias());
                    // The display name is the alias with the real name in brackets, so alias A and
                    // name B give "A(B)". When there is no alias, it is just the name.
                    infoModel.setAliasName(StringUtils.isNull(model.getAlias()) ? model.getName() : model.getAlias() + "(" + model.getName() + ")");
                    infoModel.setSex(model.getSex());
                    infoModel.setAge(model.getAge());
                    infoModel.setMobile(model.getMobile());
                    infoModel.setAvatar(model.getAvatar());
                    infoModel.setfTime(model.getFTime());
                    infoModel.setIm_token(model.getIm_token());
                    patientList.add(infoModel);
                }
                adapter.notifyDataSetChanged();
                // The tip is GONE when there are results and VISIBLE when the query found none.
                noneTips.setVisibility(patientList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }).execute(keyword);
    }

    private void onPatientClick(PatientInfoModel model) {
        if (isFastClick()) return;
        if (isFast) {
            Intent intent = new Intent();
            // The whole model goes back as fastjson text. The caller must parse it from
            // "patientInfo" and treat result code 1001 as a chosen patient.
            intent.putExtra("patientInfo", JSON.toJSONString(model));
            setResult(1001, intent);
            finish();
        } else {
            Intent intent = new Intent(this, PatientInfoActivity.class);
            // pid is passed as a String, and showMoreAction is set only on this path.
            intent.putExtra("pid", "" + model.getPid());
            intent.putExtra("showMoreAction", true);
            startActivity(intent);
        }
    }
}
