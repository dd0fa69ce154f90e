/*
 * Shows a paged list of patient evaluations from the server, with a filter between all entries and
 * pinned ones, and lets the user pin or unpin an entry and post a reply to it. initData wires the
 * adapter and the refresh listener, then filterBtnState loads page one. Each filter change,
 * refresh, load-more and unpin goes through getFollowupSheetList, which tracks the current page in
 * pageNum. list is shared by the adapter and all callbacks, so items are addressed by adapter
 * position and changed in place before the adapter is notified.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.EvaluateAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.EvaluateModel;
import com.brinoza.xiaoxiniu.bean.ReplayModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.ReplayDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @desc   : 就医评价列表
 */
public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.filter_parent_layout)
    LinearLayout filterParentLayout;
    @BindView(R.id.btn_filter_all)
    TextView btnFilterAll;
    @BindView(R.id.btn_filter_top)
    TextView btnFilterTop;
    @BindView(R.id.evaluate_rv)
    RecyclerView evaluateRv;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private List<EvaluateModel> list;
    private EvaluateAdapter adapter;

    /**
     * False shows all evaluations and true only pinned ones; it is sent to the server as stype 0
     * or 1.
     */
    private boolean filterTop;

    /**
     * pageNum is the last page requested, starting at 1; load-more moves it forward and failed or
     * empty loads move it back.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_list_layout;
    }

    @Override
    protected void initData() {
        title.setText("就诊评价");
        list = new ArrayList<>();
        // The adapter holds this same list instance, so the later clear and addAll calls on list
        // change what it displays.
        adapter = new EvaluateAdapter(EvaluateActivity.this, list, false);
        adapter.setFollowupInterface(evaluateInterface);
        evaluateRv.setAdapter(adapter);
        evaluateRv.setLayoutManager(new LinearLayoutManager(EvaluateActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Besides coloring the filter buttons, this issues the first request, so no separate
        // initial load is needed.
        filterBtnState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_left, R.id.btn_filter_all, R.id.btn_filter_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_filter_all:
                filterTop = false;
                filterBtnState();
                break;
            case R.id.btn_filter_top:
                filterTop = true;
                filterBtnState();
                break;
            default:
                break;
        }
    }

    EvaluateAdapter.EvaluateInterface evaluateInterface = new EvaluateAdapter.EvaluateInterface() {
        @Override
        public void onItemClickListener(int pos) {
            Intent intent = new Intent(EvaluateActivity.this, EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", list.get(pos).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onItemTopBtnListener(int pos) {
            EvaluateModel evaluateModel = list.get(pos);
            // An item with istop 1 sends state 2 and any other value sends state 1.
            int topState = 1;
            if (evaluateModel.getIstop() == 1) {
                topState = 2;
            }
            siteTopState(pos, evaluateModel.getAppraise_id(), topState);
        }

        @Override
        public void onItemReplayBtnListener(int pos) {
            showReplayDialog(pos);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getFollowupSheetList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getFollowupSheetList(true);
        }
    };

    private void filterBtnState() {
        btnFilterAll.setTextColor(filterTop ? ContextCompat.getColor(this, R.color._333333) : ContextCompat.getColor(this, R.color._dc6142));
        btnFilterTop.setTextColor(filterTop ? ContextCompat.getColor(this, R.color._dc6142) : ContextCompat.getColor(this, R.color._333333));
        getFollowupSheetList(true);
    }

    private void showReplayDialog(final int position) {
        EvaluateModel evaluateModel = list.get(position);
        final String nickName = evaluateModel.getNickname();
        // The dialog receives the appraise id as a string, the same value submitReplay uses as the
        // SPUtils key it removes after a successful reply.
        ReplayDialog replayDialog = new ReplayDialog(EvaluateActivity.this, evaluateModel.getAppraise_id() + "");
        replayDialog.show();
        replayDialog.setPatientName(nickName);
        replayDialog.setBtnClickInterface(new ReplayDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(String replayContent) {
                submitReplay(position, replayContent);
            }
        });
    }

    private void submitReplay(final int pos, final String replayContent) {
        final EvaluateModel evaluateModel = list.get(pos);
        TreeMap params = new TreeMap();
        params.put("appraise_id", evaluateModel.getAppraise_id());
        params.put("pid", evaluateModel.getPid());
        params.put("content", replayContent);

        OkGo.<String>post("https://api.clinic.example/app/index/appraise-replay").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(EvaluateActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The item's local reply list grows only to two entries; after that a new reply
                // only raises replay_count. For example, with one reply shown the new one is
                // appended with the current time in seconds, and with two shown a count of 5
                // becomes 6.
                if (evaluateModel.getReplay().size() < 2) {
                    evaluateModel.getReplay().add(new ReplayModel(replayContent, (int) (System.currentTimeMillis() / 1000)));
                } else {
                    evaluateModel.setReplay_count(evaluateModel.getReplay_count() + 1);
                }
                // Only the affected row is redrawn, since the list order does not change.
                adapter.notifyItemChanged(pos);
                showToast("回复成功");
                // Clears the SPUtils entry keyed by this appraise id once the server accepts the
                // reply.
                SPUtils.init(mContext).remove(evaluateModel.getAppraise_id() + "");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void siteTopState(final int p, int appraise_id, int state) {
        TreeMap params = new TreeMap();
        params.put("appraise_id", appraise_id);
        params.put("state", state);

        OkGo.<String>post("https://api.clinic.example/app/index/appraise-istop").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(EvaluateActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The item is read again on success, so the branch follows the local istop flag,
                // not the state code that was sent.
                EvaluateModel evaluateModel = list.get(p);
                if (evaluateModel.getIstop() == 0) {
                    evaluateModel.setIstop(1);
                    // A pin is shown locally by moving the item to the top. For example, pos 5
                    // becomes index 0 and items 0 to 4 each shift down one, so a full notify is
                    // needed. An unpin instead reloads from page 1, because the code has no local
                    // rule for where the item goes back to.
                    list.remove(p);
                    list.add(0, evaluateModel);
                    adapter.notifyDataSetChanged();
                    showToast("置顶成功，置顶评论将优先在医生个人主页展示");
                } else {
                    showToast("已取消置顶");
                    getFollowupSheetList(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void getFollowupSheetList(final boolean isRefresh) {
        // prevPage lets a failed refresh restore the page the user had reached.
        final int prevPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            // Trace: with pages 1 and 2 loaded, pageNum is 2; load-more asks for 3, and an empty
            // answer sets it back to 2 so the next load-more asks for 3 again.
            pageNum++;
        }
        TreeMap params = new TreeMap();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("stype", filterTop ? 1 : 0);

        OkGo.<String>post("https://api.clinic.example/app/index/appraise-list").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(EvaluateActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<EvaluateModel> tmp = JSON.parseObject(response.body(), new TypeReference<List<EvaluateModel>>() {
                });
                if (isRefresh) {
                    // The list is cleared only when a refresh succeeds, so a failed refresh leaves
                    // the old entries on screen.
                    list.clear();
                    // unbind sets refreshLayout and noneLayout to null, and a response can arrive
                    // after that.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (tmp.size() == 0) {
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
                list.addAll(tmp);
                adapter.notifyDataSetChanged();
                // The empty-state layout is shown exactly when no entries remain after the merge.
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
                    // A failed load-more steps the page back so the same page is requested next
                    // time; the check keeps pageNum from going below 1.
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
