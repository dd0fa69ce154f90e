/*
 * Searches previously prescribed orders by patient name and shows them as a paged, pull-to-refresh
 * list with actions on each row. Every text edit and every pull-down runs getPatientList as a
 * refresh, while pulling up loads the next page. Both post the trimmed query with pageNum and
 * pageSize and fill the list that the adapter also holds, and listRequestSeq lets only replies
 * from the latest refresh touch it. Row callbacks open detail or web pages, or start the reuse and
 * void flows, which call the server and then hand off to prescribing or reload the list.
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
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchOrderedActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;

    /**
     * Backing rows shared with the adapter: they are cleared or appended here, then
     * notifyDataSetChanged updates the view, and row positions from the adapter index straight
     * into this list.
     */
    private List<HadShuntModel> list;
    private HadShuntAdapter adapter;
    /**
     * 1-based page of the last list request; a refresh sets it to 1, and a load-more raises it
     * before sending and lowers it again if that page comes back empty or fails.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per page; nothing in this class sets it to anything but 20.
     */
    private int pageSize = 20;
    /**
     * Incremented by each refresh (page 1); a response to a request made before the latest refresh
     * is ignored. A load-more does not bump it, so it cannot void a refresh still in flight.
     */
    private int listRequestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.search_order_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者名");
        // Each later edit of the field starts a fresh search through textWatcher.
        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "shunted", true, false);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));

        // Pull-down maps to a refresh and pull-up to a next-page load, both through
        // getPatientList.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    /**
     * Runs a full refresh on every change to the text, so typing sends one request per edit;
     * listRequestSeq keeps only the newest reply.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            getPatientList(true);
        }
    };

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

    /**
     * Receives row positions from the adapter; each is read from list, which must still match the
     * rows on screen.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int pos) {
            HadShuntModel model = list.get(pos);
            // Rows with ptype 0 or 2 open the in-app order detail keyed by prescription id; any
            // other ptype opens a web page for the order number.
            if (model.getPtype() == 0 || model.getPtype() == 2) {
                Intent intent = new Intent(SearchOrderedActivity.this.mContext, OrderDetailActivity.class);
                intent.putExtra("from", 50331649);
                intent.putExtra("state", list.get(pos).getState());
                intent.putExtra("prescripiton_id", model.getPrescripiton_id() + "");
                startActivity(intent);
            } else {
                String title = "";
                Intent intent = new Intent(SearchOrderedActivity.this, CustomWebView.class);
                intent.putExtra("title", title);
                intent.putExtra("order_no", model.getOrder_no());
                intent.putExtra("pid", model.getPid() + "");
                intent.putExtra("url", "https://d.clinic.example/prescription/order-project-details?id=" + model.getOrder_no());
                startActivity(intent);
            }
        }

        @Override
        public void onEvaluateBtnClickListener(int pos) {
            Intent intent = new Intent(SearchOrderedActivity.this, EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", list.get(pos).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int pos) {
            // Reuse goes through the server first; getReuseInfo decides whether the user is asked
            // before prescribing.
            getReuseInfo(list.get(pos).getOrder_no());
        }

        @Override
        public void onInvalidBtnClickListener(int pos) {
            // Nothing is sent until the user confirms in the dialog.
            showInvalidDialog(list.get(pos).getPrescripiton_id(), list.get(pos).getState());
        }

        @Override
        public void onFollowBtnClickListener(int pos) {
            HadShuntModel model = list.get(pos);
            Intent intent = new Intent(SearchOrderedActivity.this, CustomWebView.class);
            intent.putExtra("title", "");
            // Requires the row to carry a follow-up sheet, since its id is read with no null
            // check.
            intent.putExtra("url", "https://d.clinic.example/followup/followup-sheet?patient_id=" + model.getPid() + "&sheet_id=" + model.getFollowup_sheet().getId());
            startActivity(intent);
        }
    };

    /**
     * Asks for confirmation before voiding; only the OK button reaches cancleOrder, and cancel
     * just closes the dialog.
     */
    private void showInvalidDialog(int prescripiton_id, int state) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(SearchOrderedActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Posts the void request with its params passed through SecurityUtils.createParams, and
     * reloads page 1 whatever the server answers.
     */
    private void cancleOrder(int prescripiton_id) {
        showLoadingDialog();
        String url = "https://d.clinic.example/app/drug/cancel-order";
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 0);
        params.put("id_type", 0);
        OkGo.<ReuseDrugModel>post(url).params(SecurityUtils.createParams(this, params)).execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel drugModel = response.body();
                // A non-zero error code shows the server's message; a missing body or code 0
                // counts as success.
                if (drugModel != null && drugModel.getError_code() != 0) {
                    showInvalidFailDialog(drugModel.getError_msg());
                } else {
                    onResume();
                }
                dismissDialog();
                // Resets paging and reloads so the voided row shows its new state; this runs after
                // both branches above.
                pageNum = 1;
                pageSize = 20;
                getPatientList(true);
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
                // On failure the list is left as it was; only the loading dialog is closed.
                dismissDialog();
            }
        });
    }

    /**
     * Shows a one-button notice with the server's error text; confirming calls onResume directly.
     */
    private void showInvalidFailDialog(String error_msg) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(SearchOrderedActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                onResume();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Asks the server whether the order can be reused; error code 0 goes straight to prescribing,
     * and any other code asks the user first through showConfirmDialog.
     */
    private void getReuseInfo(String order_no) {
        String url = "https://d.clinic.example/app/drug/reused";
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("order_no", order_no);
        params.put("type", 0);
        OkGo.<ReuseDrugModel>post(url).params(SecurityUtils.createParams(this, params)).execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel drugModel = response.body();
                if (drugModel.getError_code() != 0) {
                    showConfirmDialog(drugModel);
                } else {
                    startPrescribing(drugModel);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
            }
        });
    }

    private void showConfirmDialog(ReuseDrugModel drugModel) {
        CustomDialog customDialog = new CustomDialog(this);
        // The reply arrives asynchronously, possibly after the screen has closed, and a dialog
        // cannot be shown for a destroyed activity, so it stops here.
        if (isDestroyed()) {
            return;
        }
        customDialog.show();
        // Codes 99 and 1 get their own wording; any other non-zero code shows the dialog without
        // this setup, and OK still continues to prescribing.
        if (drugModel.getError_code() == 99) {
            customDialog.setCustomTitleText("")
                    .setCustomContentText(drugModel.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        } else if (drugModel.getError_code() == 1) {
            customDialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(drugModel.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(drugModel);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Copies the ids and counts from the reuse reply into CommonUtils.startPrescribing, passing
     * pid as a string and a fixed 5 as the second argument.
     */
    private void startPrescribing(ReuseDrugModel drugModel) {
        int medical_flag = drugModel.getMedicalFlag();
        int consultationId = drugModel.getConsultation_id();
        int prescriptionId = drugModel.getTmpid();
        int pid = drugModel.getPid();
        int supplyId = drugModel.getSupplyId();
        int totle_num = drugModel.getTotle_num();
        CommonUtils.startPrescribing(this, 5, prescriptionId, medical_flag,
                consultationId, String.valueOf(pid), supplyId, totle_num);
    }

    /**
     * Loads one page of search results: isRefresh true starts over at page 1 and replaces the
     * rows, false fetches the next page and appends.
     */
    private void getPatientList(boolean isRefresh) {
        String url = "https://d.clinic.example/app/drug/prescribed";
        if (isRefresh) {
            pageNum = 1;
            // Bumping here, before the empty-query check, also voids any request still in flight
            // when the field is cleared.
            listRequestSeq++;
        } else {
            pageNum += 1;
        }
        // Captured per call so the callbacks can tell whether a newer refresh started after this
        // request was sent.
        final int requestSeq = listRequestSeq;
        String condition = searchEt.getText().toString().trim();
        // An empty query sends nothing: the list is emptied, the refresh is closed, load-more is
        // marked as exhausted and the empty hint is hidden.
        if (StringUtils.isNull(condition)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("name", condition);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post(url).params(SecurityUtils.createParams(SearchOrderedActivity.this, params)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Stale reply: typing "a" then "ab" sends seq 1 then seq 2, and the seq 1 reply is
                // dropped here; a dropped load-more still closes its spinner.
                if (requestSeq != listRequestSeq) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                List<HadShuntModel> daiJieDanList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                });
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty next page undoes the increment, e.g. pageNum 3 back to 2, so a
                    // later load-more asks for page 3 again.
                    if (daiJieDanList.size() == 0) {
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
                // A refresh cleared the list above, so it shows exactly the returned rows, while a
                // load-more adds them to the end.
                list.addAll(daiJieDanList);
                adapter.notifyDataSetChanged();
                // The empty hint shows only when the combined list has no rows.
                if (list.size() > 0) {
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same staleness rule as in onSuccess.
                if (requestSeq != listRequestSeq) {
                    if (!isRefresh && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // A failed load-more gives the page number back, never below 1, so the same
                    // page is requested next time.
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
}
