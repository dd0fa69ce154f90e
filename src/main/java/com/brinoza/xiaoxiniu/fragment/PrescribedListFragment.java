/*
 * Shows a paged, filterable list of prescriptions already issued, fetched from the server and
 * rendered by HadShuntAdapter inside a pull-to-refresh RecyclerView. Two filters feed every list
 * request: the four top tabs set filterOrderState and the drug-type popup sets filterDrugTypeNum,
 * and changing either reloads from page 1 while keeping the other. Row callbacks open a native
 * order detail, a web page, an evaluation or a follow-up sheet, or start the reuse and void flows,
 * which post to the server and confirm through CustomDialog. onResume depends on mIndicatorParams
 * and mScreenWidth, which initData sets up.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EvaluateDetailActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderedActivity;
import com.brinoza.xiaoxiniu.adapter.DrugTypeFilterAdapter;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomPopWindow;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribedListFragment extends BaseFragment {
    /**
     * Built over the same list instance as the list field, so each clear or addAll followed by
     * notifyDataSetChanged redraws the rows.
     */
    private HadShuntAdapter adapter;
    /**
     * The most recent drug-type popup, kept so that choosing an item in it can dismiss it.
     */
    CustomPopWindow customPopWindow;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_2)
    RadioButton tab_radio_2;
    @BindView(R.id.tab_radio_3)
    RadioButton tab_radio_3;
    @BindView(R.id.filter_drug_type_name)
    TextView filterDrugTypeName;

    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    /**
     * Changed in place and then reapplied: onResume sets the width, and every tab change sets
     * leftMargin.
     */
    private LinearLayout.LayoutParams mIndicatorParams;
    /**
     * Screen width minus 85dp, the span the four tabs share; a quarter of it is one indicator
     * width.
     */
    private int mScreenWidth;


    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    /**
     * Rows accumulated across pages; every adapter callback position indexes into this list.
     */
    private List<HadShuntModel> list;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * Sent as "status"; tabs 0 to 3 map to 0, 1, 5 and 6 in onCheckedChanged.
     */
    private int filterOrderState = 0;
    /**
     * Empty until getDrugType succeeds; onClick uses the empty case to fetch the types before
     * showing the popup.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Sent as "state"; 0 matches the entry that getDrugType inserts at index 0, so no specific
     * type is picked before the user chooses one.
     */
    private int filterDrugTypeNum = 0;

    /**
     * Wires the adapter, the refresh listener and the tab listener, computes the indicator
     * geometry and prefetches drug types. It does not load rows; getPatientList runs from
     * onResume, refresh and filter changes.
     */
    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "shunted", false, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        mIndicatorParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        // Example: if the screen is 1080px wide and dp2px returns 255, the tab span is 825px, so
        // onResume makes each indicator 206px wide after integer division.
        mScreenWidth = Util.getScreenWidth(mActivity) - Util.dp2px(mActivity, 85);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // false fills drugTypeList without opening the popup.
        getDrugType(false);
    }

    @Override
    @OnClick({R.id.search_layout,R.id.drug_type_btn})
    public void onClick(View view) {
        // The generated ViewBinding routes both bound ids here, and each id has its own case.
        switch (view.getId()) {
            case R.id.drug_type_btn:
                // With no types loaded yet, getDrugType(true) fetches them and opens the popup
                // from its success callback. Otherwise the popup opens immediately.
                if (drugTypeList.size() == 0) {
                    getDrugType(true);
                }
                else {
                    showDrugTypeFilterWindow();
                }
                break;
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchOrderedActivity.class));
                break;
        }
    }

    /**
     * Builds a new popup on each call, listing drugTypeList and anchored under the drug-type
     * label. Picking a row stores its state and name, dismisses the popup and reloads page 1 with
     * the current tab status left unchanged.
     */
    private void showDrugTypeFilterWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.shunted_drug_type_filter, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        DrugTypeFilterAdapter drugTypeFilterAdapter = new DrugTypeFilterAdapter(drugTypeList);
        drugTypeFilterAdapter.setFilterInterface(new DrugTypeFilterAdapter.FilterInterface() {
            @Override
            public void onItemClickListener(int position) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                filterDrugTypeNum = drugTypeList.get(position).getState();
                filterDrugTypeName.setText(drugTypeList.get(position).getStateName());
                getPatientList(true);
            }
        });
        recyclerView.setAdapter(drugTypeFilterAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Reassigned on every call, so the item handler always dismisses the popup currently on
        // screen.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .create()//创建PopupWindow
                .showAsDropDown(filterDrugTypeName, 0, 0);
    }

    /**
     * Adapter callbacks keyed by row position in the list field.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {
            HadShuntModel hadShuntModel = list.get(position);
            // ptype 0 or 2 opens the native order detail. Any other ptype opens a web page keyed
            // by the order number, with the order number and patient id also passed as extras.
            if (hadShuntModel.getPtype() == 0 || hadShuntModel.getPtype() == 2) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("from", 50331649);
                intent.putExtra("state", list.get(position).getState());
                intent.putExtra("prescripiton_id", hadShuntModel.getPrescripiton_id() + "");
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(getActivity(), CustomWebView.class);
                String url = "https://api.clinic.example/prescription/order-project-details?id=" + hadShuntModel.getOrder_no();
                intent.putExtra("title", "");
                intent.putExtra("order_no", hadShuntModel.getOrder_no());
                intent.putExtra("pid", hadShuntModel.getPid() + "");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        @Override
        public void onEvaluateBtnClickListener(int position) {
            Intent intent = new Intent(getActivity(), EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", list.get(position).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int position) {
            getReuseInfo(list.get(position).getOrder_no());
        }

        @Override
        public void onInvalidBtnClickListener(int position) {
            showInvalidDialog(list.get(position).getPrescripiton_id(), list.get(position).getState());
        }

        @Override
        public void onFollowBtnClickListener(int position) {
            // The follow-up page takes the row's patient id and its follow-up sheet id, so the row
            // must carry a follow-up sheet.
            HadShuntModel hadShuntModel = list.get(position);

            Intent intent = new Intent(mActivity, CustomWebView.class);
            String url = "https://api.clinic.example/followup/followup-sheet?patient_id=" + hadShuntModel.getPid() + "&sheet_id=" + hadShuntModel.getFollowup_sheet().getId();
            intent.putExtra("title", "");
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        }
    };

    /**
     * Asks the server whether the order can be reused. Error code 0 starts prescribing at once;
     * any other code shows a confirmation whose OK button also starts prescribing. The loading
     * dialog is dismissed on both success and error.
     */
    private void getReuseInfo(String order_no) {

        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("order_no", order_no);
        params.put("type", 0);

        OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/reused")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(final Response<ReuseDrugModel> response) {

                        dismissDialog();
                        ReuseDrugModel reuseDrugModel = response.body();
                        if (reuseDrugModel.getError_code() != 0) {
                            showConfirmDialog(reuseDrugModel);
                        }
                        else {
                            startPrescribing(reuseDrugModel);
                        }

                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }

    /**
     * The dialog is shown before its texts are set. Codes 99 and 1 each get their own title and
     * button labels, while other non-zero codes keep CustomDialog's defaults. In every case OK
     * calls startPrescribing and cancel does nothing.
     */
    private void showConfirmDialog(final ReuseDrugModel model) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();

        if (model.getError_code() == 99) {
            customDialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        }
        else if (model.getError_code() == 1) {
            customDialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Confirms voiding a prescription before any request is sent; only the OK button calls
     * cancleOrder.
     */
    private void showInvalidDialog(final int prescripiton_id, int state) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();

        customDialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Posts the void request with type and id_type set to 0. A body with a non-zero error_code
     * shows the server's message in a failure dialog. Any other success, including a null body,
     * calls onResume, which resizes the indicator and reloads page 1. A network error also reloads
     * page 1.
     */
    private void cancleOrder(int prescripiton_id) {

        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 0);
        params.put("id_type", 0);

        OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(final Response<ReuseDrugModel> response) {

                        ReuseDrugModel reuseDrugModel = response.body();
                        if (reuseDrugModel != null && reuseDrugModel.getError_code() != 0) {
                            showInvalidFailDialog(reuseDrugModel.getError_msg());
                        }else {
                            // Calling onResume directly reuses its reload of page 1 after a
                            // successful void.
                            PrescribedListFragment.this.onResume();
                        }

                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        super.onError(response);
                        dismissDialog();
                        getPatientList(true);
                    }
                });
    }


    /**
     * Shows the server's message with an empty cancel label and one confirm button; confirming
     * reloads the list through onResume.
     */
    private void showInvalidFailDialog(String errorMsg){
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText(errorMsg)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                PrescribedListFragment.this.onResume();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Passes the reuse response to the shared prescribing entry point with the constant 5 as its
     * first mode argument; pid is converted to a string.
     */
    private void startPrescribing(ReuseDrugModel model) {
        CommonUtils.startPrescribing(mActivity, 5, model.getTmpid(), model.getMedicalFlag(),
                model.getConsultation_id(), model.getPid() + "", model.getSupplyId(), model.getTotle_num());
    }

    //顶部tab选择监听事件
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // num is the tab index used to slide the indicator, while filterOrderState is the
            // value sent to the server, which jumps from 1 to 5 and 6 for the last two tabs.
            int num = 0;
            switch (checkedId) {
                case R.id.tab_radio_0:
                    num = 0;
                    filterOrderState = 0;
                    break;
                case R.id.tab_radio_1:
                    num = 1;
                    filterOrderState = 1;
                    break;
                case R.id.tab_radio_2:
                    num = 2;
                    filterOrderState = 5;
                    break;
                case R.id.tab_radio_3:
                    filterOrderState = 6;
                    num = 3;
                    break;
                default:
                    break;
            }

            // Example: tab 2 with a 206px indicator gives a left margin of 412px.
            mIndicatorParams.leftMargin = num * mIndicatorParams.width;

            mIndicator.setLayoutParams(mIndicatorParams);
            // A tab change keeps the drug-type filter and restarts at page 1.
            getPatientList(true);
        }
    };

    /**
     * Runs on every resume, so returning from a detail, web or prescribing screen resets to page 1
     * under the current filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIndicatorParams.width = mScreenWidth / 4;
        getPatientList(true);
    }



    /**
     * pageNum is the page most recently requested. It is set to 1 on refresh, incremented before a
     * load-more request, and rolled back when that page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Pull-down restarts at page 1; pull-up requests the next page of pageSize rows.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false);
        }
    };

    /**
     * pageNum changes before the request is sent. Example: once pages 1 and 2 are loaded,
     * load-more requests page 3; if page 3 comes back empty, pageNum drops back to 2 and the
     * footer reports no more data. A refresh clears the rows only when its response arrives, so
     * the old rows stay visible until then.
     */
    private void getPatientList(final boolean isRefresh) {

        // Saved so that a failed refresh can restore the page reached before it.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        }
        else {
            pageNum++;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("state", filterDrugTypeNum);
        params.put("status", filterOrderState);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        OkGo.<String>post("https://api.clinic.example/app/drug/prescribed")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<String> response) {

                        List<HadShuntModel> patientList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                        });
                        // The list is cleared only here on success, so a failed refresh leaves the
                        // current rows in place.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        else {
                            if (patientList.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        // On refresh this adds to the list that was just cleared; on load-more it
                        // appends after the existing rows.
                        list.addAll(patientList);
                        adapter.notifyDataSetChanged();
                        // The empty-state view shows only when the combined list is empty. The
                        // null checks cover views that unbind has already cleared.
                        if (list.size() > 0) {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        }
                        else {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure leaves the list untouched; only pageNum and the refresh or
                        // load-more indicator are reset.
                        if (isRefresh) {
                            pageNum = prevPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                        else {
                            // Keeps pageNum from dropping below 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces drugTypeList with the server's types, inserts an extra entry with state 0 at index
     * 0, and opens the popup only when showFilterList is true.
     */
    private void getDrugType(final boolean showFilterList) {

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patent", 0);

        OkGo.<String>post("https://api.clinic.example/app/drug/drug-state")
                .params(SecurityUtils.createParams(mActivity, params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        String result = response.body();
                        // Cleared first so that repeated fetches do not duplicate entries.
                        drugTypeList.clear();
                        drugTypeList.addAll(JSON.parseObject(result, new TypeReference<List<DrugTypeModel>>() {
                        }));
                        // Inserted after parsing, so index 0 is always the state-0 entry whatever
                        // the server returns.
                        drugTypeList.add(0, new DrugTypeModel(0, "全部剂型"));
                        if(showFilterList){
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

    @Override
    protected int getLayoutId() {
        // The layout in which the ViewBinding below looks up every bound id.
        return R.layout.had_shunted_layout;
    }
}
