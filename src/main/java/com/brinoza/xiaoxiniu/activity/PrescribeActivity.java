/*
 * Shows a paged list of past prescriptions fetched from the server, optionally narrowed to one
 * patient (the "pid" extra) and to one dosage form (filterState). The field list backs the
 * RecyclerView adapter, and getPatientList keeps it, pageNum and the refresh layout in step:
 * refreshes reset to page 1 and replace rows, while load-more appends the next page and steps back
 * on empty or failed pages. Changing the patient toggle or the dosage-form filter triggers a
 * page-1 reload, and onResume does the same without a dialog. Tapping a row posts its prescription
 * id to a merge endpoint and returns the body as JSON with result code 1001. A 1001 result from
 * the search screen is passed straight back to the caller.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DrugTypeFilterAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribeAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.PrescribeListModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribeActivity extends BaseActivity {

    private List<PrescribeListModel> list;
    private PrescribeAdapter adapter;
    /**
     * Taken from the "state" extra (default 1); it is forwarded to the search screen and the merge
     * request, while the list request sends filterState instead.
     */
    private int state;
    private int supplyId;
    private int tmpid;
    /**
     * One-based number of the last page requested; getPatientList moves it before sending and
     * moves it back when a page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Null or empty means no patient context: the current/all toggle is hidden and the list is
     * never filtered by patient.
     */
    private String pid;

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.search_hint)
    TextView searchHint;
    //展示当前接诊或全部患者
    @BindView(R.id.check_patient_layout)
    LinearLayout checkPatientLayout;
    @BindView(R.id.drug_type_name_tv)
    TextView drugTypeNameTv;
    @BindView(R.id.current_patient_btn)
    TextView currentPatientBtn;
    @BindView(R.id.all_patient_btn)
    TextView allPatientBtn;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * Filled on the first filter tap and reused afterwards; index 0 is a locally added entry with
     * state 0.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Holds the last shown popup so a row click inside it can dismiss it.
     */
    CustomPopWindow customPopWindow;

    /**
     * Dosage-form value sent as "state" in the list request; it starts at 0, the same value as the
     * first entry added to drugTypeList.
     */
    private int filterState;
    //默认展示当前接诊，否则展示全部
    private boolean filterAllPatient = false;

    @Override
    protected void initData() {
        title.setText("历史方");
        searchHint.setText("搜索患者姓名、诊断、辨证、药材名");

        // Missing extras fall back to state 1 and to 0 for tmpid and supplyId.
        state = getIntent().getIntExtra("state", 1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", 0);

        // The toggle between current and all patients only makes sense with a patient id, so it is
        // shown only then.
        if (StringUtils.isNull(pid)) {
            checkPatientLayout.setVisibility(View.GONE);
        } else {
            checkPatientLayout.setVisibility(View.VISIBLE);
        }

        // After this point the code only clears and appends to this list and then notifies the
        // adapter, so row positions from the adapter index it directly.
        list = new ArrayList<>();
        adapter = new PrescribeAdapter(list);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(mContext));

        // No request is sent here; the first page is loaded by onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.drug_type_filter_btn, R.id.current_patient_btn, R.id.all_patient_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            //搜索历史中药方
            case R.id.search_layout:
                if (!isFastClick()) {
                        // Passes on the same context extras plus supplyType 1; a 1001 result from
                        // this screen is handled in onActivityResult.
                        Intent intent = new Intent(mContext, SearchPrescribeDrugActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("pid", pid);
                        intent.putExtra("tmpid", tmpid);
                        intent.putExtra("supplyId", supplyId);
                        intent.putExtra("supplyType", 1);
                        startActivityForResult(intent, 1001);
                }
                break;
            //剂型筛选
            case R.id.drug_type_filter_btn:
            // The first tap fetches the dosage forms and opens the window when they arrive; later
            // taps reuse the cached list.
            if (drugTypeList.size() == 0) {
                getDrugType(true);
            } else {
                showDrugTypeFilterWindow();
            }
            break;
            //当前接诊
            case R.id.current_patient_btn:
                // Acts only on a real switch, so tapping the already selected button does not
                // reload. resetNoMoreData re-enables load-more in case an earlier list had reached
                // its end.
                if (filterAllPatient) {
                    clearBtnCheckState();
                    currentPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                    filterAllPatient = false;
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                    getPatientList(true, true);
                }
                break;
            //全部患者
            case R.id.all_patient_btn:
                if (!filterAllPatient) {
                    clearBtnCheckState();
                    allPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                    filterAllPatient = true;
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                    getPatientList(true, true);
                }
                break;
        }
    }

    /**
     * Sets both toggle buttons to the neutral colour; the caller then highlights the chosen one.
     */
    private void clearBtnCheckState() {
        currentPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
        allPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._333333));

    }

    /**
     * Sends the chosen prescription id as "ids" with stype 0. On success the response model is
     * serialised to JSON under "model", returned with code 1001, and the screen closes.
     */
    private void usageHistory(int prescriptionId) {
        showLoadingDialog();

        // TreeMap keeps the keys sorted by name when they are handed to
        // SecurityUtils.createParams.
        TreeMap params = new TreeMap();
        params.put("tmpid", tmpid);
        params.put("stype", 0);
        params.put("ids", prescriptionId);
        params.put("supplyId", supplyId);
        params.put("state", state);
        OkGo.<UsageHistoryModel>post("https://api.hospital.example/app/drug/merge").params(SecurityUtils.createParams(mContext, params)).execute(new ModelCallback<UsageHistoryModel>(mContext, UsageHistoryModel.class) {
            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {

                try {
                    UsageHistoryModel model = response.body();
                    Intent intent = new Intent();
                    intent.putExtra("model", JSON.toJSONString(model));
                    setResult(1001, intent);
                    finish();
                } catch (Exception e) {

                }

                dismissDialog();
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * isRefresh picks page 1 instead of the next page; isLoad shows the blocking dialog, used for
     * filter changes, while pull-to-refresh, load-more and resume rely on the refresh layout
     * alone.
     */
    private void getPatientList(boolean isRefresh, boolean isLoad) {
        if (isLoad) {
            showLoadingDialog();
        }

        // Saved so a failed refresh can restore the page it started from, e.g. a refresh from page
        // 3 that fails leaves pageNum at 3.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }

        TreeMap params = new TreeMap();
        // The patient filter is sent only in current-patient mode and only when a pid exists;
        // otherwise every patient is listed.
        if (!filterAllPatient && StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }

        params.put("state", filterState);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("supplyId", supplyId);

        OkGo.<String>post("https://api.hospital.example/app/v2/drug/tmp-his").params(SecurityUtils.createParams(mContext, params)).execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a JSON array. This local list shadows the field, hence the
                // qualified PrescribeActivity.this.list below.
                List<PrescribeListModel> list = JSON.parseObject(response.body(), new TypeReference<List<PrescribeListModel>>() {
                });
                if (isRefresh) {
                    // Old rows are cleared only once the new page has arrived, so a failed refresh
                    // leaves the previous list on screen.
                    PrescribeActivity.this.list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page means the end: with pages 1 and 2 shown, load-more asks for 3,
                    // gets nothing, and pageNum returns to 2 so a later load-more asks for 3
                    // again.
                    if (list.size() == 0) {
                        pageNum--;

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                PrescribeActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty-state view follows the size of the whole list, not of the page just
                // received.
                if (PrescribeActivity.this.list.size() > 0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }

                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    pageNum = prevPage;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // A failed load-more steps back so the same page is requested next time, but
                    // never below 1; from pageNum 3 it goes to 2.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
                dismissDialog();
            }
        });
    }

    //获取剂型列表，可选择随后展示筛选窗口
    private void getDrugType(final boolean isShowFilter) {
        TreeMap params = new TreeMap();
        // Fixed "patent" value 1 is the only parameter sent for the dosage-form list.
        params.put("patent", 1);

        OkGo.<String>post("https://api.hospital.example/app/drug/drug-state").params(SecurityUtils.createParams(mContext, params)).execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                String array = response.body();
                // Cleared first so a repeated fetch replaces the entries instead of duplicating
                // them.
                drugTypeList.clear();
                drugTypeList.addAll(JSON.parseObject(array, new TypeReference<List<DrugTypeModel>>() {
                }));
                // Prepended after parsing so it always sits at position 0; its state 0 equals the
                // initial filterState, so choosing it returns to the unfiltered query.
                drugTypeList.add(0, new DrugTypeModel(0, "全部剂型"));

                if (isShowFilter) {
                    showDrugTypeFilterWindow();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void showDrugTypeFilterWindow() {
        // A new view, adapter and popup are built on every call, anchored below the dosage-form
        // label.
        View view = LayoutInflater.from(mContext).inflate(R.layout.drug_type_reuse_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        DrugTypeFilterAdapter adapter = new DrugTypeFilterAdapter(drugTypeList);
        adapter.setFilterInterface(new DrugTypeFilterAdapter.FilterInterface() {
            @Override
            public void onItemClickListener(int position) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                // The label updates on every choice, but the list reloads only when the chosen
                // state differs from the current one.
                drugTypeNameTv.setText(drugTypeList.get(position).getStateName());

                if (filterState != drugTypeList.get(position).getState()) {
                    filterState = drugTypeList.get(position).getState();
                    getPatientList(true, true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(view).create().showAsDropDown(drugTypeNameTv, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first start and a return from the search
        // screen without a result.
        getPatientList(true, false);
    }

    PrescribeAdapter.PrescribeInterface patientInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The position indexes the field list shown by the adapter, not the local list inside
            // getPatientList.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    //列表刷新，加载更多
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false, false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true, false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1001 is forwarded, whatever the request code. It is the same code usageHistory
        // uses, so the caller gets one result code from either path.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribe_institution_layout;
    }
}
