/*
 * Screen for creating or editing a saved prescription template (常用方). It loads the drug-type list
 * from the server and preselects one type: the type from a template_detail JSON extra when
 * editing, or the first type for a new template. The user names the template, picks a type and
 * edits the drug list in EditDrugActivity, and the result is posted to the server.
 * drugTypeStateId, templateList, prescripiton_id and tmpid are shared by the type picker, the edit
 * round trip and the save request. checkSaveBtnState reruns after every change to the name, type
 * or drug list, and a global-layout listener hides the save button while the soft keyboard is
 * open.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PicDrugTypeAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DrugParamModel;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.RecordTempInfoModel;
import com.brinoza.xiaoxiniu.bean.TemplateModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 添加常用方
 */
public class AddTemplateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.save_btn)
    TextView saveBtn;


    private TemplateModel templateModel;
    private List<DrugTypeModel> drugTypeList;
    private List<Medicals> templateList;
    private PicDrugTypeAdapter drugTypeAdapter;
    private PrescribingDrugAdapter prescribingDrugAdapter;

    private boolean isReupload = false;//是否是编辑模式
    private int prescripiton_id;
    private int tmpid;
    /**
     * -1 means no type chosen yet, and checkSaveBtnState treats it as such.
     */
    private int drugTypeStateId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.add_template_layout;
    }

    @Override
    protected void initData() {
        title.setText("编辑常用方");
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        // Dose presets are fetched only when the User singleton holds none yet; getDrugParams
        // stores them there.
        if(User.getInstance().getUsage().size() ==0){
            getDrugParams();
        }
        templateName.addTextChangedListener(templateNameTextWatcher);

        // The lists and adapters are built before getDrugType runs, because its response handler
        // writes into them through setDrugTypeList and initDrugTypeData.
        drugTypeList = new ArrayList<>();
        drugTypeAdapter = new PicDrugTypeAdapter(drugTypeList);
        // Drug types are shown in a four-column grid.
        GridLayoutManager manager =new GridLayoutManager(this, 4);
        drugTypeRv.setLayoutManager(manager);
        drugTypeRv.setAdapter(drugTypeAdapter);
        drugTypeAdapter.setLabelInterface(labelInterface);
        templateList = new ArrayList<>();
        prescribingDrugAdapter = new PrescribingDrugAdapter(this,templateList,true,1);
        templateRv.setLayoutManager(new GridLayoutManager(this,2));
        templateRv.setAdapter(prescribingDrugAdapter);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        getDrugType();
    }

    @OnClick({R.id.btn_left, R.id.save_btn,R.id.btn_edit_drug})
    public void onClick(View view) {
        // Clicks rejected by isFastClick are dropped, on top of the binding's own debounce.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.btn_edit_drug://编辑药方
                getRecordTempInfo();
                break;

            case R.id.save_btn://保存
                saveCommonDrug();
                break;
        }
    }

    /**
     * 检查 保存按钮 是否可用
     */
    private void  checkSaveBtnState(){
        //药方名称、药方类型，药方列表信息非空
        if(StringUtils.isNull(templateName.getText().toString().trim())|| drugTypeStateId == -1 ||
                templateList.size() ==0){
            //不可用
            saveBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
            // Turning off clickability, not just changing the background, is what keeps
            // saveCommonDrug from running while the name is blank, no type is chosen or the drug
            // list is empty.
            saveBtn.setClickable(false);
        }else{
            //可用
            saveBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            saveBtn.setClickable(true);
        }
    }

    /**
     * Single-select picker: all types are cleared first, so the toggle always ends with the tapped
     * item selected, and drugTypeStateId takes its state.
     */
    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(final int position) {
            for(DrugTypeModel model:drugTypeList){
                model.setSelect(false);
            }
            drugTypeList.get(position).setSelect(!drugTypeList.get(position).isSelect());
            drugTypeStateId = drugTypeList.get(position).getState();
            drugTypeAdapter.notifyDataSetChanged();
            checkSaveBtnState();
        }
    };

    /**
     * 获取 药方 信息，prescripiton_id 与 tmpid 均为0时，为新建单
     */
    private void getRecordTempInfo(){
        // When both ids are zero nothing exists on the server yet, so the editor opens directly.
        // Otherwise the server is asked first and returns a tmpid to pass along.
        if(prescripiton_id ==0 && tmpid == 0){
            Intent intent = new Intent(this,EditDrugActivity.class);
            intent.putExtra("fromTemplate",true);
            intent.putExtra("state",drugTypeStateId);
            intent.putExtra("tmpid",tmpid);
            intent.putExtra("drugList", JSON.toJSONString(templateList));
            // Request code 11001; the edited list comes back through onActivityResult.
            startActivityForResult(intent,11001);
        }else{
            showLoadingDialog();
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("state", drugTypeStateId);
            params.put("prescripiton_id", prescripiton_id);
            params.put("tmpid", tmpid);
            OkGo.<RecordTempInfoModel>post("https://d.clinic.example/app/my/record-temporary").
                    params(SecurityUtils.createParams(getApplicationContext(), params)).
                    execute(new ModelCallback<RecordTempInfoModel>(this, RecordTempInfoModel.class) {
                        @Override
                        public void onSuccess(Response<RecordTempInfoModel> response) {
                            RecordTempInfoModel model = response.body();
                            // The server's tmpid replaces the local one before launching, so both
                            // the editor and a later save use it.
                            tmpid = model.getTmpid();
                            Intent intent = new Intent(AddTemplateActivity.this,EditDrugActivity.class);
                            intent.putExtra("fromTemplate",true);
                            intent.putExtra("state",drugTypeStateId);
                            intent.putExtra("tmpid",tmpid);
                            intent.putExtra("drugList", JSON.toJSONString(templateList));
                            startActivityForResult(intent,11001);
                            dismissDialog();
                        }

                        @Override
                        public void onError(Response<RecordTempInfoModel> response) {
                            // The base callback handles the error first; the dialog is then closed
                            // because onSuccess never runs.
                            super.onError(response);
                            dismissDialog();}
                    });
        }

    }
    /**
     * 获取 药方类型信息
     */
    private void getDrugType() {
        // Sends patent=1, signed through SecurityUtils.createParams. The body is parsed as a JSON
        // array of DrugTypeModel, and a parse failure shows a toast instead of filling the list.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patent",1);
        OkGo.<String>post("https://d.clinic.example/app/drug/drug-state").
                params(SecurityUtils.createParams(getApplicationContext(), params)).
                execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            List<DrugTypeModel> list = JSON.parseObject(body, new TypeReference<List<DrugTypeModel>>() {
                            });
                            setDrugTypeList(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("剂型药厂数据异常");
                        }
                        // Reached after both the parsed and the failed branch, so the loading
                        // dialog always closes on a response.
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
     * 设置 药方类型
     */
    private void setDrugTypeList(List<DrugTypeModel> list) {
        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }
        // The list is refilled in place rather than replaced, so the reference handed to the
        // adapter in initData stays the one being updated.
        drugTypeList.clear();
        drugTypeList.addAll(list);
        initDrugTypeData();
    }

    /**
     * 初始化 药方类型默认选项
     */
    private void  initDrugTypeData(){
        // A non-empty template_detail extra means an existing template is being edited. Its name,
        // prescripiton_id, state and medicals are copied into this screen's state, and the type
        // whose state matches is marked as selected.
        if(getIntent()!= null && StringUtils.notNull(getIntent().getStringExtra("template_detail"))){
            isReupload = true;
            templateModel = JSON.parseObject(getIntent().getStringExtra("template_detail"),TemplateModel.class);
            templateName.setText(templateModel.getName() + "");
            prescripiton_id = templateModel.getPrescripiton_id();
            drugTypeStateId = templateModel.getState();
            for(DrugTypeModel model:drugTypeList){
                if(model.getState() == templateModel.getState()){
                    model.setSelect(true);
                    drugTypeStateId = templateModel.getState();
                }else{
                    model.setSelect(false);
                }
            }

            // addAll appends the template's medicals to whatever templateList already holds.
            templateList.addAll(templateModel.getMedicals());
            // The drug grid is hidden while the list is empty.
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }else{
            for(DrugTypeModel model:drugTypeList){
                model.setSelect(false);
            }
            // A new template defaults to the first type the server returned.
            drugTypeList.get(0).setSelect(true);
            drugTypeStateId = drugTypeList.get(0).getState();
        }

        // Runs on both paths so the grid and the save button reflect the default selection.
        drugTypeAdapter.notifyDataSetChanged();
        checkSaveBtnState();

    }


    /**
     * 获取 药量 预设参数
     */
    private void getDrugParams() {
        // No fields are added, but the empty map still goes through SecurityUtils.createParams.
        TreeMap<Object, Object> params = new TreeMap<>();

        OkGo.<DrugParamModel>post("https://d.clinic.example/app/drug/drug-param").
                params(SecurityUtils.createParams(getApplicationContext(), params)).
                execute(new ModelCallback<DrugParamModel>(this, DrugParamModel.class) {
                    @Override
                    public void onSuccess(Response<DrugParamModel> response) {
                        DrugParamModel model = response.body();
                        // Only the brew part of the response is kept, in the User singleton that
                        // initData checks on later visits.
                        User.getInstance().setUsage(model.getBrew());
                    }

                    @Override
                    public void onError(Response<DrugParamModel> response) {
                        super.onError(response);
                        // A failed preset request closes the screen after the base error handling.
                        finish();
                    }
                });
    }


    /**
     * 保存常用方
     */
    private void saveCommonDrug() {
        String name = templateName.getText().toString().trim();
        JSONArray params = new JSONArray();
        try {
            for (Medicals model : templateList) {
                // Drugs with an amount of zero or less are left out. For example, a list with
                // amounts 10 and 0 sends only the first entry.
                if (model.getAmount() <= 0) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("mt_id", model.getMt_id());
                object.put("amount", model.getAmount());
                object.put("brew", model.getBrew());
                object.put("doc_sign",model.getSign());
                params.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("prescripiton_id", prescripiton_id);
        maps.put("tmpid", tmpid);
        maps.put("name", name);
        maps.put("state", drugTypeStateId);
        // The drug entries travel as a single JSON string field next to the scalar ids.
        maps.put("medical", params.toJSONString());
        OkGo.<String>post("https://d.clinic.example/app/my/create-record").
                params(SecurityUtils.createParams(getApplicationContext(), maps)).
                execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog closes before parsing, so it also closes when parsing fails.
                        dismissDialog();
                        try {

                            JSONObject mObject = JSON.parseObject(response.body());
                            // error_code 1 is taken as a duplicate name and keeps the screen open;
                            // any other value counts as success and closes the screen. A body that
                            // fails to parse leaves the screen unchanged with no toast.
                            if (mObject.getIntValue("error_code") == 1) {
                                showToast("药方名称重复，请修改");
                            } else {
                                showToast("已成功保存至您的常用方");
                                finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when its result code is 11001 and it carries data. The data
        // holds the tmpid, defaulting to 0, and the edited medicals as a JSON array, which
        // replaces the current list entirely.
        if (resultCode == 11001 && data != null) {
            tmpid = data.getIntExtra("tmpid",0);
            List<Medicals> list = JSON.parseObject(data.getStringExtra("medicals"), new TypeReference<List<Medicals>>() {
            });
            templateList.clear();
            templateList.addAll(list);
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
            // Rechecked because the replacement list may now be empty or non-empty.
            checkSaveBtnState();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, Util decides from the focused view and the event whether to hide the
        // keyboard. The event is passed on in every case, so normal touch handling goes ahead.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (Util.isShouldHideKeyboard(view, ev)) {
                Util.hideKeyboard(this, view, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Only afterTextChanged does work, so the save button tracks every edit of the name.
     */
    TextWatcher templateNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkSaveBtnState();
        }
    };


    /**
     * Detects the soft keyboard by comparing the window's visible frame with the display height on
     * every layout pass.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            // A gap of more than a fifth of the screen counts as the keyboard being open. On a
            // 2000-pixel display, a visible bottom of 1200 gives 800, which is more than 400, so
            // the button hides; a bottom of 1900 gives 100, so it shows.
            int heightDifference = screenHeight - r.bottom;
            boolean visible = Math.abs(heightDifference) > screenHeight / 5;
            if (visible) {
                saveBtn.setVisibility(View.GONE);
            } else {
                // Hiding happens at once, but showing waits 200 ms. Each layout pass while the
                // keyboard is closed posts another delayed show.
                saveBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }
        }
    }
}
