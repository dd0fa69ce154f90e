/*
 * Shows a two-level category menu beside a paged list of templates, and lets the user merge one
 * template into the host activity's result. initData reads the arguments, wires both lists and the
 * refresh listener, then fetches the menu. The menu response, a group tap or a child tap sets tid
 * and reloads page 1, and pull-up asks for the next page. Each list request captures tid, so a
 * response for a sub-category the user has since left only ends its spinner. Confirming a row
 * posts its id with the arguments, returns the parsed reply to the host activity and finishes it.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.brinoza.xiaoxiniu.activity.SearchClassicDrugActivity;
import com.brinoza.xiaoxiniu.adapter.ClassicAdapter;
import com.brinoza.xiaoxiniu.adapter.ClassicMenuAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.ClassicMenuModel;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ClassicFragment extends BaseFragment {
    @BindView(R.id.search_hint)
    TextView searchHint;

    @BindView(R.id.menu_rv)
    RecyclerView menuRv;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * Shared with menuAdapter and only cleared and refilled in place, so the adapter keeps seeing
     * this same instance.
     */
    private List<ClassicMenuModel> menuList;
    private ClassicMenuAdapter menuAdapter;

    /**
     * Rows shown in checkinRv; getPatientList clears this one instance on refresh and appends each
     * page to it.
     */
    private List<TemplateModel> list;
    private ClassicAdapter adapter;

    /**
     * Copied from the arguments in initData; all four go to the search screen, and all but pid go
     * into the merge request.
     */
    private int state;
    private String pid;
    private int tmpid;
    private int supplyId;

    /**
     * Sub-category id of the selected child entry; each list request sends it and remembers it, so
     * a later change marks older responses as stale.
     */
    private String tid;
    /**
     * Last page requested, starting at 1; load-more raises it before sending and lowers it when
     * that page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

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

    ClassicMenuAdapter.ClassicMenuInterface classicMenuInterface = new ClassicMenuAdapter.ClassicMenuInterface() {

        // 点击一级菜单
        @Override
        public void onItemClickListener(int position) {
            //先取消所有选中选项，再切换当前位置选项
            int selectPosition = -1;
            // Records the group selected before the tap (the last one if several were) while
            // clearing every flag, so the tap can tell a new choice from a repeat.
            for (int x = 0; x < menuList.size(); x++) {
                if (menuList.get(x).isSelect()) {
                    selectPosition = x;
                }
                menuList.get(x).setSelect(false);
            }
            // Tapping the group that was already selected leaves no group selected, so the loop
            // below finds nothing and sends no request.
            menuList.get(position).setSelect(selectPosition != position);
            menuAdapter.notifyDataSetChanged();
            // The only selected group is the one just tapped. Its earlier selected child is reused
            // if it has one, otherwise the first child is selected, and page 1 reloads for that
            // tid. A group with no children loads nothing.
            for (ClassicMenuModel model : menuList) {
                if (model.isSelect()) {
                    boolean activity = false;
                    for (ClassicMenuModel.ChildMenuModel childMenuModel : model.getSubType()) {
                        if (childMenuModel.isSelect()) {
                            tid = childMenuModel.getTid();
                            getPatientList(true);
                            activity = true;
                            break;
                        }
                    }
                    if (!activity && model.getSubType().size() > 0) {
                        model.getSubType().get(0).setSelect(true);
                        tid = model.getSubType().get(0).getTid();
                        getPatientList(true);
                    }
                    break;
                }
            }
        }

        @Override
        public void onChildItemClickListener(int groupPosition, int childPosition) {
            // Clears every child of the tapped group while noting which one was selected, then
            // selects the tapped child.
            int lastSelectChild = -1;
            for (int x = 0; x < menuList.get(groupPosition).getSubType().size(); x++) {
                if (menuList.get(groupPosition).getSubType().get(x).isSelect()) {
                    lastSelectChild = x;
                }
                ClassicMenuModel.ChildMenuModel model = menuList.get(groupPosition).getSubType().get(x);
                model.setSelect(false);
            }
            ClassicMenuModel.ChildMenuModel model = menuList.get(groupPosition).getSubType().get(childPosition);
            model.setSelect(true);
            menuAdapter.notifyDataSetChanged();
            // Tapping the child that was already selected only redraws the menu, keeping the
            // current rows and page.
            if (lastSelectChild == childPosition) {
                return;
            }
            tid = model.getTid();
            pageNum = 1;
            pageSize = 20;
            getPatientList(true);
        }

    };

    ClassicAdapter.PatientInterface patientInterface = new ClassicAdapter.PatientInterface() {

        @Override
        public void onItemClickListener(int position) {

            // Only the prompt uses the name; the id for the merge is read from list at this
            // position when OK is pressed.
            String message = list.get(position).getName();

            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();

            dialog.setCustomTitleText("添加药材").setCustomContentText("是否添加【" + message + "】到药方？").setCustomContentGravity(Gravity.CENTER)
                    .setCustomOkBtnText("确认").setCustomCancleBtnText("取消")
                    .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

                        @Override
                        public void okBtnOnClickLinster() {
                            // 调用历史开方功能
                            usageHistory(list.get(position).getPrescripiton_id());
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });

        }


    };

    @Override
    protected int getLayoutId() {
        return R.layout.classic_list_layout;
    }

    @Override
    protected void initData() {

        searchHint.setText("搜索方名、药材名");

        // 获取传递过来的参数
        // 状态
        state = getArguments().getInt("state");
        // 患者的Id
        boolean isNull = StringUtils.isNull(getArguments().getString("pid"));
        // pid becomes an empty string when StringUtils.isNull reports the argument as null, so the
        // search intent never gets a null pid.
        pid = isNull ? "" : getArguments().getString("pid");
        // 处方单的Id
        tmpid = getArguments().getInt("tmpid", 0);
        // 供应机构的编号
        supplyId = getArguments().getInt("supplyId");

        menuList = new ArrayList<>();
        menuAdapter = new ClassicMenuAdapter(getActivity(), menuList);
        menuAdapter.setClassicMenuInterface(classicMenuInterface);
        menuRv.setAdapter(menuAdapter);
        menuRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        list = new ArrayList<>();
        adapter = new ClassicAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        // Only the menu is fetched here; the first template page is requested from the menu
        // response once a default group is found.
        getClassicMenuList();

    }

    @OnClick({R.id.search_layout})
    @Override
    public void onClick(View v) {
        // Opens the search screen with the same four arguments, started for a result with request
        // code 1001.
        if (v.getId() == R.id.search_layout) {
            // 跳转到搜索
            Intent intent = new Intent(getActivity(), SearchClassicDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("pid", pid);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("supplyId", supplyId);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Posts the chosen id with tmpid, state, supplyId and a fixed stype of 1; the loading dialog
     * shown first is dismissed on success and on error.
     */
    private void usageHistory(int ids) {

        showLoadingDialog();

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 1);
        map.put("ids", ids);
        map.put("supplyId", supplyId);
        map.put("state", state);

        OkGo.<UsageHistoryModel>post("https://d.hospital.example/app/drug/merge")
                .params(SecurityUtils.createParams(getActivity(),map))
                .execute(new ModelCallback<UsageHistoryModel>(getActivity(), UsageHistoryModel.class) {

                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        // The whole reply is serialized back to JSON under the key model and
                        // handed to the host activity with result code 1001 before it finishes.
                        UsageHistoryModel body = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("model", JSON.toJSONString(body));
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

    // 获取一级菜单列表
    private void getClassicMenuList() {

        TreeMap<Object, Object> map = new TreeMap<>();

        OkGo.<String>post("https://d.hospital.example/app/drug/tmp-type")
                .params(SecurityUtils.createParams(getActivity(),map))
                .execute(new StringCallback<String>(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {

                        // This local list shadows the field, hence the ClassicFragment.this
                        // qualifiers; the field is refilled rather than replaced so menuAdapter
                        // keeps its instance.
                        List<ClassicMenuModel> menuList = JSON.parseObject(response.body(),
                                new TypeReference<List<ClassicMenuModel>>() {
                                });

                        ClassicFragment.this.menuList.clear();
                        ClassicFragment.this.menuList.addAll(menuList);

                        // A group whose selected value is 1 starts selected with its first child,
                        // whose tid triggers the first list load. If several groups carry 1, each
                        // sends a request and tid ends on the last, so the earlier responses are
                        // dropped as stale. With none, the list stays empty until a menu tap.
                        for (ClassicMenuModel model : ClassicFragment.this.menuList) {
                            if (model.getSelected() == 1) {
                                // 默认选中
                                model.setSelect(true);
                                if (model.getSubType().size() > 0) {
                                    model.getSubType().get(0).setSelect(true);
                                    tid = model.getSubType().get(0).getTid();
                                    getPatientList(true);
                                }
                            } else {
                                model.setSelect(false);
                            }
                        }
                        menuAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });

    }

    // 获取模板列表
    private void getPatientList(final boolean isRefresh) {

        // Example: after pages 1 and 2 have loaded pageNum is 2, so load-more sends page 3 while
        // refresh sends page 1.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("stype", "0");

        map.put("tid", tid);
        // Captured for this request alone, because tid may change before the response arrives.
        final String requestTid = tid;

        map.put("page", pageNum);
        map.put("pageSize", pageSize);

        OkGo.<String>post("https://d.hospital.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(getActivity(),map))
                .execute(new StringCallback<String>(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {

                        // A response for a sub-category that is no longer selected is dropped,
                        // but the spinner this request started is still ended.
                        if (!TextUtils.equals(requestTid, tid)) {
                            // The binding's unbind nulls these views, so a response arriving after
                            // that must not touch them.
                            if (refreshLayout != null) {
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            return;
                        }

                        List<TemplateModel> modelList = JSON.parseObject(response.body(),
                                new TypeReference<List<TemplateModel>>() {
                                });

                        if (isRefresh) {

                            list.clear();

                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }

                        } else {

                            // An empty page ends paging: pageNum drops back to the last page that
                            // had rows, for example 3 to 2, and the layout stops offering
                            // load-more.
                            if (modelList.size() == 0) {

                                pageNum -= 1;

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            } else {

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }

                            }

                        }

                        list.addAll(modelList);

                        // Only a refresh that returned rows scrolls to the top and re-enables
                        // load-more after an earlier no-more-data state.
                        if (list.size() > 0) {
                            if (isRefresh) {
                                if (checkinRv != null && refreshLayout != null) {
                                    checkinRv.scrollToPosition(0);
                                    refreshLayout.resetNoMoreData();
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        // A failed refresh leaves the rows on screen untouched and only ends the
                        // spinner.
                        if (isRefresh) {

                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }

                        } else {

                            // Never drops below page 1; a stale sub-category's failure leaves
                            // the current page alone.
                            if (pageNum > 1 && TextUtils.equals(requestTid, tid)) {
                                pageNum -= 1;
                            }

                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }

                        }

                    }

                });

    }

    /**
     * initData reads state, pid, tmpid and supplyId from this bundle, so the fragment needs these
     * arguments set before its view is created.
     */
    public static ClassicFragment newInstance(Bundle bundle) {
        ClassicFragment fragment = new ClassicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
