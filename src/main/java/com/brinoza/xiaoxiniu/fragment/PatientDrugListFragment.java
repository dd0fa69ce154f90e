/*
 * Shows one patient's prescriptions in a pull-to-refresh list and handles the actions on each row.
 * initData reads the patient id from the "pid" argument and shares one list with HadShuntAdapter;
 * it must run before any load. onResume and pull-to-refresh reload page 1, and load-more asks for
 * the next page; both add the parsed rows to that shared list. Row taps come back through
 * patientInterface and lead to one of three things: a detail screen or web page, a reuse
 * (getReuseInfo, then an optional confirm dialog, then startPrescribing), or voiding
 * (showInvalidDialog, then cancleOrder). Every request sends its parameters through
 * SecurityUtils.createParams.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PatientDrugListFragment extends BaseFragment {


    /**
     * PatientDrugListFragment_ViewBinding fills these fields from the layout and its unbind sets
     * them back to null; the null checks on refreshLayout in the network callbacks cover replies
     * that arrive after that.
     */
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;


    /**
     * Replaced in initData by the "pid" argument and sent as the "pid" parameter of every list
     * request.
     */
    private String pid = "";
    private HadShuntAdapter adapter;
    /**
     * The same instance is handed to the adapter, so adding or clearing rows here and then calling
     * notifyDataSetChanged is how the screen updates. Row positions from the adapter index
     * straight into this list.
     */
    private List<HadShuntModel> list;

    /**
     * A pull-down refresh restarts at page 1; a pull-up load-more asks for the page after pageNum.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true);
        }
    };

    @Override
    protected void initData() {
        // Throws if the fragment was created without arguments, because getArguments() is then
        // null.
        pid = getArguments().getString("pid");
        searchLayout.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "shunted", true, true);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No load is started here; the first page comes from onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    /**
     * 点击复用时获取确认弹窗内容
     */
    private void getReuseInfo(String order_no) {
        showLoadingDialog();
        // The TreeMap hands the parameters to SecurityUtils.createParams in sorted key order.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("order_no", order_no);
        params.put("type", 0);
        OkGo.<ReuseDrugModel>post("https://d.clinic.example/app/drug/reused")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        // The loading dialog is closed before branching, so it never stays up
                        // under the confirm dialog.
                        dismissDialog();
                        ReuseDrugModel model = response.body();
                        // Code 0 goes straight to prescribing. Any other code first shows
                        // showConfirmDialog, whose OK button reaches the same startPrescribing
                        // call.
                        if (model.getError_code() == 0)
                            // 复用，之后于下一界面跳转
                            startPrescribing(model);
                        else
                            // 复用，显示弹窗后于下一界面跳转
                            showConfirmDialog(model);
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        // On failure this only hides the loading dialog; no message is shown here.
                        dismissDialog();
                    }
                });
    }

    /**
     * 复用时弹窗
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        // The dialog is shown before its texts are set, and each setter returns the dialog so the
        // calls chain.
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        // Codes 99 and 1 get different wording. Any other non-zero code sets no text here but
        // still gets the same buttons' listener.
        if (model.getError_code() == 99) {
            dialog.setCustomTitleText("").
                    setCustomContentText(model.getError_msg()).
                    setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).
                    setCustomContentBlod(true).
                    setCustomCancleBtnText("放弃").
                    setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            dialog.setCustomTitleText("温馨提醒").
                    setCustomContentText(model.getError_msg()).
                    setCustomContentGravity(Gravity.CENTER).
                    setCustomCancleBtnText("取消").
                    setCustomOkBtnText("继续开方");
        }
        // OK goes on to prescribing with the same reply model; cancel takes no action of its own.
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 复用，之后于下一界面跳转
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Callbacks from the adapter carry the row position, which is used as an index into list.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int postion) {
            HadShuntModel model = list.get(postion);
            // Rows with ptype 0 or 2 open the native order detail; every other ptype opens a web
            // page keyed by the order number.
            if (model.getPtype() == 0 || model.getPtype() == 2) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The "from" code and actionBtnDismiss value are passed as they stand; the
                // prescription id is sent as a String.
                intent.putExtra("from", 50331649);
                intent.putExtra("state", list.get(postion).getState());
                intent.putExtra("actionBtnDismiss", 1);
                intent.putExtra("prescripiton_id", String.valueOf(model.getPrescripiton_id()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("order_no", model.getOrder_no());
                intent.putExtra("pid", model.getPid() + "");
                // The web page address is the order-project-details path with the row's order
                // number as id.
                intent.putExtra("url", "https://d.clinic.example/prescription/order-project-details?id=" + model.getOrder_no());
                startActivity(intent);
            }
        }

        @Override
        public void onReuseBtnClickListener(int postion) {
            // Reuse is looked up by the row's order number, not by its prescription id.
            getReuseInfo(list.get(postion).getOrder_no());
        }

        @Override
        public void onInvalidBtnClickListener(int postion) {
            // Voiding starts with a confirmation; nothing is sent until its OK button is pressed.
            showInvalidDialog(list.get(postion).getPrescripiton_id(), list.get(postion).getState());
        }

        @Override
        public void onFollowBtnClickListener(int postion) {
            HadShuntModel model = list.get(postion);
            Intent intent = new Intent(mActivity, CustomWebView.class);
            intent.putExtra("title", "");
            // The follow-up sheet address is built from the row's patient id and its follow-up
            // sheet's id.
            intent.putExtra("url", "https://d.clinic.example/followup/followup-sheet?patient_id="
                    + model.getPid() + "&sheet_id="
                    + model.getFollowup_sheet().getId());
            mActivity.startActivity(intent);
        }

        @Override
        public void onEvaluateBtnClickListener(int postion) {
        }
    };

    /**
     * 点击作废
     */
    private void showInvalidDialog(int prescripiton_id, int state) {
        // Only the OK button triggers cancleOrder; cancel leaves the prescription as it is.
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setCustomTitleText("").
                setCustomContentText("药方作废后患者不能支付").
                setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).
                setCustomContentBlod(true).
                setCustomCancleBtnText("取消").
                setCustomOkBtnText("确认作废");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     * 取消订单
     */
    private void cancleOrder(int prescripiton_id) {
        // The loading dialog opened here is closed in both the success and the error callback.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        // The prescription id is the only value taken from the row; type and id_type are fixed at
        // 0.
        params.put("prescripiton_id", prescripiton_id);// 订单id
        params.put("type", 0);
        params.put("id_type", 0);
        OkGo.<ReuseDrugModel>post("https://d.clinic.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel model = response.body();
                        // A missing body counts as success, the same as code 0, and reloads page 1
                        // through onResume. Any other code shows the server's error_msg in
                        // showInvalidFailDialog.
                        if (model == null || model.getError_code() == 0)
                            onResume();
                        else if (model.getError_code() != 0) {
                            showInvalidFailDialog(model.getError_msg());
                        }
                        // Here the loading dialog is closed after the branch, so it is still open
                        // while the failure dialog appears.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        super.onError(response);
                        dismissDialog();
                        // Even when the request fails, page 1 is reloaded so the list shows the
                        // server's current state.
                        getPatientList(true);
                    }
                });
    }

    /**
     * Shows a dialog with only the message and an OK button (its cancel text is empty). OK reloads
     * page 1 through onResume.
     */
    private void showInvalidFailDialog(String err) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setCustomTitleText("").
                setCustomContentText(err).
                setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).
                setCustomContentBlod(true).
                setCustomCancleBtnText("").
                setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                onResume();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


    /**
     * 复用后进入开方界面
     */
    private void startPrescribing(ReuseDrugModel model) {
        // Opens prescribing with the fixed value 5 and the reply's template id, flags,
        // consultation, supplier and total; pid is converted to a String.
        CommonUtils.startPrescribing(mActivity, 5, model.getTmpid(),
                model.getMedicalFlag(),
                model.getConsultation_id(),
                String.valueOf(model.getPid()),
                model.getSupplyId(),
                model.getTotle_num());
    }


    /**
     * pageNum is the last page requested and starts at 1; each request asks for pageSize (20)
     * rows.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * 获取病人药方里列表
     *
     * @param isRefresh
     */
    private void getPatientList(final boolean isRefresh) {
        // The page number from before the request is saved so that a failed refresh can put it
        // back.
        final int prevPage = pageNum;
        // Example: with pageNum at 3, load-more requests page 4 and refresh requests page 1.
        if (isRefresh)
            pageNum = 1;
        else
            pageNum = pageNum + 1;
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("pid", pid);
        OkGo.<String>post("https://d.clinic.example/app/drug/prescribed")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply body is parsed as a JSON array of HadShuntModel rows.
                        List<HadShuntModel> models = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                        });
                        // A refresh clears the list before the new rows are added, so page 1
                        // replaces everything shown.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null)
                                refreshLayout.finishRefresh();
                        } else if (models.size() == 0) {
                            pageNum--;
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMore();
                        }
                        // Rows are added in every branch; after a refresh they land in the list
                        // that was just cleared.
                        list.addAll(models);
                        adapter.notifyDataSetChanged();
                        int count = list.size();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh restores the earlier page. Example: at page 3, a failed
                        // refresh leaves pageNum at 3, so the next load-more asks for page 4.
                        if (isRefresh) {
                            pageNum = prevPage;
                            if (refreshLayout != null)
                                refreshLayout.finishRefresh();
                        } else {
                            // A failed load-more steps back one page, but never below 1, so the
                            // same page is asked for again next time.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMore();
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1; cancleOrder and the failure dialog also call this to
        // refresh the list.
        getPatientList(true);
    }
}
