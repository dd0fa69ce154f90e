/*
 * Shows a paged list of phone orders fetched from the stay-list endpoint, with pull-to-refresh and
 * load-more. initData hands one shared list to the adapter and wires the refresh listener, and
 * onResume triggers a refresh. Every refresh or load-more goes through getPatientList, which moves
 * pageNum, posts the page parameters through SecurityUtils.createParams, and then replaces or
 * extends the shared list. Tapping a row opens the order detail page, and the call button opens
 * the call page for that order. The empty-state layout is shown whenever the list ends up empty.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.NoTalkAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.PhoneStayModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NoTalkFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * A refresh reloads from page 1 and a load-more asks for the page after pageNum; both go
     * through the same request path.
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
        // The same list object is given to the adapter and later filled by getPatientList, which
        // then calls notifyDataSetChanged, so the list must be created first.
        list = new ArrayList<>();
        adapter = new NoTalkAdapter(getActivity(), list);
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    //列表监听器
    NoTalkAdapter.NoTalkInterface patientInterface = new NoTalkAdapter.NoTalkInterface() {
        @Override
        public void onItemClickListener(int position) {

            //详情页面
            Intent intent = new Intent(getActivity(), PhoneOrderWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", list.get(position).getOrder_no());
            // The "pat" prefix is removed from the pid, e.g. "pat123" becomes "123"; replace
            // removes every occurrence, not just a leading one.
            intent.putExtra("pid", list.get(position).getPid().replace("pat", ""));
            intent.putExtra("url", "https://d.clinic.example/phone-order/stay-detail?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void callPhoneListener(int position) {
            //call通话页面
            Intent intent = new Intent(getActivity(), CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://d.clinic.example/phone-order/call-page?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }
    };

    private int pageNum = 1;
    private int pageSize = 20;
    private NoTalkAdapter adapter;
    private List<PhoneStayModel> list;

    private void getPatientList(final boolean isRefresh) {

        // Saved before pageNum changes so that a failed refresh can put it back.
        final int prevPageNum = pageNum;
        // A refresh restarts at page 1, while a load-more moves ahead before sending, e.g. from 2
        // to 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // The TreeMap keeps the keys sorted, so "page" always comes before "pageSize" when passed
        // to createParams.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        PostRequest request = OkGo.<String>post("https://d.clinic.example/app/phone/stay-list")
                .params(SecurityUtils.createParams(getActivity(), params));

        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                List<PhoneStayModel> tempList = JSON.parseObject(response.body(), new TypeReference<List<PhoneStayModel>>() {
                });

                // Old rows are cleared only once the new page has arrived, so the previous rows
                // stay on screen while a refresh is loading.
                if (isRefresh) {
                    list.clear();
                    // refreshLayout and noneLayout are null-checked because the response can
                    // arrive after unbind has set the bound views to null.
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // An empty page on load-more means there is no more data, so pageNum steps
                    // back; e.g. if page 3 is empty, pageNum returns to 2 and the next load-more
                    // asks for page 3 again.
                    if (tempList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }

                list.addAll(tempList);
                adapter.notifyDataSetChanged();

                if (list.size() > 0) {
                    if (noneLayout != null)
                        noneLayout.setVisibility(View.GONE);
                } else {
                    if (noneLayout != null)
                        noneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    // The old rows stay on screen, so the page they reached is kept.
                    pageNum = prevPageNum;
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // A failed load-more undoes its increment, but pageNum is never lowered below
                    // 1.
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both the first display and returning from a detail or call page
        // reload page 1.
        getPatientList(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.no_talk_layout;
    }

    @Override
    public void onClick(View view) {

    }
}
