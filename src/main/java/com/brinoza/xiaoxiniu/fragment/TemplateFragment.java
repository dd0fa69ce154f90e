/*
 * Lists prescription templates for one state from a paged endpoint and lets the user pick one,
 * whose merged drug data is returned to the hosting activity as its result. initData reads state,
 * pid, tmpid and supplyId from the arguments set by newInstance, then wires the adapter and
 * refresh listener. onResume and the refresh gestures drive getPatientList, which advances pageNum
 * before each request and rolls it back on failure or an empty page. A row tap calls usageHistory,
 * which posts the template id with those arguments and, on success, finishes the activity with
 * result code 1001 and the model as JSON. The search row opens SearchTemplateDrugActivity with the
 * same four values.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.SearchTemplateDrugActivity;
import com.brinoza.xiaoxiniu.adapter.TemplateDrugAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TemplateFragment extends BaseFragment {

    /**
     * Assigned by TemplateFragment_ViewBinding and nulled on unbind; the paging callbacks guard
     * refreshLayout and noneLayout for that reason.
     */
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    private TemplateDrugAdapter adapter;
    private List<TemplateModel> list;
    /**
     * state, tmpid and supplyId come from the argument bundle and are sent with the merge request;
     * state also filters the list request. pid is only forwarded to the search screen.
     */
    private int state = 0;
    private String pid;
    private int tmpid = 0;
    private int supplyId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.template_list_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("搜索方名、药材名");

        // getArguments() must be non-null here, so the fragment needs a bundle such as the one
        // newInstance sets; an absent int key reads as 0.
        state = getArguments().getInt("state");
        // A pid that StringUtils.isNull reports as null is stored as an empty string, so the
        // search intent never carries null for it.
        pid = StringUtils.isNull(getArguments().getString("pid")) ? "" : getArguments().getString("pid");
        tmpid = getArguments().getInt("tmpid");
        supplyId = getArguments().getInt("supplyId");

        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick(R.id.search_layout)
    @Override
    public void onClick(View v) {
        // Checked by id because this handler is the one bound through @OnClick and could serve
        // more than one view.
        if (v.getId() == R.id.search_layout) {
            Intent intent = new Intent(getActivity(), SearchTemplateDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("pid", pid);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("supplyId", supplyId);
            // Request code 1001 is the same number that usageHistory uses as its result code.
            startActivityForResult(intent, 1001);
        }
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

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The template's prescription id becomes the ids value of the merge request.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    private void usageHistory(int id) {
        // The loading dialog opened here is closed in both the success and error callbacks.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("stype", 1);
        params.put("ids", id);
        params.put("supplyId", supplyId);
        params.put("state", state);
        OkGo.<UsageHistoryModel>post("https://app.example/app/drug/merge")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<UsageHistoryModel>(getActivity(), UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel model = response.body();
                        Intent intent = new Intent();
                        // The model goes back as a JSON string in the "model" extra.
                        intent.putExtra("model", JSON.toJSONString(model));
                        // The result is set on the hosting activity, which is then finished, so
                        // picking a template closes the whole screen rather than just this
                        // fragment.
                        mActivity.setResult(1001, intent);
                        mActivity.finish();
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private int pageNum = 1;
    private int pageSize = 20;

    private void getPatientList(final boolean isRefresh) {
        // Kept so a failed refresh restores the page held before it; pageNum 2 becomes 1 for the
        // request and returns to 2 on error.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // TreeMap keeps the keys sorted when they are handed to SecurityUtils.createParams.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("stype", "1");
        params.put("state", state);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post("https://app.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is read as a JSON array of TemplateModel.
                        List<TemplateModel> templateModels = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                        });
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty next page ends paging: the increment is undone, for example
                            // 3 back to 2, and the footer shows no more data. A non-empty page
                            // just closes the footer.
                            if (templateModels.size() == 0) {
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

                        // Refresh replaces the rows because the list was cleared above; load-more
                        // appends to them.
                        list.addAll(templateModels);
                        adapter.notifyDataSetChanged();

                        // The empty placeholder follows the total row count, not the size of this
                        // page.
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
                            // On a failed load-more the counter steps back so the same page is
                            // requested again, never going below 1.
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
     * Attaches the bundle that initData reads state, pid, tmpid and supplyId from.
     */
    public static TemplateFragment newInstance(Bundle bundle) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, such as the return from the search screen, reloads page 1.
        getPatientList(true);
    }
}
