/*
 * Shows a paged, pull-to-refresh list of prescriptions from the confirm-list endpoint; tapping a
 * row reopens prescribing for that entry. Parameters go through SecurityUtils.createParams and are
 * posted with OkGo, and the callback merges results into the list the adapter shares.
 * getPatientList moves pageNum before each request, its callbacks move it back on empty or failed
 * pages, and onResume reloads page one on every return.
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.SearchConfirmOrderActivity;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AwaitConfirmFragment extends BaseFragment {
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<HadShuntModel> list;
    private HadShuntAdapter adapter;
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
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int i) {
            // A row tap passes 4 as the first argument, along with the row's template id and
            // prescription id; the other row buttons have no action here.
            CommonUtils.startPrescribing(getActivity(),4,list.get(i).getTmpid(),list.get(i).getPrescripiton_id());
        }

        @Override
        public void onReuseBtnClickListener(int i) {

        }

        @Override
        public void onInvalidBtnClickListener(int i) {

        }

        @Override
        public void onFollowBtnClickListener(int i) {

        }

        @Override
        public void onEvaluateBtnClickListener(int i) {

        }
    };

    /**
     * pageNum is the last page requested; every request asks for 20 rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list,"confirm",false,false);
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
               // The search area opens SearchConfirmOrderActivity.
               startActivity(new Intent(getActivity(), SearchConfirmOrderActivity.class));
       }
    }

    /**
     * 获取患者列表数据
     */
    private void getPatientList(boolean pullDownRefresh){
        // Kept so a failed refresh can put pageNum back where it was.
        final int prevPage = pageNum;
        if (pullDownRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page",pageNum);
        map.put("pageSize",pageSize);
        // This list is requested with ver set to 4.
        map.put("ver",4);
        //获取待确认列表数据
        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://api.clinic.example/app/face-consultation/confirm-list").params(SecurityUtils.createParams(getActivity(),map));
        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                List<HadShuntModel> requestList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                });
                // A refresh clears the old rows before the new page is added.
                if (pullDownRefresh) {
                    list.clear();
                    if (null!=refreshLayout){
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty load-more page undoes the increment: page 5 empty sets pageNum back
                    // to 4 and marks that no more data exists.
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
                // After a refresh this leaves only page one's rows.
                list.addAll(requestList);
                adapter.notifyDataSetChanged();

                // The empty-state layout appears only when the merged list has no rows.
                if(list.size()>0){
                    if (null!=noneLayout){
                        noneLayout.setVisibility(View.GONE);
                    }
                }else{
                    if (null!=noneLayout){
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed refresh restores the previous page and keeps the rows already shown.
                if(pullDownRefresh){
                    pageNum = prevPage;
                    if (null!=refreshLayout){
                        refreshLayout.finishRefresh();
                    }
                }else{
                    // A failed load-more steps pageNum back so the next pull-up retries that page.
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
     * Each time the fragment resumes, the list is reloaded from page one.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true);
    }
}
