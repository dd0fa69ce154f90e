/*
 * Shows a paged list of phone orders fetched from a finish-list endpoint, with pull-to-refresh and
 * load-more both going through getPatientList. initData creates the list and adapter and wires the
 * refresh listener, and each onResume reloads page 1. getPatientList moves pageNum before the
 * request. Its callbacks then keep, roll back or end paging, replace or extend the list, and
 * toggle the empty placeholder. Row taps open web views or the prescribing flow, using the order
 * number and pid of the tapped item.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.TalkedAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.PhoneStayModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TalkedFragment extends BaseFragment {

    /**
     * These views are filled by TalkedFragment_ViewBinding and set back to null on unbind, which
     * is why the network callbacks check refreshLayout and noneLayout for null.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    private TalkedAdapter adapter;
    /**
     * Created once in initData and never reassigned; the callbacks clear and append to it in
     * place, and row positions reported by the adapter index into it.
     */
    private List<PhoneStayModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.no_talk_layout;
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new TalkedAdapter(getActivity(), list);
        // patientInterface is a field initializer, so it is already non-null when initData hands
        // it to the adapter.
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * onRefresh restarts at page 1 and onLoadMore asks for the next page; both go through
     * getPatientList.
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

    TalkedAdapter.TalkedInterface patientInterface = new TalkedAdapter.TalkedInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(getActivity(), PhoneOrderWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", list.get(position).getOrder_no());
            // The text "pat" is removed from the pid, so a pid of "pat123" is sent as "123".
            intent.putExtra("pid", list.get(position).getPid().replace("pat",""));
            intent.putExtra("url", "https://app.example/phone-order/finish-detail?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void callPhoneListener(int position) {
            Intent intent = new Intent(getActivity(), CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://app.example/phone-order/call-page?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void drugListener(int position) {
            //开处方
            CommonUtils.startPrescribing(mActivity, 1, list.get(position).getPid().replace("pat",""), list.get(position).getOrder_no());
        }
    };

    /**
     * pageNum holds the last page requested; it is advanced before each request and rolled back by
     * the callbacks when nothing new arrived.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getPatientList(final boolean isRefresh) {
        // Saved so a failed refresh can restore the page held before it; with pageNum at 3, a
        // refresh sets it to 1 and an error puts it back to 3.
        final int lastPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // TreeMap keeps the keys sorted when they are handed to SecurityUtils.createParams.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post("https://app.example/app/phone/finish-list")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of PhoneStayModel; an empty array
                        // yields an empty list.
                        List<PhoneStayModel> stayModels = JSON.parseObject(response.body(), new TypeReference<List<PhoneStayModel>>() {
                        });
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty load-more page means the end was reached. pageNum goes
                            // back, for example from 4 to 3, so the next load-more asks for page 4
                            // again. The footer is switched to the no-more-data state.
                            if (stayModels.size() == 0) {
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

                        // On refresh this fills the list that was just cleared; on load-more it
                        // appends below the rows already shown.
                        list.addAll(stayModels);
                        adapter.notifyDataSetChanged();

                        // The placeholder follows the total row count after the merge, not the
                        // size of this page.
                        if (list.size() > 0) {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh) {
                            pageNum = lastPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more undoes the increment so the same page is tried
                            // next time; the guard keeps pageNum from dropping below 1.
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

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the return from a detail or call screen, reloads from page 1.
        getPatientList(true);
    }
}
