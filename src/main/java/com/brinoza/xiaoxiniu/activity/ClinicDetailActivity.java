/*
 * Shows one visit session, with clinic name, room, a title line and its patient list, loaded by
 * posting the scheduling_id from the Intent. initData sets up the list and adapter, disables
 * load-more and fetches once; pull-to-refresh fetches again. On success refreshClinicDetailInfo
 * fills the views, replaces the list the adapter reads, switches between the list and the empty
 * tip and ends the refresh; on error the loading state ends and the refresh is marked failed.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.ClinicPatientAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ClinicDetailInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ClinicDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.hospital_name)
    TextView hospitalName;

    @BindView(R.id.room_name)
    TextView roomName;

    @BindView(R.id.time_snap)
    TextView time;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * adapter and list share one list instance; refreshClinicDetailInfo changes it in place and
     * then notifies the adapter.
     */
    private ClinicPatientAdapter adapter;
    private List<ClinicDetailInfoModel.PatientModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.clinic_detail_layout;
    }
    private String scheduling_id;
    @Override
    protected void initData() {
        title.setText("出诊详情");
        btnRight.setText("客服");
        btnRight.setVisibility(View.VISIBLE);

        // Read once here; every fetch, refreshes included, posts this same id.
        scheduling_id = getIntent().getStringExtra("scheduling_id");
        list = new ArrayList<>();
        adapter = new ClinicPatientAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With load-more disabled the empty onLoadMore is not reached, so only pull-to-refresh
        // starts a new fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        getClinicDetailInfo();
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getClinicDetailInfo();
        }
    };

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // The right title button, labelled 客服 in initData, goes to
                // CommonUtils.showServiceDialog.
                CommonUtils.showServiceDialog(this);
                break;
            default:
                break;
        }
    }

    private void getClinicDetailInfo(){
        TreeMap<Object, Object> params = new TreeMap<>();
        // Parameters pass through SecurityUtils.createParams before posting; a TreeMap keeps its
        // keys in sorted order.
        params.put("scheduling_id", scheduling_id);
        OkGo.<ClinicDetailInfoModel>post("https://d.clinic-service.example/app/clinic/visit-info").
                params(SecurityUtils.createParams(this, params)).
                execute(new ModelCallback<ClinicDetailInfoModel>(this, ClinicDetailInfoModel.class) {
                    @Override
                    public void onSuccess(Response<ClinicDetailInfoModel> response) {
                        ClinicDetailInfoModel info = response.body();
                        refreshClinicDetailInfo(info);
                    }

                    @Override
                    public void onError(Response<ClinicDetailInfoModel> response) {
                        super.onError(response);
                        // Ends the loading state and marks the pull-to-refresh as failed; the null
                        // check covers a callback arriving after unbind has nulled refreshLayout.
                        dismissDialog();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }
    private void refreshClinicDetailInfo(ClinicDetailInfoModel info){
        hospitalName.setText(info.getClinic_name());
        roomName.setText(info.getRoom_name());
        time.setText(info.getTitle());

        // Clearing before addAll makes a refresh replace rows instead of appending: 3 patients
        // followed by a refresh returning 2 leaves 2 rows.
        list.clear();
        list.addAll(info.getPatient());
        adapter.notifyDataSetChanged();
        // Exactly one of the list and the empty tip is visible: an empty patient list hides the
        // RecyclerView and shows none_tips.
        recyclerView.setVisibility(list.size()>0 ? View.VISIBLE : View.GONE);
        noneTips.setVisibility(list.size()>0 ? View.GONE : View.VISIBLE);

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
