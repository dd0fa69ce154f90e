/*
 * Shows a paged list of patients from an unduty-list endpoint, 50 per page, skipping any entry
 * whose fTime StringUtils.isNull reports as null. initData wires the adapter, whose row taps only
 * show a toast, and the refresh listener. onResume and the refresh gestures call getPatientList,
 * which returns at once for one login type. Otherwise it moves pageNum before the request, and the
 * callbacks end or roll back paging, filter the page, merge it into the list and toggle the empty
 * placeholder.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.UnCheckinPatientAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UnCheckinPatientFragment extends BaseFragment {

    @BindView(R.id.uncheckin_rv)
    RecyclerView uncheckinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.uncheckin_none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_image)
    View noneImage;
    private UnCheckinPatientAdapter adapter;
    /**
     * Never reassigned after initData; the callbacks clear and extend it in place.
     */
    private List<PatientInfoModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.uncheckin_patient_layout;
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new UnCheckinPatientAdapter(getActivity(), list);
        adapter.setPatientInterface(new UnCheckinPatientAdapter.PatientInterface() {
            @Override
            public void onItemClickListener(int position) {
                // Rows are not opened; tapping only shows a toast message.
                showToast("该患者仅扫码关注，患者向您报道后可以进行咨询沟通。");
            }
        });
        uncheckinRv.setAdapter(adapter);
        uncheckinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    public void onClick(View v) {
    }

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

    private int pageNum = 1;
    /**
     * Pages here are 50 rows, compared with the 20 used by the other list fragments.
     */
    private int pageSize = 50;

    private void getPatientList(final boolean isRefresh) {
        // For this login type the method returns before pageNum changes, so no request is made and
        // the list stays as it is.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            return;
        }

        // Saved so a failed refresh can restore it; pageNum 4 is set to 1 for the request and goes
        // back to 4 on error.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post("https://app.example/app/patient/unduty-list")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of PatientInfoModel.
                        List<PatientInfoModel> dutyList = JSON.parseObject(response.body(), new TypeReference<List<PatientInfoModel>>() {
                        });
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // The end-of-data check uses the page size before filtering, so a page
                            // whose rows are all filtered out still counts as data and keeps
                            // paging open.
                            if (dutyList.size() == 0) {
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

                        // walk backwards so removing an entry does not skip the next one
                        for (int i = dutyList.size() - 1; i >= 0; i--) {
                            // Entries with a null fTime are dropped; a page of 50 with 3 such
                            // entries adds 47 rows.
                            if (StringUtils.isNull(dutyList.get(i).getfTime())) {
                                dutyList.remove(i);
                            }
                        }

                        list.addAll(dutyList);
                        adapter.notifyDataSetChanged();

                        // The placeholder appears whenever nothing is left after filtering and
                        // merging, even if the server returned rows.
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
                            pageNum = prevPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more undoes the increment, keeping pageNum at 1 or
                            // more.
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
        // Each resume reloads page 1, subject to the login-type check in getPatientList.
        getPatientList(true);
    }

}
