/*
 * Shows a paged, pull-to-refresh list of prescription orders from the order-list endpoint, and
 * lets the user open an order's detail, reuse its prescription or void it. Every request builds a
 * TreeMap of parameters, passes it through SecurityUtils.createParams and posts it with OkGo; the
 * callbacks then update the shared list, the adapter and the refresh layout. The list and pageNum
 * are shared by the refresh, load-more and resume paths, so getPatientList moves pageNum before
 * each request and its callbacks move it back when a page is empty or fails. onResume reloads page
 * one, and a successful void goes back through onResume to reload.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderActivity;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AwaitClaimFragment extends BaseFragment {
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * Handed to the adapter in initData and changed in place (cleared and appended), so the
     * adapter shows each change after notifyDataSetChanged.
     */
    private List<HadShuntModel> list;
    private HadShuntAdapter adapter;
    /**
     * Pull-down reloads from page one; pull-up requests the next page and appends it.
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
    /**
     * Each row callback receives an adapter position and uses it directly as an index into list,
     * so list must hold the same rows the adapter shows.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int i) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // The order's state and its prescription id, converted to a string, are read back by
            // the detail screen under these keys.
            intent.putExtra("from",50331650);
            intent.putExtra("state",list.get(i).getState());
            intent.putExtra("prescripiton_id",list.get(i).getPrescripiton_id()+"");
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int i) {
            // The prescription id of the tapped row is what getReuseInfo sends as order_no.
            getReuseInfo(String.valueOf(list.get(i).getPrescripiton_id()));
        }

        @Override
        public void onInvalidBtnClickListener(int i) {
            showInvalidDialog(list.get(i).getPrescripiton_id());
        }

        // Follow and evaluate buttons have no action on this screen.
        @Override
        public void onFollowBtnClickListener(int i) {

        }

        @Override
        public void onEvaluateBtnClickListener(int i) {

        }
    };

    /**
     * pageNum is the last page requested and starts at 1; each request asks for pageSize, 20,
     * rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list,"claim",false,false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    @OnClick({R.id.search_layout})
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.search_layout:
               startActivity(new Intent(getActivity(), SearchOrderActivity.class));
       }
    }


    /**
     * 获取复用药信息
     */
    private void getReuseInfo(String order_id){
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        // The prescription id goes to the reuse endpoint as order_no, with type and state both
        // fixed at 1.
        map.put("order_no",order_id);
        map.put("type",1);
        map.put("state",1);
        //获取复用药信息数据
        PostRequest<ReuseDrugModel> reuseDrugRequest = (PostRequest<ReuseDrugModel>) OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/reused").params(SecurityUtils.createParams(getActivity(),map));
        reuseDrugRequest.execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                ReuseDrugModel model = response.body();
                // A nonzero error_code first shows a reminder dialog whose OK button still leads
                // to prescribing; an error_code of 0 starts prescribing at once.
                if(model.getError_code()!=0){
                    showConfirmDialog(model);
                }else{
                    startPrescribing(model);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });

    }

    /**
     * 显示提醒弹窗
     * @param model
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        // Codes 99 and 1 get their own title and button texts; any other nonzero code shows the
        // dialog without these texts being set here.
        if(model.getError_code()==99){
            dialog.setCustomTitleText("").setCustomContentText(model.getError_msg()).setCustomContentSizeGravity(mActivity,18,Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃").setCustomOkBtnText("复用该处方");
        }else if(model.getError_code()==1){
            dialog.setCustomTitleText("温馨提醒").setCustomContentText(model.getError_msg()).setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消").setCustomOkBtnText("继续开方");
        }
        // OK continues to prescribing with the same model; the cancel handler does nothing.
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     *  开具处方
     * @param model
     */
    private void startPrescribing(ReuseDrugModel model) {
        // Forwards the model's template id, medical flag, consultation id, pid as a string, supply
        // id and total count to CommonUtils.startPrescribing, with 5 as the first argument.
        CommonUtils.startPrescribing(getActivity(),5,model.getTmpid(),model.getMedicalFlag(),model.getConsultation_id(),String.valueOf(model.getPid()),model.getSupplyId(),model.getTotle_num());
    }

    /**
     * 显示作废弹窗
     */
    private void showInvalidDialog(int prescripiton_id) {
        CustomDialog dialog = new CustomDialog(getActivity());
        // Returns without showing anything when the host activity is already destroyed.
        if(getActivity().isDestroyed()){
            return;
        }
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText("药方作废后患者不能支付").setCustomContentSizeGravity(mActivity,18,Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确认作废");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Only confirming this dialog sends the cancel request.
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
    private void cancleOrder(int prescripiton_id){
        TreeMap<Object, Object> map = new TreeMap<>();
        // The cancel endpoint receives the prescription id with type 1 and id_type 0.
        map.put("prescripiton_id",prescripiton_id);
        map.put("type",1);
        map.put("id_type",0);
        //取消订单
        PostRequest<ReuseDrugModel> request = (PostRequest<ReuseDrugModel>) OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/cancel-order").params(SecurityUtils.createParams(getActivity(),map));
        request.execute(new ModelCallback<ReuseDrugModel>(getActivity(),ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel model = response.body();
                // A null body takes the else branch, the same as error_code 0, and calls onResume,
                // which reloads page one.
                if(null!=model&&model.getError_code()!=0){
                    showInvalidFailDialog(model.getError_msg());
                }else{
                    //重新刷新数据
                    onResume();
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                // After the base error handling, the list is still reloaded from page one.
                super.onError(response);
                getPatientList(true);
            }
        });
    }

    /**
     *  显示作废失败的提示
     * @param msg
     */
    private void showInvalidFailDialog(String msg) {
        CustomDialog dialog = new CustomDialog(getActivity());
        if(getActivity().isDestroyed()){
            return;
        }
        dialog.show();
        // The cancel button text is set empty and OK reads "确定"; neither button handler does
        // anything.
        dialog.setCustomTitleText("").setCustomContentText(msg).setCustomContentSizeGravity(mActivity,18,Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("").setCustomOkBtnText("确定");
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
     * 获取患者列表数据
     */
    private void getPatientList(boolean pullDownRefresh){
        // Saved so a failed refresh can restore the page the list had reached.
        final int prevPageNum = pageNum;
        // pageNum moves before the request: at page 3, load-more asks for page 4 and refresh asks
        // for page 1.
        if (pullDownRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page",pageNum);
        map.put("pageSize",pageSize);
        map.put("ver",2);
        //获取面诊列表数据
        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://api.clinic.example/app/face-consultation/order-list").params(SecurityUtils.createParams(getActivity(),map));
        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                List<HadShuntModel> requestList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                });
                // A refresh replaces the rows, while load-more appends to them.
                if (pullDownRefresh) {
                    list.clear();
                    if (null!=refreshLayout){
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page undoes the increment: asking for page 4 and getting no rows
                    // sets pageNum back to 3 and tells the layout there is no more data.
                    if (requestList.size() == 0) {
                        pageNum--;
                        if (null!=refreshLayout){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (null!=refreshLayout){
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                // Runs after the clear, so a refresh ends up holding only the first page.
                list.addAll(requestList);
                adapter.notifyDataSetChanged();

                // The empty-state layout is shown only when no rows remain after the merge.
                if (null!=noneLayout){
                    if(list.size()>0) {
                        if (null!=noneLayout){
                            noneLayout.setVisibility(View.GONE);
                        }
                    }else{
                        if (null!=noneLayout){
                            noneLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed refresh keeps the old rows and the page they reached.
                if(pullDownRefresh){
                    pageNum = prevPageNum;
                    if (null!=refreshLayout){
                        refreshLayout.finishRefresh();
                    }
                }else{
                    // A failed load-more steps back, for example from 4 to 3, so the next pull-up
                    // asks for the same page again.
                    if(pageNum>1){
                        pageNum--;
                    }
                    if (null!=refreshLayout){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }


    /**
     * Each return to the fragment reloads page one, which replaces any rows that earlier load-more
     * calls appended.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true);
    }
}
