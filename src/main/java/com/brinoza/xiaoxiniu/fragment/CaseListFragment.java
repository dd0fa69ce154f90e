/*
 * Shows a paged list of medical records for the patient whose id is held in
 * RecordSupplementActivity.pid, filtered by the stype argument. initData builds the adapter over
 * one shared list. Whenever the fragment becomes visible, or the user pulls to refresh or loads
 * more, getPatientList posts the page and page size to the server and merges the parsed rows into
 * that same list. Tapping a row opens one of two detail screens, chosen by the row's own stype.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.brinoza.xiaoxiniu.activity.AskedDetailActivity;
import com.brinoza.xiaoxiniu.activity.CaseHistoryDetailActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.adapter.PatientCaseListAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.MedicalRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CaseListFragment extends BaseFragment {

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    private PatientCaseListAdapter adapter;
    /**
     * Record type filter read from the fragment arguments; it is sent to the server and also
     * passed to the adapter.
     */
    private int stype = 0;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter's
     * reference stays valid.
     */
    private List<MedicalRecordModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    protected void initData() {
        // The fragment must be created with arguments, otherwise getArguments() returns null and
        // this line throws; a missing key falls back to 0.
        stype = getArguments().getInt("stype", 0);
        searchLayout.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new PatientCaseListAdapter(mActivity, list, stype);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both gestures go through getPatientList: refresh reloads from page 1, and load-more asks
        // for the next page.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    PatientCaseListAdapter.HadShuntInterface patientInterface = new PatientCaseListAdapter.HadShuntInterface() {

        @Override
        public void onItemClickListener(int pos) {
            // pos is an index into the shared list the adapter renders.
            MedicalRecordModel model = list.get(pos);
            // Rows with stype 0 open CaseHistoryDetailActivity with the record id as mr_id; any
            // other value opens AskedDetailActivity with the same id passed as sheetId.
            if (model.getStype() == 0) {
                Intent intent = new Intent(mActivity, CaseHistoryDetailActivity.class);
                intent.putExtra("pid", RecordSupplementActivity.pid);
                intent.putExtra("mr_id", model.getMr_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, AskedDetailActivity.class);
                intent.putExtra("pid", RecordSupplementActivity.pid);
                intent.putExtra("sheetId", model.getMr_id());
                startActivity(intent);
            }
        }
    };

    /**
     * Current page, counted from 1; it moves forward on load-more and is rolled back when a page
     * comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * With isRefresh true it restarts at page 1 and replaces the list; with false it fetches the
     * next page and appends it.
     */
    private void getPatientList(boolean isRefresh) {
        // Without a patient id no request is sent: the list is emptied, the empty tip is shown and
        // the matching indicator is stopped so it does not spin on; pageNum is left unchanged.
        if (StringUtils.isNull(RecordSupplementActivity.pid)) {
            list.clear();
            adapter.notifyDataSetChanged();
            noneTips.setVisibility(View.VISIBLE);
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // Saved so a failed refresh can restore the page count that was reached before it.
        final int prevPageNum = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // A TreeMap keeps the keys in sorted order before SecurityUtils.createParams turns them
        // into request parameters.
        TreeMap<Object, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("pid", RecordSupplementActivity.pid);
        objectTreeMap.put("stype", stype);
        objectTreeMap.put("page", pageNum);
        objectTreeMap.put("pageSize", pageSize);
        OkGo.<String>post("https://api.example/app/patient/medical-record-list")
                .params(SecurityUtils.createParams(getActivity(), objectTreeMap))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of records.
                        List<MedicalRecordModel> models =
                                JSON.parseObject(response.body(), new TypeReference<List<MedicalRecordModel>>() {
                                });
                        // On refresh the old rows are dropped only here, after a successful
                        // response, so a failed refresh leaves them in place.
                        if (isRefresh) {
                            list.clear();
                            // The view fields are nulled by the binding's unbind, and a response
                            // can arrive after that, hence the null checks around each view.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page on load-more undoes the increment and tells the layout
                            // there is no more data. For example, with pageNum 3, load-more asks
                            // for page 4, gets nothing, and pageNum returns to 3.
                            if (models.size() == 0) {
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
                        list.addAll(models);
                        adapter.notifyDataSetChanged();
                        // The empty tip follows the merged list, so a refresh that succeeds with
                        // no rows still shows it.
                        if (noneTips != null && list.size() > 0) {
                            noneTips.setVisibility(View.GONE);
                        } else if (noneTips != null) {
                            noneTips.setVisibility(View.VISIBLE);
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
                            // Undo the load-more increment, but never go below page 1.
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

    boolean fragmentVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it reloads from page 1; the mActivity check skips
        // the load until that field is set.
        if (isVisibleToUser && mActivity != null) {
            getPatientList(true);
        }
        fragmentVisible = isVisibleToUser;
    }
}
