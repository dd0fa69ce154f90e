/*
 * Shows a paged list of visits requested with stype 1, with pull-down refresh, pull-up paging and
 * an empty-state panel. initData wires the adapter and refresh listener and loads page 1. Every
 * later load goes through getPatientList, which moves pageNum before the request and moves it back
 * when the request brings nothing. Tapping a child row inside a group opens ClinicDetailActivity
 * for that row's scheduling id.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.brinoza.xiaoxiniu.activity.ClinicDetailActivity;
import com.brinoza.xiaoxiniu.adapter.VisitAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.VisitListModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FinishVisitFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.none_tips_text)
    TextView noneTipsText;

    /**
     * Shared with the adapter and only cleared or appended to, so notifyDataSetChanged covers
     * every change.
     */
    private List<VisitListModel> list;
    private VisitAdapter adapter;

    /**
     * Last page requested, starting at 1.
     */
    private int pageNum = 1;

    VisitAdapter.LabelInterface visitInterface = new VisitAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int groupPosition, int childPosition) {
            // 出诊详情
            String schedulingId = list.get(groupPosition).getClinic_info().get(childPosition).getScheduling_id() + "";
            // The id, made a string by joining it with an empty string, is the only extra the
            // detail screen receives.
            Intent intent = new Intent(getActivity(), ClinicDetailActivity.class);
            intent.putExtra("scheduling_id", schedulingId);
            startActivity(intent);
        }
    };

    /**
     * Pull-down reloads page 1; pull-up requests the page after pageNum.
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
    protected int getLayoutId() {
        return R.layout.visit_layout;
    }

    @Override
    protected void initData() {

        list = new ArrayList<>();
        adapter = new VisitAdapter(getActivity(), list, true);
        adapter.setLabelInterface(visitInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        // The first page loads at once, so the list fills without a pull.
        getPatientList(true);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取出诊列表
     * page 当前页数
     * stype 出诊类型 1已结束
     */
    private void getPatientList(final boolean isRefresh) {

        // Saved so a failed refresh can restore it. Example: with five pages loaded pageNum is 5,
        // a refresh sets 1, and on error it goes back to 5 so the next pull-up asks for 6.
        final int prevPageNum = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page", pageNum);
        map.put("stype", 1);

        OkGo.<String>post("https://d.hospital.example/app/clinic/visit-list")
                .params(SecurityUtils.createParams(getActivity(),map))
                .execute(new StringCallback<String>(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {

                        List<VisitListModel> modelList = JSON.parseObject(response.body(),
                                new TypeReference<List<VisitListModel>>() {
                                });

                        if (isRefresh) {

                            // A refresh replaces the rows; a load-more appends to them.
                            list.clear();

                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }

                        } else {

                            // An empty load-more undoes its increment, for example 4 back to 3,
                            // and tells the layout there is no more data.
                            if (modelList.size() == 0) {

                                pageNum -= 1;

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            } else {

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }

                            }

                        }

                        list.addAll(modelList);
                        adapter.notifyDataSetChanged();

                        // 列表为空时显示提示
                        if (list.size() > 0) {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                            if (noneTipsText != null) {
                                noneTipsText.setText("暂无已结束的出诊");
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh) {
                            // The old rows stay on screen, so the page they reached is kept.
                            pageNum = prevPageNum;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more gives back its increment without going below 1: a
                            // failed request for page 4 leaves pageNum at 3.
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }

                    }

                });

    }

}
