/*
 * Lets a prescriber edit one prescription draft held on the server under tmpid, in one of two
 * modes chosen by the dosage-form code in state. In regular mode the drugs sit in a two-column
 * grid backed by list; when state is 9 they sit in a vertical list backed by the static
 * patentList. initData reads the intent, wires adapters, listeners and the number keypad, then
 * loadHistoryDrugList fills the lists. Each add, delete, clear, merge or form switch is an OkGo
 * post signed through SecurityUtils.createParams, and its callback edits list, patentList or
 * clashList, then calls refreshTotalInfo and notifies an adapter. Saving goes through the checks
 * in saveDrug, whose confirming dialogs call saveDrug again, then uploads the whole list and
 * finishes. Outside template mode, tmpid, state, supplyId, is_external and the clash groups are
 * mirrored into PrescribingSaveData.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.numkeyboard.NumKeyboard;
import com.gyy.common.numkeyboard.action.KeyBoardActionListener;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.EditDrugAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentEditDrugAdapter;
import com.brinoza.xiaoxiniu.adapter.SearchDrugAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.AddDrugModel;
import com.brinoza.xiaoxiniu.bean.ChangeDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.DrugSearchModel;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.ErrorMessageModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.RadioModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.fragment.PrescribingFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.GridLayoutItemDecoration;
import com.brinoza.xiaoxiniu.view.dialog.BatchChangeAmountDialog;
import com.brinoza.xiaoxiniu.view.dialog.BrewSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.ChangeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.ChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.DrugGuideDialog2;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.MutileTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.OverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.SaveCommonDrugDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The ButterKnife-bound views below are used from initData onward, so every method here assumes
 * binding has already happened. The activity never clears patentList on creation, so a new
 * instance sees whatever a previous one left in it.
 */
public class EditDrugActivity extends BaseActivity {

    @BindView(R.id.drug_type_name)
    TextView drugTypeName;
    @BindView(R.id.drug_unit)
    TextView drugUnit;
    @BindView(R.id.factory_name)
    TextView factoryName;
    @BindView(R.id.edit_drug_rv)
    RecyclerView editDrugRv;
    @BindView(R.id.drug_count)
    TextView drugCount;
    @BindView(R.id.drug_amount)
    TextView drugAmount;
    @BindView(R.id.edit_drug_action_layout)
    LinearLayout editDrugActionLayout;
    @BindView(R.id.template_hidden_layout)
    LinearLayout templateHiddenLayout;
    @BindView(R.id.piece_tips_layout)
    LinearLayout pieceTipsLayout;
    @BindView(R.id.drug_type_tips_layout)
    LinearLayout drugTypeTips;
    @BindView(R.id.drug_search_et)
    EditText drugSearchEt;
    @BindView(R.id.search_optional_rv)
    RecyclerView searchOptionalRv;
    @BindView(R.id.edit_search_drug_layout)
    FrameLayout editSearchDrugLayout;
    @BindView(R.id.num_keyboard)
    NumKeyboard numKeyboard;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.drug_amount_unit)
    TextView drugAmountUnit;
    @BindView(R.id.drug_amount_layout)
    LinearLayout drugAmountLayout;
    @BindView(R.id.make_count_layout)
    LinearLayout makeCountLayout;
    @BindView(R.id.make_count_tv)
    TextView makeCountTv;
    @BindView(R.id.drug_type_tips_unit)
    TextView drugTypeTipsUnit;
    @BindView(R.id.state4_tips_line2_layout)
    LinearLayout state4TipsLine2Layout;
    @BindView(R.id.state4_tips_tv)
    TextView state4TipsTv;
    @BindView(R.id.patent_edit_drug_rv)
    RecyclerView patentEditDrugRv;
    @BindView(R.id.patent_none_layout)
    ConstraintLayout patentNoneLayout;
    @BindView(R.id.patent_money_layout)
    LinearLayout patentMoneyLayout;
    @BindView(R.id.patent_money_tv)
    TextView patentMoneyTv;

    /**
     * Filled only by the getDrugType response; setDrugTypeName searches it by state to find the
     * supplier whose names go into the title bar.
     */
    private List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Regular drugs in adapter order. Because the grid has a header view, data index i shows at
     * adapter position i + 1 and the footer sits at list.size() + 1.
     */
    private List<Medicals> list = new ArrayList<>();
    /**
     * Snapshot of the drugs passed in at entry. saveDrug(true) uploads it, so discarding edits
     * puts the server draft back to this content.
     */
    private List<Medicals> rawList = new ArrayList<>();
    private List<DrugSearchModel> drugSearchList = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is shared with every instance. Its last entry may
     * be a placeholder with isLast true that acts as the add button, which is why counts use
     * patentDrugsSize instead of size.
     */
    public static List<Medicals> patentList = new ArrayList<>();

    private EditDrugAdapter adapter;
    private SearchDrugAdapter searchDrugAdapter;
    private PatentEditDrugAdapter patentAdapter;
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    /**
     * state 9 selects patent mode, and states 0, 1 and 2 switch on the routine and maximum dose
     * checks. A tmpid of 0 is treated as having no server draft yet: addDrug leaves it out of the
     * request, and the back button exits without asking.
     */
    private int state, supplyId, tmpid;
    /**
     * While non-zero, saveDrug and changeUnit skip the maximum-dose check; maximumTip sets it to
     * 1.
     */
    private int is_external = 0;
    private boolean fromTemplate = false;   //是否是模板添加
    /**
     * A value of 1 shows the drugTypeTips layout, and in state 4 a value of 0 is what shows the
     * make-count row.
     */
    private int isGranule = 0;    //是否是可拆分药厂
    private int minimum_amount;     //处方最低起制量
    /**
     * Each inner list holds the mt_ids of drugs that cannot be used together. Any drug whose mt_id
     * appears in any group gets flagged and blocks saving.
     */
    private List<List<Integer>> clashList = new ArrayList<>();  //配伍禁忌数组
    private String pid;
    private String nickname;


    /**
     * The extras are read before any view setup because refreshTitleDrugInfo and both adapters
     * depend on state, fromTemplate and is_external. loadHistoryDrugList runs after the adapters
     * exist, since it notifies them.
     */
    @Override
    protected void initData() {
        fromTemplate = getIntent().getBooleanExtra("fromTemplate", false);
        state = getIntent().getIntExtra("state", 1);
        is_external = getIntent().getIntExtra("is_external", 0);
        // If parsing gives null, supplyId and isGranule keep their defaults of 0, and
        // refreshTitleDrugInfo keeps the state taken from the intent.
        Supplier supplier = JSON.parseObject(getIntent().getStringExtra("supply"), Supplier.class);
        if (supplier != null) {
            supplyId = supplier.getSupplyId();
            isGranule = supplier.getIs_granule();
        }
        pid = StringUtils.isNull(getIntent().getStringExtra("pid")) ? "" : getIntent().getStringExtra("pid");
        nickname = getIntent().getStringExtra("nickname");
        // A template edit takes its draft id from the intent, where -1 marks a missing extra.
        // Otherwise the id saved by the prescribing screen is reused.
        tmpid = fromTemplate ? getIntent().getIntExtra("tmpid", -1) : PrescribingSaveData.getInstance().getTmpid();

        showGuideDialog();
        pieceTipsLayout.setVisibility((state == 1 || state == 3) ? View.VISIBLE : View.GONE);

        // Called once more after the earlier visibility line; with a non-null supplier it can
        // replace state, so the piece tips visibility is set again inside.
        refreshTitleDrugInfo(supplier);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onComplete() {
                // When the keypad's done key is pressed, the custom keypad is hidden and the
                // system keyboard is handed back to the search box.
                hideNumKeyboard();
                Util.showInput(EditDrugActivity.this, drugSearchEt);
            }

            @Override
            public void onClear() {

            }

            @Override
            public void onTextChange(Editable text) {

            }
        });

        // The adapter receives fromTemplate and is_external at construction; later changes to
        // is_external reach it only through setIs_external in maximumTip.
        adapter = new EditDrugAdapter(this, list, fromTemplate, is_external);
        adapter.setAddDrugInterface(drugInterface);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        editDrugRv.setLayoutManager(manager);
        editDrugRv.setAdapter(adapter);
        editDrugRv.addItemDecoration(new GridLayoutItemDecoration(this, R.drawable.grid_layout_item_decoration, 2));
        editDrugRv.addOnScrollListener(editDrugScrollListener);
        // Drag-to-reorder uses the helper defined further down, which keeps the header and footer
        // from moving.
        helper.attachToRecyclerView(editDrugRv);
        // The header and footer use the same spacer layout; they are the reason for every position
        // + 1 offset used against editDrugRv.
        setHeaderView(editDrugRv);
        setFooterView(editDrugRv);

        drugSearchEt.addTextChangedListener(drugSearchTextWather);
        searchDrugAdapter = new SearchDrugAdapter(this, drugSearchList, fromTemplate);
        searchDrugAdapter.setSearchInterface(searchDrugInterface);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchOptionalRv.setLayoutManager(mLayoutManager);
        searchOptionalRv.setAdapter(searchDrugAdapter);

        // The patent adapter holds the static patentList itself, so code that changes patentList
        // anywhere only needs a notify to be shown.
        patentAdapter = new PatentEditDrugAdapter(this, patentList);
        patentAdapter.setPatentDrugInterface(patentDrugInterface);
        patentEditDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentEditDrugRv.setAdapter(patentAdapter);

        //触摸药材列表时隐藏软键盘
        editDrugRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The soft keyboard is hidden only for touches that pass the debounce. Returning
                // false lets the touch still reach the grid for scrolling and long-press dragging.
                if (!isFastClick()) {
                    Util.hideInput(EditDrugActivity.this);
                }
                return false;
            }
        });

        // The number keypad starts hidden, and root focus is taken so no amount field opens it on
        // entry.
        loadHistoryDrugList();
        hideNumKeyboard();
    }

    /**
     * 第一次进入药方的时候需提示一次指引说明
     */
    private void showGuideDialog() {
        // A stored boolean keyed by the guide name is checked and then set to false, so the
        // two-image guide shows only the first time.
        if (SPUtils.init(this).getBoolean("firstEditDrug_1.5.4", true)) {
            DrugGuideDialog2 dialog = new DrugGuideDialog2(this);
            dialog.show();
            dialog.setData(new int[]{R.drawable.edit_drug_guide1, R.drawable.edit_drug_guide2});
            SPUtils.init(this).putBoolean("firstEditDrug_1.5.4", false);
        }
    }

    private void setHeaderView(RecyclerView view) {
        View header = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setHeaderView(header);
    }

    private void setFooterView(RecyclerView view) {
        View footer = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setFooterView(footer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_drug_layout;
    }

    /**
     * The result code alone decides the branch; requestCode is not checked. 1001 brings a history
     * prescription to merge, and 1002 brings a patent drug that was added or edited.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001 && data != null) {
            //重新开方
            UsageHistoryModel historyModel = JSON.parseObject(data.getStringExtra("model"), UsageHistoryModel.class);
            reuseHistoryDrug(historyModel);
        } else if (resultCode == 1002 && data != null) {
            //专利药添加或修改后返回
            String result = data.getStringExtra("model");
            String from = data.getStringExtra("from"); //"edit"说明是修改控件，反之是添加控件
            if (StringUtils.isNull(result)) {
                return;
            }
            // tmpid is read again from PrescribingSaveData instead of the result intent, so a
            // draft created by the patent screens is used by later saves.
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            Medicals model = JSON.parseObject(result, Medicals.class);
            if (model != null) {
                if (from != null && from.equals("edit")) {
                    // Replaces in place every entry with the same mt_id; the loop keeps going
                    // after a match, so duplicates are replaced too.
                    for (int i = 0; i < patentList.size(); i++) {
                        if (patentList.get(i).getMt_id() == model.getMt_id()) {     //替换被修改的专利药
                            patentList.remove(i);
                            patentList.add(i, model);
                        }
                    }
                } else {
                    // If the list ends with the add-button placeholder, the new drug goes in front
                    // of it so the placeholder stays last; otherwise the drug is appended and
                    // addEmptyDrug adds a placeholder while fewer than 5 are present. Example: [A,
                    // B, placeholder] plus C gives [A, B, C, placeholder].
                    if (patentList.size() > 0) {
                        if (patentList.get(patentList.size() - 1).isLast()) {
                            patentList.add(patentList.size() - 1, model);
                        } else {
                            patentList.add(model);
                            addEmptyDrug();
                        }
                    } else {
                        patentList.add(model);
                        addEmptyDrug();
                    }
                }
            }
            refreshTotalInfo();
            // 添加结束后判断是否已满5种，满了则去掉添加按钮
            removePatentAddBtn();
            // Runs after removePatentAddBtn so one notify covers both the added drug and any
            // removed placeholder.
            patentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新开方或添加复方后合并药材
     *
     * @param historyModel
     */
    private void reuseHistoryDrug(UsageHistoryModel historyModel) {
        // Merges a server prescription into list. Drugs already present keep their amount and brew
        // but take fresh name, unit, price, limits and transform; new drugs are appended with the
        // server's amount and brew, all set to the current state.
        if (historyModel == null) {
            showToast("数据解析错误");
            return;
        }

        // The clash groups are replaced by the server's groups, not merged with the current ones.
        clashList = historyModel.getError_data();
        tmpid = historyModel.getTmpid();

        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(tmpid);
            PrescribingSaveData.getInstance().setClashList(clashList);
            PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
        }

        List<Medicals> medicalsList = historyModel.getMedicals();
        StringBuilder builder = new StringBuilder();
        if (medicalsList != null) {
            for (int i = 0; i < medicalsList.size(); i++) {
                Medicals source = medicalsList.get(i);
                boolean isSame = false;
                for (int k = 0; k < list.size(); k++) {
                    Medicals dealModel = list.get(k);
                    if (dealModel.getMt_id() == source.getMt_id()) {
                        dealModel.setName(source.getName());
                        dealModel.setUnit(source.getUnit());
                        dealModel.setState(state);
                        dealModel.setUnit_price(source.getUnit_price());
                        dealModel.setMaximum_max(source.getMaximum_max());
                        dealModel.setRoutine_max(source.getRoutine_max());
                        dealModel.setTransform(source.getTransform());
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    Medicals model = new Medicals();
                    model.setName(source.getName());
                    model.setUnit(source.getUnit());
                    model.setState(state);  //剂型
                    model.setAmount(source.getAmount());  //剂量
                    model.setBrew(source.getBrew());
                    model.setLast(false);
                    model.setSelect(false);
                    model.setMaximum_max(source.getMaximum_max());
                    model.setRoutine_max(source.getRoutine_max());
                    model.setMt_id(source.getMt_id());
                    model.setUnit_price(source.getUnit_price());
                    model.setTransform(source.getTransform());
                    list.add(model);
                }
            }
            // In template mode neither the zero-price names nor the clash flags are worked out
            // here, so a template list shows no missing-drug dialog from this path.
            if (!fromTemplate) {
                for (Medicals model : list) {
                    if (model.getUnit_price() == 0) {
                        builder.append(model.getName()).append("、");
                    }
                    //标记配伍禁忌药材
                    for (List<Integer> clash : clashList) {
                        for (Integer end : clash) {
                            if (end == model.getMt_id()) {
                                model.setClash(true);
                            }
                        }
                    }
                }
            }
        }
        // Totals and the grid are refreshed before any error dialog opens, so the dialog appears
        // over the merged list.
        refreshTotalInfo();
        adapter.notifyDataSetChanged();
        //处理错误编码弹窗，数据修改之后再展示这个
        StringBuilder error = new StringBuilder();
        // For code 5, several messages open the list dialog; otherwise the first message is shown
        // with its drug name in bold red before its content.
        int size = historyModel.getError_msg_new().size();
        if (historyModel.getError_code() == 5) {
            if (size > 1) {
                addMutileError("温馨提示", historyModel.getError_msg_new());
            } else {
                addDrugError(historyModel.getError_msg_new().get(0).getTitle(), "<font color=\"#dc6142\"><b>" + historyModel.getError_msg_new().get(0).getMedical() + "</b></font>" + historyModel.getError_msg_new().get(0).getContent(), "去修改");
            }

        } else if (historyModel.getError_code() == 3) {
            addDrugError("重复添加", error.toString(), "去修改");

        } else if (historyModel.getError_code() == 99) {
            addDrugError("温馨提示", error.toString(), "去修改");

        } else if (historyModel.getError_code() == 2) {
            addDrugError("配伍禁忌", error.toString(), "去修改");
        } else {
            // The missing-drug dialog opens only when no error code above matched. The builder
            // ends with "、", which showEmptyTip strips.
            if (StringUtils.notNull(builder.toString())) {
                showEmptyTip(builder.toString());   //有无价格的弹框提示
            }
        }

    }

    /**
     * At exactly 5 real drugs the trailing placeholder is dropped so no more can be added; with 4
     * or fewer nothing changes.
     */
    private void removePatentAddBtn() {
        if (patentDrugsSize() == 5) {
            if (patentList.get(patentList.size() - 1).isLast()) {
                patentList.remove(patentList.size() - 1);
            }
        }
    }

    /**
     * Runs only when a "drugList" extra exists; without it both lists keep what they had and the
     * totals are left as they are.
     */
    private void loadHistoryDrugList() {
        if (getIntent().hasExtra("drugList")) {
            List<Medicals> dealList = JSON.parseObject(getIntent().getStringExtra("drugList"), new TypeReference<List<Medicals>>() {
            });
            rawList.clear();
            // In regular mode each entry is copied into a new Medicals below, so edits to list
            // never change the objects kept here.
            rawList.addAll(dealList);   //保存一份原始数据，放弃修改时用这个数据保存
            if (state == 9) {
                patentList.clear();
                patentList.addAll(dealList);
                addEmptyDrug();
                patentAdapter.notifyDataSetChanged();
            } else {
                list.clear();
                clashList.clear();
                // Clash groups are restored from PrescribingSaveData, since the incoming list
                // carries no clash data.
                clashList.addAll(PrescribingSaveData.getInstance().getClashList());
                for (int i = 0; i < dealList.size(); i++) {
                    Medicals deal = dealList.get(i);
                    Medicals model = new Medicals();
                    //标记配伍禁忌药材
                    for (List<Integer> clash : clashList) {
                        for (Integer end : clash) {
                            if (end == deal.getMt_id()) {
                                model.setClash(true);
                            }
                        }
                    }
                    model.setName(deal.getName());
                    model.setUnit(deal.getUnit());
                    model.setState(state);
                    model.setAmount(deal.getAmount());
                    model.setBrew(deal.getBrew());
                    model.setLast(false);
                    model.setSelect(false);
                    model.setMaximum_max(deal.getMaximum_max());
                    model.setRoutine_max(deal.getRoutine_max());
                    model.setMt_id(deal.getMt_id());
                    // The sign is carried over so a drug already confirmed above its routine dose
                    // is not prompted for again on save.
                    model.setSign(deal.getSign());
                    model.setUnit_price(deal.getUnit_price());
                    model.setTransform(deal.getTransform());
                    list.add(model);
                }
                adapter.notifyDataSetChanged();
            }

            refreshTotalInfo();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideNumKeyboard() {
        // Giving focus to the root view takes it away from any amount field before the keypad is
        // hidden, so the keypad is not left tied to a focused field.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        numKeyboard.setVisibility(View.GONE); //隐藏键盘
    }

    /**
     * Every button here passes the isFastClick debounce first and closes the custom keypad before
     * its own action.
     */
    @OnClick({R.id.btn_left, R.id.piece_tips_close_btn, R.id.add_patent_btn, R.id.introduce_btn, R.id.save_btn,
            R.id.save_common_btn, R.id.change_btn, R.id.clear_btn, R.id.amount_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        hideNumKeyboard();
        switch (view.getId()) {
            case R.id.btn_left: //返回按钮
                clearSearchResult();
                // Exits without saving when no draft exists or nothing was ever loaded or added,
                // clearing the static patentList so it is not carried into the next screen. Any
                // other case asks before discarding.
                if (tmpid == 0 || (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0)) {  //无添加的药材
                    patentList.clear();
                    finish();
                } else {
                    backDialog();
                }
                break;
            case R.id.introduce_btn: //重新开方按钮
                clearSearchResult();
                Intent intent = new Intent(EditDrugActivity.this, HistoryDrugActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("nickname", nickname);
                intent.putExtra("tmpid", tmpid);
                intent.putExtra("state", state);
                intent.putExtra("supplyId", supplyId);
                // The history screen's reply is handled in onActivityResult under result code 1001
                // and merged by reuseHistoryDrug.
                startActivityForResult(intent, 1001);
                break;
            case R.id.save_common_btn: //保存常用方按钮
                if (User.getInstance().getLoginType(mContext) == 1118482) {  //医助身份
                    showToast("医助身份不能使用");
                    return;
                }
                clearSearchResult();
                if (list.size() > 0) {
                    showSaveCommonDrugDialog("", "");
                } else {
                    showToast("请添加药材");
                }
                break;
            case R.id.piece_tips_close_btn: //提示关闭按钮
                pieceTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.save_btn:
                clearSearchResult();
                saveDrug(false);
                break;
            case R.id.change_btn:   //切换剂型按钮
                if (fromTemplate) {
                    return;
                }
                // Switching form is blocked while any named drug has a zero amount, because
                // getDrugType stops collecting drugs at the first zero and would send the server a
                // partial list.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                        addDrugError("提示", "剂量请输入大于0的整数", "修改药方");
                        return;
                    }
                }
                clearSearchResult();
                // Loads the forms available for the current drugs and then opens the chooser
                // dialog.
                getDrugType(true);
                break;
            case R.id.clear_btn:    //清空所有药材
                clearSearchResult();
                if (list.size() > 0) {
                    // Only the regular list is checked here; the whole action bar holding this
                    // button is hidden in patent mode.
                    clearConfirm();
                }
                break;
            case R.id.add_patent_btn:     //专利药添加按钮
                Intent intent1 = new Intent(EditDrugActivity.this, SearchPatentDrugActivity.class);
                intent1.putExtra("state", state);
                intent1.putExtra("supplyId", supplyId);
                intent1.putExtra("tmpid", tmpid);
                // Both the search screen and the patent edit screen return through result code
                // 1002.
                startActivityForResult(intent1, 1002);
                break;
            case R.id.amount_btn:   //批量调整剂量
                clearSearchResult();
                if (list.size() > 0) {
                    batchChangeAmountDialog();
                } else {
                    showToast("请添加药材");
                }
                break;

        }
    }

    /**
     * 批量修改剂量的弹窗
     */
    private void batchChangeAmountDialog() {
        // The multiplier is first checked against each drug's routine limit without changing
        // anything. Example: amount 10, multiplier 1.5 and routine_max 12 give ceil(15) = 15 > 12,
        // so that drug is listed in the warning before the change is applied.
        BatchChangeAmountDialog dialog = new BatchChangeAmountDialog(EditDrugActivity.this);
        dialog.show();
        dialog.setData(list, state).setOnClickListener(new BatchChangeAmountDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                double multiple = dialog.getMultiple();
                List<Medicals> temp = new ArrayList<>();
                if (state == 0 || state == 1 || state == 2) { //说明提供的状态是需要判断常规剂量
                    for (Medicals model : list) {
                        if (Math.ceil(model.getAmount() * multiple) > model.getRoutine_max()) {
                            temp.add(model);
                        }
                    }
                }
                if (temp.size() > 0) {
                    overweightDrugListDialog(temp, multiple);
                } else {
                    // When nothing would exceed its limit, or the state has no routine check, the
                    // multiplier is applied at once.
                    doubledDrugListAmount(multiple);
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }


    /**
     * 批量更改之后可能存在药材超重，弹窗提示
     *
     * @param drugList
     * @param multiple
     */
    private void overweightDrugListDialog(List<Medicals> drugList, double multiple) {
        // Applies the multiplier only after the user confirms the overweight list; cancelling
        // leaves every amount unchanged.
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(drugList, multiple).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                doubledDrugListAmount(multiple);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    //保存时药材超过常规剂量的提示，确认后标记超量并保存
    private void overweightDrugListDialog(List<Medicals> drugList) {
        // On confirm every drug above its routine dose gets sign 1, so the second saveDrug call no
        // longer meets the sign == 0 condition and goes on to upload.
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(drugList, 1);
        dialog.setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (Medicals model : list) { //超过常规剂量的药材设置标记位，不再提示，直接保存
                    if (model.getAmount() > model.getRoutine_max()) {
                        model.setSign(1);
                    }
                }
                saveDrug(false);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    //按倍数批量调整剂量
    private void doubledDrugListAmount(double multiple) {
        // Each amount is multiplied and rounded up, so 7 × 0.5 = 3.5 becomes 4. Sign is set to 1
        // for results above the routine limit in states 0 to 2 but is never reset here. The
        // adapter is notified and totals refreshed once per drug.
        for (Medicals model : list) {
            if (state == 0 || state == 1 || state == 2) { //说明提供的状态是需要判断常规剂量
                if (Math.ceil(model.getAmount() * multiple) > model.getRoutine_max()) {
                    model.setSign(1);
                }
            }
            model.setAmount(Math.ceil(model.getAmount() * multiple));
            adapter.notifyDataSetChanged();
            refreshTotalInfo();
        }
    }


    /**
     * 保存为常用药方弹窗
     */
    private void showSaveCommonDrugDialog(String name, String errorTips) {
        // name and errorTips are filled in ahead, so when the server reports a duplicate name the
        // dialog reopens with the entered name and the error text.
        SaveCommonDrugDialog inputDialog = new SaveCommonDrugDialog(this);
        inputDialog.show();
        inputDialog.setCustomTitleText("存为常用方")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("完成")
                .setInputMaxLength(20)
                .setCustomEditText(name)
                .setCustomErrorTips(errorTips)
                .setCustomEditTextHint("请输入常用方名称（20字内）")
                .setOnClickListener(new SaveCommonDrugDialog.CustomDialogOnClickListener() {
                    @Override
                    public void noneTips() {
                        showToast("请输入常用方名称");
                    }

                    @Override
                    public void okBtnOnClickLinster() {
                        String name = inputDialog.getCustomEditText();
                        saveCommonDrug(name);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Drugs with an amount of 0 or less are skipped and the rest still sent, whereas batchSaveDrug
     * stops at the first such drug.
     */
    private void saveCommonDrug(String name) {
        showLoadingDialog();
        JSONArray array = new JSONArray();
        try {
            for (Medicals model : list) {
                if (model.getAmount() <= 0) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mt_id", model.getMt_id());
                jsonObject.put("amount", model.getAmount());
                jsonObject.put("brew", model.getBrew());
                jsonObject.put("doc_sign", model.getSign());
                array.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters go into a TreeMap, so createParams receives them with keys in sorted
        // order.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("name", name);
        map.put("state", state);
        map.put("medical", array.toJSONString());

        OkGo.<String>post("https://api.example/app/my/create-record")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            // error_code 1 means the name is taken and reopens the naming dialog;
                            // any other code counts as success. A body that fails to parse
                            // produces no message.
                            if (jsonObject.getIntValue("error_code") == 1) {
                                showSaveCommonDrugDialog(name, "药方名称重复，请修改");
                            } else {
                                showToast("已成功保存至您的常用方");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * 清空并隐藏搜索结果
     */
    private void clearSearchResult() {
        // Emptying the text also fires the text watcher, which cancels any search still waiting in
        // delayedHandler, so no stale results come back later.
        searchOptionalRv.setVisibility(View.GONE);
        drugSearchEt.setText("");
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        Util.hideInput(this);
    }

    /**
     * Confirming uploads the rawList snapshot through saveDrug(true), so the server draft is
     * restored to its state at entry before the screen closes.
     */
    private void backDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("温馨提示")
                .setCustomContentText("确认要放弃本次修改吗")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                saveDrug(true);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 保存药方
     *
     * @param cancel true说明点击放弃修改，false其他地方调用
     */
    private void saveDrug(boolean cancel) {
        // Checks run in this order: maximum dose, missing price, zero amount, clashes, routine
        // dose. Each confirming dialog calls saveDrug again, so every earlier check runs again
        // before the upload. In patent mode the list is uploaded as it is, or rawList when
        // discarding.
        if (state == 9) {
            //保存专利药
            batchSavePatentDrug(cancel ? rawList : patentList);
        } else {
            // Not discarding, with no drugs and no draft, there is nothing to send, so the screen
            // just finishes.
            if (cancel || list.size() != 0 || tmpid != 0) {
                if (cancel) {   //取消保存
                    if (!fromTemplate) {
                        // Discarding also clears the stored clash groups.
                        PrescribingSaveData.getInstance().setClashList(new ArrayList<>());
                        PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
                    }
                    batchSaveDrug(rawList);
                } else {
                    if (!fromTemplate) {
                        List<Medicals> dealData = new ArrayList<>();
                        StringBuilder builder = new StringBuilder();

                        for (int i = 0; i < list.size(); i++) {
                            Medicals model = list.get(i);
                            if (model.getUnit_price() == 0) {
                                builder.append(model.getName()).append("、");
                            }
                            // The maximum-dose check applies only to states 0 to 2 and only while
                            // the drugs are not marked for external use; maximumTip can switch
                            // that on and then save again.
                            if ((state == 0 || state == 1 || state == 2) && is_external == 0 && model.getAmount() > model.getMaximum_max()) {
                                dealData.add(model);
                            }
                        }
                        if (dealData.size() > 0) {
                            maximumTip(dealData, true);
                            return;
                        }
                        if (StringUtils.notNull(builder.toString())) {
                            showEmptyTip(builder.toString());
                            return;
                        }
                    }

                    // A named drug with a zero amount blocks saving with a toast. The scan runs
                    // from the end, but it stops at the first match either way.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                            showToast("剂量请输入大于0的整数");
                            return;
                        }
                    }

                    // Collects the name of every drug found in any clash group; a drug in two
                    // groups is listed twice. The substring drops the trailing "、".
                    StringBuilder builder = new StringBuilder();
                    for (List<Integer> clash : clashList) {
                        for (Integer end : clash) {
                            for (Medicals model : list) {
                                if (end == model.getMt_id()) {
                                    builder.append(model.getName()).append("、");
                                }
                            }
                        }
                    }
                    if (StringUtils.notNull(builder.toString())) {
                        addDrugError("配伍禁忌", "<font color=\"#dc4249\">" + builder.toString().substring(0, builder.toString().length() - 1) + "</font>不可同时添加，请修改药方", "去修改");
                        return;
                    }

                    // Drugs already confirmed with sign 1 are skipped, so only new overdoses raise
                    // the dialog.
                    if (state == 0 || state == 1 || state == 2) { //说明提供的状态是需要判断常规剂量
                        List<Medicals> data = new ArrayList<>();
                        boolean isNeedPop = false;
                        for (Medicals model : list) {
                            if (model.getAmount() > model.getRoutine_max() && model.getSign() == 0) { //等于1说明该超量药材已经确认过，不需要再提示了
                                data.add(model);
                                isNeedPop = true;
                            }
                        }
                        if (isNeedPop) {
                            overweightDrugListDialog(data);
                            return;
                        }
                    }
                    // cancel is always false on this path, so the edited list is what gets
                    // uploaded.
                    batchSaveDrug(cancel ? rawList : list);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 保存专利药
     */
    private void batchSavePatentDrug(List<Medicals> saveList) {
        // With no draft and nothing to send, the screen just closes.
        if (tmpid == 0 && saveList.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();

        JSONArray array = new JSONArray();
        try {
            for (Medicals model : saveList) {
                // The loop stops at the placeholder or at the first drug with no amount; later
                // entries are not sent.
                if (model.isLast() || model.getAmount() <= 0) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mt_id", model.getMt_id());
                jsonObject.put("amount", model.getAmount());
                // A trailing ".0" is removed from the dosage text, so "2.0" is sent as "2" while
                // "2.5" stays as it is.
                jsonObject.put("dosage", String.valueOf(model.getDosage()).replaceAll("\\.0$", ""));//服用量
                jsonObject.put("days", model.getDays());
                jsonObject.put("usage", model.getUsage());
                jsonObject.put("drug_times", model.getDrug_times());
                jsonObject.put("drug_times_name", model.getDrug_times_name());
                jsonObject.put("abstain", model.getAbstain());
                array.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("medical", array.toJSONString());
        OkGo.<String>post("https://api.example/app/drug/patent-drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a successful upload clears the static list and closes the screen;
                        // on error the screen stays open with the list as it was.
                        patentList.clear();
                        dismissDialog();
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
     * 批量保存常规药
     */
    private void batchSaveDrug(List<Medicals> saveList) {
        // Each drug is sent with its overdose sign. The loop stops at the first drug whose amount
        // is 0 or less, so drugs after it are left out.
        showLoadingDialog();

        JSONArray array = new JSONArray();
        try {
            for (Medicals model : saveList) {
                if (model.getAmount() <= 0) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mt_id", model.getMt_id());
                jsonObject.put("amount", model.getAmount());
                jsonObject.put("brew", model.getBrew());
                jsonObject.put("doc_sign", model.getSign()); //说明该药材超量用药
                array.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("supplyId", supplyId);
        map.put("state", state);
        map.put("tmpid", tmpid);
        map.put("medical", array.toJSONString());
        OkGo.<String>post("https://api.example/app/drug/drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // In template mode the caller receives the draft id and the whole saveList
                        // as JSON under result code 11001, including any entries the loop above
                        // did not send.
                        if (fromTemplate) {
                            Intent intent = new Intent();
                            intent.putExtra("tmpid", tmpid);
                            intent.putExtra("medicals", JSON.toJSONString(saveList));
                            setResult(11001, intent);
                        }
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
     * 选择用法
     */
    private void initUsagePicker(int drugPosition, List<RadioModel> listUse) {
        // A drug with no brew gets the first option selected; otherwise only the option whose
        // title equals its brew is selected. The RadioModel objects come from User, so their
        // select flags are changed for every later caller too.
        for (int i = 0; i < listUse.size(); i++) {
            if (StringUtils.isNull(list.get(drugPosition).getBrew()) && i == 0) {
                listUse.get(i).setSelect(true);
            } else {
                if (!StringUtils.isNull(list.get(drugPosition).getBrew()) && list.get(drugPosition).getBrew().equals(listUse.get(i).getTitle())) {
                    listUse.get(i).setSelect(true);
                } else {
                    listUse.get(i).setSelect(false);
                }
            }
        }

        BrewSelectDialog dialog = new BrewSelectDialog(this);
        dialog.show();
        dialog.setData(listUse).setBrewClickInterface(new BrewSelectDialog.ClickInterface() {
            @Override
            public void brewClickInterface(String brewTitle) {
                list.get(drugPosition).setBrew(brewTitle);
                // The adapter position is the data index + 1 because of the header.
                adapter.notifyItemChanged(drugPosition + 1);
            }
        });
    }


    /**
     * 剂型切换后给标题栏的剂型赋值
     */
    private void setDrugTypeName(int drugType, int supplyId) {
        // Every supplier of the matching form is given that form's state and name so
        // refreshTitleDrugInfo can read them. If no supplier matches supplyId, null is passed, the
        // title and state stay as they are, and only the visibility rules run again.
        for (DrugTypeModel temp : drugTypeList) {
            if (drugType == temp.getState()) {
                Supplier supplier = null;
                for (Supplier model : temp.getSupply()) {
                    model.setState(temp.getState());
                    model.setState_name(temp.getStateName());
                    if (model.getSupplyId() == supplyId) {
                        supplier = model;
                    }
                }
                refreshTitleDrugInfo(supplier);
            }
        }
    }

    //更新标题栏剂型信息
    private void refreshTitleDrugInfo(Supplier supplier) {
        // The template title is set first, but a non-null supplier then shows the layout again and
        // replaces the title with the supplier's short name.
        if (fromTemplate) {
            factoryName.setText("编辑药材");
            templateHiddenLayout.setVisibility(View.GONE);
        }
        if (supplier != null) {
            templateHiddenLayout.setVisibility(View.VISIBLE);
            factoryName.setText(supplier.getShot_name());
            drugTypeName.setText(supplier.getState_name());
            state = supplier.getState();
            supplyId = supplier.getSupplyId();

            // The new state and supply are written to PrescribingSaveData whether or not the
            // screen is in template mode.
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
        }
        // Each view below is shown or hidden from state alone, so calling this after any form
        // change keeps the two modes from both showing.
        pieceTipsLayout.setVisibility((state == 1 || state == 3) ? View.VISIBLE : View.GONE);
        drugTypeTips.setVisibility((isGranule == 1) ? View.VISIBLE : View.GONE);// 出现可拆分药厂提示
        editDrugActionLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);//底部按钮状态
        editSearchDrugLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);//顶部搜索框状态
        editDrugRv.setVisibility(state == 9 ? View.GONE : View.VISIBLE);//常规药材列表
        patentEditDrugRv.setVisibility(state == 9 ? View.VISIBLE : View.GONE);//专利药材列表
        patentNoneLayout.setVisibility(state == 9 && patentDrugsSize() == 0 ? View.VISIBLE : View.GONE);  //无专利药展位图
        //底部统计信息
        drugUnit.setText(state == 9 ? "种" : "味药");
        drugAmountLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentMoneyLayout.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        //倍率开方提示
        if (state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) {
            // These multiplier forms always use the regular grid. The make-count row appears for
            // states 5 to 8 and 13, for state 4 only with a non-splittable supplier, and never in
            // template mode.
            editDrugRv.setVisibility(View.VISIBLE);//常规药材列表
            patentEditDrugRv.setVisibility(View.GONE);//专利药材列表
            makeCountLayout.setVisibility((state == 4 && isGranule == 0)
                    || state == 5
                    || state == 6
                    || state == 7
                    || state == 8
                    || state == 13
                    ? (fromTemplate ? View.GONE : View.VISIBLE) : View.GONE);

            //制粒需多少g起制
            if (supplier != null) {
                // With a null supplier the previous minimum is kept, so the tip and make-count
                // text do not go back to 0.
                minimum_amount = supplier.getMinimum_amount();
            }
            if (state == 4) {
                state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            }

            makeCountTv.setText(minimum_amount + "g");
        } else {
            makeCountLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 计算专利药价格总和（单价以分为单位）
     */
    private void refreshPatentTotalMoney() {
        // The unit price is in cents. Example: 1250 × 2 = 2500 cents, shown as 25; a value ending
        // in ".00" loses that ending. The sum stops at the placeholder.
        if (state == 9) {
            double totalMoney = 0;
            //计算总价格
            for (int i = 0; i < patentList.size(); i++) {
                Medicals model = patentList.get(i);
                if (model.isLast()) {
                    break;
                }
                totalMoney += model.getUnit_price() * model.getAmount();
            }
            drugUnit.setText("种");
            patentMoneyTv.setText(StringUtils.doubleMoneyFormat(totalMoney / 100).replace(".00", "") + "");
        } else {
            drugUnit.setText("味药");
        }
    }

    /**
     * 统计药材总量和味数
     */

    private void refreshTotalInfo() {
        // In patent mode the count leaves out the placeholder; at 5 drugs the shared tip layout is
        // reused for a red limit warning with its second line hidden. The regular branch puts the
        // colour, text and second line back, so switching modes does not leave the warning
        // showing.
        if (state == 9) {
            drugCount.setText(patentDrugsSize() + "");
            if (patentDrugsSize() > 0) {
                patentNoneLayout.setVisibility(View.GONE);
                patentEditDrugRv.setVisibility(View.VISIBLE);
                if (patentDrugsSize() < 5) {
                    drugTypeTips.setVisibility(View.GONE);
                } else {
                    drugTypeTips.setVisibility(View.VISIBLE);
                    state4TipsTv.setText("温馨提示：每张处方不能超过5种药品。");
                    state4TipsLine2Layout.setVisibility(View.GONE);
                    state4TipsTv.setTextColor(Color.parseColor("#dc6142"));
                }
            } else {
                patentNoneLayout.setVisibility(View.VISIBLE);
                patentEditDrugRv.setVisibility(View.GONE);
            }
            refreshPatentTotalMoney();
        } else {
            state4TipsLine2Layout.setVisibility(View.VISIBLE);
            state4TipsTv.setTextColor(Color.parseColor("#333333"));
            state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            drugCount.setText(list.size() + "");
            // The total is shown truncated: 10.5 + 3 = 13.5 is shown as 13.
            double sum = 0; //不用int，可能是几点几的剂量
            for (Medicals medicals : list) {
                sum += medicals.getAmount();
            }
            drugAmount.setText(((int) sum) + "");

            //总量
            if (state == 4) {
                // For state 4 each drug adds ceil(amount × transform) grams, and the loop stops at
                // the first zero amount. Example: 10 × 0.3 = 3 and 7 × 0.25 = 1.75 → 2 give 5g.
                int total = 0;
                for (Medicals medicals : list) {
                    if (medicals.getAmount() == 0) {
                        break;
                    }
                    int gram = (int) Math.ceil(medicals.getAmount() * medicals.getTransform());
                    total += gram;
                }
                drugTypeTipsUnit.setText(total + "g");
            }
        }
    }

    /**
     * 专利药列表末尾添加空白项（添加按钮）
     */
    private void addEmptyDrug() {
        // Adds the placeholder only with 1 to 4 real drugs and only when the last entry is not
        // already one. An empty list gets none, which lets the empty-list layout show.
        if (state == 9) {
            Medicals medicals = new Medicals();
            medicals.setName("");
            medicals.setLast(true);
            if (patentDrugsSize() > 0 && patentDrugsSize() < 5) {
                if (!patentList.get(patentList.size() - 1).isLast()) {
                    patentList.add(medicals);
                }
            }
            patentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动的目标位置
     */
    private int targetScrollPosition = -1;
    // 滚动停止后是否需要再次滚动到目标位置
    private boolean shouldAgainScroll = false;

    /**
     * Scrolls to the first drug with a price of 0, which is the position the error dialogs point
     * to; nothing happens when there is none. A target above the viewport is scrolled to; a
     * visible one is moved to the top by its child's offset; one below is scrolled to and then
     * corrected by editDrugScrollListener once scrolling stops. targetScrollPosition is a data
     * index, hence the + 1.
     */
    private void scrollToEmptyDrug() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnit_price() == 0) {
                targetScrollPosition = i;
                GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Child views are indexed from the first visible position, so the target's child
                // is at targetScrollPosition + 1 − first.
                if (targetScrollPosition < first) {
                    // 直接平滑移动到指定位置
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                } else if (targetScrollPosition < lastPosition) {
                    // 获取要置顶的项顶部离 RecyclerView 顶部的距离
                    int top = editDrugRv.getChildAt(targetScrollPosition + 1 - first).getTop();

                    // 最后的移动
                    editDrugRv.smoothScrollBy(0, top);
                } else {
                    // 目标在可见区域之后，滚动停止后再次校正位置
                    shouldAgainScroll = true;
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                }
                return;
            }
        }
    }

    /**
     * 弹出剂型切换
     */
    private void getDrugType(boolean showDialog) {
        // Sends the current drugs so the server can offer forms for them; collection stops at the
        // first drug without an amount. showDialog decides whether the reply opens the chooser or
        // only refreshes the title.
        showLoadingDialog();

        JSONArray array = new JSONArray();
        try {
            for (Medicals model : list) {
                if (model.getAmount() <= 0) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mt_id", model.getMt_id());
                jsonObject.put("amount", model.getAmount());
                array.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("medical", array.toJSONString());

        OkGo.<String>post("https://api.example/app/drug/drug-type")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            String json = response.body();
                            drugTypeList.clear();
                            drugTypeList.addAll(JSON.parseObject(json, new TypeReference<List<DrugTypeModel>>() {
                            }));
                            // The chooser gets a second, separately parsed list, so changes made
                            // inside the dialog do not touch drugTypeList.
                            if (showDialog) {
                                showDrugTypeChangeDialog(JSON.parseObject(json, new TypeReference<List<DrugTypeModel>>() {
                                }));
                            } else {
                                setDrugTypeName(state, supplyId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or processing failure shows a toast, and drugTypeList may
                            // already have been cleared.
                            showToast("剂型药厂数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * 开方记录
     *
     * @param mtId
     */
    private void usageHistory(int mtId) {
        // Asks the server to merge a whole drug group, picked from search results of type 80 or
        // 81, into the draft. The reply goes through reuseHistoryDrug as if it were a history
        // prescription.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 1);
        map.put("ids", mtId);
        map.put("supplyId", supplyId);
        map.put("state", state);

        OkGo.<UsageHistoryModel>post("https://api.example/app/drug/merge")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        try {
                            UsageHistoryModel model = response.body();
                            reuseHistoryDrug(model);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 剂型切换弹窗
     *
     * @param drugTypeList
     */
    private void showDrugTypeChangeDialog(List<DrugTypeModel> drugTypeList) {
        // One dialog instance is kept and reused. The destroyed check matters because this runs
        // from a network callback that can arrive after the activity has closed.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(this);
        }
        if (isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        chooseDrugTypeDialog.setData(drugTypeList, state, supplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean isEdit) {
                // The supplier's splittable flag takes effect as soon as a choice is confirmed,
                // even if the warning dialog below is then cancelled.
                isGranule = supplier.getIs_granule(); //确认选择后判断厂家属性
                // Tells the prescribing screen whether the form actually changed.
                PrescribingFragment.restoreUseInfo = EditDrugActivity.this.state != state;
                String original = ""; //老的
                String current = "";  //最终选择
                // Because of the else-if, choosing the same form leaves current empty.
                for (DrugTypeModel model : drugTypeList) {
                    if (model.getState() == EditDrugActivity.this.state) {
                        original = model.getStateName();
                    } else if (model.getState() == state) {
                        current = model.getStateName();
                    }
                }
                // A warning is shown before switching when drugs would be lost: leaving state 9
                // with patent drugs (size > 1 because of the add-button entry), entering 9 with
                // any regular drug, or going from states 3–8/13 to 0–2 with any drug.
                if ((EditDrugActivity.this.state == 9 && state != 9 && patentList.size() > 1) ||
                        (state == 9 && EditDrugActivity.this.state != 9 && EditDrugActivity.this.list.size() > 0) ||
                        ((EditDrugActivity.this.state == 3
                                || EditDrugActivity.this.state == 4
                                || EditDrugActivity.this.state == 5
                                || EditDrugActivity.this.state == 6
                                || EditDrugActivity.this.state == 7
                                || EditDrugActivity.this.state == 8
                                || EditDrugActivity.this.state == 13) && (state == 0 || state == 1 || state == 2) && EditDrugActivity.this.list.size() > 0)) {
                    ChangeTipDialog dialog = new ChangeTipDialog(EditDrugActivity.this);
                    dialog.show();
                    dialog.setCustomContentText(original, current).setState4Content()
                            .setCustomOkBtnText("确定")
                            .setCustomCancleBtnText("取消");
                    dialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            // Without a server draft the switch is local only: the title is
                            // updated and both lists are emptied with no request.
                            if (tmpid == 0) {
                                setDrugTypeName(state, supplier.getSupplyId());
                                list.clear();
                                patentList.clear();
                            } else {
                                // On this path the lists are always cleared after the server
                                // accepts the new form.
                                changeDrugType(state, supplier.getSupplyId(), true);
                            }
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });
                } else {
                    // With no warning needed, the drugs are kept, except when leaving patent mode,
                    // where they are cleared.
                    if (tmpid == 0) {
                        setDrugTypeName(state, supplier.getSupplyId());
                        list.clear();
                        patentList.clear();
                    } else {
                        changeDrugType(state, supplier.getSupplyId(), EditDrugActivity.this.state == 9 ? true : false);
                    }
                    // The patent medicine database instance is reset only on this path when
                    // entering patent mode.
                    if (state == 9) {
                        PatentMedicineDataBase.clearInstance();
                    }
                }

            }
        });
    }

    /**
     * 搜索药材
     */
    private void searchDrugList(String name) {
        // The name is passed through StringUtils.stringFilter before sending. The reply replaces
        // the result row, which is hidden when it is empty.
        String mName = StringUtils.stringFilter(name);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("state", state);
        map.put("supplyId", supplyId);
        map.put("name", mName);
        map.put("ver", 1);
        OkGo.<String>post("https://api.example/app/drug/drug-search")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        drugSearchList.clear();
                        drugSearchList.addAll(JSON.parseObject(json, new TypeReference<List<DrugSearchModel>>() {
                        }));
                        searchDrugAdapter.notifyDataSetChanged();
                        if (drugSearchList.size() > 0) {
                            searchOptionalRv.setVisibility(View.VISIBLE);
                            searchOptionalRv.scrollToPosition(0);
                        } else {
                            searchOptionalRv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 往药方中添加药品
     */
    private void addDrug(DrugSearchModel item) {
        // The draft id is left out when it is 0, and the reply then supplies it. A success that
        // still returns 0 shows an error and adds nothing.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("supplyId", supplyId);
        map.put("state", state);
        if (tmpid != 0) {
            map.put("tmpid", tmpid);
        }
        map.put("mt_id", item.getMt_id());
        map.put("amount", item.getAmount());
        map.put("brew", item.getBrew());

        OkGo.<AddDrugModel>post("https://api.example/app/drug/drug-tmp")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new ModelCallback<AddDrugModel>(this, AddDrugModel.class) {
                    @Override
                    public void onSuccess(Response<AddDrugModel> response) {
                        AddDrugModel model = response.body();
                        switch (model.getError_code()) {
                            case 0:
                                tmpid = model.getTmpid();
                                if (tmpid == 0) {
                                    showToast("数据错误，请重新添加");
                                    return;
                                }
                                if (!fromTemplate) {
                                    PrescribingSaveData.getInstance().setTmpid(tmpid);
                                    PrescribingSaveData.getInstance().setState(state);
                                    PrescribingSaveData.getInstance().setSupplyId(supplyId);
                                    PrescribingSaveData.getInstance().saveData(EditDrugActivity.this, PrescribingFragment.SAVE_NAME);
                                }

                                // The new entry is built from the search item, with its amount
                                // cast to an int and selected set to true. It is only added after
                                // the server accepts it, so a rejected drug never appears.
                                Medicals newModel = new Medicals();
                                newModel.setName(item.getM_name());
                                newModel.setUnit(item.getUnit());
                                newModel.setState(state);
                                newModel.setAmount((int) item.getAmount());
                                newModel.setBrew(item.getBrew());
                                newModel.setLast(false);
                                newModel.setSelect(true);
                                newModel.setMaximum_max(item.getMaximum_max());
                                newModel.setRoutine_max(item.getRoutine_max());
                                newModel.setMt_id(item.getMt_id());
                                newModel.setUnit_price(item.getUnit_price());
                                newModel.setTransform(item.getTransform());
                                list.add(newModel);
                                adapter.notifyDataSetChanged();
                                drugSearchList.clear();
                                searchDrugAdapter.notifyDataSetChanged();
                                refreshTotalInfo();
                                break;
                            // Codes 99 and 3 are both shown as a duplicate; 2 is a clash. Any
                            // other code does nothing.
                            case 99:
                            case 3:
                                addDrugError("重复添加", model.getError_msg(), "确定");
                                break;
                            case 2:
                                addDrugError("配伍禁忌", model.getError_msg(), "去修改");
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<AddDrugModel> response) {
                        super.onError(response);
                        // On a failed request the suggestions are dropped and the grid is redrawn,
                        // in addition to the toast.
                        drugSearchList.clear();
                        searchDrugAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        showToast("添加药品失败");
                    }
                });
    }

    /**
     * 删除药品
     */
    private void deleteDrug(int position) {
        // The model is read before the request and the position reused in the callback, so the
        // list must not change order while the request is running.
        Util.hideInput(this);
        showLoadingDialog();
        Medicals model = list.get(position);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("mt_id", model.getMt_id());
        OkGo.<String>post("https://api.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Deleting a flagged drug rebuilds the flags: every group holding its
                            // mt_id is dropped, all flags are cleared, and the remaining groups
                            // are marked again. Example: groups [[1,2],[2,3],[4,5]] minus drug 2
                            // leave [[4,5]], so drugs 1 and 3 lose their flags.
                            list.remove(position);
                            //删除的是配伍禁忌药材时，重新计算配伍禁忌标记
                            if (model.isClash()) {
                                // The groups are walked backwards so that removing one does not
                                // skip the next.
                                for (int i = clashList.size() - 1; i >= 0; i--) {
                                    for (Integer end : clashList.get(i)) {
                                        if (end == model.getMt_id()) {
                                            clashList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                //清除标记
                                for (Medicals dealModel2 : list) {
                                    dealModel2.setClash(false);
                                }

                                for (int k = 0; k < clashList.size(); k++) {
                                    for (Integer end : clashList.get(k)) {
                                        for (Medicals dealModel2 : list) {
                                            if (dealModel2.getMt_id() == end) {
                                                dealModel2.setClash(true);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (!fromTemplate) {
                                    PrescribingSaveData.getInstance().setClashList(clashList);
                                    PrescribingSaveData.getInstance().saveData(EditDrugActivity.this, PrescribingFragment.SAVE_NAME);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            refreshTotalInfo();
                            hideNumKeyboard();
                        } catch (Exception e) {

                        }
                        // The loading dialog is dismissed even when the update above throws.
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
     * 删除专利药品
     */
    private void deletePatentDrug(int position) {
        // After removing a drug, addEmptyDrug brings the placeholder back when the count falls
        // from 5 to 4.
        Util.hideInput(this);
        showLoadingDialog();
        Medicals model = patentList.get(position);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("mt_id", model.getMt_id());
        OkGo.<String>post("https://api.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        patentList.remove(position);
                        addEmptyDrug();
                        patentAdapter.notifyDataSetChanged();
                        refreshTotalInfo();
                        hideNumKeyboard();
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
     * 清除药方
     */
    private void clearDrug() {
        // Clears the whole draft on the server; only on success are the local lists and clash
        // groups emptied. The clash groups in PrescribingSaveData are not changed here.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);

        OkGo.<String>post("https://api.example/app/drug/clear-medical")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        list.clear();
                        patentList.clear();
                        clashList.clear();
                        adapter.notifyDataSetChanged();
                        patentAdapter.notifyDataSetChanged();
                        refreshTotalInfo();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 切换剂型
     */
    private void changeDrugType(int state, int supplyId, boolean shouldClear) {
        // Sends the new form and supplier. Existing drugs then take name, unit, price, limits and
        // transform from the reply by mt_id; drugs missing from the reply keep their old values,
        // and drugs with a price of 0 are reported afterwards.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("state", state);
        map.put("supplyId", supplyId);
        OkGo.<ChangeDrugTypeModel>post("https://api.example/app/drug/check-dosage")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new ModelCallback<ChangeDrugTypeModel>(this, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        //更改title栏剂型信息
                        setDrugTypeName(state, supplyId);
                        // When shouldClear is set all lists are emptied first, so the update loop
                        // below has nothing to do.
                        if (shouldClear) {
                            list.clear();
                            rawList.clear();
                            patentList.clear();
                        }
                        //用新剂型的数据更新列表中的药材
                        StringBuilder builder = new StringBuilder();
                        List<Medicals> data = response.body().getMedicals();
                        for (int i = 0; i < list.size(); i++) {
                            Medicals dealModel = list.get(i);
                            for (int k = 0; k < data.size(); k++) {
                                Medicals source = data.get(k);
                                if (dealModel.getMt_id() == source.getMt_id()) {
                                    dealModel.setName(source.getName());
                                    dealModel.setUnit(source.getUnit());
                                    dealModel.setState(state);
                                    dealModel.setUnit_price(source.getUnit_price());
                                    dealModel.setMaximum_max(source.getMaximum_max());
                                    dealModel.setRoutine_max(source.getRoutine_max());
                                    dealModel.setTransform(source.getTransform());
                                    break;
                                }
                            }
                            if (dealModel.getUnit_price() == 0) {
                                builder.append(dealModel.getName()).append("、");
                            }
                        }

                        adapter.notifyDataSetChanged();
                        refreshTotalInfo();

                        // 判断是否有没价格的弹框提示
                        if (StringUtils.notNull(builder.toString())) {
                            showEmptyTip(builder.toString());
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    // ####################################################-- 回调监听 --##################################################

    /**
     * 键盘输入及删除调用
     */
    TextWatcher drugSearchTextWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Blank input, or a single non-Chinese character, clears the suggestions and cancels any
        // waiting search. Otherwise each change replaces the waiting message, so only text left
        // unchanged for 250 ms is searched; typing three characters quickly sends one request.
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            if (StringUtils.isNull(str) || (str.length() == 1 && !StringUtils.isChineseChar(str.charAt(0)))) {
                drugSearchList.clear();
                searchDrugAdapter.notifyDataSetChanged();
                searchOptionalRv.setVisibility(View.GONE);
                if (delayedHandler.hasMessages(DELAYED_SEARCH)) {
                    delayedHandler.removeMessages(DELAYED_SEARCH);
                }
                return;
            }
            //添加250ms延时，防止持续输入频繁请求服务器
            if(delayedHandler.hasMessages(DELAYED_SEARCH)){
                delayedHandler.removeMessages(DELAYED_SEARCH);
            }
            Message message = new Message();
            message.what = DELAYED_SEARCH;
            message.obj = str;
            delayedHandler.sendMessageDelayed(message, 250);
        }
    };

    /**
     * 延迟搜索
     */
    private final int DELAYED_SEARCH = 273;
    /**
     * Built as a field with the no-argument constructor, so it runs on the thread that created the
     * activity and handles only the delayed-search message.
     */
    private Handler delayedHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DELAYED_SEARCH) {
                String name = (String) msg.obj;
                searchDrugList(name);
            }
        }
    };


    /**
     * 常规药点击回调接口实现
     */
    EditDrugAdapter.DrugInterface drugInterface = new EditDrugAdapter.DrugInterface() {
        @Override
        public void delDrug(int position) {
            deleteDrug(position);
        }

        // Empty input sets the amount to 0. Example with maximum 30 and routine 15 in state 1:
        // entering 10 stores it and resets sign; 20 opens the routine dialog without storing; 40
        // is stored and opens the maximum dialog. Template mode, external use, other states, or a
        // new value within the maximum store the value directly.
        @Override
        public void changeUnit(int position, String number) {
            Medicals model = list.get(position);
            if (StringUtils.isNull(number)) {
                model.setAmount(0);
                refreshTotalInfo();
                return;
            }
            //这里按道理文本框输入的时候有了拦截，直接取数据就行
            if (model.getAmount() > model.getMaximum_max() || Integer.parseInt(number) > model.getMaximum_max()) { //超出最大剂量
                if (fromTemplate || is_external != 0 || !(state == 0 || state == 1 || state == 2) || Integer.parseInt(number) <= model.getMaximum_max()) {
                    model.setAmount(Integer.parseInt(number));
                    model.setSign(0);
                    refreshTotalInfo();
                    adapter.notifyDataSetChanged(); //刷新当前页面列表
                } else {
                    hideNumKeyboard();
                    model.setAmount(Integer.parseInt(number)); //超出最大量后先给界面赋值
                    List<Medicals> temp = new ArrayList<>();
                    temp.add(model);
                    maximumTip(temp, false);
                }
            } else {
                if (Integer.parseInt(number) > model.getRoutine_max() && (state == 0 || state == 1 || state == 2)) { //超量开方
                    hideNumKeyboard();
                    String str = "以下药材剂量超常规使用上限：" + "\n" + model.getName() + " " + number + model.getUnit() + "（常规剂量上限：" + model.getRoutine_max() + model.getUnit() + "）";
                    routineTip(position, number, str);
                } else {
                    model.setAmount(Integer.parseInt(number));
                    model.setSign(0);//恢复可检测标志
                    refreshTotalInfo();
                }
            }
        }

        @Override
        public void selectUsage(int position) {
            hideNumKeyboard();
            // The usage picker opens only in states 1 and 3; in other states the call only hides
            // the keypad.
            if (state == 1 || state == 3) {
                initUsagePicker(position, User.getInstance().getUsage());
            }
        }

        @Override
        public void amountFocusChange(View v, boolean hasFocus) {
            // The keypad is tied to the field on both focus gain and focus loss, so it always
            // types into the last field that changed focus.
            if (hasFocus) {
                numKeyboard.setVisibility(View.VISIBLE);
            } else {
                hideNumKeyboard();
            }
            numKeyboard.setEditText(EditDrugActivity.this, (EditText) v);
        }

    };

    PatentEditDrugAdapter.DrugInterface patentDrugInterface = new PatentEditDrugAdapter.DrugInterface() {
        @Override
        public void delDrug(int position) {
            deletePatentDrug(position);
        }

        @Override
        public void editDrug(int position) {
            // Sending "edit" makes onActivityResult replace the entry by mt_id instead of adding a
            // new one.
            Intent intent = new Intent(EditDrugActivity.this, EditPatentDetailActivity.class);
            intent.putExtra("from", "edit");
            intent.putExtra("drugDetailInfo", JSON.toJSONString(patentList.get(position)));
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }

        @Override
        public void addDrug() {
            Intent intent = new Intent(EditDrugActivity.this, SearchPatentDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }

        @Override
        public void onItemClickListener(EditText et, int i, boolean b) {

        }
    };

    /**
     * 搜索药材点击回调
     */
    SearchDrugAdapter.SearchInterface searchDrugInterface = new SearchDrugAdapter.SearchInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Type 0 is a single drug, added only when it has a price or in template mode;
            // otherwise the click does nothing and the suggestions stay. Types 80 and 81 merge a
            // group. Any other type is ignored.
            DrugSearchModel item = drugSearchList.get(position);
            if (item.getM_type() == 0) {
                if (item.getUnit_price() != 0 || fromTemplate) { //有价格或模板编辑才添加
                    addDrug(item);
                    clearSearchResult();
                }
            } else if (item.getM_type() == 80 || item.getM_type() == 81) {
                usageHistory(item.getMt_id());//合并该组药材
                clearSearchResult();
            }
        }
    };

    /**
     * 当软键盘弹出或隐藏的时候做处理
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Uses the full display height as the reference for spotting the soft keyboard.
         */
        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            // A gap over a fifth of the screen counts as the soft keyboard being open. Example:
            // screen 2000, visible bottom 1100, gap 900 > 400, so the grid scrolls to the footer
            // at list.size() + 1.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            int difference = Math.abs(screenHeight - rect.bottom);
            // 弹起的时候才执行（差值大于窗口的五分之一）
            if (difference > (screenHeight / 5)) {
                editDrugRv.smoothScrollToPosition(list.size() + 1); // +1为列表尾部的空白项
            }
        }
    }

    /**
     * Acts only after scrollToEmptyDrug has set the flag. Once scrolling stops, the target's child
     * is found again and scrolled to the top; the bounds check skips the correction if that child
     * is not on screen.
     */
    RecyclerView.OnScrollListener editDrugScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (shouldAgainScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                shouldAgainScroll = false;
                GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                int n = targetScrollPosition + 1 - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < editDrugRv.getChildCount()) {
                    View child = editDrugRv.getChildAt(n);
                    int top = child.getTop();
                    editDrugRv.smoothScrollBy(0, top);
                }
            }
        }
    };

    /**
     * 拖拽排序药材，首尾空白项不可拖动
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // The header at 0 and the footer at list.size() + 1 return no flags, so they cannot be
        // dragged.
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() == list.size() + 1) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                    recyclerView.getLayoutManager() instanceof LinearLayoutManager ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Dropping onto the header or footer is refused. Adapter positions are one ahead of
            // list, hence i − 1. Example: moving from 2 to 4 swaps list indexes (1,2) and (2,3),
            // so the item at index 1 ends at index 3.
            if (to == 0 || to == list.size() + 1) {
                return false;
            }

            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(list, i - 1, i);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(list, i - 1, i - 2);
                }
            }
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // A full rebind after the drop redraws every cell once the move is finished.
            adapter.notifyDataSetChanged();
        }
    });

    /**
     * 药材错误提示弹窗
     */
    private void addDrugError(String title, String drugInfo, String okBtnText) {
        // A single full-width button; confirming scrolls to the first drug with a price of 0,
        // whatever the title of the error.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText(title)
                .setCustomContentText(drugInfo)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(okBtnText)
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void addMutileError(String title, List<ErrorMessageModel> error_msg_new) {
        // Used when several error messages arrive at once; confirming runs the same scroll as the
        // single-error dialog.
        MutileTipsDialog dialog = new MutileTipsDialog(this);
        dialog.show();
        dialog.setCustomTitleText(title).setData(error_msg_new);
        dialog.setOnClickListener(new MutileTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }
        });

    }

    /**
     * 超出常规剂量提示
     *
     * @param pos 药品在列表中的位置
     */
    private void routineTip(int pos, String amounts, String routineStr) {
        // The button labelled "修改药方" is the ok callback and only redraws, so the typed value is
        // thrown away and the field shows the stored amount again. "确认药方" is the cancel callback,
        // which stores the amount with sign 1 so saving does not ask again.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("超出剂量").setCustomContentText(routineStr)
                .setCustomCancleBtnText("确认药方").setCustomOkBtnText("修改药方");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged(); //刷新当前页面列表
            }

            @Override
            public void cancelBtnOnClickLinster() {
                list.get(pos).setAmount(Integer.parseInt(amounts));
                list.get(pos).setSign(1);
                adapter.notifyDataSetChanged(); //刷新当前页面列表
                refreshTotalInfo();
            }
        });
    }

    /**
     * 超出最大剂量提示，确认后用药方法调整为外用
     *
     * @param shouldSave 确认后是否继续保存
     */
    private void maximumTip(List<Medicals> dealData, boolean shouldSave) {
        // The ok button only redraws the grid. The cancel callback writes the amounts back, sets
        // the drugs to external use, passes that to the adapter and persists it, then with
        // shouldSave calls saveDrug again, which now skips the maximum check because is_external
        // is no longer 0.
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(this);
        dialog.show();
        dialog.setData(dealData).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged(); //刷新当前页面列表
            }

            @Override
            public void cancelBtnOnClickLinster() {
                if (!shouldSave) { //将弹窗记录的剂量写回列表
                    for (Medicals apply : dealData) {
                        for (Medicals temp : list) {
                            if (apply.getMt_id() == temp.getMt_id()) {
                                temp.setAmount(apply.getAmount());
                                break;
                            }
                        }
                    }
                }

                is_external = 1;
                adapter.setIs_external(is_external);
                adapter.notifyDataSetChanged(); //刷新当前页面列表
                PrescribingSaveData.getInstance().setIs_external(is_external);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingFragment.SAVE_NAME);
                showToast("用药方法已为您调整为：外用");

                if (shouldSave) {
                    saveDrug(false);
                }
            }
        });
    }


    //清空所有药品确认
    private void clearConfirm() {
        // Confirming clears the draft when any regular drug exists or the patent list holds more
        // than one entry; a lone placeholder does not count.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("清空药材")
                .setCustomContentText("注意：清空后当前页面所有药材将删除，且不可恢复。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认删除")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                if (list.size() > 0 || patentList.size() > 1) {
                    clearDrug();
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 缺药（无价格）药材的提示
     *
     * @param errorString 缺药列表
     */
    private void showEmptyTip(String errorString) {
        // errorString must end with one separator character, which is removed; callers build it
        // with a trailing "、" and check it is not empty first.
        String tip = "<font color=\"#dc4249\">" + errorString.substring(0, errorString.length() - 1) + "</font>药品缺药，请修改药方或更换药房";
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("药品缺药")
                .setCustomContentText(tip)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("去修改")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Counts real patent drugs, leaving out the add-button placeholder.
     */
    private int patentDrugsSize() {
        int count = 0;
        for (Medicals model : patentList) {
            if (!model.isLast()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts only on the first down event of back, so holding the key does not open repeated
            // dialogs. Other keys go to the default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Unlike the on-screen back button, this check ignores tmpid and clears neither
                // patentList nor the search box before finishing.
                if (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0) {  //无添加的药材
                    finish();
                } else {
                    backDialog();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
