/*
 * Shows one patent drug, parsed from a JSON intent extra, and lets the user set its amount, single
 * dose, days, usage method, daily frequency and taboos before submitting. initData binds the
 * drug's fields, installs the clamping watchers and three grid adapters, and prefills the numbers
 * when editing. It then calls getDrugParams, whose success builds the three option lists, each
 * ending with a self-fill entry, and restores history or defaults. addPatentDrug validates the
 * input and copies every value into both a request map and the medicals object. It posts the map,
 * and on success stores the returned tmpid in the shared PrescribingSaveData and returns the
 * updated drug as JSON with result code 1002.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.CashierInputFilter;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.EditPatentMethodAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.AddDrugModel;
import com.brinoza.xiaoxiniu.bean.DrugParamModel;
import com.brinoza.xiaoxiniu.bean.EditPatentMethodModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.fragment.PrescribingFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribingInstitutionFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EditPatentDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.drug_name)
    TextView drugNameTv;

    @BindView(R.id.rx_tag)
    View rxTagTv;

    @BindView(R.id.manufacturer_tv)
    TextView manufacturerTv;

    @BindView(R.id.single_money)
    TextView singleMoney;

    @BindView(R.id.drugspec_tv)
    TextView drugspecTv;

    @BindView(R.id.drug_desc_tv)
    TextView drugDescTv;

    /**
     * The value "edit" selects history prefill and the update endpoint, and any other value is
     * treated as a new add; it must be non-null because equals is called on it directly.
     */
    private String from;
    private String drugDetailInfo;
    private Medicals medicals;
    /**
     * state and supplyId are copied from the intent unchanged, sent with every submit, and saved
     * into PrescribingSaveData on success.
     */
    private int state;
    private int supplyId;
    /**
     * Zero means no temporary record yet, in which case it is left out of the request; a
     * successful submit overwrites it with the server's value.
     */
    private int tmpid;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_patent_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("用药详情");
        from = getIntent().getStringExtra("from");
        drugDetailInfo = getIntent().getStringExtra("drugDetailInfo");
        state = getIntent().getIntExtra("state", 0);
        supplyId = getIntent().getIntExtra("supplyId", 0);
        tmpid = getIntent().getIntExtra("tmpid", 0);
        // Every later step reads and writes this one object, and it is serialized back to the
        // caller as the result, so edits made here become the returned model.
        medicals = JSON.parseObject(drugDetailInfo, Medicals.class);
        drugNameTv.setText(medicals.getName());
        rxTagTv.setVisibility(medicals.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer()) ? "" : medicals.getManufacturer());
        // The price is divided by 100.0 before formatting, then ".00" and the "¥ " prefix are
        // stripped; if the formatter yields "¥ 12.00" for a unit_price of 1200, the label reads
        // "12/" followed by the unit.
        singleMoney.setText(StringUtils.moneyFormat(String.valueOf((medicals.getUnit_price()) / 100.0)).replace(".00", "").replace("¥ ", "") + "/" + medicals.getUnit());
        drugspecTv.setText(medicals.getDrugspec());
        drugDescTv.setText(medicals.getNote());
        drugNumUnitTv.setText(medicals.getUnit());
        singleNumUnitTv.setText(medicals.getDose_unit());
        // Both self-fill text fields are capped at 10 characters on top of the shared underline
        // filter.
        methodMoreEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(10)});
        dayCountMoreEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(10)});
        //监听键盘弹起
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        drugNumEt.addTextChangedListener(drugNumWatcher);
        drugNumEt.setOnFocusChangeListener(drugNumEtFocusChangeListener);
        // The focus listener below also clamps this value to the range 0.1 to 99.9 when the field
        // loses focus.
        singleNumEt.setFilters(new InputFilter[]{new CashierInputFilter(1, 99.9)});
        singleNumEt.addTextChangedListener(singleNumWatcher);
        singleNumEt.setOnFocusChangeListener(singleNumEtFocusChangeListener);
        dayNumEt.addTextChangedListener(dayNumWatcher);
        dayNumEt.setOnFocusChangeListener(dayNumEtFocusChangeListener);
        methodMoreEt.addTextChangedListener(methodMoreEtWatcher);
        dayCountMoreEt.addTextChangedListener(dayCountMoreEtWatcher);
        tabooMoreEt.addTextChangedListener(tabooMoreEtWatcher);
        methodList = new ArrayList<>();
        methodAdapter = new EditPatentMethodAdapter(methodList);
        methodAdapter.setClickInterface(methodClickInterface);
        methodRv.setLayoutManager(new GridLayoutManager(this, 3));
        methodRv.setAdapter(methodAdapter);
        dayCountList = new ArrayList<>();
        dayCountAdapter = new EditPatentMethodAdapter(dayCountList);
        dayCountAdapter.setClickInterface(dayCountClickInterface);
        dayCountRv.setLayoutManager(new GridLayoutManager(this, 3));
        dayCountRv.setAdapter(dayCountAdapter);
        tabooList = new ArrayList<>();
        tabooAdapter = new EditPatentMethodAdapter(tabooList);
        tabooAdapter.setClickInterface(tabooClickInterface);
        tabooRv.setLayoutManager(new GridLayoutManager(this, 3));
        tabooRv.setAdapter(tabooAdapter);

        // Only numeric fields are filled here; option selections are restored later in
        // initHistoryData, once the option lists exist.
        if (from.equals("edit")) {
            // The amount is cast to int, dropping any fraction, and the regex strips only a
            // trailing ".0", so a dosage of 2.0 shows as "2" while 2.5 stays "2.5".
            drugNumEt.setText("" + (int) medicals.getAmount());
            singleNumEt.setText(String.valueOf(medicals.getDosage()).replaceAll("\\.0$", ""));
            dayNumEt.setText("" + medicals.getDays());
        }

        // The three lists stay empty until this request succeeds; the self-fill text watchers
        // write into the last list element, so those fields must not change before the lists are
        // filled.
        getDrugParams();
    }

    @OnClick({R.id.add_btn, R.id.btn_left})
    public void onClick(View view) {
        // Clicks that isFastClick reports as too rapid are dropped, so the submit cannot be posted
        // twice by a double tap.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.add_btn:
                addPatentDrug();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first down event finishes the activity, so a held back key does not act
            // repeatedly; the key is then reported as unhandled by returning false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @BindView(R.id.drug_num_et)
    EditText drugNumEt;

    @BindView(R.id.drug_num_unit_tv)
    TextView drugNumUnitTv;

    /**
     * Clamps the drug amount while typing: 0 becomes 1, and anything above the drug's maximum_max
     * is replaced by that maximum with a toast; with a maximum of 5, typing 8 leaves "5".
     */
    TextWatcher drugNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isNull(s.toString().trim())) {
                return;
            }
            try {
                int count2 = Integer.parseInt(s.toString().trim());
                if (count2 == 0) {
                    // The watcher removes itself before setText and re-adds itself afterwards, so
                    // its own correction does not re-enter onTextChanged; the cursor is then moved
                    // to the end of the new text.
                    drugNumEt.removeTextChangedListener(this);
                    drugNumEt.setText("1");
                    drugNumEt.setSelection(drugNumEt.getText().toString().trim().length());
                    drugNumEt.addTextChangedListener(this);
                } else if (count2 > medicals.getMaximum_max()) {
                    drugNumEt.removeTextChangedListener(this);
                    drugNumEt.setText("" + (int) medicals.getMaximum_max());
                    drugNumEt.setSelection(drugNumEt.getText().toString().trim().length());
                    drugNumEt.addTextChangedListener(this);
                    showToast("该药品已超过最大使用量，已为您添加至最高用量");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @BindView(R.id.single_num_et)
    EditText singleNumEt;

    @BindView(R.id.single_num_unit_tv)
    TextView singleNumUnitTv;

    /**
     * All three callbacks are empty; the single dose is corrected only when the field loses focus.
     */
    TextWatcher singleNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 单次用量失去焦点重新赋值
     */
    View.OnFocusChangeListener singleNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                // On losing focus, empty text or 0 becomes "0.1", values over 99.9 become "99.9",
                // and others are reparsed, so "2.0" becomes "2"; text that cannot be parsed is
                // left unchanged.
                if (!hasFocus && singleNumEt != null) {
                    if (StringUtils.isNull(singleNumEt.getText().toString().trim())) {
                        singleNumEt.setText("0.1");
                    } else {
                        double v1 = Double.parseDouble(singleNumEt.getText().toString().trim());
                        if (v1 == 0) {
                            singleNumEt.setText("0.1");
                        } else if (v1 > 99.9) {
                            singleNumEt.setText("99.9");
                        } else {
                            singleNumEt.setText(String.valueOf(v1).replace(".0", ""));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @BindView(R.id.day_num_et)
    EditText dayNumEt;

    /**
     * Replaces a day count of 0 with 1 using the same detach-and-reattach pattern as the amount
     * watcher; there is no upper limit on days here.
     */
    TextWatcher dayNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isNull(s.toString().trim())) {
                return;
            }
            int count2 = Integer.parseInt(s.toString().trim());
            if (count2 == 0) {
                dayNumEt.removeTextChangedListener(this);
                dayNumEt.setText("1");
                dayNumEt.setSelection(dayNumEt.getText().toString().trim().length());
                dayNumEt.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 数量失去焦点重新赋值
     */
    View.OnFocusChangeListener drugNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                // On losing focus, an empty amount becomes "1" and other text is reparsed, so
                // "007" becomes "7"; setText also runs the amount watcher again, which reapplies
                // the 1-to-maximum clamp.
                if (!hasFocus && drugNumEt != null) {
                    if (StringUtils.isNull(drugNumEt.getText().toString().trim())) {
                        drugNumEt.setText("1");
                    } else {
                        int i = Integer.parseInt(drugNumEt.getText().toString().trim());
                        drugNumEt.setText(String.valueOf(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 天数失去焦点重新赋值
     */
    View.OnFocusChangeListener dayNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // An empty day count becomes "1" on losing focus; non-empty text is not reparsed.
            if (!hasFocus && dayNumEt != null) {
                if (StringUtils.isNull(dayNumEt.getText().toString().trim())) {
                    dayNumEt.setText("1");
                }
            }
        }
    };

    @BindView(R.id.method_rv)
    RecyclerView methodRv;

    @BindView(R.id.method_more_et)
    EditText methodMoreEt;

    TextWatcher methodMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The last element of methodList is always the self-fill entry added by addLastModel,
            // so the typed text becomes that entry's custom value.
            methodList.get(methodList.size() - 1).setCustomValue(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @BindView(R.id.method_more_layout)
    LinearLayout methodMoreLayout;

    @BindView(R.id.day_count_rv)
    RecyclerView dayCountRv;

    @BindView(R.id.day_count_more_et)
    EditText dayCountMoreEt;

    @BindView(R.id.day_count_more_layout)
    LinearLayout dayCountMoreLayout;

    @BindView(R.id.taboo_rv)
    RecyclerView tabooRv;

    @BindView(R.id.taboo_more_layout)
    LinearLayout tabooMoreLayout;

    @BindView(R.id.taboo_more_et)
    EditText tabooMoreEt;

    @BindView(R.id.add_btn_layout)
    LinearLayout addBtnLayout;

    /**
     * On each touch-down, the keyboard is hidden when Util.isShouldHideKeyboard says the touch
     * should dismiss it for the focused view; super is still called so the touch reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Util.isShouldHideKeyboard(v, ev)) {
                Util.hideKeyboard(EditPatentDetailActivity.this, v, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 监听键盘弹起
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            // Returns the full display height in pixels, which is compared against the visible
            // frame below.
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //获取当前界面可视部分
            EditPatentDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取屏幕的高度
            int screenHeight = getScreenHeight();
            //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int heightDifference = screenHeight - rect.bottom;
            // 也可以在判断阀值大于该值来判断软键盘是否显示
            if (Math.abs(heightDifference) > screenHeight / 5) {
                //键盘弹出
                addBtnLayout.setVisibility(View.GONE);
            } else {
                //键盘隐藏
                addBtnLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addBtnLayout.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    }

    /**
     * Each adapter shares its list object, so changing a list element followed by
     * notifyDataSetChanged is how selections reach the grid; in each list the last element is the
     * self-fill entry with id 99.
     */
    EditPatentMethodAdapter methodAdapter;
    List<EditPatentMethodModel> methodList;

    EditPatentMethodAdapter dayCountAdapter;
    List<EditPatentMethodModel> dayCountList;

    EditPatentMethodAdapter tabooAdapter;
    List<EditPatentMethodModel> tabooList;

    /**
     * Single choice for the usage method: the clicked entry is selected and all others cleared,
     * and the custom text row is shown only when the selected entry is the self-fill one.
     */
    EditPatentMethodAdapter.ClickInterface methodClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            methodMoreLayout.setVisibility(View.GONE);
            for (int m = 0; m < methodList.size(); m++) {
                EditPatentMethodModel drugMethodModel = methodList.get(m);
                if (position == m) {
                    drugMethodModel.setSelect(true);
                    if (drugMethodModel.isCustom()) {
                        methodMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    drugMethodModel.setSelect(false);
                }
            }
            methodAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Single choice for daily frequency, following the same pattern as the method list, with its
     * own custom text row.
     */
    EditPatentMethodAdapter.ClickInterface dayCountClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            dayCountMoreLayout.setVisibility(View.GONE);
            for (int m = 0; m < dayCountList.size(); m++) {
                EditPatentMethodModel drugMethodModel = dayCountList.get(m);
                if (position == m) {
                    drugMethodModel.setSelect(true);
                    if (drugMethodModel.isCustom()) {
                        dayCountMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    drugMethodModel.setSelect(false);
                }
            }
            dayCountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Taboos are multi-select: a click toggles only that entry, and the custom text row follows
     * the self-fill entry's state, while clicks on other entries leave the row as it is.
     */
    EditPatentMethodAdapter.ClickInterface tabooClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            EditPatentMethodModel drugMethodModel = tabooList.get(position);
            drugMethodModel.setSelect(!drugMethodModel.isSelect());
            if (drugMethodModel.isCustom()) {
                if (drugMethodModel.isSelect()) {
                    tabooMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    tabooMoreLayout.setVisibility(View.GONE);
                }
            }
            tabooAdapter.notifyDataSetChanged();
        }
    };

    TextWatcher dayCountMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Writes into the last element of dayCountList, which is the self-fill frequency
            // entry.
            dayCountList.get(dayCountList.size() - 1).setCustomValue(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher tabooMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Writes into the last element of tabooList, which is the self-fill taboo entry.
            tabooList.get(tabooList.size() - 1).setCustomValue(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //获取控制参数
    private void getDrugParams() {
        showLoadingDialog();
        // The request sends an empty map, which SecurityUtils.createParams turns into the posted
        // parameters.
        TreeMap<Object, Object> params = new TreeMap<>();
        OkGo.<DrugParamModel>post("https://api.example/app/drug/drug-param")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new ModelCallback<DrugParamModel>(this, DrugParamModel.class) {
                    @Override
                    public void onSuccess(Response<DrugParamModel> response) {
                        DrugParamModel drugParamModel = response.body();
                        // The lists are cleared before rebuilding, so a repeated response cannot
                        // duplicate options or leave more than one self-fill entry.
                        methodList.clear();
                        dayCountList.clear();
                        tabooList.clear();
                        // Method options carry only a name; their id keeps the model's default.
                        for (int m = 0; m < drugParamModel.getDrugMethod().size(); m++) {
                            String s = drugParamModel.getDrugMethod().get(m);
                            EditPatentMethodModel model = new EditPatentMethodModel();
                            model.setName(s);
                            methodList.add(model);
                        }
                        addLastModel(methodList);

                        // Frequency options keep the server id, which is sent as drugTimes and
                        // matched against the drug's drug_times when restoring history.
                        for (int m = 0; m < drugParamModel.getDrugTimes().size(); m++) {
                            DrugParamModel.DrugTimesModel drugTimesModel = drugParamModel.getDrugTimes().get(m);
                            EditPatentMethodModel model = new EditPatentMethodModel();
                            model.setId(drugTimesModel.getId());
                            model.setName(drugTimesModel.getName());
                            dayCountList.add(model);
                        }
                        addLastModel(dayCountList);

                        for (String s : drugParamModel.getTaboo()) {
                            EditPatentMethodModel model = new EditPatentMethodModel();
                            model.setName(s);
                            tabooList.add(model);
                        }
                        addLastModel(tabooList);

                        // History is applied only after all three lists, including their self-fill
                        // entries, exist, because the restore logic looks up entries by name, by
                        // id and by position.
                        initHistoryData();

                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<DrugParamModel> response) {
                        super.onError(response);
                        dismissDialog();
                        // Without the option lists the form cannot be filled, so a failed request
                        // closes the screen.
                        finish();
                    }
                });
    }

    private void initHistoryData() {
        // When editing, selections are restored from the medicals object; for a new drug the first
        // method and first frequency are selected and no taboo is selected.
        if (from.equals("edit")) {
            //使用方法
            if (StringUtils.isNull(medicals.getUsage())) {
                if (methodList.size() > 0) {
                    methodList.get(0).setSelect(true);
                }
            } else {
                // A name match selects that entry and stops; if nothing matches, the loop reaches
                // the self-fill entry last, selects it and puts the stored usage in its text
                // field, whose watcher copies the text into the entry's custom value.
                for (int i = 0; i < methodList.size(); i++) {
                    if (methodList.get(i).getName().equals(medicals.getUsage())) {
                        methodList.get(i).setSelect(true);
                        break;
                    } else if (methodList.get(i).isCustom()) {
                        methodList.get(i).setSelect(true);
                        methodMoreLayout.setVisibility(View.VISIBLE);
                        methodMoreEt.setText(medicals.getUsage());
                    }
                }
            }

            //用药频率
            for (int i = 0; i < dayCountList.size(); i++) {
                // Frequencies are matched by id; id 99 is the self-fill code, so its stored name
                // is put back into the custom text field, which also restores the custom value
                // through the watcher.
                if (dayCountList.get(i).getId() == medicals.getDrug_times()) {
                    dayCountList.get(i).setSelect(true);
                    if (medicals.getDrug_times() == 99) {
                        dayCountMoreLayout.setVisibility(View.VISIBLE);
                        dayCountMoreEt.setText(medicals.getDrug_times_name());
                    }
                }
            }

            //禁忌
            if (StringUtils.notNull(medicals.getAbstain())) {
                // The stored taboos are comma-separated names; for "A,B,X" where X is not an
                // option, A and B are selected by name and, because X is the last part, the
                // self-fill entry is selected with text "X". An unmatched part that is not last is
                // not restored.
                String[] ts = medicals.getAbstain().split(",");
                for (int i = 0; i < ts.length; i++) {
                    for (int j = 0; j < tabooList.size(); j++) {
                        if (ts[i].equals(tabooList.get(j).getName())) {
                            tabooList.get(j).setSelect(true);
                            break;
                        } else if (i == ts.length - 1 && tabooList.get(j).isCustom()) {
                            tabooList.get(j).setSelect(true);
                            tabooMoreLayout.setVisibility(View.VISIBLE);
                            tabooMoreEt.setText(ts[i]);
                        }
                    }
                }
            }

        } else {
            if (methodList.size() > 0) {
                methodList.get(0).setSelect(true);
            }
            if (dayCountList.size() > 0) {
                dayCountList.get(0).setSelect(true);
            }
        }
        // All three grids are refreshed at once after the selection flags have been set.
        methodAdapter.notifyDataSetChanged();
        dayCountAdapter.notifyDataSetChanged();
        tabooAdapter.notifyDataSetChanged();

    }

    /**
     * 手动添加“自主填写”选项
     */
    private void addLastModel(List<EditPatentMethodModel> list) {
        // Id 99 matches the self-fill frequency code checked in initHistoryData, and the empty
        // custom value makes submit validation reject the entry until the user types text.
        EditPatentMethodModel model = new EditPatentMethodModel();
        model.setId(99);
        model.setName("自主填写");
        model.setCustom(true);
        model.setCustomValue("");
        list.add(model);
    }

    //用药，发药
    private void addPatentDrug() {
        // Values are copied into medicals as each step passes, so a validation return part way
        // through leaves the earlier fields already set on the object.
        TreeMap<Object, Object> paramsMap = new TreeMap<>();
        paramsMap.put("supplyId", supplyId);
        paramsMap.put("state", state);
        medicals.setState(state);
        // A zero tmpid is left out of the request rather than sent.
        if (tmpid != 0) {
            paramsMap.put("tmpid", tmpid);
        }
        paramsMap.put("mt_id", medicals.getMt_id());
        paramsMap.put("s_mt_id", medicals.getS_mt_id());
        if (StringUtils.isNull(drugNumEt.getText().toString().trim())) {
            showToast("药品数量不能为空");
            return;
        }
        if (StringUtils.isNull(singleNumEt.getText().toString().trim())) {
            showToast("单次用量不能为空");
            return;
        }
        paramsMap.put("amount", drugNumEt.getText().toString().trim());
        // Only empty text is checked here; the watchers and focus listeners above keep the field
        // to digits within the allowed range.
        medicals.setAmount(Integer.parseInt(drugNumEt.getText().toString().trim()));
        paramsMap.put("dosage", singleNumEt.getText().toString().trim());
        medicals.setDosage(Double.parseDouble(singleNumEt.getText().toString().trim()));

        // Only the first selected method is used; a selected self-fill entry with no text stops
        // the submit with a toast.
        for (EditPatentMethodModel model : methodList) {
            if (!model.isSelect()) {
                continue;
            }
            if (model.isCustom() && StringUtils.isNull(model.getCustomValue())) {
                showToast("药材用法信息不能为空");
                return;
            }
            paramsMap.put("usage", model.isCustom() ? model.getCustomValue() : model.getName());
            medicals.setUsage(model.isCustom() ? model.getCustomValue() : model.getName());
            break;
        }

        // The frequency is sent both as its id and as a display name, the typed text for the
        // self-fill entry and the option name otherwise.
        for (EditPatentMethodModel model : dayCountList) {
            if (!model.isSelect()) {
                continue;
            }
            if (model.isCustom() && StringUtils.isNull(model.getCustomValue())) {
                showToast("药材用药频率信息不能为空");
                return;
            }
            paramsMap.put("drugTimes", model.getId());//等于99为自主定义
            paramsMap.put("drugTimesName", model.isCustom() ? model.getCustomValue() : model.getName());
            medicals.setDrug_times(model.getId());
            medicals.setDrug_times_name(model.isCustom() ? model.getCustomValue() : model.getName());
            break;
        }

        // Selected taboos are joined with commas; commas inside the custom text become full-width
        // commas so a later split in initHistoryData keeps it as one part. Selecting A plus custom
        // "x,y" gives "A,x，y," and then "A,x，y" after trimming the trailing comma.
        String takeFunction = "";
        //药材禁忌
        for (EditPatentMethodModel model : tabooList) {
            if (model.isSelect()) {
                if (model.isCustom()) {
                    if (StringUtils.isNull(model.getCustomValue())) {
                        // An empty custom taboo ends the loop without a toast; as the self-fill
                        // entry is last in the list, no other taboo is skipped, and the custom
                        // entry is simply not sent.
                        break;
                    }
                    takeFunction += model.getCustomValue().replace(",", "，") + ",";
                } else {
                    takeFunction += model.getName() + ",";
                }
            }
        }
        paramsMap.put("abstain", StringUtils.isNull(takeFunction) ? "" : takeFunction.substring(0, takeFunction.length() - 1));
        medicals.setAbstain(StringUtils.isNull(takeFunction) ? "" : takeFunction.substring(0, takeFunction.length() - 1));
        // The day count is checked only after taboos have been copied into medicals.
        if (StringUtils.isNull(dayNumEt.getText().toString().trim())) {
            showToast("用药天数不能为空");
            return;
        }
        paramsMap.put("days", dayNumEt.getText().toString().trim());
        medicals.setDays(Integer.parseInt(dayNumEt.getText().toString().trim()));

        showLoadingDialog();
        // Editing posts to the update endpoint and adding posts to the temporary-record endpoint;
        // both receive the same parameter map.
        OkGo.<AddDrugModel>post(from.equals("edit") ? "https://api.example/app/drug/patent-drug-update" : "https://api.example/app/drug/patent-drug-tmp")
                .params(SecurityUtils.createParams(getApplicationContext(), paramsMap))
                .execute(new ModelCallback<AddDrugModel>(this, AddDrugModel.class) {
                    @Override
                    public void onSuccess(Response<AddDrugModel> response) {
                        AddDrugModel addDrugModel = response.body();
                        // Code 0 is success only when a non-zero tmpid comes back; 1 means over
                        // the allowed amount and 3 means a duplicate, each shown in a dialog; any
                        // other code shows the server message as a toast.
                        switch (addDrugModel.getError_code()) {
                            case 0:
                                tmpid = addDrugModel.getTmpid();
                                if (tmpid == 0) {
                                    showToast("数据错误，请重新添加");
                                    dismissDialog();
                                    return;
                                }
                                // The shared prescribing data is saved under the save name of
                                // PrescribingFragment or PrescribingInstitutionFragment, chosen by
                                // the user's type.
                                PrescribingSaveData.getInstance().setTmpid(tmpid);
                                PrescribingSaveData.getInstance().setState(state);
                                PrescribingSaveData.getInstance().setSupplyId(supplyId);
                                PrescribingSaveData.getInstance().saveData(EditPatentDetailActivity.this, User.getInstance().getType() == 0 ? PrescribingFragment.SAVE_NAME : PrescribingInstitutionFragment.SAVE_NAME);
                                Intent intent = new Intent();
                                intent.putExtra("model", JSON.toJSONString(medicals));
                                intent.putExtra("from", from);
                                // The caller gets the updated drug as JSON plus the from value, so
                                // it can tell an edit from an add, under result code 1002.
                                setResult(1002, intent);
                                finish();
                                break;
                            case 1:
                                //超过最大可用量提醒
                                addDrugError("超量提醒", addDrugModel.getError_msg(), "确定");
                                break;
                            case 3:
                                //重复添加
                                addDrugError("重复添加", addDrugModel.getError_msg(), "确定");
                                break;
                            default:
                                showToast(addDrugModel.getError_msg());
                                break;
                        }
                        // Runs for every non-zero code and after finish on success; the zero-tmpid
                        // branch has already dismissed and returned.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<AddDrugModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Shows a one-button notice: the cancel text is emptied and the OK button takes weight 1.0,
     * and both click callbacks are empty.
     */
    private void addDrugError(String title, String msg, String okMsg) {
        CustomDialog oneButtonBuilder = new CustomDialog(this);
        // The response can arrive after the activity is gone, so the dialog is shown only while
        // the activity is not destroyed.
        if (isDestroyed()) {
            return;
        }
        oneButtonBuilder.show();
        oneButtonBuilder.setCustomTitleText(title)
                .setCustomContentText(msg)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(okMsg)
                .setCustomOkBtnWeight(1.0F);
        oneButtonBuilder.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }
}
