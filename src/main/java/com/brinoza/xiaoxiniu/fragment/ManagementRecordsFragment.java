/*
 * Shows a paged list of records for one pid, filtered by tag chips, and lets the user open, create
 * or swipe-delete records. Each resume and each pull-to-refresh requests page one of the records
 * and the tag counts. The tag response fills serviceFilterList, and initFilterData builds the
 * shown chips from it: either a shortened set ending in a more chip, or every tag plus a chip that
 * collapses them again. Picking a chip stores its tag_id in tagId and reloads page one. Load-more
 * asks for the next page, and pageNum is stepped back when that page is empty or the request
 * fails.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.indexbar.suspension.SuspensionDecoration;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AddRecordActivity;
import com.brinoza.xiaoxiniu.activity.SearchRecordActivity;
import com.brinoza.xiaoxiniu.adapter.RecordFilterAdapter;
import com.brinoza.xiaoxiniu.adapter.RecordListAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.TagsFilterModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ManagementRecordsFragment extends BaseFragment {

    @BindView(R.id.filter_rv)
    RecyclerView filterRv;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * Read once from the fragment arguments; sent with every request and passed to the search and
     * add/edit screens.
     */
    private String pid;

    private RecordFilterAdapter filterAdapter;
    /**
     * The chips actually shown: server tags, possibly cut short, plus a trailing more chip. It is
     * changed in place and then the adapter is notified.
     */
    private List<TagsFilterModel> filterList;
    /**
     * Every tag from the last tag-count response. It is kept whole so the chips can be rebuilt
     * when collapsing or expanding without another request.
     */
    private List<TagsFilterModel> serviceFilterList;
    /**
     * tag_id of the chosen chip. It is sent as tag_id with each record-list request, and
     * setFilterListSelect marks the chip that matches it. It starts at 0.
     */
    private int tagId = 0;
    /**
     * True while the chips are collapsed. A press on the more chip copies that chip's moreOpen
     * flag here. A collapsed more chip has moreOpen false, so pressing it expands; an expanded one
     * has true, so pressing it collapses.
     */
    private boolean tagsHideMore = true;

    private RecordListAdapter adapter;
    private List<RecordDetailModel> list;

    private SuspensionDecoration mDecoration;

    RecordFilterAdapter.RecordInterface recordFilterInterface = new RecordFilterAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            for (TagsFilterModel model : filterList){
                model.setSelect(false);
            }
            //点击之后所有状态取消
            filterList.get(position).setSelect(true);
            filterAdapter.notifyDataSetChanged();
            // A new filter makes the loaded pages invalid, so the list restarts from page one.
            tagId = filterList.get(position).getTag_id();
            getRecordList(true);
        }

        @Override
        public void moreBrnClickListener(int position) {
            TagsFilterModel model = filterList.get(position);
            // Flips the mode by reading the state the more chip was built with, then rebuilds the
            // chips from serviceFilterList.
            tagsHideMore = model.isMoreOpen();
            initFilterData();
        }
    };

    RecordListAdapter.RecordInterface recordInterface = new RecordListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            RecordDetailModel model = list.get(position);
            Intent intent = new Intent(mActivity,AddRecordActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("recordDetailInfo", JSON.toJSONString(model));
            // onActivityResult does nothing for request 1001; the edited list is reloaded by
            // onResume when this fragment comes back.
            startActivityForResult(intent,1001);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads page one and the tag counts together, so chip counts match
            // the list.
            getRecordList(true);
            getRecordFilterList();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getRecordList(false);
        }
    };

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // 88dp is converted to pixels for the delete button's width.
            int width = Util.dp2px(mActivity, 88);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackground(R.color.transparent)
                    .setImage(R.drawable.delete_btn)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            menuBridge.getPosition();
            // In SwipeRecyclerView, -1 is the right-menu direction. That is the only side the
            // creator fills, and its single item is delete.
            if(direction == -1){
                deleteRecord(position);
            }
        }
    };

    /**
     * The page last requested, starting at 1; getRecordList moves it before each request and may
     * step it back afterwards.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.management_records_layout;
    }

    @Override
    protected void initData() {

        // The fragment has to be created with arguments; if getArguments returns null, this line
        // throws.
        pid = getArguments().getString("pid");

        filterList = new ArrayList<>();
        serviceFilterList = new ArrayList<>();
        filterAdapter = new RecordFilterAdapter(mActivity,filterList);
        filterAdapter.setRecordInterface(recordFilterInterface);
        // Chips are laid out in rows that wrap, like words in text.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mActivity, FlexDirection.ROW,FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        filterRv.setLayoutManager(flexboxLayoutManager);
        filterRv.setAdapter(filterAdapter);

        list = new ArrayList<>();
        adapter = new RecordListAdapter(mActivity,list);
        adapter.setRecordInterface(recordInterface);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));// 布局管理器。
        recyclerView.setAdapter(adapter);

        //add padding view
        View view = new View(mActivity);
        // Adds 70dp of empty space under the last row.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(mActivity, 70)));
        recyclerView.addFooterView(view);

        // The decoration is built over the same list and is handed the list again after each load.
        // Sizes are converted from dp to pixels.
        mDecoration = new SuspensionDecoration(mActivity, list);
        mDecoration.setColorTitleFont(R.color._999);
        mDecoration.setTitleFontSize(Util.dp2px(mActivity,15));
        mDecoration.setmTitleHeight(Util.dp2px(mActivity,35));
        mDecoration.setTitlePaddingStart(Util.dp2px(mActivity,10));
        recyclerView.addItemDecoration(mDecoration);

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    @OnClick({R.id.search_layout, R.id.create_record_btn, R.id.none_create_record_btn})
    public void onClick(View view) {
        // Drops a tap that comes too soon after the last one, on top of the debouncing the click
        // bindings already apply.
        if (Util.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.search_layout:
                Intent intent = new Intent(mActivity, SearchRecordActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
                break;
            case R.id.none_create_record_btn:
                Intent noneIntent = new Intent(mActivity, AddRecordActivity.class);
                noneIntent.putExtra("pid", pid);
                // Both create buttons start the same screen with request 1002, so onActivityResult
                // scrolls back to the top.
                startActivityForResult(noneIntent, 1002);
                break;
            case R.id.create_record_btn:
                Intent editorIntent = new Intent(mActivity, AddRecordActivity.class);
                editorIntent.putExtra("pid", pid);
                startActivityForResult(editorIntent, 1002);
                break;
        }

    }

    //获取标签筛选列表
    private void getRecordFilterList(){
        // Parameters go in a TreeMap, so SecurityUtils.createParams receives them in sorted key
        // order.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("stype", 1);
        params.put("pid", pid);

        PostRequest request = OkGo.post("https://d.xxnhospital.com/app/patient/get-tags-count");
        request.params(SecurityUtils.createParams(mActivity, params)).execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a JSON array of tags. It replaces serviceFilterList
                // completely before the chips are rebuilt.
                List<TagsFilterModel> resultList = JSON.parseObject(response.body(), new TypeReference<List<TagsFilterModel>>(){});
                serviceFilterList.clear();
                serviceFilterList.addAll(resultList);
                initFilterData();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void initFilterData(){
        // A response can arrive after the views were unbound and set to null; in that case there
        // is nothing to draw.
        if(filterRv == null){
            return;
        }
        // With no tags the chip row is hidden, and filterList keeps whatever it held before.
        if(serviceFilterList.size() > 0){
            filterRv.setVisibility(View.VISIBLE);
            filterList.clear();
            TagsFilterModel moreModel = new TagsFilterModel();
            moreModel.setMoreBtn(true);
            if(tagsHideMore){
                //收起状态
                double subWidth = 0;
                double subCountWidth = 0;//角标的宽度
                // Budget for collapsed mode, in the units StringUtils.getStringCount returns. Each
                // tag's name and its "(count)" label both count against it.
                double maxWidth = 24;
                try {
                    for(int i=0; i<serviceFilterList.size(); i++){
                        TagsFilterModel model = serviceFilterList.get(i);
                        filterList.add(model);
                        subWidth += StringUtils.getStringCount(model.getName());
                        subCountWidth += StringUtils.getStringCount("(" + model.getCount() + ")");
                        // Example: suppose each tag scores 8 for its name and 3 for its label.
                        // After two tags the total is 22, which fits. The third tag brings it to
                        // 33, which is over 24. Since 33 is at least 30, that third tag is taken
                        // off again and the more chip is added. A total of 27 would keep the third
                        // tag and still add the more chip.
                        if((subWidth + subCountWidth) > maxWidth){
                            //字符串超过24就显示more按钮
                            if(i < serviceFilterList.size() - 1){
                                // Up to 6 units over the budget is tolerated; past that, the tag
                                // that overflowed is dropped.
                                if((subWidth + subCountWidth) >= maxWidth + 6){
                                    //再删除最后一个
                                    filterList.remove(filterList.size() - 1);
                                }
                                moreModel.setMoreOpen(false);
                                // The more chip is added only when tags remain after the current
                                // one. If the overflow happens on the last tag, all tags show and
                                // no more chip is added.
                                filterList.add(filterList.size(),moreModel);
                                break;
                            }
                        }
                    }
                    // Selection is reapplied after rebuilding, so the chip for tagId stays
                    // highlighted across refreshes and mode changes.
                    setFilterListSelect();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                //展开状态
                filterList.addAll(serviceFilterList);
                setFilterListSelect();
                // In expanded mode every tag is shown, and the trailing chip is marked open so
                // pressing it collapses them.
                moreModel.setMoreOpen(true);
                filterList.add(filterList.size(),moreModel);
            }
            filterAdapter.notifyDataSetChanged();
        }else{
            filterRv.setVisibility(View.GONE);
        }
    }

    /**
     * Marks exactly the chips whose tag_id equals tagId. This is also how the shown chip objects,
     * shared with serviceFilterList, get their selection reset.
     */
    private void setFilterListSelect(){
        //设置标签选中状态
        for(TagsFilterModel filterModel : filterList){
            if(filterModel.getTag_id() == tagId){
                filterModel.setSelect(true);
            }else{
                filterModel.setSelect(false);
            }
        }
    }

    //获取就诊记录列表,isRefresh->是否刷新，也就是重置第一页
    private void getRecordList(boolean isRefresh){
        // Kept so a failed refresh can restore the page count of the rows still on screen.
        final int prevPageNum = pageNum;
        if(isRefresh){
            pageNum = 1;
        }else{
            pageNum += 1;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("tag_id", tagId);

        PostRequest request = OkGo.post("https://d.xxnhospital.com/app/patient/get-progress-notes");
        request.params(SecurityUtils.createParams(mActivity, params)).execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                List<RecordDetailModel> resultList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>(){});
                // Old rows are cleared only once new data has arrived, so a failed refresh leaves
                // the list as it was.
                if(isRefresh){
                    list.clear();
                    if(refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else{
                    // Example: if page 3 comes back empty, pageNum returns to 2. Load-more is
                    // marked as having no more data, and the next load-more asks for page 3 again.
                    if (resultList.size() == 0) {
                        pageNum -= 1;
                        if(refreshLayout != null){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if(refreshLayout != null){
                            refreshLayout.finishLoadMore();
                        }
                    }
                }

                list.addAll(resultList);

                // The month tag is recomputed for every row, not just the new ones. created is
                // read as seconds; the 1000L multiplier keeps the product a long, so large values
                // do not overflow.
                for (RecordDetailModel model: list) {
                    String time = new SimpleDateFormat("yyyy年MM月").format(model.getCreated() * 1000L);
                    model.setBaseIndexTag(time);
                }
                mDecoration.setmDatas(list);

                adapter.notifyDataSetChanged();

                // The empty-state layout is shown only when no rows remain after the merge.
                if(list.size() > 0){
                    if(noneLayout != null){
                        noneLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(noneLayout != null){
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(isRefresh){
                    // The old rows stay on screen, so the page they reached is kept.
                    pageNum = prevPageNum;
                    if(refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else{
                    // A failed load-more undoes the increment, but pageNum never drops below 1.
                    if(pageNum > 1){
                        pageNum -= 1;
                    }
                    if(refreshLayout != null){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    //删除就诊记录
    private void deleteRecord(int position){
        // The row object is captured before the request. On success it is removed by identity, not
        // by index, so a refresh that replaced the rows in the meantime leaves nothing to remove.
        RecordDetailModel model = list.get(position);
        // The loading dialog is dismissed on both success and error.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        params.put("pn_id", model.getPn_id());

        PostRequest request = OkGo.post("https://d.xxnhospital.com/app/patient/del-progress-notes");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params)).execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                list.remove(model);

                adapter.notifyDataSetChanged();
                if(list.size() > 0){
                    if(noneLayout != null){
                        noneLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(noneLayout != null){
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
                dismissDialog();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the create buttons use 1002. The reload itself happens in onResume, which runs
        // after this callback.
        if (requestCode == 1002) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including return from any started screen, so page one and the tag
        // counts are always fetched fresh.
        getRecordList(true);
        getRecordFilterList();
    }
}
