/*
 * Shows the doctors an assistant account can act for and switches the session to the one tapped.
 * After login the list comes from the Intent's JSON and paging is off; otherwise it is loaded page
 * by page from the server with pull-to-refresh and load-more. Tapping the current doctor just
 * closes the screen; tapping another calls getDoctorInfo, which puts the chosen id on the User
 * singleton before the request and restores it on any failure. A successful switch clears database
 * instances, image and prescribing caches, stores the new user info, opens MainActivity and
 * broadcasts the change.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DoctorListAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.AssistentLoginInfoModel;
import com.brinoza.xiaoxiniu.bean.DoctorModel;
import com.brinoza.xiaoxiniu.bean.UserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.database.commonwords.WordsDataBase;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.DialectialOptionalDataBase;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectDoctorActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set only on the login path, from the "doctorsInfo" extra.
     */
    private AssistentLoginInfoModel model;
    /**
     * Shared with DoctorListAdapter and changed in place, so the adapter sees every change after
     * notifyDataSetChanged.
     */
    private List<DoctorModel> list = new ArrayList<>();
    private DoctorListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.select_doctor_layout;
    }

    @Override
    protected void initData() {
        // isLogin picks both the data source and the title; when it is true no request is made and
        // refresh and load-more are disabled.
        boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
        title.setText(isLogin ? "点击账户进入工作室" : "点击账户切换工作室");
        if (isLogin) {
            String doctor = getIntent().getStringExtra("doctorsInfo");
            model = JSON.parseObject(doctor, AssistentLoginInfoModel.class);
            list.clear();
            // On this path the doctors are shown in payload order; the current-doctor marking and
            // reordering that getDoctorList does is not applied.
            list.addAll(model.getDoctor());
        } else {
            // The reply is handled later in the callback, by which time the adapter below has been
            // created.
            getDoctorList(true);
        }
        adapter = new DoctorListAdapter(this, list);
        adapter.setDoctorInterface(doctorInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        refreshLayout.setEnableRefresh(!isLogin);
        refreshLayout.setEnableLoadMore(!isLogin);
    }

    DoctorListAdapter.DoctorInterface doctorInterface = new DoctorListAdapter.DoctorInterface() {
        @Override
        public void onItemClickListener(int position) {
            DoctorModel model = list.get(position);
            // The tapped docid is compared with the signed-in user id; choosing the doctor already
            // in use needs no switch.
            if (model.getDocid().equals(User.getInstance().getUserid())) {
                finish();
            } else {
                getDoctorInfo(model);
            }
        }
    };
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getDoctorList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getDoctorList(true);
        }
    };

    @OnClick(R.id.btn_left)
    public void onClick(View view) {
        // Returns early when BaseActivity's isFastClick reports a rapid repeat.
        if (isFastClick())
            return;
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    private void getDoctorInfo(DoctorModel model) {
        showLoadingDialog();
        // The chosen docid is placed on User before the request is built, and previousUserId is
        // kept so restoreUserId can put it back on every failure path.
        String previousUserId = User.getInstance().getUserid();
        String userId = model.getDocid();
        User.getInstance().setUserid(userId);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // No parameters of its own are added; the reply body is handled by DecryptModelCallback as
        // a JSON string of UserInfoModel.
        OkGo.<String>post("https://d.rxcloud.example/app/assistant/doctor-info")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptModelCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            UserInfoModel model = JSON.parseObject(result, UserInfoModel.class);
                            // The old databases, caches and PrescribingSaveData are discarded
                            // before the new user info is stored.
                            clearDatabaseInstance();
                            clearCache();
                            PrescribingSaveData.getInstance().clear();
                            User.getInstance().setUserInfo(getApplicationContext(), model);
                            User.getInstance().setLogin(getApplicationContext(), true);
                            // MainActivity is started and the com.brinoza.xiaoxiniu.registersuccess
                            // broadcast is sent only after the new user info and login flag are
                            // saved.
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("com.brinoza.xiaoxiniu.registersuccess");
                            sendBroadcast(sendIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            restoreUserId(userId, previousUserId);
                            showToast("切换失败");
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Both a network error and a server failure code also restore the previous
                        // id.
                        restoreUserId(userId, previousUserId);
                        dismissDialog();
                    }

                    @Override
                    public void onResultFail(String code, String message) {
                        super.onResultFail(code, message);
                        restoreUserId(userId, previousUserId);
                        dismissDialog();
                    }
                });
    }

    /**
     * Undoes the switch to the chosen doctor's id after a failed switch, unless something else
     * (a 401/403 logout clears it) has changed the id meanwhile.
     */
    private void restoreUserId(String chosenId, String previousId) {
        if (chosenId.equals(User.getInstance().getUserid())) {
            User.getInstance().setUserid(previousId);
        }
    }

    /**
     * Calls clearInstance on each of the four database classes as part of a doctor switch.
     */
    private void clearDatabaseInstance() {
        WordsDataBase.clearInstance();
        PatientDataBase.clearInstance();
        DialectialOptionalDataBase.clearInstance();
        MessageDataBase.clearInstance();
    }

    private void clearCache() {
        // Glide requires its disk cache to be cleared off the main thread, hence the new thread,
        // while clearMemory must run on the main thread.
        new Thread(() -> Glide.get(mContext).clearDiskCache()).start();
        Glide.get(mContext).clearMemory();
        //清除SP里缓存的数据
        Map<String, ?> prefsMap = SPUtils.init(mContext).getAll();
        for (Map.Entry entry : prefsMap.entrySet()) {//遍历需要清除的值和键
            // Keys are matched with contains, so a key holding "prescribing_" anywhere, e.g.
            // "draft_prescribing_1", is removed as well as ones that start with it.
            if (entry.getKey().toString().contains("prescribing_")) {//清除开方相关的缓存数据
                SPUtils.init(mContext).remove(entry.getKey().toString());
            }
        }
    }

    /**
     * hasRefresh restarts at page 1 and replaces the rows, otherwise the next page is appended;
     * pageNum is rolled back when an extra page comes back empty or when the request or parsing
     * fails.
     */
    private void getDoctorList(boolean hasRefresh) {
        if (hasRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        OkGo.<String>post("https://d.rxcloud.example/app/assistant/doctor-list")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // This local list shadows the field, hence
                            // SelectDoctorActivity.this.list for the shared one.
                            List<DoctorModel> list = JSON.parseObject(response.body(), new TypeReference<List<DoctorModel>>() {
                            });
                            if (hasRefresh) {
                                SelectDoctorActivity.this.list.clear();
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                if (list.size() == 0) {
                                    pageNum -= 1;
                                    if (null != refreshLayout) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    if (null != refreshLayout) {
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                            }
                            SelectDoctorActivity.this.list.addAll(list);
                            // Walks the combined list from the end; the entry whose docid equals
                            // the signed-in id is marked current and moved to index 0, and others
                            // visited are marked not current. Example: [A, B, C] with B signed in
                            // becomes [B, A, C].
                            for (int i = SelectDoctorActivity.this.list.size() - 1; i >= 0; i--) {
                                DoctorModel model = SelectDoctorActivity.this.list.get(i);
                                String userId = User.getInstance().getUserid();
                                if (model.getDocid().equals(userId)) {
                                    model.setCurrent(true);
                                    SelectDoctorActivity.this.list.remove(model);
                                    SelectDoctorActivity.this.list.add(0, model);
                                } else {
                                    model.setCurrent(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is handled like a network error: the indicator is
                            // closed and a load-more page increment is undone.
                            if (hasRefresh) {
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                if (pageNum > 1) {
                                    pageNum -= 1;
                                }
                                if (null != refreshLayout) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (hasRefresh) {
                            if (null != refreshLayout) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            if (null != refreshLayout) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }
}
