/*
 * Shows a paged list of a patient's medical records and opens the detail screen that fits each
 * record's stype. Records are fetched by pid and stype, both from the arguments. onResume and
 * pull-to-refresh reload page 1, and load-more asks for the next page. getPatientList moves
 * pageNum, posts the query, and on success replaces or extends list, which the adapter shares. On
 * failure it puts pageNum back, and the refresh layout is told to finish in both cases.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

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
import com.brinoza.xiaoxiniu.activity.AskedDetailActivity;
import com.brinoza.xiaoxiniu.activity.CaseHistoryDetailActivity;
import com.brinoza.xiaoxiniu.adapter.PatientCaseListAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.MedicalRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PatientCaseListFragment extends BaseFragment {
	private int pageSize = 20;
	/**
	 * Holds the last page requested, counted from 1, together with pageSize 20 per page.
	 */
	private int pageNum = 1;
	@BindView(R.id.checkin_rv)
	RecyclerView checkinRv;
	@BindView(R.id.refresh_layout)
	RefreshLayout refreshLayout;
	@BindView(R.id.search_layout)
	LinearLayout searchLayout;
	private List<MedicalRecordModel> list;
	private PatientCaseListAdapter adapter;
	/**
	 * Set from the "pid" argument and sent with every list request and detail intent.
	 */
	private String pid = "";
	private int stype = 0;
    
	@Override
	protected void initData() {
		pid = getArguments().getString("pid");
		stype = getArguments().getInt("stype", 0);
		searchLayout.setVisibility(View.GONE);
		list = new ArrayList<>();
		// The adapter gets this same list object, so the clear and addAll calls below, followed by
		// notifyDataSetChanged, change what it shows.
		adapter = new PatientCaseListAdapter(mActivity, list,stype);
		adapter.setPatientInterface(patientInterface);
		checkinRv.setAdapter(adapter);
		checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		// initData loads nothing itself. Data first arrives through the refresh in onResume.
		refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.had_shund_layout;
	}

	/**
	 * No click ids are handled here. Item taps come through patientInterface.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			default:
				break;
		}
	}

	PatientCaseListAdapter.HadShuntInterface patientInterface = new PatientCaseListAdapter.HadShuntInterface() {
		@Override
		public void onItemClickListener(int position) {
			// position comes from the adapter and indexes the list it shares with this fragment.
			MedicalRecordModel model =list.get(position);
			// Records with stype 0 open CaseHistoryDetailActivity with "mr_id". Any other stype
			// opens AskedDetailActivity with the same mr_id value under "sheetId".
			if(model.getStype() == 0){
				Intent intent = new Intent(mActivity, CaseHistoryDetailActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("mr_id", model.getMr_id());
				startActivity(intent);
			}else{
				Intent intent = new Intent(mActivity, AskedDetailActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("sheetId", model.getMr_id());
				startActivity(intent);
			}
		}
	};



	OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
		@Override
		public void onRefresh(RefreshLayout refreshLayout) {
			getPatientList(true);
		}
		@Override
		public void onLoadMore(RefreshLayout refreshLayout) {
			getPatientList(false);
		}
	};

	//获取患者病历列表
	private void getPatientList(final  boolean isRefresh) {
		// Saved so a failed refresh can restore the page that was current before it.
		final int prevPage = pageNum;
		if (isRefresh){
			pageNum = 1;
		}else {
			// Example: after page 2 loads, load-more asks for page 3. An empty or failed result
			// moves pageNum back to 2.
			pageNum++;
		}
		TreeMap<Object, Object> paramsMap = new TreeMap<>();
		paramsMap.put("pid", pid);
		paramsMap.put("stype", stype);
		paramsMap.put("page", pageNum);
		paramsMap.put("pageSize", pageSize);
		OkGo.<String>post("https://api.example/app/patient/medical-record-list")
				.params(SecurityUtils.createParams(getActivity(),paramsMap))
				.execute(new StringCallback<String>(getActivity()) {
					@Override
					public void onSuccess(Response<String> response) {

						// The response body must be a JSON array of records.
						List<MedicalRecordModel> patientList = JSON.parseObject(response.body(), new TypeReference<List<MedicalRecordModel>>(){});

						if (isRefresh) {
							// The list is cleared only once a refresh succeeds, so a failed
							// refresh keeps the old rows on screen.
							list.clear();
							if (refreshLayout != null) {
								refreshLayout.finishRefresh();
							}
						} else {
							// An empty page undoes the increment and tells the layout there is
							// nothing more to load.
							if(patientList.size() == 0){
								pageNum--;
								if (refreshLayout != null) {
									refreshLayout.finishLoadMoreWithNoMoreData();
								}
							}else {
								if (refreshLayout != null) {
									refreshLayout.finishLoadMore();
								}
							}

						}
						list.addAll(patientList);
						adapter.notifyDataSetChanged();
                        int size = list.size();

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// Example: at page 3 a refresh sets pageNum to 1. If it fails, pageNum
						// goes back to 3, matching the rows still shown.
						if (isRefresh) {
							pageNum = prevPage;
							if (refreshLayout != null) {refreshLayout.finishRefresh();}
						} else {
							// The check keeps pageNum from going below 1.
							if (pageNum > 1){pageNum--;}
							if (refreshLayout != null) {refreshLayout.finishLoadMore();}
						}

					}

				});

	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list reloads from page 1 each time the
		// fragment returns.
		getPatientList(true);
	}
}
