/*
 * Searches orders by patient name and lists them page by page in a pull-to-refresh list. Every
 * edit of the search box and every pull-to-refresh reloads page one, and load-more appends the
 * next page. All of these go through getPatientList, which shares pageNum and list with the
 * adapter. A tapped item opens its detail screen. Reuse asks the server first and may show a
 * confirmation before prescribing. Voiding is confirmed in a dialog and then reloads the list from
 * page one.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.HadShuntAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 搜索已开具的处方
 */
public class SearchOrderActivity extends BaseActivity {
    /**
     * These view fields are filled by SearchOrderActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;

    /**
     * list is given to this adapter in initData, and every fetch changes it in place and then
     * calls notifyDataSetChanged, so item positions index straight into list.
     */
    private HadShuntAdapter adapter;
    private List<HadShuntModel> list;
    /**
     * 1-based page number. A refresh resets it to 1 and a load-more raises it before the request;
     * it goes back one step when a load-more page is empty or fails.
     */
    private int pageNum = 1;
    /**
     * Sent as the pageSize parameter of each list request and never changed.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.search_order_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "claim", true, false);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }


    /**
     * Only cancel_btn is bound here; it closes the screen.
     */
    @OnClick({R.id.cancel_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    /**
     * Each text change, clearing included, starts its own page-one request. Replies that no longer
     * match the box text are dropped in getPatientList's onSuccess.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getPatientList(true);
        }
    };
    /**
     * 已开处方 点击事件
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        // pos is an index into list, which holds exactly what the adapter shows.
        @Override
        public void onItemClickListener(int pos) {
            // Passes the fixed "from" value, the item's state and its prescription id as a string.
            Intent intent = new Intent(SearchOrderActivity.this, OrderDetailActivity.class);
            intent.putExtra("from", 50331650);
            intent.putExtra("state", list.get(pos).getState());
            intent.putExtra("prescripiton_id", list.get(pos).getPrescripiton_id() + "");
            startActivity(intent);
        }

        @Override
        public void onFollowBtnClickListener(int pos) {

        }

        @Override
        public void onEvaluateBtnClickListener(int pos) {

        }

        @Override
        public void onReuseBtnClickListener(int pos) {
            // The reuse decision comes from the server in getReuseInfo, not from local data.
            getReuseInfo(String.valueOf(list.get(pos).getPrescripiton_id()));
        }

        @Override
        public void onInvalidBtnClickListener(int pos) {
            // Voiding needs a confirmation first; see showInvalidDialog.
            showInvalidDialog(list.get(pos).getPrescripiton_id());
        }
    };
    /**
     * Posts the id as order_no with type 1 and id_type 1, signed through
     * SecurityUtils.createParams. On error_code 0 it goes straight to prescribing; any other code
     * shows showConfirmDialog. On a network error it only hides the loading dialog.
     */
    private void getReuseInfo(String prescripiton_id) {
        showLoadingDialog();

        // TreeMap keeps the parameter keys in sorted order when they are handed to createParams.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("order_no", prescripiton_id);
        treeMap.put("type", 1);
        treeMap.put("id_type", 1);
        PostRequest<ReuseDrugModel> postRequest = OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/reused")
                .params(SecurityUtils.createParams(SearchOrderActivity.this, treeMap));

        postRequest.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                ReuseDrugModel model = response.body();
                if (model.getError_code() != 0) {
                    showConfirmDialog(model);
                } else {
                    startPrescribing(model);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });
    }

    /**
     * 复用处方前的提示
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        // Code 99 gets a large bold message with a give-up or reuse choice, and code 1 gets a
        // titled reminder. Any other nonzero code shows the dialog without these texts set. In all
        // three cases OK goes on to startPrescribing with the same model.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();

        if (model.getError_code() == 99) {
            dialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            dialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 跳转到开方页面
     */
    private void startPrescribing(ReuseDrugModel model) {
        // Every argument except the fixed 5 comes from the reuse response; pid is sent as a
        // string.
        CommonUtils.startPrescribing(SearchOrderActivity.this, 5, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(),model.getTotle_num());
    }

    private void showInvalidDialog(int prescripiton_id) {
        final CustomDialog dialog = new CustomDialog(this);
        // A dialog is not shown for an activity that is already destroyed.
        if (isDestroyed()) return;
        dialog.show();

        dialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Only the confirm button voids the order; cancel just closes the dialog.
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Unlike the reuse call, it sends the id under prescripiton_id with id_type 0. A nonzero
     * error_code shows the server message, and otherwise page one is reloaded so the voided state
     * appears. Request errors are left to ModelCallback's own handling.
     */
    private void cancleOrder(int prescripiton_id) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 1);
        params.put("id_type", 0);
        PostRequest<ReuseDrugModel> postRequest = OkGo.<ReuseDrugModel>post("https://api.clinic.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(this, params));

        postRequest.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel model = response.body();
                // A null body is treated like success and falls through to reloading the list.
                if (model != null && model.getError_code() != 0) {
                    showInvalidFailDialog(model.getError_msg());
                    return;
                }
                getPatientList(true);
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
            }
        });
    }
    /**
     * Shows the server message with just an OK button, since the cancel text is empty. Neither
     * button does anything beyond closing the dialog.
     */
    private void showInvalidFailDialog(String error_msg) {
        final CustomDialog dialog = new CustomDialog(this);
        if (isDestroyed()) return;
        dialog.show();

        dialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

            @Override
            public void cancelBtnOnClickLinster() {

            }

            @Override
            public void okBtnOnClickLinster() {
            }
        });
    }

    /**
     * 刷新与加载更多监听
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        // Load-more asks for pageNum + 1 and appends; refresh resets to page 1 and replaces the
        // list.
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getPatientList(true);
        }
    };

    /**
     * 请求列表数据
     */
    private void getPatientList(final boolean isRefresh) {
        // pageNum is set before the empty-text check. Empty text clears the list, ends both
        // spinners and marks no more data, so load-more stops until text returns. The empty-result
        // tip stays hidden because no search was made.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // The trimmed text is captured here so that onSuccess can tell whether the box changed
        // while the request was in flight.
        String searchText = searchEt.getText().toString().trim();
        if (StringUtils.isNull(searchText)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if(refreshLayout!=null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("name", searchText);
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        treeMap.put("ver", 2);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.clinic.example/app/face-consultation/order-list")
                .params(SecurityUtils.createParams(this, treeMap));

        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // This reply is stale when the box text has changed. It is dropped without
                // touching list. Only a load-more spinner is ended here, because the edit has
                // already started a refresh request that ends its own spinner.
                if (!searchText.equals(searchEt.getText().toString().trim())) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                String body = response.body();
                // The reply body is parsed as a JSON array of HadShuntModel.
                List<HadShuntModel> newList = JSON.parseObject(body, new TypeReference<List<HadShuntModel>>() {
                });
                if (isRefresh) {
                    list.clear();
                    if(refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty load-more page undoes the increment and shows no more data. For
                    // example, with pages 1–2 loaded, load-more asks for page 3, gets nothing, and
                    // pageNum goes back to 2.
                    if (newList.size() == 0) { //因为可能返回空
                        pageNum--;
                        if(refreshLayout!=null){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if(refreshLayout!=null){
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                list.addAll(newList);
                adapter.notifyDataSetChanged();

                // The "none" tip shows only when the whole combined list is empty, not merely the
                // last page.
                if (list.size() > 0) {
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed refresh keeps the old list. A failed load-more undoes its increment
                // without going below 1, so with pageNum 3 failing, the next attempt asks for page
                // 3 again.
                super.onError(response);
                if (isRefresh) {
                    if(refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if(refreshLayout!=null){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
}
