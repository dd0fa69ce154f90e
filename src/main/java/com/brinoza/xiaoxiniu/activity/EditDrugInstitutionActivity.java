/*
 * Lets a user build and edit the drug list of one prescription draft, identified by tmpid. Herbal
 * rows go in a two-column grid; in state 9 patent rows go in a vertical list that ends with an
 * add-button placeholder until five drugs are present. initData reads the intent, sets up the
 * lists and loads the starting rows, keeping a copy in rawList so that backing out can resend the
 * original list. Adding, deleting and clearing rows, and switching form while a draft exists, go
 * to the server first and change the in-memory lists only in the success callback;
 * refreshTotalInfo then recomputes the counters. Saving runs a chain of checks, each of which may
 * stop with a dialog, before posting the whole list. State, supplier, tmpid, clash groups and the
 * external flag are mirrored into the PrescribingSaveData singleton, many of them only outside
 * template mode.
 */
package com.brinoza.xiaoxiniu.activity;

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
import androidx.annotation.Nullable;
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
import com.brinoza.xiaoxiniu.bean.InstitutionDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.RadioModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.fragment.PrescribingInstitutionFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.GridLayoutItemDecoration;
import com.brinoza.xiaoxiniu.view.dialog.BatchChangeAmountDialog;
import com.brinoza.xiaoxiniu.view.dialog.BrewSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.ChangeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.DrugGuideDialog2;
import com.brinoza.xiaoxiniu.view.dialog.InstitutionChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.MutileTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.OverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.SaveCommonDrugDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class EditDrugInstitutionActivity extends BaseActivity {

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.factory_name)
    TextView factoryName;
    @BindView(R.id.drug_type_name)
    TextView drugTypeName;
    @BindView(R.id.save_common_parent)
    LinearLayout saveCommonParent;
    @BindView(R.id.piece_tips_layout)
    LinearLayout pieceTipsLayout;
    @BindView(R.id.template_hidden_layout)
    LinearLayout templateHiddenLayout;
    @BindView(R.id.drug_type_tips_layout)
    LinearLayout drugTypeTips;
    @BindView(R.id.drug_type_tips_unit)
    TextView drugTypeTipsUnit;
    @BindView(R.id.patent_none_layout)
    ConstraintLayout patentNoneLayout;
    @BindView(R.id.state4_tips_line2_layout)
    LinearLayout state4TipsLine2Layout;
    @BindView(R.id.state4_tips_tv)
    TextView state4TipsTv;
    @BindView(R.id.make_count_layout)
    LinearLayout makeCountLayout;
    @BindView(R.id.make_count_tv)
    TextView makeCountTv;
    @BindView(R.id.drug_count)
    TextView drugCount;
    @BindView(R.id.drug_unit)
    TextView drugUnit;
    @BindView(R.id.drug_amount)
    TextView drugAmount;
    @BindView(R.id.drug_amount_unit)
    TextView drugAmountUnit;
    @BindView(R.id.patent_money_layout)
    LinearLayout patentMoneyLayout;
    @BindView(R.id.drug_amount_layout)
    LinearLayout drugAmountLayout;
    @BindView(R.id.patent_money_tv)
    TextView patentMoneyTv;
    @BindView(R.id.drug_search_et)
    EditText drugSearchEt;
    @BindView(R.id.edit_search_drug_layout)
    FrameLayout editSearchDrugLayout;
    @BindView(R.id.edit_drug_action_layout)
    LinearLayout editDrugActionLayout;
    @BindView(R.id.num_keyboard)
    NumKeyboard numKeyboard;
    @BindView(R.id.edit_drug_rv)
    RecyclerView editDrugRv;
    @BindView(R.id.search_optional_rv)
    RecyclerView searchOptionalRv;
    @BindView(R.id.patent_edit_drug_rv)
    RecyclerView patentEditDrugRv;

    /**
     * Grid adapter over list. It draws a header at position 0 and a footer at list.size()+1, so
     * list index i sits at adapter position i+1 everywhere in this class (notifyItemChanged,
     * scrolling, dragging).
     */
    private EditDrugAdapter adapter;
    /**
     * Dosage forms and their suppliers from the last drug-type response, keeping only the group
     * that matches supplyType. setDrugTypeName and the switch dialog look up states and form names
     * here.
     */
    private List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Herbal rows being edited, used in every state except 9. When server data is merged, rows
     * with equal s_mt_id are treated as the same drug.
     */
    private List<Medicals> list = new ArrayList<>();
    /**
     * Rows the screen opened with. saveDrug(true) resends them, which puts the draft back the way
     * it was on the server; changeDrugType empties it when the rows are discarded.
     */
    private List<Medicals> rawList = new ArrayList<>();
    /**
     * Current search suggestions. Each search response replaces them, and they are cleared after a
     * successful pick or a clear.
     */
    private List<DrugSearchModel> drugSearchList = new ArrayList<>();
    private SearchDrugAdapter searchDrugAdapter;
    /**
     * Dosage-form code. 9 selects the patent list; 0–2 get the dose-limit checks; 1 and 3 show the
     * piece tip and the usage picker; 4–8 and 13 show a minimum make amount. refreshTitleDrugInfo
     * overwrites it whenever a supplier is applied.
     */
    private int state;
    private int supplyId;
    /**
     * Holds 0 or 1. It picks which supplier group of the drug-type response is used, which search
     * request is called, which history screen opens, and whether the save-common button is shown.
     */
    private int supplyType;
    /**
     * Server-side draft id. 0 means no draft yet: addDrug leaves it out and keeps the id from the
     * response, and leaving with nothing to save just closes the screen.
     */
    private int tmpid;
    /**
     * While 0, saveDrug and changeUnit enforce maximum_max in states 0–2. maximumTip sets it to 1
     * when the user accepts external use, and after that those checks are skipped.
     */
    private int is_external = 0;
    /**
     * Minimum make amount in grams, taken from the applied supplier and shown for states 4–8 and
     * 13.
     */
    private int minimum_amount;
    /**
     * 1 for a granule supplier. In state 4 this swaps the make-count line for a tip that shows the
     * converted total.
     */
    private int isGranule;
    private String pid;
    private String nickname;
    private boolean fromTemplate = false;
    /**
     * Groups of mt_id values that the server reported as incompatible. A row whose mt_id appears
     * in any group is flagged as clashing, and saveDrug stops while any row matches.
     */
    private List<List<Integer>> clashList = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is shared by every instance. It is cleared on the
     * exit and reset paths that discard patent rows. It may end with a placeholder row (isLast)
     * that the adapter shows as an add button; patentDrugsSize leaves the placeholder out.
     */
    public static List<Medicals> patentList = new ArrayList<>();
    private PatentEditDrugAdapter patentAdapter;
    /**
     * Created once and reused for each form switch. A new listener is attached every time it is
     * shown.
     */
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_drug_layout;
    }

    /**
     * Expected extras: fromTemplate, state (default 1), is_external, supply as JSON, pid,
     * nickname, tmpid (template mode only) and drugList. The title, the keyboard watcher and the
     * three lists are set up before the starting rows are loaded.
     */
    @Override
    protected void initData() {
        fromTemplate = getIntent().getBooleanExtra("fromTemplate", false);
        state = getIntent().getIntExtra("state", 1);
        is_external = getIntent().getIntExtra("is_external", 0);
        Supplier supply = JSON.parseObject(getIntent().getStringExtra("supply"), Supplier.class);
        if (supply != null) {
            supplyId = supply.getSupplyId();
            isGranule = supply.getIs_granule();
            supplyType = supply.getSupply_type();
        }
        pid = StringUtils.isNull(getIntent().getStringExtra("pid")) ? "" : getIntent().getStringExtra("pid");
        nickname = getIntent().getStringExtra("nickname");
        // In template mode the draft id comes from the caller, or -1 if it is missing. Otherwise
        // it is read from the saved prescribing data, so edits continue the current draft.
        tmpid = fromTemplate ? getIntent().getIntExtra("tmpid", -1) : PrescribingSaveData.getInstance().getTmpid();
        showGuideDialog();
        pieceTipsLayout.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
        refreshTitleDrugInfo(supply);
        // Watches window layout changes to detect the soft keyboard and keep the end of the grid
        // in view; see KeyboardOnGlobalChangeListener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        // The custom number pad types into whichever amount field last had focus. Its complete key
        // hides the pad and moves the system keyboard to the search box.
        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onComplete() {
                hideNumKeyboard();
                Util.showInput(EditDrugInstitutionActivity.this, drugSearchEt);
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onTextChange(Editable text) {
            }
        });
        adapter = new EditDrugAdapter(EditDrugInstitutionActivity.this, list, fromTemplate, is_external);
        adapter.setAddDrugInterface(drugInterface);
        // The item decoration gets the same span count, so its dividers match the two-column grid.
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(EditDrugInstitutionActivity.this, spanCount);
        editDrugRv.setLayoutManager(layoutManager);
        editDrugRv.setAdapter(adapter);
        editDrugRv.addItemDecoration(new GridLayoutItemDecoration(EditDrugInstitutionActivity.this, R.drawable.grid_layout_item_decoration, spanCount));
        editDrugRv.addOnScrollListener(editDrugScrollListener);
        // Enables long-press drag reordering; helper shows how adapter positions map onto list
        // indexes.
        helper.attachToRecyclerView(editDrugRv);
        // The header and footer are spacer views inflated from the same layout. Together they
        // shift every row by one adapter position.
        setHeaderView(editDrugRv);
        setFooterView(editDrugRv);

        drugSearchEt.addTextChangedListener(drugSearchTextWather);
        searchDrugAdapter = new SearchDrugAdapter(EditDrugInstitutionActivity.this, drugSearchList, fromTemplate);
        searchDrugAdapter.setSearchInterface(searchDrugInterface);
        LinearLayoutManager searchlayoutManager = new LinearLayoutManager(EditDrugInstitutionActivity.this);
        searchlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchOptionalRv.setLayoutManager(searchlayoutManager);
        searchOptionalRv.setAdapter(searchDrugAdapter);

        // The patent adapter gets the static patentList itself, so any change to that list shows
        // after patentAdapter is notified.
        patentAdapter = new PatentEditDrugAdapter(EditDrugInstitutionActivity.this, patentList);
        patentAdapter.setPatentDrugInterface(patentDrugInterface);
        patentEditDrugRv.setLayoutManager(new LinearLayoutManager(EditDrugInstitutionActivity.this));
        patentEditDrugRv.setAdapter(patentAdapter);
        // Touching the grid hides the system keyboard unless the touch is a fast repeat. Returning
        // false lets the RecyclerView still receive the event for scrolling and dragging.
        editDrugRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!isFastClick()) {
                    Util.hideInput(EditDrugInstitutionActivity.this);
                }
                return false;
            }
        });
        // Rows are loaded last, after both adapters exist, so the notify calls inside
        // loadHistoryDrugList reach real adapters. The number pad then starts hidden.
        loadHistoryDrugList();
        hideNumKeyboard();
    }

    /**
     * Shows the two-page guide only while the stored preference flag is absent or true. The flag
     * defaults to true and is written false right after the dialog opens, so later visits skip it.
     */
    private void showGuideDialog() {
        if (SPUtils.init(EditDrugInstitutionActivity.this).getBoolean("firstEditDrug_1.5.4", true)) {
            DrugGuideDialog2 dialog2 = new DrugGuideDialog2(EditDrugInstitutionActivity.this);
            dialog2.show();
            dialog2.setData(new int[]{R.drawable.edit_drug_guide1, R.drawable.edit_drug_guide2});
            SPUtils.init(EditDrugInstitutionActivity.this).putBoolean("firstEditDrug_1.5.4", false);
        }
    }

    /**
     * Inflated with the RecyclerView as parent but not attached (false), so the view gets the
     * right layout params and the adapter decides where to place it.
     */
    private void setHeaderView(RecyclerView recyclerView) {
        View header = LayoutInflater.from(EditDrugInstitutionActivity.this).inflate(R.layout.edit_drug_space, recyclerView, false);
        adapter.setHeaderView(header);
    }

    private void setFooterView(RecyclerView recyclerView) {
        View header = LayoutInflater.from(EditDrugInstitutionActivity.this).inflate(R.layout.edit_drug_space, recyclerView, false);
        adapter.setFooterView(header);
    }


    /**
     * Only the result code and a non-null intent choose the branch; the request code is not
     * checked. 1001 carries a history or prescription to merge into the herbal list, and 1002
     * carries one patent drug from the search or edit screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001 && data != null) {
            UsageHistoryModel model = JSON.parseObject(data.getStringExtra("model"), UsageHistoryModel.class);
            reuseHistoryDrug(model);
        } else if (resultCode == 1002 && data != null) {
            String model = data.getStringExtra("model");
            String from = data.getStringExtra("from");
            if (StringUtils.isNull(model)) {
                return;
            }
            // tmpid is read again from the saved prescribing data before the patent row is
            // applied, so later requests use the id stored there.
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            Medicals patentDrugModel = JSON.parseObject(model, Medicals.class);
            if (patentDrugModel != null) {
                // An edit result replaces the row with the same s_mt_id at the same position. The
                // list keeps its length, so index i stays valid after the remove and add.
                if (from != null && from.equals("edit")) {
                    for (int i = 0; i < patentList.size(); i++) {
                        if (patentList.get(i).getS_mt_id().equals(patentDrugModel.getS_mt_id())) {
                            patentList.remove(i);
                            patentList.add(i, patentDrugModel);
                        }
                    }
                } else {
                    // A new drug goes just before the trailing placeholder if there is one.
                    // Otherwise it is appended and addEmptyDrug puts a placeholder after it.
                    // Example: [A, B, +] plus C gives [A, B, C, +]; [A] plus B gives [A, B, +].
                    if (patentList.size() > 0) {
                        if (patentList.get(patentList.size() - 1).isLast()) {
                            patentList.add(patentList.size() - 1, patentDrugModel);
                        } else {
                            patentList.add(patentDrugModel);
                            addEmptyDrug();
                        }
                    } else {
                        patentList.add(patentDrugModel);
                        addEmptyDrug();
                    }
                }
            }
            // Counters are refreshed first, then the placeholder is dropped if five drugs are now
            // present, then the list is redrawn.
            refreshTotalInfo();
            removePatentAddBtn();
            patentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges server-supplied rows into list. A row already present (same s_mt_id) keeps its amount
     * and brew but takes the new name, unit, price, limits and conversion factor; any other row is
     * appended as a fresh copy. The error code then picks which dialog, if any, is shown. A null
     * model only shows a parse-error toast.
     */
    private void reuseHistoryDrug(UsageHistoryModel model) {
        if (model == null) {
            showToast("数据解析错误");
            return;
        }
        // The server's clash groups replace the local ones and its tmpid is adopted. Outside
        // template mode both are saved to prescribing data at once.
        clashList = model.getError_data();
        tmpid = model.getTmpid();
        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(tmpid);
            PrescribingSaveData.getInstance().setClashList(clashList);
            PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this, PrescribingInstitutionFragment.SAVE_NAME);
        }
        List<Medicals> medicalsList = model.getMedicals();
        StringBuilder existNames = new StringBuilder();
        if (medicalsList != null) {
            for (int i = 0; i < medicalsList.size(); i++) {
                boolean isRepeat = false;
                Medicals medicalsModel = medicalsList.get(i);
                // The search is linear over list for each incoming row and stops at the first row
                // with the same s_mt_id.
                for (int j = 0; j < list.size(); j++) {
                    Medicals selfMedicals = list.get(j);
                    if (selfMedicals.getS_mt_id().equals(medicalsModel.getS_mt_id())) {
                        selfMedicals.setName(medicalsModel.getName());
                        selfMedicals.setUnit(medicalsModel.getUnit());
                        selfMedicals.setState(state);
                        selfMedicals.setUnit_price(medicalsModel.getUnit_price());
                        selfMedicals.setMaximum_max(medicalsModel.getMaximum_max());
                        selfMedicals.setRoutine_max(medicalsModel.getRoutine_max());
                        selfMedicals.setTransform(medicalsModel.getTransform());
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    Medicals addmodel = new Medicals();
                    addmodel.setName(medicalsModel.getName());
                    addmodel.setUnit(medicalsModel.getUnit());
                    addmodel.setState(state);
                    addmodel.setAmount(medicalsModel.getAmount());
                    addmodel.setBrew(medicalsModel.getBrew());
                    addmodel.setLast(false);
                    addmodel.setSelect(false);
                    addmodel.setMaximum_max(medicalsModel.getMaximum_max());
                    addmodel.setRoutine_max(medicalsModel.getRoutine_max());
                    addmodel.setMt_id(medicalsModel.getMt_id());
                    addmodel.setS_mt_id(medicalsModel.getS_mt_id());
                    addmodel.setUnit_price(medicalsModel.getUnit_price());
                    addmodel.setTransform(medicalsModel.getTransform());
                    list.add(addmodel);
                }

            }
            // Outside template mode, rows priced 0 are collected as out of stock and every row in
            // a clash group is flagged. This loop only sets flags and never clears them, so rows
            // already flagged stay flagged.
            if (!fromTemplate) {
                for (Medicals medicalsModel : list) {
                    if (medicalsModel.getUnit_price() == 0) {
                        existNames.append(medicalsModel.getName()).append("、");
                    }
                    for (List<Integer> integerList : clashList) {
                        for (Integer integer : integerList) {
                            if (integer == medicalsModel.getMt_id()) {
                                medicalsModel.setClash(true);
                            }
                        }
                    }
                }
            }
        }
        refreshTotalInfo();
        adapter.notifyDataSetChanged();
        StringBuilder clashNames = new StringBuilder();
        // With error code 5 and several messages, the list dialog opens. With one message, that
        // message's medical name is shown bold in the accent colour before its content. The
        // out-of-stock tip appears only when no error code matched.
        int errorSize = model.getError_msg_new().size();
        if (model.getError_code() == 5) {
            if (errorSize > 1) {
                addMutileError("温馨提示", model.getError_msg_new());
            } else {
                addDrugError(model.getError_msg_new().get(0).getTitle(), "<font color=\"#dc6142\"><b>" + model.getError_msg_new().get(0).getMedical() + "</b></font>" + model.getError_msg_new().get(0).getContent(), "去修改");
            }
        } else if (model.getError_code() == 3) {
            addDrugError("重复添加", clashNames.toString(), "去修改");
        } else if (model.getError_code() == 99) {
            addDrugError("温馨提示", clashNames.toString(), "去修改");
        } else if (model.getError_code() == 2) {
            addDrugError("配伍禁忌", clashNames.toString(), "去修改");
        } else {
            if (StringUtils.notNull(existNames.toString())) {
                showEmptyTip(existNames.toString());
            }
        }
    }

    /**
     * Removes the trailing placeholder once exactly five drugs are present, so no add button is
     * offered beyond that count.
     */
    private void removePatentAddBtn() {
        if (patentDrugsSize() == 5) {
            if (patentList.get(patentList.size() - 1).isLast()) {
                patentList.remove(patentList.size() - 1);
            }
        }
    }

    /**
     * Runs only when the caller passed drugList. The parsed rows are kept in rawList for a later
     * revert. In state 9 they become the patent list directly; in other states each row is copied
     * into a new Medicals that holds only the fields the grid uses.
     */
    private void loadHistoryDrugList() {
        if (getIntent().hasExtra("drugList")) {
            List<Medicals> medicalsList = JSON.parseObject(getIntent().getStringExtra("drugList"),
                    new TypeReference<List<Medicals>>() {
                    });
            rawList.clear();
            rawList.addAll(medicalsList);
            // addAll copies references, so in state 9 patentList and rawList hold the same row
            // objects. An edit returned through onActivityResult swaps in a new object rather than
            // changing the shared one.
            if (state == 9) {
                patentList.clear();
                patentList.addAll(medicalsList);
                addEmptyDrug();
                patentAdapter.notifyDataSetChanged();
            } else {
                // Clash groups come from the saved prescribing data, not from the intent. Each
                // copied row is flagged if its mt_id appears in any group.
                list.clear();
                clashList.clear();
                clashList.addAll(PrescribingSaveData.getInstance().getClashList());
                for (int i = 0; i < medicalsList.size(); i++) {
                    Medicals medicalsModel = medicalsList.get(i);
                    Medicals addModel = new Medicals();
                    for (List<Integer> integerList : clashList) {
                        for (Integer integer : integerList) {
                            if (integer == medicalsModel.getMt_id()) {
                                addModel.setClash(true);
                            }
                        }
                    }
                    addModel.setName(medicalsModel.getName());
                    addModel.setUnit(medicalsModel.getUnit());
                    addModel.setState(state);
                    addModel.setAmount(medicalsModel.getAmount());
                    addModel.setBrew(medicalsModel.getBrew());
                    addModel.setLast(false);
                    addModel.setSelect(false);
                    addModel.setMaximum_max(medicalsModel.getMaximum_max());
                    addModel.setRoutine_max(medicalsModel.getRoutine_max());
                    addModel.setMt_id(medicalsModel.getMt_id());
                    addModel.setS_mt_id(medicalsModel.getS_mt_id());
                    addModel.setSign(medicalsModel.getSign());
                    addModel.setUnit_price(medicalsModel.getUnit_price());
                    addModel.setTransform(medicalsModel.getTransform());
                    list.add(addModel);
                }
                adapter.notifyDataSetChanged();
            }
            refreshTotalInfo();
        }

    }

    /**
     * Treats the window as shrunk by a keyboard when the visible bottom is more than a fifth of
     * the screen height away from the full height. Example: height 2000 and visible bottom 1200
     * differ by 800, which is above 400, so the grid scrolls to list.size()+1, the footer.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //判断窗口可见区域大小
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = getScreenHeight();

            if (Math.abs(screenHeight - r.bottom) > screenHeight / 5) {
                editDrugRv.smoothScrollToPosition(list.size() + 1);
            }

        }

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

    }


    /**
     * Gives focus to the root layout, which takes it from any amount field, and then hides the
     * number pad.
     */
    private void hideNumKeyboard() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        numKeyboard.setVisibility(View.GONE);
    }

    /**
     * Empties the search box and the suggestion strip and closes the system keyboard. Most toolbar
     * actions call it first, so old suggestions never stay on screen.
     */
    private void clearSearchResult() {
        searchOptionalRv.setVisibility(View.GONE);
        drugSearchEt.setText("");
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        Util.hideInput(EditDrugInstitutionActivity.this);
    }

    /**
     * Opens the name dialog for saving the current rows as a common prescription. With an empty
     * list it only shows a toast.
     */
    private void saveDrugCommonDialog() {
        // 1118482: login type of a doctor's assistant
        if (User.getInstance().getLoginType(mContext) == 1118482) {
            showToast("医助身份不能使用");
            return;
        }
        clearSearchResult();
        if (list.size() > 0) {
            showSaveCommonDrugDialog("", "");
        } else {
            showToast("请添加药材");
        }
    }

    /**
     * Opens the history picker for supplyType 0 or the prescription picker for 1, both with
     * request code 1001; onActivityResult merges what they return. Any other supplyType does
     * nothing.
     */
    private void introduceHistory() {
        // 1118482: login type of a doctor's assistant
        if (User.getInstance().getLoginType(mContext) == 1118482) {
            showToast("医助身份不能使用");
            return;
        }
        clearSearchResult();
        if (supplyType == 0) {
            Intent intent = new Intent(EditDrugInstitutionActivity.this, HistoryDrugActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("nickname", nickname);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            startActivityForResult(intent, 1001);
        } else if (supplyType == 1) {
            Intent intent = new Intent(EditDrugInstitutionActivity.this, PrescribeActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("nickname", nickname);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            startActivityForResult(intent, 1001);
        }

    }

    /**
     * Shared toolbar handler. Fast repeat taps are ignored, and the number pad is hidden before
     * any action runs.
     */
    @OnClick({R.id.amount_btn, R.id.change_btn, R.id.save_btn, R.id.btn_left, R.id.clear_btn, R.id.introduce_btn, R.id.save_common_btn, R.id.piece_tips_close_btn, R.id.add_patent_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        hideNumKeyboard();
        switch (view.getId()) {
            case R.id.btn_left:
                clearSearchResult();
                // With no draft, or with every list empty, there is nothing to restore: the static
                // patent list is cleared and the screen closes. Otherwise the user is asked before
                // the draft is reverted.
                if (tmpid == 0 || (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0)) {
                    patentList.clear();
                    finish();
                    return;
                }
                backDialog();
                break;
            case R.id.amount_btn:
                clearSearchResult();
                if (list.size() > 0) {
                    batchChangeAmountDialog();
                } else {
                    showToast("请添加药材");
                }
                break;
            case R.id.change_btn:
                if (fromTemplate) {
                    return;
                }
                // Switching form is refused while any named row has amount 0. The scan runs from
                // the end but stops at the first match either way.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                        addDrugError("提示", "剂量请输入大于0的整数", "修改药方");
                        return;
                    }
                }
                clearSearchResult();
                getDrugType(true);
                break;
            case R.id.save_btn:
                clearSearchResult();
                saveDrug(false);
                break;
            case R.id.clear_btn:
                clearSearchResult();
                if (list.size() > 0) {
                    clearConfirm();
                }
                break;
            case R.id.introduce_btn:
                introduceHistory();
                break;
            case R.id.save_common_btn:
                saveDrugCommonDialog();
                break;
            case R.id.piece_tips_close_btn:
                pieceTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.add_patent_btn:
                Intent intent = new Intent(EditDrugInstitutionActivity.this, SearchPatentDrugActivity.class);
                intent.putExtra("state", state);
                intent.putExtra("supplyId", supplyId);
                intent.putExtra("supplyType", supplyType);
                intent.putExtra("tmpid", tmpid);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    /**
     * Multiplies every amount by the factor chosen in the dialog. In states 0–2, rows whose
     * rounded-up result would pass routine_max are listed for confirmation first. Example: amount
     * 9 × 1.5 = 13.5, rounded up to 14, which passes a routine_max of 12.
     */
    private void batchChangeAmountDialog() {
        BatchChangeAmountDialog dialog = new BatchChangeAmountDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setData(list, state).setOnClickListener(new BatchChangeAmountDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                final double multiple = dialog.getMultiple();
                List<Medicals> overweightModels = new ArrayList<>();
                if (state == 0 || state == 1 || state == 2) {
                    for (Medicals medicals : list) {
                        if (Math.ceil(medicals.getAmount() * multiple) > medicals.getRoutine_max()) {
                            overweightModels.add(medicals);
                        }
                    }
                }
                if (overweightModels.size() > 0) {
                    overweightDrugListDialog(overweightModels, multiple);
                } else {
                    doubledDrugListAmount(multiple);
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Confirming applies the multiplier anyway; cancelling leaves all amounts unchanged.
     */
    private void overweightDrugListDialog(List<Medicals> overweightModels, double multiple) {
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(EditDrugInstitutionActivity.this);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(overweightModels, multiple).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                doubledDrugListAmount(multiple);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * saveDrug uses this with factor 1.0 to list the current overweight rows. Confirming signs
     * every row above routine_max, not only the listed ones, and calls saveDrug again, which then
     * passes the routine check because it skips signed rows.
     */
    private void overweightDrugListDialog(List<Medicals> overweightModels) {
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(EditDrugInstitutionActivity.this);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(overweightModels, 1.0).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (Medicals medicalsModel : list) {
                    if (medicalsModel.getAmount() > medicalsModel.getRoutine_max()) {
                        medicalsModel.setSign(1);
                    }
                }
                saveDrug(false);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Each amount becomes ceil(amount × multiple). In states 0–2 a row that crosses routine_max is
     * signed, so saveDrug will not ask about it again. The adapter and totals are refreshed inside
     * the loop, once per row.
     */
    private void doubledDrugListAmount(double multiple) {
        for (Medicals medicalsModel : list) {
            if (state == 0 || state == 1 || state == 2) {
                if (Math.ceil(medicalsModel.getAmount() * multiple) > medicalsModel.getRoutine_max()) {
                    medicalsModel.setSign(1);
                }
            }
            medicalsModel.setAmount(Math.ceil(medicalsModel.getAmount() * multiple));
            adapter.notifyDataSetChanged();
            refreshTotalInfo();
        }
    }

    /**
     * text refills the name field and tips shows an error line; the duplicate-name path reopens
     * the dialog with both set. Names are capped at 20 characters, and an empty name only shows a
     * toast.
     */
    private void showSaveCommonDrugDialog(String text, String tips) {
        final SaveCommonDrugDialog inputDialog = new SaveCommonDrugDialog(EditDrugInstitutionActivity.this);
        inputDialog.show();
        inputDialog.setCustomTitleText("存为常用方").setCustomCancleBtnText("取消").setCustomOkBtnText("完成").setInputMaxLength(20)
                .setCustomEditText(text).setCustomErrorTips(tips).setCustomEditTextHint("请输入常用方名称（20字内）");
        inputDialog.setOnClickListener(new SaveCommonDrugDialog.CustomDialogOnClickListener() {
            @Override
            public void noneTips() {
                showToast("请输入常用方名称");
            }

            @Override
            public void okBtnOnClickLinster() {
                String content = inputDialog.getCustomEditText();
                saveCommonDrug(content);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Posts the rows together with the name, state and tmpid. A response with error_code 1 reopens
     * the dialog with the same name and a duplicate-name tip. Any failure while parsing the
     * response is swallowed without a message.
     */
    private void saveCommonDrug(String name) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            // Rows with amount 0 or less are skipped; the rows after them are still sent.
            for (Medicals medicalsModel : list) {
                if (medicalsModel.getAmount() <= 0) {
                    continue;
                }
                JSONObject params = new JSONObject();
                params.put("mt_id", medicalsModel.getMt_id());
                params.put("amount", medicalsModel.getAmount());
                params.put("brew", medicalsModel.getBrew());
                params.put("doc_sign", medicalsModel.getSign());
                jsonArray.add(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("name", name);
        treeMap.put("state", state);
        treeMap.put("medical", jsonArray.toJSONString());
        OkGo.<String>post("https://d.herbclinic.example/app/my/create-record")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            if (jsonObject.getIntValue("error_code") == 1) {
                                showSaveCommonDrugDialog(name, "药方名称重复，请修改");
                                return;
                            }
                            showToast("已成功保存至您的常用方");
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
     * Confirming the discard calls saveDrug(true), which resends the opening rows instead of the
     * edited ones. The screen closes only when that request succeeds.
     */
    private void backDialog() {
        CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText("温馨提示").setCustomContentText("确认要放弃本次修改吗")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确定")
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
     * With isRaw true it reverts: rawList is sent without checks and the saved clash groups are
     * reset. Otherwise the herbal list passes a chain of checks in order: maximum dose, out of
     * stock, zero amount, clash groups, routine dose. Each failing check returns early with a
     * dialog, and some of those dialogs call saveDrug again once the cause is settled. State 9
     * skips the chain and posts the patent list.
     */
    private void saveDrug(boolean isRaw) {
        if (state == 9) {
            batchSavePatentDrug(isRaw ? rawList : patentList);
        } else {
            // An empty list with no draft has nothing to send, so the screen just closes.
            if (!isRaw && list.size() == 0 && tmpid == 0) {
                finish();
                return;
            }
            if (isRaw) {
                if (!fromTemplate) {
                    PrescribingSaveData.getInstance().setClashList(new ArrayList<List<Integer>>());
                    PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this, PrescribingInstitutionFragment.SAVE_NAME);
                }
                batchSaveDrug(rawList);
            } else {
                if (!fromTemplate) {
                    // Template mode skips both the maximum-dose and the out-of-stock checks. The
                    // maximum check applies only to states 0–2 while is_external is 0. Names are
                    // joined with a trailing separator, which showEmptyTip removes.
                    StringBuilder existNames = new StringBuilder();
                    List<Medicals> overweightModels = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Medicals medicalsModel = list.get(i);
                        if (medicalsModel.getUnit_price() == 0) {
                            existNames.append(medicalsModel.getName()).append("、");
                        }
                        if ((state == 0 || state == 1 || state == 2)) {
                            if (is_external == 0) {
                                if (medicalsModel.getAmount() > medicalsModel.getMaximum_max()) {
                                    overweightModels.add(medicalsModel);
                                }
                            }
                        }
                    }
                    if (overweightModels.size() > 0) {
                        maximumTip(overweightModels, true);
                        return;
                    }
                    if (StringUtils.notNull(existNames.toString())) {
                        showEmptyTip(existNames.toString());
                        return;
                    }
                }
                // Named rows left at amount 0 block saving with a toast. Unnamed rows are not
                // checked.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                        showToast("剂量请输入大于0的整数");
                        return;
                    }
                }
                // Collects every row whose mt_id is in any clash group, so a row that appears in
                // two groups is named twice. The last separator is cut off before the names go
                // into the accent-coloured span.
                StringBuilder clashNames = new StringBuilder();
                for (List<Integer> integerList : clashList) {
                    for (Integer integer : integerList) {
                        for (Medicals medicals : list) {
                            if (integer == medicals.getMt_id()) {
                                clashNames.append(medicals.getName()).append("、");
                            }
                        }
                    }
                }
                if (StringUtils.notNull(clashNames.toString())) {
                    addDrugError("配伍禁忌", "<font color=\"#dc4249\">" + clashNames.toString().substring(0, clashNames.toString().length() - 1) + "</font>不可同时添加，请修改药方", "去修改");
                    return;
                }
                // Only unsigned rows (sign 0) above routine_max open the dialog. Rows the user has
                // already confirmed carry sign 1 and pass.
                if (state == 0 || state == 1 || state == 2) {
                    List<Medicals> overweightModels = new ArrayList<>();
                    boolean needDialog = false;
                    for (Medicals medicalsModel : list) {
                        if (medicalsModel.getAmount() > medicalsModel.getRoutine_max()) {
                            if (medicalsModel.getSign() == 0) {
                                overweightModels.add(medicalsModel);
                                needDialog = true;
                            }
                        }
                    }
                    if (needDialog) {
                        overweightDrugListDialog(overweightModels);
                        return;
                    }
                }
                batchSaveDrug(isRaw ? rawList : list);
            }
        }
    }


    /**
     * Posts the patent rows for tmpid. On success the static list is cleared and the screen
     * closes. With no draft and no rows it closes at once without a request.
     */
    private void batchSavePatentDrug(List<Medicals> saveList) {
        if (tmpid == 0 && saveList.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals medicalsModel : saveList) {
                // Serialization stops at the placeholder or at the first row with amount 0 or
                // less; rows after that point are not sent.
                if (medicalsModel.isLast() || medicalsModel.getAmount() <= 0) {
                    break;
                }
                JSONObject params = new JSONObject();
                params.put("mt_id", medicalsModel.getMt_id());
                params.put("s_mt_id", medicalsModel.getS_mt_id());
                params.put("amount", medicalsModel.getAmount());
                // Dosage is sent without a trailing ".0", so 2.0 becomes "2" while 2.5 stays
                // "2.5".
                params.put("dosage", String.valueOf(medicalsModel.getDosage()).replaceAll("\\.0$", ""));
                params.put("days", medicalsModel.getDays());
                params.put("usage", medicalsModel.getUsage());
                params.put("drug_times", medicalsModel.getDrug_times());
                params.put("drug_times_name", medicalsModel.getDrug_times_name());
                params.put("abstain", medicalsModel.getAbstain());
                jsonArray.add(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("medical", jsonArray.toJSONString());
        OkGo.<String>post("https://d.herbclinic.example/app/drug/patent-drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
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
     * Posts the herbal rows together with supplier, state and tmpid. Serialization stops at the
     * first row with amount 0 or less.
     */
    private void batchSaveDrug(List<Medicals> saveList) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals medicalsModel : saveList) {
                if (medicalsModel.getAmount() <= 0) {
                    break;
                }
                JSONObject params = new JSONObject();
                params.put("mt_id", medicalsModel.getMt_id());
                params.put("s_mt_id", medicalsModel.getS_mt_id());
                params.put("amount", medicalsModel.getAmount());
                params.put("brew", medicalsModel.getBrew());
                params.put("doc_sign", medicalsModel.getSign());
                jsonArray.add(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("supplyId", supplyId);
        treeMap.put("state", state);
        treeMap.put("tmpid", tmpid);
        treeMap.put("medical", jsonArray.toJSONString());
        OkGo.<String>post("https://d.herbclinic.example/app/drug/drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // In template mode the caller receives result code 11001 with tmpid and
                        // saveList as JSON, so it can update its copy without reloading.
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
     * Callbacks from grid rows. The positions they receive are used directly as list indexes
     * through list.get.
     */
    private EditDrugAdapter.DrugInterface drugInterface = new EditDrugAdapter.DrugInterface() {
        @Override
        public void delDrug(int position) {
            deleteDrug(position);
        }

        // Applies a typed amount; empty text sets the amount to 0. Above maximum_max, the value is
        // stored unsigned in template or external mode and in states outside 0–2, while in states
        // 0–2 it is stored and maximumTip offers external use. If only the old amount was above
        // maximum_max, the new value is stored unsigned without the routine check. Above
        // routine_max alone, states 0–2 ask through routineTip. Example: maximum 30, routine 15,
        // state 1: 40 opens maximumTip, 20 opens routineTip, 10 is stored.
        @Override
        public void changeUnit(int position, String unit) {
            Medicals medicalsModel = list.get(position);
            if (StringUtils.isNull(unit)) {
                medicalsModel.setAmount(0);
                refreshTotalInfo();
                return;
            }
            if (medicalsModel.getAmount() > medicalsModel.getMaximum_max() || Integer.parseInt(unit) > medicalsModel.getMaximum_max()) {
                if (fromTemplate || is_external != 0) {
                    medicalsModel.setAmount(Integer.parseInt(unit));
                    medicalsModel.setSign(0);
                    refreshTotalInfo();
                    adapter.notifyDataSetChanged();
                } else if (state == 0 || state == 1 || state == 2) {
                    if (Integer.parseInt(unit) > medicalsModel.getMaximum_max()) {
                        hideNumKeyboard();
                        medicalsModel.setAmount(Integer.parseInt(unit));
                        List<Medicals> overweightModels = new ArrayList<>();
                        overweightModels.add(medicalsModel);
                        maximumTip(overweightModels, false);
                    } else {
                        medicalsModel.setAmount(Integer.parseInt(unit));
                        medicalsModel.setSign(0);
                        refreshTotalInfo();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    medicalsModel.setAmount(Integer.parseInt(unit));
                    medicalsModel.setSign(0);
                    refreshTotalInfo();
                    adapter.notifyDataSetChanged();
                }
            } else if (Integer.parseInt(unit) > medicalsModel.getRoutine_max()) {
                if (state == 0 || state == 1 || state == 2) {
                    hideNumKeyboard();
                    String tips = "以下药材剂量超常规使用上限：\n" + medicalsModel.getName() + " " + unit + medicalsModel.getUnit()
                            + "（常规剂量上限：" + medicalsModel.getRoutine_max() + medicalsModel.getUnit() + "）";
                    routineTip(position, unit, tips);
                } else {
                    medicalsModel.setAmount(Integer.parseInt(unit));
                    medicalsModel.setSign(0);
                    refreshTotalInfo();
                }
            } else {
                medicalsModel.setAmount(Integer.parseInt(unit));
                medicalsModel.setSign(0);
                refreshTotalInfo();
            }
        }

        @Override
        public void selectUsage(int position) {
            hideNumKeyboard();
            // Usage can be picked only in states 1 and 3; in other states the tap just hides the
            // pad.
            if (state == 1 || state == 3) {
                initUsagePicker(position, User.getInstance().getUsage());
            }
        }

        // Shows the number pad while an amount field has focus, and binds the pad to that field on
        // every focus change, gained or lost.
        @Override
        public void amountFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                numKeyboard.setVisibility(View.VISIBLE);
            } else {
                hideNumKeyboard();
            }
            numKeyboard.setEditText(EditDrugInstitutionActivity.this, (EditText) v);
        }
    };

    /**
     * Marks the option that matches the row's brew as selected; a row with no brew gets the first
     * option. The pick is written to the row, and only that item is redrawn, at index + 1 because
     * of the header.
     */
    private void initUsagePicker(final int currentPosition, final List<RadioModel> usageList) {
        for (int i = 0; i < usageList.size(); i++) {
            if (StringUtils.isNull(list.get(currentPosition).getBrew()) && i == 0) {
                usageList.get(i).setSelect(true);
            } else if (list.get(currentPosition).getBrew() != null
                    && list.get(currentPosition).getBrew().equals(usageList.get(i).getTitle())) {
                usageList.get(i).setSelect(true);
            } else {
                usageList.get(i).setSelect(false);
            }
        }
        BrewSelectDialog dialog = new BrewSelectDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setData(usageList).setBrewClickInterface(new BrewSelectDialog.ClickInterface() {
            @Override
            public void brewClickInterface(String text) {
                list.get(currentPosition).setBrew(text);
                adapter.notifyItemChanged(currentPosition + 1);
            }
        });
    }


    /**
     * Finds the form with this state, copies its state and name onto each of its suppliers, and
     * then applies the supplier with the given id. If no supplier matches, refreshTitleDrugInfo
     * gets null and only reapplies the visibility rules. If no form matches, nothing changes.
     */
    private void setDrugTypeName(int state, int supplyId) {
        for (DrugTypeModel drugTypeModel : drugTypeList) {
            if (state == drugTypeModel.getState()) {
                Supplier currentSupply = null;
                for (Supplier supply : drugTypeModel.getSupply()) {
                    supply.setState(drugTypeModel.getState());
                    supply.setState_name(drugTypeModel.getStateName());
                    if (supply.getSupplyId() == supplyId) {
                        currentSupply = supply;
                    }
                }
                refreshTitleDrugInfo(currentSupply);
            }

        }
    }

    /**
     * A non-null supplier sets the title and copies its state and supplyId into the fields and the
     * saved prescribing data. Every panel's visibility then follows state, supplyType, isGranule
     * and fromTemplate. A null supplier keeps the current state and supplier.
     */
    private void refreshTitleDrugInfo(Supplier supply) {
        if (fromTemplate) {
            factoryName.setText("编辑药材");
            templateHiddenLayout.setVisibility(View.GONE);
        }
        if (supply != null) {
            templateHiddenLayout.setVisibility(View.VISIBLE);
            factoryName.setText(supply.getShot_name());
            drugTypeName.setText(supply.getState_name());
            state = supply.getState();
            supplyId = supply.getSupplyId();
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this, PrescribingInstitutionFragment.SAVE_NAME);
        }
        saveCommonParent.setVisibility(supplyType == 0 ? View.VISIBLE : View.GONE);
        pieceTipsLayout.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
        drugTypeTips.setVisibility(isGranule == 1 ? View.VISIBLE : View.GONE);
        editDrugActionLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editSearchDrugLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editDrugRv.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentEditDrugRv.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        patentNoneLayout.setVisibility(state == 9 && patentDrugsSize() == 0 ? View.VISIBLE : View.GONE);
        drugUnit.setText(state == 9 ? "种" : "味药");
        drugAmountLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentMoneyLayout.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        // States 4–8 and 13 always use the herbal grid and show the minimum make amount. The
        // exceptions are template mode and state 4 with granules, which shows the granule tip
        // instead.
        if (state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) {
            editDrugRv.setVisibility(View.VISIBLE);
            patentEditDrugRv.setVisibility(View.GONE);
            makeCountLayout.setVisibility((state == 4 && isGranule == 0) || state == 5 || state == 6 || state == 7 || state == 8 || state == 13 ? (fromTemplate ? View.GONE : View.VISIBLE) : View.GONE);
            if (supply != null) {
                minimum_amount = supply.getMinimum_amount();
            }
            if (state == 4 && isGranule == 1) {
                state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            }
            makeCountTv.setText(minimum_amount + "g");
        } else {
            makeCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sums unit_price × amount over the real patent rows, stopping at the placeholder. It shows
     * the sum divided by 100 with any ".00" removed. Example: price 1250 × amount 2 = 2500, which
     * shows as 25.
     */
    private void refreshPatentTotalMoney() {
        if (state == 9) {
            double total = 0;
            for (int i = 0; i < patentList.size(); i++) {
                Medicals model = patentList.get(i);
                if (model.isLast()) {
                    break;
                }
                total += model.getUnit_price() * model.getAmount();
            }
            drugUnit.setText("种");
            patentMoneyTv.setText(StringUtils.doubleMoneyFormat(total / 100).replace(".00", ""));
        } else {
            drugUnit.setText("味药");
        }
    }

    /**
     * Recomputes the counters from the lists. State 9 shows the patent count, the empty panel when
     * there are none, and a red five-drug limit tip at five or more. Other states show the row
     * count and the amount total cut to an int.
     */
    private void refreshTotalInfo() {
        if (state == 9) {
            drugCount.setText(String.valueOf(patentDrugsSize()));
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
            drugCount.setText(String.valueOf(list.size()));
            double amountTotal = 0;
            for (Medicals medicalsModel : list) {
                amountTotal += medicalsModel.getAmount();
            }
            drugAmount.setText(String.valueOf((int) amountTotal));
            if (state == 4) {
                if (isGranule == 1) {
                    drugTypeTips.setVisibility(View.VISIBLE);
                    state4TipsLine2Layout.setVisibility(View.VISIBLE);
                    makeCountLayout.setVisibility(View.GONE);
                    state4TipsTv.setTextColor(Color.parseColor("#333333"));
                    state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
                    // Granule tip total: each row's amount times its conversion factor, rounded up
                    // per row, stopping at the first zero amount. Example: amounts 10 and 15 with
                    // factor 0.5 give 5 + ceil(7.5) = 13, shown as "13g".
                    int tipTotal = 0;
                    for (Medicals medicalsModel : list) {
                        if (medicalsModel.getAmount() == 0) {
                            break;
                        }
                        tipTotal = (int) (tipTotal + Math.ceil(medicalsModel.getAmount() * medicalsModel.getTransform()));
                    }
                    drugTypeTipsUnit.setText(tipTotal + "g");
                } else {
                    drugTypeTips.setVisibility(View.GONE);
                    makeCountLayout.setVisibility(View.VISIBLE);
                    makeCountTv.setText(minimum_amount + "g");
                }
            }
        }
    }

    /**
     * Adds the trailing placeholder only in state 9, only when one to four drugs are present, and
     * only if the last row is not already a placeholder. An empty list gets no placeholder and
     * shows the empty panel instead.
     */
    private void addEmptyDrug() {
        if (state != 9) {
            return;
        }
        Medicals medicalsModel = new Medicals();
        medicalsModel.setName("");
        medicalsModel.setLast(true);
        medicalsModel.setS_mt_id("");
        int drugsize = patentDrugsSize();
        if (drugsize > 0) {
            if (drugsize >= 5 || patentList.get(patentList.size() - 1).isLast()) {

            } else {
                patentList.add(medicalsModel);
            }
        }
        patentAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks from patent rows. Editing and adding open other screens with request code 1002,
     * and their result comes back through onActivityResult.
     */
    private PatentEditDrugAdapter.DrugInterface patentDrugInterface = new PatentEditDrugAdapter.DrugInterface() {

        @Override
        public void delDrug(int position) {
            deletePatentDrug(position);
        }

        @Override
        public void editDrug(int position) {
            Intent intent = new Intent(EditDrugInstitutionActivity.this, EditPatentDetailActivity.class);
            intent.putExtra("from", "edit");
            intent.putExtra("drugDetailInfo", JSON.toJSONString(patentList.get(position)));
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }

        @Override
        public void onItemClickListener(EditText view, int position, boolean hasFocus) {

        }

        @Override
        public void addDrug() {
            Intent intent = new Intent(EditDrugInstitutionActivity.this, SearchPatentDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("supplyType", supplyType);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }
    };

    private static final int DELAYED_SEARCH = 0x111;
    /**
     * Runs searchDrugList with the keyword carried in the message. The Handler uses the looper of
     * the thread that creates the activity.
     */
    private Handler delayedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAYED_SEARCH:
                    String s = (String) msg.obj;
                    searchDrugList(s);
                    break;
            }
        }
    };

    TextWatcher drugSearchTextWather = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String keyword = editable.toString().trim();
            // Empty text, or a single character that is not Chinese, clears the suggestions and
            // cancels any pending search. Example: "g" alone searches nothing, while "gc" or one
            // Chinese character is searched.
            if (StringUtils.isNull(keyword) || (keyword.length() == 1 && !StringUtils.isChineseChar(keyword.charAt(0)))) {
                drugSearchList.clear();
                searchDrugAdapter.notifyDataSetChanged();
                searchOptionalRv.setVisibility(View.GONE);
                if (EditDrugInstitutionActivity.this.delayedHandler.hasMessages(DELAYED_SEARCH)) {
                    EditDrugInstitutionActivity.this.delayedHandler.removeMessages(DELAYED_SEARCH);
                }
                return;
            }
            // Cancelling before posting keeps at most one pending search, so three characters
            // typed within 250 ms send one request for the full text.
            if (EditDrugInstitutionActivity.this.delayedHandler.hasMessages(DELAYED_SEARCH)) {
                EditDrugInstitutionActivity.this.delayedHandler.removeMessages(DELAYED_SEARCH);
            }
            Message message = new Message();
            message.what = DELAYED_SEARCH;
            message.obj = keyword;
            EditDrugInstitutionActivity.this.delayedHandler.sendMessageDelayed(message, 250);
        }
    };


    /**
     * Type 0 entries are drugs. They are added only when priced or in template mode, so an
     * unpriced pick leaves the suggestions open. Types 80 and 81 are sent by id to the merge
     * request, and the result is merged the same way as a history.
     */
    private SearchDrugAdapter.SearchInterface searchDrugInterface = new SearchDrugAdapter.SearchInterface() {

        @Override
        public void onItemClickListener(int position) {
            DrugSearchModel model = drugSearchList.get(position);
            if (model.getM_type() == 0) {
                if (model.getUnit_price() != 0 || fromTemplate) {
                    addDrug(model);
                    clearSearchResult();
                }
            } else if (model.getM_type() == 80 || model.getM_type() == 81) {
                usageHistory(model.getMt_id());
                clearSearchResult();
            }
        }
    };

    /**
     * Sends the current rows so the server can return forms and suppliers. isShow true opens the
     * switch dialog; false only refreshes the title from the response. Row serialization stops at
     * the first amount of 0 or less.
     */
    private void getDrugType(final boolean isShow) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals medicalsModel : list) {
                if (medicalsModel.getAmount() <= 0) {
                    break;
                }
                JSONObject params = new JSONObject();
                params.put("mt_id", medicalsModel.getMt_id());
                params.put("s_mt_id", medicalsModel.getS_mt_id());
                params.put("amount", medicalsModel.getAmount());
                jsonArray.add(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("medical", jsonArray.toJSONString());
        OkGo.<String>post("https://d.herbclinic.example/app/v2/drug/drug-type")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        String s = response.body();
                        try {
                            InstitutionDrugTypeModel drugTypeModel = JSON.parseObject(s, InstitutionDrugTypeModel.class);
                            // Suppliers in the mechanism group are given supply_type 1 before use,
                            // which is the value the switch dialog compares against. drugTypeList
                            // keeps only the group that matches supplyType.
                            for (DrugTypeModel supplyModel : drugTypeModel.getMechanism_supply()) {
                                for (Supplier supply : supplyModel.getSupply()) {
                                    supply.setSupply_type(1);
                                }
                            }
                            drugTypeList.clear();
                            drugTypeList.addAll(supplyType == 0 ? drugTypeModel.getZhiliao_supply() : drugTypeModel
                                    .getMechanism_supply());
                            if (isShow) {
                                showDrugTypeChangeDialog(drugTypeModel);
                            } else {
                                setDrugTypeName(state, supplyId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
     * Asks the merge request for entry mtId under the current draft, supplier and state, and
     * merges the answer through reuseHistoryDrug. Exceptions during the merge are swallowed.
     */
    private void usageHistory(final int mtId) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("stype", 1);
        treeMap.put("ids", mtId);
        treeMap.put("supplyId", supplyId);
        treeMap.put("state", state);
        OkGo.<UsageHistoryModel>post("https://d.herbclinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(EditDrugInstitutionActivity.this, treeMap))
                .execute(new ModelCallback<UsageHistoryModel>(EditDrugInstitutionActivity.this, UsageHistoryModel.class) {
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
     * Handles a form or supplier choice. The dialog is built once and shown only while the
     * activity is alive. On save, whether the user must confirm depends on the supply types and on
     * which rows would be lost. Every accepted path applies the new form locally when there is no
     * draft, or through changeDrugType when there is one.
     */
    private void showDrugTypeChangeDialog(final InstitutionDrugTypeModel drugTypeModel) {
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new InstitutionChooseDrugTypeDialog(EditDrugInstitutionActivity.this);
        }
        if (EditDrugInstitutionActivity.this.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        chooseDrugTypeDialog.setData(drugTypeModel, state, supplyId, supplyType);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
                    @Override
                    public void saveClickInterface(final int currentState, final Supplier supply, final boolean lastRawList) {
                        isGranule = supply.getIs_granule();
                        // Sets the prescribing fragment's static flag to whether the form itself
                        // changed, not just the supplier.
                        PrescribingInstitutionFragment.restoreUseInfo = state != currentState ? true : false;
                        String oldName = "";
                        for (DrugTypeModel typeModel : drugTypeList) {
                            if (typeModel.getState() == state) {
                                oldName = typeModel.getStateName();
                            }
                        }
                        String newName = supply.getState_name();
                        // A move that involves a type-1 supplier while rows are present always
                        // asks first. A form change uses the change-tip dialog and a same-form
                        // supplier change uses a plain dialog; both end with the rows cleared.
                        if ((supplyType == 1 || supply.getSupply_type() == 1) && (patentList.size() > 1 || list
                                .size() > 0)) {
                            if (state != currentState) {
                                ChangeTipDialog changeTipDialog = new ChangeTipDialog(EditDrugInstitutionActivity.this);
                                if (EditDrugInstitutionActivity.this.isDestroyed()) {
                                    return;
                                }
                                changeTipDialog.show();
                                changeTipDialog.setCustomContentText(oldName, newName).setState4Content("清空已编辑药材").setCustomOkBtnText
                                        ("确定")
                                        .setCustomCancleBtnText("取消");
                                changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        if (supplyType != supply.getSupply_type()) {
                                            supplyType = supply.getSupply_type();
                                        }
                                        drugTypeList.addAll(supplyType == 0 ? drugTypeModel.getZhiliao_supply() :
                                                drugTypeModel.getMechanism_supply());
                                        // Without a draft nothing exists on the server, so the
                                        // title switches locally and both lists are emptied. With
                                        // a draft, changeDrugType asks the server and, given true,
                                        // empties the lists when it succeeds.
                                        if (tmpid == 0) {
                                            setDrugTypeName(currentState, supply.getSupplyId());
                                            list.clear();
                                            patentList.clear();
                                        } else {
                                            changeDrugType(currentState, supply.getSupplyId(), true);
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });

                            } else {
                                CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
                                dialog.show();
                                dialog.setCustomTitleText("切换药房").setCustomContentText("因药房规则不同<br>切换后清空已编辑药材")
                                        .setCustomContentGravity(Gravity.CENTER)
                                        .setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
                                dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

                                    @Override
                                    public void okBtnOnClickLinster() {
                                        if (supplyType != supply.getSupply_type()) {
                                            supplyType = supply.getSupply_type();
                                        }
                                        drugTypeList.addAll(supplyType == 0 ? drugTypeModel.getZhiliao_supply() :
                                                drugTypeModel.getMechanism_supply());
                                        if (tmpid == 0) {
                                            setDrugTypeName(currentState, supply.getSupplyId());
                                            list.clear();
                                            patentList.clear();
                                        } else {
                                            changeDrugType(currentState, supply.getSupplyId(), true);
                                        }
                                        if (currentState == 9) {
                                            PatentMedicineDataBase.clearInstance();
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });

                            }
                        } else {
                            // A switch needs confirmation when it would lose drugs: from state 9
                            // to another form with patent rows, into 9 with any herbal
                            // row, or from states 3–8/13 into 0–2 with any rows.
                            if ((state == 9 && currentState != 9 && patentList.size() > 1)
                                    || (currentState == 9 && state != 9 && list.size() > 0)
                                    || ((state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13)
                                    && (currentState == 0 || currentState == 1 || currentState == 2) && list.size() > 0)) {
                                ChangeTipDialog changeTipDialog = new ChangeTipDialog(EditDrugInstitutionActivity
                                        .this);
                                changeTipDialog.show();
                                changeTipDialog.setCustomContentText(oldName, newName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                                changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        if (tmpid == 0) {
                                            setDrugTypeName(currentState, supply.getSupplyId());
                                            list.clear();
                                            patentList.clear();
                                        } else {
                                            changeDrugType(currentState, supply.getSupplyId(), true);
                                        }

                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                            } else {
                                if (supplyType != supply.getSupply_type()) {
                                    supplyType = supply.getSupply_type();
                                }
                                drugTypeList.addAll(supplyType == 0 ? drugTypeModel.getZhiliao_supply() : drugTypeModel.getMechanism_supply());
                                if (tmpid == 0) {
                                    setDrugTypeName(currentState, supply.getSupplyId());
                                    list.clear();
                                    patentList.clear();
                                } else {
                                    // When no confirmation was needed, rows survive the switch
                                    // unless the old form was 9. A herbal list is therefore kept
                                    // and rechecked against the new supplier by changeDrugType.
                                    changeDrugType(currentState, supply.getSupplyId(), state == 9);
                                }
                                // Switching into form 9 also resets the patent medicine database
                                // instance.
                                if (currentState == 9) {
                                    PatentMedicineDataBase.clearInstance();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Searches drugs for the current form and supplier after passing the keyword through
     * StringUtils.stringFilter; supplyType picks one of two search requests. An empty response
     * hides the strip; otherwise the strip scrolls back to the first suggestion.
     */
    private void searchDrugList(String keyword) {
        String newKeyword = StringUtils.stringFilter(keyword);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("state", state);
        treeMap.put("supplyId", supplyId);
        treeMap.put("name", newKeyword);
        treeMap.put("ver", 1);
        String apiPath = supplyType == 0 ? "https://d.herbclinic.example/app/drug/drug-search"
                : "https://d.herbclinic.example/app/v2/drug/drug-search";
        OkGo.<String>post(apiPath)
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        drugSearchList.clear();
                        drugSearchList.addAll(JSON.parseObject(s, new TypeReference<List<DrugSearchModel>>() {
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
     * Adds one suggested drug to the draft on the server. Only error code 0 with a non-zero tmpid
     * appends the row locally as selected and, outside template mode, saves the draft id, state
     * and supplier. Codes 3 and 99 report a duplicate, 2 an incompatibility, and any other code
     * does nothing.
     */
    private void addDrug(DrugSearchModel drugSearchModel) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("supplyId", supplyId);
        treeMap.put("state", state);
        // Without a draft the id is left out, and the id in the response becomes tmpid.
        if (tmpid != 0) {
            treeMap.put("tmpid", tmpid);
        }
        treeMap.put("mt_id", drugSearchModel.getMt_id());
        treeMap.put("s_mt_id", drugSearchModel.getS_mt_id());
        treeMap.put("amount", drugSearchModel.getAmount());
        treeMap.put("brew", drugSearchModel.getBrew());
        OkGo.<AddDrugModel>post("https://d.herbclinic.example/app/drug/drug-tmp")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new ModelCallback<AddDrugModel>(EditDrugInstitutionActivity.this, AddDrugModel.class) {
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
                                    PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this,
                                            PrescribingInstitutionFragment.SAVE_NAME);
                                }
                                Medicals medicalsModel = new Medicals();
                                medicalsModel.setName(drugSearchModel.getM_name());
                                medicalsModel.setUnit(drugSearchModel.getUnit());
                                medicalsModel.setState(state);
                                // The suggested amount is cut to an int for the new row, so 12.7
                                // becomes 12.
                                medicalsModel.setAmount((int) drugSearchModel.getAmount());
                                medicalsModel.setBrew(drugSearchModel.getBrew());
                                medicalsModel.setLast(false);
                                medicalsModel.setSelect(true);
                                medicalsModel.setMaximum_max(drugSearchModel.getMaximum_max());
                                medicalsModel.setRoutine_max(drugSearchModel.getRoutine_max());
                                medicalsModel.setMt_id(drugSearchModel.getMt_id());
                                medicalsModel.setS_mt_id(drugSearchModel.getS_mt_id());
                                medicalsModel.setUnit_price(drugSearchModel.getUnit_price());
                                medicalsModel.setTransform(drugSearchModel.getTransform());

                                list.add(medicalsModel);
                                adapter.notifyDataSetChanged();
                                drugSearchList.clear();
                                searchDrugAdapter.notifyDataSetChanged();
                                refreshTotalInfo();
                                break;
                            case 3:
                            case 99:
                                addDrugError("重复添加", model.getError_msg(), "确定");
                                break;
                            case 2:
                                addDrugError("配伍禁忌", model.getError_msg(), "去修改");
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<AddDrugModel> response) {
                        super.onError(response);
                        drugSearchList.clear();
                        searchDrugAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        showToast("添加药品失败");
                    }
                });
    }

    /**
     * Deletes a herbal row on the server and removes it from list only after the request succeeds.
     * The row is read from list before the request, so its ids match the row shown at that
     * position.
     */
    private void deleteDrug(final int position) {
        Util.hideInput(EditDrugInstitutionActivity.this);
        showLoadingDialog();
        final Medicals medicalsModel = list.get(position);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("mt_id", medicalsModel.getMt_id());
        treeMap.put("s_mt_id", medicalsModel.getS_mt_id());
        OkGo.<String>post("https://d.herbclinic.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            list.remove(position);
                            if (medicalsModel.isClash()) {
                                // Removes every clash group that contains the deleted drug,
                                // walking backwards so that removing group i does not shift groups
                                // not yet visited. All flags are then cleared, and rows still in a
                                // remaining group are flagged again. Example: groups [1,2] and
                                // [3,4], delete 1: only [3,4] remains, and drug 2 loses its flag.
                                for (int i = clashList.size() - 1; i >= 0; i--) {
                                    for (Integer integer : clashList.get(i)) {
                                        if (integer == medicalsModel.getMt_id()) {
                                            clashList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                for (Medicals medicals : list) {
                                    medicals.setClash(false);
                                }
                                for (int i = 0; i < clashList.size(); i++) {
                                    for (Integer integer : clashList.get(i)) {
                                        for (Medicals medicals : list) {
                                            if (medicals.getMt_id() == integer) {
                                                medicals.setClash(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!fromTemplate) {
                                    PrescribingSaveData.getInstance().setClashList(clashList);
                                    PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this, PrescribingInstitutionFragment.SAVE_NAME);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            refreshTotalInfo();
                            hideNumKeyboard();
                        } catch (Exception e) {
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

    /**
     * Deletes a patent row on the server, then removes it locally. addEmptyDrug brings the
     * placeholder back once fewer than five drugs remain, unless none are left.
     */
    private void deletePatentDrug(final int position) {
        Util.hideInput(EditDrugInstitutionActivity.this);
        showLoadingDialog();
        final Medicals medicalsModel = patentList.get(position);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("mt_id", medicalsModel.getMt_id());
        treeMap.put("s_mt_id", medicalsModel.getS_mt_id());
        OkGo.<String>post("https://d.herbclinic.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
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
     * Clears the draft's drugs on the server. On success the herbal, patent and clash lists are
     * emptied together.
     */
    private void clearDrug() {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        OkGo.<String>post("https://d.herbclinic.example/app/drug/clear-medical")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(EditDrugInstitutionActivity.this) {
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
     * The parameters state and supplyId hide the fields of the same name; the fields change only
     * through setDrugTypeName and refreshTitleDrugInfo. On success, lists are emptied if
     * lastRawList is true, and the remaining rows take the returned name, unit, price, limits and
     * conversion factor, matched by s_mt_id. Rows priced 0 afterwards trigger the out-of-stock
     * tip.
     */
    private void changeDrugType(final int state, final int supplyId, final boolean lastRawList) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("state", state);
        treeMap.put("supplyId", supplyId);
        OkGo.<ChangeDrugTypeModel>post("https://d.herbclinic.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new ModelCallback<ChangeDrugTypeModel>(EditDrugInstitutionActivity.this, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        setDrugTypeName(state, supplyId);
                        if (lastRawList) {
                            list.clear();
                            rawList.clear();
                            patentList.clear();
                        }
                        StringBuilder existNames = new StringBuilder();
                        ChangeDrugTypeModel model = response.body();
                        List<Medicals> medicalsList = model.getMedicals();
                        for (int i = 0; i < list.size(); i++) {
                            Medicals selfMedicalsModel = list.get(i);
                            for (int j = 0; j < medicalsList.size(); j++) {
                                Medicals medicalsModel = medicalsList.get(j);
                                if (selfMedicalsModel.getS_mt_id().equals(medicalsModel.getS_mt_id())) {
                                    selfMedicalsModel.setName(medicalsModel.getName());
                                    selfMedicalsModel.setUnit(medicalsModel.getUnit());
                                    selfMedicalsModel.setState(state);
                                    selfMedicalsModel.setUnit_price(medicalsModel.getUnit_price());
                                    selfMedicalsModel.setMaximum_max(medicalsModel.getMaximum_max());
                                    selfMedicalsModel.setRoutine_max(medicalsModel.getRoutine_max());
                                    selfMedicalsModel.setTransform(medicalsModel.getTransform());
                                    break;
                                }
                            }
                            if (selfMedicalsModel.getUnit_price() == 0) {
                                existNames.append(selfMedicalsModel.getName()).append("、");
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshTotalInfo();
                        if (StringUtils.notNull(existNames.toString())) {
                            showEmptyTip(existNames.toString());
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Expects emptyDrug to end with exactly one separator character, which is cut off. Callers
     * pass only non-empty strings, so substring never gets a negative end. Confirming scrolls to
     * the first row priced 0.
     */
    private void showEmptyTip(String emptyDrug) {
        String msg = "<font color=\"#dc4249\">" + emptyDrug.substring(0, emptyDrug.length() - 1) + "</font>药品缺药，" +
                "请修改药方或更换药房";
        CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText("药品缺药").setCustomContentText(msg)
                .setCustomCancleBtnText("").setCustomOkBtnText("去修改")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1.0f);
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
     * The buttons are swapped: cancel is labelled as confirming the prescription and stores the
     * amount signed, while ok (modify) only redraws, so the field shows the stored amount again.
     */
    private void routineTip(final int postion, final String unit, String tips) {
        CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText("超出剂量").setCustomContentText(tips)
                .setCustomCancleBtnText("确认药方").setCustomOkBtnText("修改药方");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                list.get(postion).setAmount(Integer.parseInt(unit));
                list.get(postion).setSign(1);
                adapter.notifyDataSetChanged();
                refreshTotalInfo();

            }
        });
    }

    /**
     * When the target row is below the visible range, the first smooth scroll only brings it on
     * screen. These fields let the scroll listener line up its top once scrolling stops.
     */
    private boolean shouldAgainScroll = false;
    private int targetScrollPosition = -1;
    RecyclerView.OnScrollListener editDrugScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (shouldAgainScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                shouldAgainScroll = false;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                // targetScrollPosition is a list index. Adding 1 gives the adapter position, and
                // subtracting the first visible position gives the child index. Example: target 7,
                // first visible 5: child index 3.
                int tagPosition = targetScrollPosition + 1;
                int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
                int childIndex = tagPosition - firstItem;
                if (childIndex >= 0 && childIndex < editDrugRv.getChildCount()) {
                    int top = editDrugRv.getChildAt(childIndex).getTop();
                    editDrugRv.smoothScrollBy(0, top);
                }
            }
        }
    };

    /**
     * Scrolls to the first row priced 0. Above the visible range a plain smooth scroll is used;
     * inside it the grid scrolls by the row's top; below it a smooth scroll is followed by the
     * alignment once idle. With no row priced 0 it does nothing.
     */
    private void scrollToEmptyDrug() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnit_price() == 0) {
                targetScrollPosition = i;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
                int lastItem = gridLayoutManager.findLastVisibleItemPosition();
                if (targetScrollPosition < firstItem) {
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                } else if (targetScrollPosition < lastItem) {
                    int movePosition = targetScrollPosition + 1 - firstItem;
                    int top = editDrugRv.getChildAt(movePosition).getTop();
                    editDrugRv.smoothScrollBy(0, top);
                } else {
                    shouldAgainScroll = true;
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                }
                break;
            }
        }
    }


    /**
     * Dialog for rows above maximum_max; ok only redraws. Cancel accepts external use: outside
     * saving it copies the listed amounts onto matching rows by s_mt_id, then sets is_external to
     * 1 in the field, the adapter and saved data. When saving, it calls saveDrug again, which now
     * skips the maximum check.
     */
    private void maximumTip(final List<Medicals> overweightModels, final boolean isSave) {
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setData(overweightModels).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                if (!isSave) {
                    for (Medicals overweightModel : overweightModels) {
                        for (Medicals medicalsModel : list) {
                            if (overweightModel.getS_mt_id().equals(medicalsModel.getS_mt_id())) {
                                medicalsModel.setAmount(overweightModel.getAmount());
                                break;
                            }
                        }
                    }
                }
                is_external = 1;
                adapter.setIs_external(is_external);
                adapter.notifyDataSetChanged();
                PrescribingSaveData.getInstance().setIs_external(is_external);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingInstitutionFragment.SAVE_NAME);
                showToast("用药方法已为您调整为：外用");
                if (isSave) {
                    saveDrug(false);
                }

            }
        });
    }


    private void clearConfirm() {
        CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText("清空药材").setCustomContentText("注意：清空后当前页面所有药材将删除，且不可恢复。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确认删除")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Clearing is sent only when there is something to clear: any herbal row, or more
                // than one patent row, since a lone patent row can be the placeholder.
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
     * Single-button message dialog used for add, merge and save errors. Whatever the error,
     * confirming scrolls to the first row priced 0.
     */
    private void addDrugError(String title, String content, String okText) {
        CustomDialog dialog = new CustomDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText(title).setCustomContentText(content)
                .setCustomCancleBtnText("").setCustomOkBtnText(okText)
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1.0f);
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
     * Shows several error messages in one list; confirming also scrolls to the first row priced 0.
     */
    private void addMutileError(String title, List<ErrorMessageModel> errorMessageModels) {
        MutileTipsDialog dialog = new MutileTipsDialog(EditDrugInstitutionActivity.this);
        dialog.show();
        dialog.setCustomTitleText(title).setData(errorMessageModels);
        dialog.setOnClickListener(new MutileTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }
        });
    }

    /**
     * Counts real patent drugs, skipping placeholder rows wherever they sit.
     */
    private int patentDrugsSize() {
        int size = 0;
        for (int i = 0; i < patentList.size(); i++) {
            if (!patentList.get(i).isLast()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Drag-to-reorder for the herbal grid. Swiping stays off because no swipe flags are given.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The header (position 0) and the footer (list.size()+1) cannot be dragged, and onMove
            // refuses them as drop targets.
            if (viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() == list.size() + 1) {
                return 0;
            }
            int dragFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (toPosition == 0 || toPosition == list.size() + 1) {
                return false;
            }
            // Adapter positions are list index + 1, so each swap moves the item one step. Example:
            // from 2 to 4 swaps indexes 1↔2 then 2↔3, moving the row from index 1 to index 3. From
            // 4 to 2 swaps 3↔2 then 2↔1.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i - 1, i);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i - 1, i - 2);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    /**
     * The back key follows the toolbar back button, except that it checks only whether every list
     * is empty and does not look at tmpid.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back-key press acts, so repeats from a held key are ignored. Every
            // non-back key goes to the default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0) {
                    finish();
                } else {
                    backDialog();
                }
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
