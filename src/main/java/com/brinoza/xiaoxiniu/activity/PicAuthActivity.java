/*
 * Shows a paged, pull-to-refresh list of PicAuthModel items fetched by POST from a remote
 * endpoint. onResume, the retry text and the refresh layout all go through getPicAuthList. That
 * method moves pageNum, then replaces or appends the shared list in its callback. Tapping an item
 * passes that model to CommonUtils.startPrescribing. The empty-state layout is shown whenever the
 * list is empty after a successful load.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PicAuthAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PicAuthModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PicAuthActivity extends BaseActivity {


    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    /**
     * These views are injected by the binding class and set back to null on unbind, which is why
     * the network callbacks null-check refreshLayout and noneLayout.
     */
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;
    /**
     * A single list instance is shared with the adapter; it is cleared and appended in place,
     * never replaced, so the adapter always reads the current data.
     */
    private List<PicAuthModel> list;
    private PicAuthAdapter adapter;

    @Override
    protected void initData() {
        title.setText("拍方购药待处理");
        list = new ArrayList<>();
        adapter = new PicAuthAdapter(this, list);
        adapter.setPicAuthInterface(picAuthInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    /**
     * position indexes straight into list, so this relies on the adapter showing list in the same
     * order.
     */
    PicAuthAdapter.PicAuthInterface picAuthInterface = new PicAuthAdapter.PicAuthInterface() {
        @Override
        public void onItemClickListener(int position) {
            PicAuthModel model = list.get(position);
            CommonUtils.startPrescribing(mContext, 9, model);
        }
    };

    /**
     * Handles only the back button and the retry text; retrying reloads from page one.
     */
    @OnClick({R.id.btn_left, R.id.none_and_repeat_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.none_and_repeat_tv:
                getPicAuthList(true);
                break;
        }
    }

    /**
     * pageNum is the last page requested. pageSize is sent with each request but responses are
     * never compared to it, so load-more continues until a page comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getPicAuthList(boolean isRefresh) {
        // Remembered so that a failed refresh can restore the page count reached before it.
        final int prevPage = pageNum;
        // Example: with pageNum at 2, a refresh requests page 1 and a load-more requests page 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // TreeMap keeps the keys sorted; the map passes through SecurityUtils.createParams before
        // being sent.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        OkGo.<String>post("https://api.clinic.example/app/face-consultation/photo-prescription-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of PicAuthModel.
                        List<PicAuthModel> authModels = JSON.parseObject(response.body(), new TypeReference<List<PicAuthModel>>() {
                        });
                        // A refresh discards the old items, so the first page replaces them
                        // instead of being added after them.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty next page undoes the increment: if the request for page 3
                            // returns nothing, pageNum goes back to 2 and further load-more is
                            // marked as finished.
                            if (authModels.size() == 0) {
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
                        list.addAll(authModels);
                        adapter.notifyDataSetChanged();
                        // The empty state is decided from the merged list, not from this response
                        // alone.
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
                        // On a failed refresh, prevPage is restored; for example, pageNum returns
                        // to 3 after the attempt set it to 1, so the next load-more still asks for
                        // page 4, matching the items left on screen.
                        if (isRefresh) {
                            pageNum = prevPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more undoes the increment but never lets pageNum drop
                            // below 1.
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

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            //加载
            getPicAuthList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            //刷新
            getPicAuthList(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pic_auth_layout;
    }

    /**
     * Reloads page one on every resume, including the first, so the initial data arrives here and
     * not from initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPicAuthList(true);
    }
}
