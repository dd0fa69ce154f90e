/*
 * Shows a paged list of pending visit schedules fetched by POST, with pull-to-refresh and
 * load-more, and can send a notice to all patients after a confirmation dialog. initData reads the
 * optional "showNoticeBtn" argument, attaches VisitAdapter over the shared list, registers the
 * refresh listener and then requests page 1. getVisitList is the single fetch path for the first
 * load, refresh and load-more; it shares the pageNum counter and the list with the adapter and the
 * item-click callback. Tapping a child row opens ClinicDetailActivity with that row's scheduling
 * id.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ClinicDetailActivity;
import com.brinoza.xiaoxiniu.adapter.VisitAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.VisitListModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PendingVisitFragment extends BaseFragment {
    
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.notice_btn)
    TextView noticeBtn;

    @BindView(R.id.none_tips_text)
    TextView noneTipsText;
    private VisitAdapter adapter;
    /**
     * Filled in place by getVisitList and read by the item-click callback through parentPosition,
     * so its order must match what the adapter shows.
     */
    private List<VisitListModel> list;
    /**
     * Stays false unless the fragment arguments carry "showNoticeBtn"; it only affects the notice
     * button once a response leaves the list non-empty.
     */
    private boolean showNoticeBtn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.visit_layout;
    }

    @Override
    protected void initData() {

        // A missing bundle or missing key keeps the default false.
        if (getArguments()!=null&&getArguments().containsKey("showNoticeBtn")){
            showNoticeBtn = getArguments().getBoolean("showNoticeBtn",false);
        }
        
        list = new ArrayList<>();
        adapter = new VisitAdapter(getActivity(),list,false);
        adapter.setLabelInterface(visitInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        // The first fetch runs as a refresh, so pageNum starts at 1 and the list is cleared before
        // it is filled.
        getVisitList(true);
    }

    @OnClick(R.id.notice_btn)
    @Override
    public void onClick(View view) {

        // Taps that isFastClick rejects are dropped, on top of the debouncing listener that the
        // binding class installs.
        if (isFastClick()){
            return;
        }

        switch (view.getId()){
            case R.id.notice_btn:
                CustomDialog dialog = new CustomDialog(getActivity());
                dialog.show();
                // The texts are applied after show(), to a dialog that is already visible.
                dialog.setCustomTitleText("通知患者").setCustomContentText("确认后系统将给您的全部患者发送知了诊室出诊信息")
                        .setCustomOkBtnText("确定")
                        .setCustomCancleBtnText("取消");
                dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // Only the OK button sends the notice; the cancel handler does nothing.
                        noticePatient();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                        
                    }
                });
                break;
        }
    }
    
    
    /**
     * Rows are two-level: parentPosition indexes list and childposition indexes that entry's
     * clinic_info list.
     */
    VisitAdapter.LabelInterface visitInterface = new VisitAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int parentPosition, int childposition) {
            VisitListModel model = list.get(parentPosition);
            List<VisitListModel.ClinicInfoModel> child = model.getClinic_info();
            VisitListModel.ClinicInfoModel clinicInfoModel = child.get(childposition);
            // Concatenating with an empty string turns whatever getScheduling_id returns into a
            // String extra, e.g. 42 becomes "42".
            String schedule_id = clinicInfoModel.getScheduling_id()+"";
            Intent intent = new Intent(getActivity(), ClinicDetailActivity.class);
            intent.putExtra("scheduling_id",schedule_id);
            startActivity(intent);
        }
    };
    
    /**
     * Load-more advances to the next page; refresh restarts from page 1.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getVisitList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getVisitList(true);
        }
    };

    /**
     * Last page requested: reset to 1 by refresh, raised by load-more, and stepped back when a
     * load-more returns nothing or fails.
     */
    private int pageNum= 1;
    private void getVisitList(boolean isRefresh) {


        // Saved so the refresh error path can put the counter back.
        int prevPage = pageNum;
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum++;
        }

        // The TreeMap orders the keys before SecurityUtils.createParams turns them into request
        // params.
        TreeMap<Object, Object> bodyMap = new TreeMap<>();
        bodyMap.put("page",pageNum);
        bodyMap.put("stype",0);
        
        OkGo.<String>post("https://api.clinic.example/app/clinic/visit-list")
                .params(SecurityUtils.createParams(getActivity(),bodyMap))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of VisitListModel.
                        List<VisitListModel> visitListModel = JSON.parseObject(response.body(), new TypeReference<List<VisitListModel>>() {});
                        // The old rows are cleared only after a refresh succeeds, so a failed
                        // refresh leaves them on screen.
                        if (isRefresh){
                            list.clear();
                            // These views are nulled by the binding's unbind, so a response that
                            // arrives after unbind skips them.
                            if (refreshLayout !=null){
                                refreshLayout.finishRefresh();
                            }
                        }else {

                            // An empty load-more page undoes the increment: pageNum 3 becomes 4,
                            // the page is empty, and it goes back to 3 while the footer shows no
                            // more data.
                            if (visitListModel.size()==0){
                                pageNum--;
                                if (refreshLayout !=null){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }else {
                                if (refreshLayout !=null){
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        // Both paths append; a refresh has already emptied the list above.
                        list.addAll(visitListModel);
                        adapter.notifyDataSetChanged();
                        
                        // The notice button's visibility is set only here; the empty branch leaves
                        // it as it was.
                        if (list.size()>0){
                            if (noneLayout !=null){
                                noneLayout.setVisibility(View.GONE);
                            }
                            
                            if (noticeBtn!=null){
                                noticeBtn.setVisibility(showNoticeBtn?View.VISIBLE:View.GONE);
                            }
                            
                        }else {
                            // With no rows, the placeholder layout and its tip text replace the
                            // empty list.
                            if (noneLayout !=null){
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                            if (noneTipsText !=null){
                                noneTipsText.setText("暂无待出诊安排");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The refresh set pageNum to 1; on failure it goes back, e.g. from 1 to 3,
                        // so the next load-more asks for page 4, matching the rows still shown.
                        if (isRefresh){
                            pageNum = prevPage;
                            if (refreshLayout !=null){
                                refreshLayout.finishRefresh();
                            }
                        }else {
                            // A failed load-more undoes its increment but never lets the counter
                            // drop below 1.
                            if (pageNum>1){
                                pageNum--;
                            }
                            
                            if (refreshLayout !=null){
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Sends an empty body map; the loading dialog is dismissed on both success and error, and only
     * success shows a toast.
     */
    private void noticePatient() {
        showLoadingDialog();
        TreeMap<Object, Object> bodyMap = new TreeMap<>();

        OkGo.<String>post("https://api.clinic.example/app/clinic/notice-patient")
                .params(SecurityUtils.createParams(getActivity(),bodyMap))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                       showToast("发送成功");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                     dismissDialog();
                    }
                });
    }
}
