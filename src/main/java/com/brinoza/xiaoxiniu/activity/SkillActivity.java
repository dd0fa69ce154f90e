/*
 * Lets the user choose up to MAX_SIZE disease tags for their profile. The chosen tags live in
 * list, shown as draggable chips in recyclerView; the server's grouped catalogue lives in
 * sourceList, shown in diseaseRv, and each catalogue item's select flag mirrors whether its name
 * is in list. Tags come from the doctorInfo extra (copied into tempList to detect changes), from
 * catalogue taps and from custom input, and initSourceListSelect re-syncs the flags by name after
 * the catalogue loads or a custom tag is added. Saving posts list as a JSON array of names and
 * returns result code 11.
 */
package com.brinoza.xiaoxiniu.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DiseaseSelectAdapter;
import com.brinoza.xiaoxiniu.adapter.SkillAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DiseaseListModel;
import com.brinoza.xiaoxiniu.bean.DoctorInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CommonInputDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

//选择擅长治疗疾病
public class SkillActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;

    @BindView(R.id.custom_skill_btn)
    TextView customSkillBtn;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.disease_rv)
    RecyclerView diseaseRv;

    private DiseaseSelectAdapter adapter;
    /**
     * Catalogue groups from the check-tag response, filled in getDiseaseList; their items' select
     * flags are set by matching names against list.
     */
    private List<DiseaseListModel> sourceList = new ArrayList<>();
    /**
     * Selected tags in display and save order. Catalogue taps add the catalogue item object
     * itself, while preloaded and custom tags are new objects that carry only a name.
     */
    private List<DiseaseListModel.DiseaseItemModel> list = new ArrayList<>();

    //用于判断进入页面时已选择的疾病，在退出时用于判断，是否选择疾病发生改变
    private List<DiseaseListModel.DiseaseItemModel> tempList = new ArrayList<>();

    /**
     * Catalogue taps, the custom-tag button and the custom-tag OK handler all test list against
     * this value before adding.
     */
    private final int MAX_SIZE = 20;
    private SkillAdapter skillAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        title.setText("选择擅长治疗疾病");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.pub_rt_but_click);
        titleDividing.setVisibility(View.GONE);

        // The cast requires btnRight's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 56);
        layoutParams.height = Util.dp2px(mContext, 28);
        layoutParams.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(Color.WHITE);
        btnRight.setLayoutParams(layoutParams);

        // Each preloaded name is added to list and tempList as the same object, but the lists are
        // separate, so reordering or removing in list leaves tempList as the snapshot taken on
        // entry.
        if(getIntent().hasExtra("doctorInfo")){
            DoctorInfoModel doctorInfoModel = (DoctorInfoModel) getIntent().getSerializableExtra("doctorInfo");
            for (String s:doctorInfoModel.getDisease_tag()){
                DiseaseListModel.DiseaseItemModel model = new DiseaseListModel.DiseaseItemModel();
                model.setName(s);
                list.add(model);
                tempList.add(model);
            }
        }
        adapter = new DiseaseSelectAdapter(this, list);
        adapter.setDiseaseInterface(diseaseInterface);
        // Returning false from canScrollVertically stops the chip list from scrolling by itself.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Attaches the drag helper defined below, which reorders list on long press.
        helper.attachToRecyclerView(recyclerView);

        skillAdapter = new SkillAdapter(this, sourceList);
        skillAdapter.setSkillInterface(skillInterface);
        diseaseRv.setLayoutManager(new LinearLayoutManager(this));
        diseaseRv.setAdapter(skillAdapter);

        // The catalogue is fetched last so skillAdapter and list already exist when its callback
        // marks selections.
        getDiseaseList();
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.custom_skill_btn})
    public void onClick(View view) {
        if  (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:    //返回键
                // The title back button asks to save only when the selection changed; the system
                // back key always asks, through onBackPressed.
                if(checkSelectChange()){
                    exitDialog(true);
                }else {
                    finish();
                }
                break;
            case R.id.btn_right:    //保存
                exitDialog(false);
                break;
            case R.id.custom_skill_btn:
                // The custom dialog opens only while there is room for one more tag.
                if(list.size()<MAX_SIZE){
                    showCustomSkillDialog("", "");
                }else {
                    showToast("仅可选择20个擅长疾病");
                }
                break;
        }
    }

    /**
     * Compares by name and position, so a pure reorder counts as a change: entry [A, B] against
     * current [B, A] differs at index 0 and returns true. A size difference returns true before
     * any name is read.
     */
    private boolean checkSelectChange(){
        if(list.size() != tempList.size()){
            return true;
        }
        for (int i=0;i<list.size();i++){
            if(!list.get(i).getName().equals(tempList.get(i).getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * On a duplicate name the dialog reopens with the typed text and an error tip, so the user can
     * edit rather than retype. Input passes through StringUtils.chineseFilter and a 15-character
     * length filter.
     */
    private void showCustomSkillDialog(String text, String error){
        final  CommonInputDialog inputDialog = new CommonInputDialog(this);
        inputDialog.show();
        inputDialog.setCustomTitleText("添加擅长疾病").setCustomEditTextHint("输入15个字以内的擅长疾病").
                setCustomEditText(text).setCustomErrorTips(error).setInputFilter(new InputFilter[]{
                StringUtils.chineseFilter() ,new InputFilter.LengthFilter(15)}).setCustomOkBtnText("确定").
                setCustomCancleBtnText("取消").setOnClickListener(new CommonInputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                String str = inputDialog.getCustomEditText();
                for (DiseaseListModel.DiseaseItemModel itemModel:list){
                    if(itemModel.getName().equals(str)){
                        showCustomSkillDialog(str, "该疾病已选中");
                        return;
                    }
                }
                DiseaseListModel.DiseaseItemModel model = new DiseaseListModel.DiseaseItemModel();
                model.setName(inputDialog.getCustomEditText());
                // When list is already full the new tag is not added; the click handler normally
                // keeps the dialog from opening in that state.
                if(list.size() < MAX_SIZE){
                    list.add(model);
                    adapter.notifyDataSetChanged();
                }
                // Re-syncs catalogue flags so a custom name that matches a catalogue item shows
                // that item as selected.
                initSourceListSelect();

            }
            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * isBack picks the message and decides what cancel does: from back, cancel leaves without
     * saving; from Save, cancel stays on the screen. OK always saves, and the screen closes only
     * if saving succeeds.
     */
    private void exitDialog(final boolean isBack){
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText(isBack?"您的擅长标签已修改，请确认是否保存":"请确定是否保存").setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setCustomOkBtnText("确定").
                setCustomCancleBtnText("取消").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                saveSkillChange();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                if(isBack){
                    finish();
                }
            }
        });
    }

    /**
     * Sends the whole current list, not a diff, as a JSON array string under tags; for example
     * list [A, B] posts tags=["A","B"]. On error the screen stays open with the selection
     * unchanged.
     */
    private void saveSkillChange(){
        showLoadingDialog();
        JSONArray array = new JSONArray();
        for (DiseaseListModel.DiseaseItemModel model:list){
            array.add(model.getName());
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tags", array.toJSONString());
        OkGo.<String>post("https://api.clinic.example/app/user/add-tags").params(SecurityUtils.createParams(this, map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                // Result code 11 tells the caller the tags were saved.
                setResult(11);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 从服务端获取疾病列表
     */
    private void getDiseaseList(){
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        OkGo.<String>post("https://api.clinic.example/app/user/check-tag").params(SecurityUtils.createParams(this, map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed straight into a list of groups and appended to sourceList;
                // this runs once, from initData.
                List<DiseaseListModel> sList = JSON.parseObject(response.body(), new TypeReference<List<DiseaseListModel>>() {});
                sourceList.addAll(sList);
                skillAdapter.notifyDataSetChanged();

                // Flags are synced after the data is in place so preloaded tags show as selected
                // in the catalogue.
                initSourceListSelect();
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 当前选中的疾病
     */
    private void initSourceListSelect(){
        // For each group, clears every item's flag, then marks items whose name appears in list,
        // and notifies only groups where a match was found. The two branches only swap which list
        // drives the outer loop; either way a matching name marks the catalogue item. Example:
        // list [A] and group [A, C]: 1 is not greater than 2, so the outer loop walks list, finds
        // A and marks it.
        for (int i=0;i<sourceList.size();i++){
            DiseaseListModel root = sourceList.get(i);
            boolean flag = false;      //判断是否在子类有改变，如果改变 则需要刷新
            for (DiseaseListModel.DiseaseItemModel item:root.getList()){
                item.setSelect(false);
            }
            // With an empty selection, every flag stays false and no group is notified.
            if (list.size() > 0) {

                //选中的个数要大于子项的个数  否则遍历数组要调换顺序
                if(list.size() > root.getList().size()){
                    for (DiseaseListModel.DiseaseItemModel item1:root.getList()){
                        for (DiseaseListModel.DiseaseItemModel item2:list) {
                            if(item1.getName().equals(item2.getName())){
                                flag = true;
                                item1.setSelect(true);
                                break;
                            }
                        }
                    }
                }else {
                    for (DiseaseListModel.DiseaseItemModel item1:list){
                        for (DiseaseListModel.DiseaseItemModel item2:root.getList()) {
                            if(item1.getName().equals(item2.getName())){
                                flag = true;
                                item2.setSelect(true);
                                break;
                            }
                        }
                    }
                }
            }
            if(flag){
                skillAdapter.notifyItemChanged(i);
            }
        }

    }


    /**
     * A catalogue tap toggles that item. Deselecting clears its flag and removes entries of the
     * same name from list; selecting adds the catalogue item itself while list is below MAX_SIZE,
     * otherwise shows the limit toast. The chip list is then fully refreshed.
     */
    SkillAdapter.SkillInterface skillInterface = new SkillAdapter.SkillInterface() {
        @Override
        public void onItemClickListener(int position, int childPosition) {
            DiseaseListModel m = sourceList.get(position);
            DiseaseListModel.DiseaseItemModel item = m.getList().get(childPosition);
            if(item.isSelect()){
                item.setSelect(false);
                for (int i=0;i<list.size();i++){
                    if(item.getName().equals(list.get(i).getName())){
                        list.remove(i);
                    }
                }
            }else {
                if(list.size() < MAX_SIZE){
                    item.setSelect(true);
                    list.add(item);
                }else {
                    showToast("仅可选择20个擅长疾病");
                }

            }
            adapter.notifyDataSetChanged();
        }
    };


    DiseaseSelectAdapter.DiseaseInterface diseaseInterface = new DiseaseSelectAdapter.DiseaseInterface() {
        @Override
        public void onDeleteClickListener(int position) {
            // A chip's delete button passes its position in list.
            deleteDisease(position);
        }
    };

    /**
     * 删除对应item 数据
     */
    private void deleteDisease(int position){
        for (int i=0;i<sourceList.size();i++){
            DiseaseListModel root = sourceList.get(i);
            for (DiseaseListModel.DiseaseItemModel i1:root.getList()){
                if(i1.getName().equals(list.get(position).getName())){
                    i1.setSelect(false);
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    skillAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
        //并不在字典库中
        list.remove(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * Long press starts a drag; swiping never happens, because getMovementFlags passes 0 as the
     * swipe flags and onSwiped is empty.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Grid and Flexbox managers may drag in all four directions, a linear manager only up
            // and down, and any other manager not at all; recyclerView uses Flexbox, so all four
            // apply.
            return makeMovementFlags((recyclerView.getLayoutManager() instanceof GridLayoutManager) || (recyclerView.getLayoutManager() instanceof FlexboxLayoutManager) ? ItemTouchHelper.DOWN | ItemTouchHelper.UP |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                            ((recyclerView.getLayoutManager() instanceof LinearLayoutManager) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0),
                    0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();

            // Moves the item by adjacent swaps so that everything in between shifts one step: list
            // [A, B, C, D] moving 0 to 2 swaps (0,1) then (1,2), giving [B, C, A, D].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }

            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // A full refresh after the drag ends rebinds every chip to its final position.
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onBackPressed() {
        // Always asks, even with no changes, whereas the title back button checks
        // checkSelectChange first.
        exitDialog(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skill_layout;
    }
}
