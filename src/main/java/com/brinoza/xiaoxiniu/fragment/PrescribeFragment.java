/*
 * Shows a paged list of past prescriptions that can be reused, loaded from a server with OkGo and
 * parsed with fastjson. initData reads the arguments (state, pid, tmpid, supplyId) and wires the
 * list adapter and the refresh listener. onResume, pull-to-refresh, load-more, the two patient
 * toggle buttons and the dosage-form filter all go through getPatientList, which shares pageNum,
 * list, filterAllPatient and filterState. Tapping a row posts that prescription's id to a merge
 * endpoint, hands the returned model back to the host activity as its result and finishes the
 * activity. The search row instead opens a search activity with the same arguments.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.brinoza.xiaoxiniu.activity.SearchPrescribeDrugActivity;
import com.brinoza.xiaoxiniu.adapter.DrugTypeFilterAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribeAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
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

public class PrescribeFragment extends BaseFragment {
    @BindView(R.id.search_hint)
    TextView searchHint;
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
     * Taken from the arguments and forwarded to the search activity and to the merge request; the
     * list request sends filterState under the same key instead.
     */
    private int state;
    /**
     * Patient id from the arguments. When it is empty the current/all patient toggle is hidden and
     * the list request omits pid.
     */
    private String pid;
    private int tmpid;
    private int supplyId;
    /**
     * Dosage-form options, filled by getDrugType on the first filter tap. Once filled, index 0 is
     * the inserted "all" entry with state 0.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Selected dosage form, sent as the list's state. It starts at 0, which matches the inserted
     * "all" entry.
     */
    private int filterState;
    /**
     * When true the list request drops pid, so prescriptions of every patient are listed. Only the
     * two patient buttons change it.
     */
    private boolean filterAllPatient = false;
    /**
     * Last popup shown, kept so a row tap inside it can dismiss it.
     */
    CustomPopWindow customPopWindow;

    @Override
    protected void initData() {
        searchHint.setText("搜索患者姓名、诊断、辨证、药材名");
        // Arguments come from newInstance. getInt returns 0 and getString returns null for a key
        // that is missing.
        this.state = getArguments().getInt("state");
        this.pid = getArguments().getString("pid");
        this.tmpid = getArguments().getInt("tmpid");
        this.supplyId = getArguments().getInt("supplyId");

        if(StringUtils.isNull(pid))
        {
            this.checkPatientLayout.setVisibility(View.GONE);
        }
        else
        {
            this.checkPatientLayout.setVisibility(View.VISIBLE);

        }


        // The list is created before the adapter so that both share one instance. getPatientList
        // clears and refills it in place and then notifies the adapter.
        this.list = new ArrayList<>();
        this.adapter = new PrescribeAdapter(list);

        this.adapter.setPatientInterface(this.patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        this.refreshLayout.setOnRefreshLoadMoreListener(this.refreshLoadMoreListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribe_layout;
    }

    @Override
    @OnClick({R.id.search_layout,R.id.drug_type_filter_btn,R.id.current_patient_btn,R.id.all_patient_btn})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.search_layout:
            {
                Intent searchIntent = new Intent(getActivity(), SearchPrescribeDrugActivity.class);
                searchIntent.putExtra("state",state);
                searchIntent.putExtra("pid",pid);
                searchIntent.putExtra("tmpid",tmpid);
                searchIntent.putExtra("supplyId", supplyId);
                // supplyType is 1 when the user type is 0, otherwise 0.
                searchIntent.putExtra("supplyType", User.getInstance().getType() == 0 ?1 :0);
                startActivityForResult(searchIntent,1001);
                break;
            }
            case R.id.drug_type_filter_btn:
                // The first tap fetches the forms and opens the popup once they arrive. Later taps
                // reuse the cached list without a request.
                if(drugTypeList.size() == 0)
                {
                    getDrugType(true);
                }
                else
                {
                    showDrugTypeFilterWindow();
                }
                break;
            case R.id.current_patient_btn:
            {
                // Acts only when switching modes; tapping the button that is already selected does
                // nothing.
                if(this.filterAllPatient)
                {

                    clearBtnCheckState();
                    this.currentPatientBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                    this.filterAllPatient = false;
                    // resetNoMoreData re-enables load-more, which an exhausted earlier page may
                    // have turned off, before page 1 is reloaded with a loading dialog.
                    if(this.refreshLayout != null)
                        this.refreshLayout.resetNoMoreData();
                    getPatientList(true,true);
                }


            }
                break;
            case R.id.all_patient_btn:
            {
                if(!this.filterAllPatient)
                {

                    clearBtnCheckState();
                    this.allPatientBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                    this.filterAllPatient = true;
                    if(this.refreshLayout != null)
                        this.refreshLayout.resetNoMoreData();
                    getPatientList(true,true);
                }
            }
            break;
        }
    }

    /**
     * Both buttons go back to the plain colour before the caller highlights the chosen one.
     */
    private void clearBtnCheckState() {
        this.currentPatientBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._333333));
        this.allPatientBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._333333));
    }


    public static PrescribeFragment newInstance(Bundle bundle) {
        PrescribeFragment prescribeFragment = new PrescribeFragment();
        prescribeFragment.setArguments(bundle);
        return prescribeFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 without a dialog, dropping any pages added by load-more.
        getPatientList(true,false);
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getPatientList(false,false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            getPatientList(true,false);

        }
    };

    PrescribeAdapter.PrescribeInterface patientInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position indexes the same list the adapter displays, so the row's prescription id is
            // passed on to the merge request.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };
    /**
     * Sends tmpid, a fixed stype of 0, the prescription id as ids, supplyId and state. The TreeMap
     * keeps the parameters ordered by key before SecurityUtils.createParams turns them into
     * request params.
     */
    private void usageHistory(int usageId) {
        showLoadingDialog();
        TreeMap<Object, Object> paramsMap = new TreeMap<>();

        paramsMap.put("tmpid", tmpid);
        paramsMap.put("stype", 0);
        paramsMap.put("ids", usageId);
        paramsMap.put("supplyId", supplyId);
        paramsMap.put("state", state);
        PostRequest<UsageHistoryModel> postRequest = OkGo.<UsageHistoryModel>post("https://api.example/app/drug/merge").params(SecurityUtils.createParams(getActivity(), paramsMap));
        postRequest.execute(new ModelCallback<UsageHistoryModel>(getActivity(),UsageHistoryModel.class) {

            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {
                // The model is returned serialized as JSON under "model" with result code 1001,
                // and the host activity closes. Any exception here is swallowed, so dismissDialog
                // still runs.
                try {
                        UsageHistoryModel usageHistoryModel = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("model", JSON.toJSONString(usageHistoryModel));
                        mActivity.setResult(1001,intent);

                        mActivity.finish();


                } catch (Exception ignored) {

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
    private List<PrescribeListModel> list;
    /**
     * Page numbers start at 1. pageNum always holds the last page requested or kept.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private PrescribeAdapter adapter;
    private void getPatientList(boolean isRefresh,boolean isShowDialog)
    {

        if(isShowDialog)
            showLoadingDialog();



        // Saved so that a failed refresh can put back the page number it replaced.
        final int prevPage = pageNum;
        // For example, with pageNum at 3 a refresh requests page 1 and a load-more requests page
        // 4.
        if (isRefresh) {
            pageNum = 1;
        } else {
            ++pageNum;
        }

        TreeMap<Object, Object> paramsMap = new TreeMap<>();
        // pid is sent only in current-patient mode and only when it is non-empty.
        if(!filterAllPatient)
        {
            if(StringUtils.notNull(pid))
                paramsMap.put("pid", this.pid);
        }

        paramsMap.put("state", this.filterState);
        paramsMap.put("page", pageNum);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("supplyId", supplyId);
        // ver is always sent as 6.
        paramsMap.put("ver", 6);



        String url = "https://api.example/app/drug/tmp-his";
        // A user type other than 0 uses the v2 path of the same endpoint.
        if(User.getInstance().getType() != 0){
            url = "https://api.example/app/v2/drug/tmp-his";
        }
        PostRequest<String> postRequest = OkGo.<String>post(url).params(SecurityUtils.createParams(getActivity(), paramsMap));
        postRequest.execute(new StringCallback<String>(getActivity()) {


            @Override
            public void onSuccess(Response<String> response) {

                List<PrescribeListModel> tmpList = JSON.parseObject(response.body(), new TypeReference<List<PrescribeListModel>>(){});

                // Old rows are cleared only after the response arrives, so they stay on screen
                // while the request is running.
                if (isRefresh) {
                    list.clear();

                    if(refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {

                    // An empty load-more page undoes the increment and marks that there is no more
                    // data. For example, pageNum goes from 3 to 4, page 4 comes back empty, and
                    // pageNum returns to 3.
                    if (tmpList.size() == 0) {
                        --pageNum;
                        if(refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if(refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }

                list.addAll(tmpList);


                adapter.notifyDataSetChanged();

                // The empty-state layout is shown only when the merged list has no rows.
                if(list.size() > 0)
                {
                    if(noneLayout != null)
                        noneLayout.setVisibility(View.GONE);
                }
                else
                {
                    if(noneLayout != null)
                        noneLayout.setVisibility(View.VISIBLE);
                }

                dismissDialog();
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed refresh restores prevPage: with page 3 loaded, a failed refresh leaves
                // pageNum at 3, so the next load-more asks for 4. A failed load-more undoes its
                // increment but never goes below 1.
                if (isRefresh) {
                    pageNum = prevPage;
                    if(refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    if (pageNum > 1) {
                        --pageNum;
                    }

                    if(refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }

                dismissDialog();
            }
        });

    }

    /**
     * Posts patent=1, replaces the contents of drugTypeList with the parsed forms, then inserts
     * the "all" entry at index 0. When isShowWidow is true the popup opens after the list is
     * filled.
     */
    private void getDrugType(boolean isShowWidow) {

        TreeMap<Object, Object> paramsMap = new TreeMap<>();
        paramsMap.put("patent", 1);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/app/drug/drug-state").params(SecurityUtils.createParams(mActivity, paramsMap));
        postRequest.execute(new StringCallback<String>(mActivity) {

            @Override
            public void onSuccess(Response<String> response) {

                String str = response.body();
                drugTypeList.clear();
                drugTypeList.addAll(JSON.parseObject(str,new TypeReference<List<DrugTypeModel>>(){}));
                drugTypeList.add(0,new DrugTypeModel(0,"全部剂型"));
                if(isShowWidow)
                    showDrugTypeFilterWindow();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);



                dismissDialog();
            }
        });
    }

    /**
     * Each call inflates a new popup and builds a new filter adapter over the shared drugTypeList.
     * This local adapter shadows the list adapter field.
     */
    private void showDrugTypeFilterWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.drug_type_reuse_filter, null);


        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);

        DrugTypeFilterAdapter adapter = new DrugTypeFilterAdapter(drugTypeList);

        adapter.setFilterInterface(new DrugTypeFilterAdapter.FilterInterface() {
            @Override
            public void onItemClickListener(int position) {
                if(customPopWindow != null)
                    customPopWindow.dissmiss();

                // The label is updated on every pick. The list reloads only when the picked form's
                // state differs from filterState, so picking the current form again sends no
                // request.
                drugTypeNameTv.setText(drugTypeList.get(position).getStateName());

                if(filterState != drugTypeList.get(position).getState())
                {
                    filterState = drugTypeList.get(position).getState();

                    getPatientList(true,true);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));



        //创建并显示popWindow
        customPopWindow =new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .create()
                .showAsDropDown(drugTypeNameTv, 0, 0);
    }
}
