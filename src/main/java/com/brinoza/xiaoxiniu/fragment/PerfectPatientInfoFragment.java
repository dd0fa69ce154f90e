/*
 * Fills in and submits a patient's details and medical record for a prescription, in one of two
 * layouts chosen by the "type" argument. Types 1 and 6 show a read-only patient header and
 * supplement a temporary record; any other type shows editable name, sex and age fields. initData
 * picks the layout and then loads data, either from the server or from a JSON model passed in the
 * arguments, and every fill prefers values already held in the PrescribingSaveData singleton over
 * the loaded model. Images are picked, uploaded one by one, and kept in imageList until submit
 * joins their ids. A successful submit writes the values back to PrescribingSaveData, saves it,
 * sets result 1002 and finishes the activity. The shared static RecordSupplementActivity.pid is
 * cleared on some edits.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.adapter.AddImageAdapter;
import com.brinoza.xiaoxiniu.adapter.SpecialAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.SpecialModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectPatientInfoFragment extends BaseFragment {
    @BindView(R.id.patient_name_et)
    EditText name;
    @BindView(R.id.patient_age_et)
    EditText age;
    @BindView(R.id.diagnose)
    EditText diagnose;
    @BindView(R.id.dialectial)
    EditText dialectial;
    @BindView(R.id.symptom)
    EditText symptom;
    @BindView(R.id.allergic)
    EditText allergic;
    @BindView(R.id.using_medicle)
    EditText using_medicle;
    @BindView(R.id.special_rv)
    RecyclerView special_rv;

    @BindView(R.id.image_rv)
    RecyclerView image_rv;

    @BindView(R.id.special_layout)
    LinearLayout specialLayout;

    @BindView(R.id.sex_man_check_icon)
    View sexManCheckIcon;
    @BindView(R.id.sex_woman_check_icon)
    View sexWomanCheckIcon;

    @BindView(R.id.face_alaias_et)
    EditText faceAlaiasEt;
    @BindView(R.id.dialectial_alaias_et)
    EditText dialectialAliasEt;

    @BindView(R.id.simple_image_layout)
    RelativeLayout simple_image_layout;

    @BindView(R.id.face_base_info_layout)
    LinearLayout faceBaseInfoLayout;
    @BindView(R.id.dialectial_base_info_layout)
    LinearLayout dialectialBaseInfoLayout;
    @BindView(R.id.dialectial_patient_info_tv)
    TextView dialectialPatientInfoTv;

    @BindView(R.id.parent_scroll_view)
    ScrollView parentScrollView;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;

    /**
     * Layout mode read from the arguments in initData, default 2; 1 and 6 select the supplement
     * layout and the other values select the editable patient layout.
     */
    private int type;
    List<UploadModel> imageList;//上传的病历图片列表
    AddImageAdapter imgAdapter;

    /**
     * Taken from PrescribingSaveData when initData runs and sent back on submit; submitPatientInfo
     * sends an empty string in its place when it is -1.
     */
    private int consultation_id;

    SpecialAdapter adapter;
    /**
     * Special clinic id sent as desperate_times on both submits. It starts at 99 and is replaced
     * by a grid tap or by the loaded record.
     */
    private int currentSpecialId = 99;

    @Override
    protected int getLayoutId() {
        return R.layout.perfect_patient_info_layout;
    }

    @Override
    protected void initData() {
        // Read before anything else, because both the layout visibility below and the choice of
        // loader at the end of this method depend on it.
        type = getArguments().getInt("type", 2);
        if (type == 1 || type == 6) {
            faceBaseInfoLayout.setVisibility(View.GONE);
            dialectialBaseInfoLayout.setVisibility(View.VISIBLE);
        } else {
            faceBaseInfoLayout.setVisibility(View.VISIBLE);
            dialectialBaseInfoLayout.setVisibility(View.GONE);
        }
        // Both watchers clear RecordSupplementActivity.pid after an edit when the type is not 1 or
        // 6, so later programmatic setText calls remove them first.
        name.addTextChangedListener(patientNameTextWatcher);
        age.addTextChangedListener(ageTextWeather);

        this.consultation_id = PrescribingSaveData.getInstance().getConsultation_id();

        // The adapter wraps the static CommonUtils.specialList itself, so selection flags set here
        // or in refreshMedicalRecordInfo live on that shared list and show in any other view that
        // uses it.
        adapter = new SpecialAdapter(CommonUtils.specialList);
        GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 3);
        special_rv.setLayoutManager(layoutManager1);
        special_rv.setAdapter(adapter);
        adapter.setSpecialInterface(new SpecialAdapter.SpecialInterface() {
            @Override
            public void onItemClickListener(int pos) {
                // Single selection is kept by clearing every flag and then setting only the tapped
                // item, followed by a full refresh of the grid.
                for (SpecialModel model : CommonUtils.specialList) {
                    model.setSelect(false);
                }
                currentSpecialId = CommonUtils.specialList.get(pos).getId();
                CommonUtils.specialList.get(pos).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        //添加过滤器  输入框中不能输入下划线
        InputFilter[] filters = new InputFilter[2];
        // One filter array serves both alias fields, so each gets the underline filter plus an
        // 8-character cap.
        filters[0] = Util.underlineFilter();
        InputFilter lengthFilter = new InputFilter.LengthFilter(8);
        filters[1] = lengthFilter;
        dialectialAliasEt.setFilters(filters);
        faceAlaiasEt.setFilters(filters);

        //医生类型不为0时隐藏中医证侯病名
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);

        imageList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);

        // The adapter is given the same list object that uploads and record loads later fill, so
        // notifyDataSetChanged after each change is enough to redraw it.
        imgAdapter = new AddImageAdapter(mActivity, 4, imageList);
        image_rv.setLayoutManager(gridLayoutManager);
        image_rv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        // Returning false leaves the event to the ScrollView, so scrolling still works and the
        // keyboard is only hidden on move events.
        parentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    Util.hideInput(mActivity);
                }
                return false;
            }
        });

        // Types 1 and 6 fetch the saved temporary record from the server; other types parse the
        // "tempModelStr" argument, and initPatientInfo returns early if that parse yields null.
        if (type == 1 || type == 6) {
            getTmpMedicalRecord();
        } else {
            TempPrescribingModel model = JSON.parseObject(getArguments().getString("tempModelStr"), TempPrescribingModel.class);
            initPatientInfo(model);
        }

    }

    @OnClick({R.id.sex_man_btn, R.id.sex_woman_btn, R.id.btn_ok, R.id.add_image})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_man_btn:
                // The pid is cleared only when the sex actually changes and the layout is the
                // editable one; tapping the already chosen sex keeps it.
                if (sex != 1) {
                    if (type != 1 && type != 6) {
                        //更换性别后清空pid
                        RecordSupplementActivity.pid = "";
                    }
                }
                initSexInfo(1);
                break;
            case R.id.sex_woman_btn:
                if (sex != 2) {
                    if (type != 1 && type != 6) {
                        //更换性别后清空pid
                        RecordSupplementActivity.pid = "";
                    }
                }
                initSexInfo(2);
                break;

            case R.id.add_image:
                if (isFastClick()) {
                    return;
                }
                // The request code 4 given to selectImage is the one onActivityResult checks
                // before uploading the picked file.
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(4);
                ImagePickerLauncher.selectImage(this, 4, option);
                break;
            case R.id.btn_ok:
                if (isFastClick()) {
                    return;
                }
                Util.hideInput(mActivity);
                // Types 1 and 6 send only record fields to the temporary-record endpoint; other
                // types also send name, sex and age to the face-consultation endpoint.
                if (type == 1 || type == 6) {
                    submitAddInfo();
                } else {
                    submitPatientInfo();
                }
                break;
        }
    }

    //获取暂存的病历信息
    private void getTmpMedicalRecord() {
        // With no temporary record id there is nothing to fetch, so the header comes from saved
        // data and an empty model goes to refreshMedicalRecordInfo, which leaves saved diagnosis
        // values in place and fills the other fields from that empty model.
        String tmp_mrid = PrescribingSaveData.getInstance().getTmp_mrid();
        if (StringUtils.isNull(tmp_mrid)) {//没有暂存病历id则没有暂存的病历信息
            dialectialPatientInfoTv.setText(PrescribingSaveData.getInstance().getPatientName() + "    " + PrescribingSaveData.getInstance().getPatientSex() + "    " + PrescribingSaveData.getInstance().getPatientAge() + "岁");
            dialectialAliasEt.setText(PrescribingSaveData.getInstance().getPatientAlias());
            TempPrescribingModel model = new TempPrescribingModel();
            refreshMedicalRecordInfo(model);
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        // Sends the pid held in RecordSupplementActivity together with the temporary record id; a
        // successful body goes through initPatientInfo, which also ignores a null body.
        params.put("pid", RecordSupplementActivity.pid);
        params.put("tmp_mrid", tmp_mrid);
        OkGo.<TempPrescribingModel>post("https://api.example/app/patient/tmp-medical-record")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        TempPrescribingModel body = response.body();
                        initPatientInfo(body);
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);
                    }
                });
    }

    private void initPatientInfo(TempPrescribingModel model) {
        if (model == null) return;
        //初始化患者信息
        if (type == 1 || type == 6) {
            // In the supplement layout the header and alias always come from PrescribingSaveData,
            // not from the model.
            dialectialPatientInfoTv.setText(PrescribingSaveData.getInstance().getPatientName() + "    " + PrescribingSaveData.getInstance().getPatientSex() + "    " + PrescribingSaveData.getInstance().getPatientAge() + "岁");
            dialectialAliasEt.setText(PrescribingSaveData.getInstance().getPatientAlias());
        } else {
            // The editable fields are filled only when the model carries a nickname; otherwise
            // they stay as they are and only the record part is refreshed below.
            if (model.getNickname() != null) {
                if (patientNameTextWatcher != null) {
                    // The name watcher is taken off while the text is set so this fill does not
                    // clear RecordSupplementActivity.pid; it is put back right after.
                    name.removeTextChangedListener(patientNameTextWatcher);
                }
                name.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientName()) ? model.getNickname() : PrescribingSaveData.getInstance().getPatientName());
                if (patientNameTextWatcher != null) {
                    name.addTextChangedListener(patientNameTextWatcher);
                }
                faceAlaiasEt.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientAlias()) ? model.getAlias() : PrescribingSaveData.getInstance().getPatientAlias());
                //初始化性别
                if (StringUtils.isNull(PrescribingSaveData.getInstance().getPatientSex())) {
                    initSexInfo(model.getGender());
                } else {
                    // A saved sex string is mapped to the same codes initSexInfo uses: "男" to 1,
                    // "女" to 2, and anything else to 0, which leaves both boxes unchecked.
                    initSexInfo(PrescribingSaveData.getInstance().getPatientSex().equals("男") ? 1 : (PrescribingSaveData.getInstance().getPatientSex().equals("女") ? 2 : 0));
                }
                if (ageTextWeather != null) {
                    age.removeTextChangedListener(ageTextWeather);
                }
                // A saved age wins over the model age. The age watcher is detached so this fill
                // neither runs the cap check nor clears the pid.
                age.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientAge()) ? String.valueOf(model.getAge()) : PrescribingSaveData.getInstance().getPatientAge());
                if (ageTextWeather != null) {
                    age.addTextChangedListener(ageTextWeather);
                }
            }
        }

        refreshMedicalRecordInfo(model);
    }

    private void refreshMedicalRecordInfo(TempPrescribingModel model) {
        //初始化病历信息
        diagnose.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getDiagnose()) ? model.getDiagnose() : PrescribingSaveData.getInstance().getDiagnose());
        dialectial.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getDialectial()) ? model.getDialectial() : PrescribingSaveData.getInstance().getDialectial());
        //初始化特病门诊
        for (SpecialModel entity : CommonUtils.specialList) {
            // Marks only the entry whose id equals the record's desperate_times. If none matches,
            // no entry is selected, yet currentSpecialId still takes that value.
            if (model.getDesperate_times() == entity.getId()) {
                entity.setSelect(true);
            } else {
                entity.setSelect(false);
            }
        }
        currentSpecialId = model.getDesperate_times();
        adapter.notifyDataSetChanged();

        symptom.setText(model.getSymptom());
        allergic.setText(model.getAllergic());
        using_medicle.setText(model.getUsing_medicle());

        //加载图片
        imageList.clear();
        if (model.getOther_img() != null) {
            imageList.addAll(model.getOther_img());
            if (imageList.size() > 0) {
                simple_image_layout.setVisibility(View.INVISIBLE);
                image_rv.setVisibility(View.VISIBLE);
            } else {
                simple_image_layout.setVisibility(View.VISIBLE);
                image_rv.setVisibility(View.INVISIBLE);
            }
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Selected sex code: 0 none, 1 man, 2 woman. submitPatientInfo rejects 0, and initSexInfo is
     * its only writer.
     */
    private int sex = 0;

    /**
     * Updates the stored code and both check icons together. The special clinic section is shown
     * only for code 2, although currentSpecialId is sent whatever the sex.
     */
    private void initSexInfo(int sex) {
        this.sex = sex;
        sexManCheckIcon.setBackgroundResource(sex == 1 ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        sexWomanCheckIcon.setBackgroundResource(sex == 2 ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        specialLayout.setVisibility(sex == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4, the one both picker launches use, is handled; a cancelled pick with
        // null data is ignored.
        if (requestCode == 4) {
            if (data == null) return;
            sendImageAfterSelfImagePicker(data);
        }
    }

    /**
     * 上传自定义相册选择的图片
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        //上传病历图片
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOriginal) {
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", "docRecord");
                OkGo.<UploadModel>post("https://api.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                        .params("docRecord", file)
                        .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel model = response.body();
                                // The placeholder is hidden and the grid shown on the first
                                // successful upload.
                                simple_image_layout.setVisibility(View.INVISIBLE);
                                // Each successful upload appends one entry. onError adds nothing
                                // here, so the list only grows on success.
                                image_rv.setVisibility(View.VISIBLE);
                                imageList.add(model);
                                imgAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                super.onError(response);
                            }
                        });

            }
        });
    }

    private void submitAddInfo() {
        String tmp_mrid = PrescribingSaveData.getInstance().getTmp_mrid();

        // Values are trimmed before both the length checks and sending, so leading or trailing
        // spaces never count toward the 2 to 20 limits.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String symptomStr = symptom.getText().toString().trim();
        String allergicStr = allergic.getText().toString().trim();
        String usingMedicleStr = using_medicle.getText().toString().trim();
        StringBuffer sameBuffer = new StringBuffer();
        for (UploadModel model : imageList) {
            sameBuffer.append(model.getImg_id()).append("|");
        }
        // Joins image ids with "|" and then drops the trailing separator; for ids 11 and 12 the
        // buffer is "11|12|" and the value sent is "11|12", while an empty list sends "".
        String other_img = StringUtils.isNull(sameBuffer.toString()) ? "" : sameBuffer.toString().substring(0, sameBuffer.toString().length() - 1);

        // Diagnosis must be 2 to 20 characters after trimming; a 1-character or 21-character entry
        // shows the toast and sends nothing.
        if (diagnoseStr.length() < 2 || diagnoseStr.length() > 20) {
            showToast("请填写诊断病名（2～20字，必填）");
            return;
        }

        //医生类型为0时必须填写中医证侯病名
        if (User.getInstance().getDoctor_type() == 0) {
            if ((dialectialStr.length() < 2 || dialectialStr.length() > 20)) {
                showToast("请填写中医证侯病名（2～20字，必填）");
                return;
            }
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        // tmp_mrid is sent only when one exists, so the first save creates a record and later
        // saves send the stored id.
        if (StringUtils.notNull(tmp_mrid)) {
            params.put("tmp_mrid", tmp_mrid);
        }
        params.put("pid", RecordSupplementActivity.pid);
        params.put("diagnose", diagnoseStr);
        // Other doctor types send an empty dialectial value, but the trimmed field text is still
        // saved locally on success.
        params.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        params.put("symptom", symptomStr);
        params.put("other_img", other_img);
        params.put("desperate_times", currentSpecialId);
        params.put("allergic", allergicStr);
        params.put("using_medicle", usingMedicleStr);
        OkGo.<String>post("https://api.example/app/patient/add-tmp-medical-record")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            showToast("保存成功");
                            JSONObject obj = new JSONObject(response.body());
                            // The returned id replaces the stored tmp_mrid so that the next load
                            // or save refers to this record; if the body is not JSON, the
                            // exception is caught after the toast and the page stays open.
                            String tmp_mrid = obj.optString("tmp_mrid");
                            //将暂存的诊断和中医病名等信息保存到本地
                            PrescribingSaveData.getInstance().setTmp_mrid(tmp_mrid);
                            PrescribingSaveData.getInstance().setDiagnose(diagnoseStr);
                            PrescribingSaveData.getInstance().setDialectial(dialectialStr);
                            PrescribingSaveData.getInstance().setConsultation_id(consultation_id);
                            PrescribingSaveData.getInstance().setPatientAlias(dialectialAliasEt.getText().toString().trim());
                            // The save name depends on the user type: type 0 uses
                            // PrescribingFragment.SAVE_NAME and other types use
                            // PrescribingInstitutionFragment.SAVE_NAME.
                            PrescribingSaveData.getInstance().saveData(mActivity, User.getInstance().getType() == 0 ? PrescribingFragment.SAVE_NAME : PrescribingInstitutionFragment.SAVE_NAME);
                            //数据保存成功，返回结果并关闭页面
                            Intent intent = new Intent();
                            // clearPid is true when RecordSupplementActivity.pid is empty at this
                            // point, which happens after the edits that clear it.
                            intent.putExtra("clearPid", StringUtils.isNull(RecordSupplementActivity.pid));
                            mActivity.setResult(1002, intent);
                            mActivity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    //确定提交病历信息
    private void submitPatientInfo() {
        String nameStr = name.getText().toString().trim();
        String faceAliasStr = faceAlaiasEt.getText().toString().trim();
        // The "岁" suffix is stripped before validation, so "30岁" is checked and sent as "30".
        String ageStr = age.getText().toString().trim().replace("岁", "");
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String symptomStr = symptom.getText().toString().trim();
        String allergicStr = allergic.getText().toString().trim();
        String usingMedicleStr = using_medicle.getText().toString().trim();
        StringBuffer sameBuffer = new StringBuffer();
        for (UploadModel model : imageList) {
            sameBuffer.append(model.getImg_id()).append("|");
        }
        String other_img = StringUtils.isNull(sameBuffer.toString()) ? "" : sameBuffer.toString().substring(0, sameBuffer.toString().length() - 1);

        //校验必填项

        if (StringUtils.isNull(nameStr)) {
            showToast("请输入患者姓名（15个汉字以内）");
            return;
        }

        // Checks run in field order and stop at the first failure, so only one toast is shown per
        // tap.
        if (sex == 0) {
            showToast("请选择患者性别");
            return;
        }
        if (StringUtils.isNull(ageStr)) {
            showToast("请输入患者年龄");
            return;
        }
        // Accepts ages 0 to 100 inclusive; the age watcher already caps larger typed values at
        // 100.
        if (Integer.parseInt(ageStr) < 0 || Integer.parseInt(ageStr) > 100) {
            showToast("患者年龄为0-100岁");
            return;
        }
        if (diagnoseStr.length() < 2 || diagnoseStr.length() > 20) {
            showToast("请填写诊断病名（2～20字，必填）");
            return;
        }

        //医生类型为0时必须填写中医证侯病名
        if (User.getInstance().getDoctor_type() == 0) {
            if ((dialectialStr.length() < 2 || dialectialStr.length() > 20)) {
                showToast("请填写中医证侯病名（2～20字，必填）");
                return;
            }
        }

        TreeMap params = new TreeMap<>();
        // An id of -1 is sent as an empty string; any other value, including 0, is sent as the
        // number.
        params.put("consultation_id", consultation_id == -1 ? "" : consultation_id);
        params.put("nickname", nameStr);
        params.put("alias", faceAliasStr);
        params.put("gender", sex);
        params.put("age", ageStr);
        params.put("diagnose", diagnoseStr);
        params.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        params.put("symptom", symptomStr);
        params.put("other_img", other_img);
        params.put("desperate_times", currentSpecialId);
        params.put("allergic", allergicStr);
        params.put("using_medicle", usingMedicleStr);
        OkGo.<String>post("https://api.example/app/face-consultation/add-patient")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            showToast("保存成功");
                            JSONObject object = new JSONObject(response.body());
                            // The server's consultation_id replaces the stored one; if the key is
                            // missing, optInt gives 0.
                            int newConsultationId = object.optInt("consultation_id");
                            PrescribingSaveData.getInstance().setPatientName(nameStr);
                            // Turns the sex code back into the saved string that initPatientInfo
                            // reads on the next load; validation makes 0 impossible here, so the
                            // empty branch is not reached.
                            PrescribingSaveData.getInstance().setPatientSex(sex == 1 ? "男" : (sex == 2 ? "女" : ""));
                            PrescribingSaveData.getInstance().setPatientAge(ageStr);
                            PrescribingSaveData.getInstance().setDiagnose(diagnoseStr);
                            PrescribingSaveData.getInstance().setDialectial(dialectialStr);
                            PrescribingSaveData.getInstance().setConsultation_id(newConsultationId);
                            // The alias is saved only when the field and its text are non-null.
                            if (faceAlaiasEt != null && faceAlaiasEt.getText() != null) {
                                PrescribingSaveData.getInstance().setPatientAlias(faceAlaiasEt.getText().toString().trim());
                            }
                            PrescribingSaveData.getInstance().saveData(mActivity, User.getInstance().getType() == 0 ? PrescribingFragment.SAVE_NAME : PrescribingInstitutionFragment.SAVE_NAME);
                            //数据保存成功，返回结果并关闭页面
                            Intent intent = new Intent();
                            intent.putExtra("clearPid", StringUtils.isNull(RecordSupplementActivity.pid));
                            mActivity.setResult(1002, intent);
                            mActivity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * Callbacks from the image grid: add opens the picker, delete removes an entry, and a tap
     * previews the image at that position.
     */
    AddImageAdapter.DrugTypeInterface imageInterface = new AddImageAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            if (isFastClick()) {
                return;
            }
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax(4);
            // Uses the same request code 4 and picker options as the add_image button in onClick.
            ImagePickerLauncher.selectImage(mActivity, 4, option);
        }

        @Override
        public void deleteImageListener(int pos) {
            // Removes the entry by position and redraws; the removed id is left out of the next
            // submit's other_img string.
            imageList.remove(pos);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int pos) {
            // Previews the uploaded image by the URL that the upload response or loaded record
            // supplied.
            ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(imageList.get(pos).getImg_url())
                    // 开启预览
                    .start();
        }
    };

    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //含汉字时限制15字，否则限制30字
            String editStr = name.getText().toString().trim();
            // Text with any Chinese character is capped at 15 characters, otherwise at 30; a
            // 20-character Chinese name is cut to its first 15.
            if (StringUtils.isContainChinese(editStr)) {
                if (editStr.length() > 15) {
                    String newStr = editStr.substring(0, 15);
                    // The watcher is removed around setText so the truncation does not re-enter
                    // this method, and the cursor is moved to the end of the shortened text.
                    name.removeTextChangedListener(patientNameTextWatcher);
                    name.setText(newStr);
                    name.setSelection(newStr.length());
                    name.addTextChangedListener(patientNameTextWatcher);
                    if (StringUtils.isContainChinese(newStr)) {
                        // The length filter is swapped on every change, so switching between
                        // Chinese and other text moves the cap between 15 and 30.
                        InputFilter[] filters = new InputFilter[1];
                        InputFilter lengthFilter = new InputFilter.LengthFilter(15);
                        filters[0] = lengthFilter;
                        name.setFilters(filters);
                    }
                } else {
                    InputFilter[] filters = new InputFilter[1];
                    InputFilter lengthFilter = new InputFilter.LengthFilter(15);
                    filters[0] = lengthFilter;
                    name.setFilters(filters);
                }
            } else {
                InputFilter[] filters = new InputFilter[1];
                InputFilter lengthFilter = new InputFilter.LengthFilter(30);
                filters[0] = lengthFilter;
                name.setFilters(filters);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the name in the editable layout clears the shared pid.
            if (type != 1 && type != 6) {
                RecordSupplementActivity.pid = "";
            }
        }
    };

    TextWatcher ageTextWeather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or blank input is left alone, so the field can be cleared without parsing.
            if (StringUtils.isNull(s.toString().trim())) return;
            // Values over 100 are replaced with "100"; other values are written back as their
            // parsed number, so "007" becomes "7".
            int ageInt = Integer.parseInt(s.toString().trim());
            // The watcher is removed while the text is rewritten to stop the rewrite from calling
            // this method again, then put back after the cursor is moved to the end.
            age.removeTextChangedListener(ageTextWeather);
            age.setText(ageInt > 100 ? "100" : ageInt + "");
            age.setSelection(age.getText().length());
            age.addTextChangedListener(ageTextWeather);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // As with the name, an age edit in the editable layout clears the shared pid.
            if (type != 1 && type != 6) {
                RecordSupplementActivity.pid = "";
            }
        }
    };
}
