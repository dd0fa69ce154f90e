package com.brinoza.xiaoxiniu.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.FileUtils;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commontaboo.InsertTabooAsyncTask;
import com.brinoza.xiaoxiniu.database.commontaboo.TabooDataBase;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.ChangeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.ChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.CommonRecyclerSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.DoctorSignDialog;
import com.brinoza.xiaoxiniu.view.dialog.GreetingDialog;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;
import com.brinoza.xiaoxiniu.view.dialog.MethodChooseDialog;
import com.brinoza.xiaoxiniu.view.dialog.TabooSelectDialog;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescribingFragment extends BaseFragment {

    /**
     * File name used when saving PrescribingSaveData.
     */
    public static String SAVE_NAME = "";
    /**
     * Set to true when the drug type changes and the drugs are reloaded. Set to false when only
     * the supplier changes within the same type.
     */
    public static boolean restoreUseInfo;

    private int auth_id;// 图片处方项目id

    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    private String beforeDrugTypeName = "";
    private int is_external = 0;//是否是外用 0：不是 1：是
    private int brew_flag = 0;
    private int pack_value = 0;//选中的包装值

    private int print_set;
    private TempPrescribingModel tempModel;
    private int tmpid;

    List<LabelModel> labelList;
    List<LabelModel> methodList;
    List<PackModel> packageList;
    List<Medicals> patentTemplateList;
    List<Medicals> templateList;

    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;

    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;

    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_tip)
    View signTip;

    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;

    String doctorFee = "";
    /**
     * Both start at -1 until the first type and supplier are chosen.
     */
    private int beforeState = -1;//之前选择的复方类型 -1：表示初始化
    private int beforeSupplyId = -1;//之前选中供应商的ID

    /**
     * 显示拒绝理由
     */
    private void showRefuseDialog() {
        GreetingDialog refuseDialog = new GreetingDialog(mActivity);
        refuseDialog.show();
        refuseDialog.setCustomTitleText("请填写驳回原因")
                .setCustomEditTextHint("请输入驳回原因（100字内）")
                .setInputMaxLength(100)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        refusePicAuth(refuseDialog.getCustomEditText());
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * 拒绝图片处方
     */
    private void refusePicAuth(String reason) {
        // TreeMap keeps the keys sorted when they are passed to createParams.
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("p_id", auth_id);
        maps.put("reason", reason);
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/face-consultation/photo-prescription-examine")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("已拒绝");
                        // After a rejection the prescription screen is closed.
                        mActivity.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 刷新用药配置，小票打印设置状态
     */
    private void refreshPrintSetState() {
        clearPrintBtnState();
        // A print_set of 0 highlights the open button and 1 highlights the close button. Any other
        // value leaves both in the cleared state.
        switch (print_set) {
            case 0:
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            default:
                break;
        }
    }

    /**
     * 显示煎药及包装选择
     */
    private void showBrewPackDialog() {
        int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(), totalCount, is_external, brew_flag, packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int is_external, int brew_flag, int pack_price) {
                PrescribingFragment.this.is_external = is_external;
                PrescribingFragment.this.brew_flag = brew_flag;
                PrescribingFragment.this.pack_value = pack_price;
                // Selection is matched by value, so every package whose value equals pack_price is
                // marked, and none is marked if no value matches.
                for (PackModel model : packageList) {
                    if (model.getValue() == pack_price) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                setUsageBtnState(PrescribingFragment.this.is_external, true);
            }
        });
    }

    /**
     * 显示签名弹框
     */
    private void showSignDialog() {
        DoctorSignDialog doctorSignDialog = new DoctorSignDialog(mActivity);
        doctorSignDialog.show();
        doctorSignDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap bitmap) {
                // The timestamp gives each signature its own file name.
                String filaName = "sign-" + System.currentTimeMillis();
                File targetFile = FileUtils.saveBitmapToFile(mActivity, bitmap, filaName);
                //上传文件
                uploadSignImg(targetFile);
            }
        });
    }

    /**
     * 绘制背景图并返回
     *
     * @param color  背景色
     * @param bitmap 要绘制的bitmap
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        // The same paint fills the background and draws the bitmap. Transparent pixels take the
        // given color, and the paint's alpha also applies to the bitmap. The result has the
        // source's size and config.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return mBitmap;
    }

    /**
     * 上传并设置医生签名
     *
     * @param file 签名文件
     */
    private void uploadSignImg(File file) {
        showLoadingDialog();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("uploadpath", "stamp");
        OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, maps))
                .params("stamp", file)
                .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel uploadModel = response.body();
                        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not
                        // shift when the signature appears.
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(uploadModel.getImg_url()).into(signShowIv);
                        //并将签名添加到本地
                        User.getInstance().setZhiliao_stamp(uploadModel.getImg_url());
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        dismissDialog();
                    }
                });
    }

    /**
     * 显示用法选择
     */
    private void showMethodDialog() {
        CommonRecyclerSelectDialog methodSelectDialog = new CommonRecyclerSelectDialog(mActivity, 2);
        methodSelectDialog.show();
        methodSelectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : methodList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                // Same trailing comma trim as the taboo list: the selected labels are joined as
                // "A,B".
                methodTv.setText(StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1));
            }
        });
    }

    /**
     * 显示医嘱禁忌选择
     */
    private void showTabooDialog() {
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity, 3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSave) {
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : labelList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                // Drops the trailing comma: "A,B," becomes "A,B". An empty builder gives "".
                String abstainStr = StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
                tabooTv.setText(abstainStr);
                // Saving happens only when the user asked for it and at least one label is
                // selected.
                if (isSave && StringUtils.notNull(abstainStr)) {//如要要保存
                    saveCommonTaboo(abstainStr);
                }
            }
        });
    }

    /**
     * 保存常用禁忌
     *
     * @param abstainStr 待保存的内容
     */
    private void saveCommonTaboo(String abstainStr) {
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("abstain", abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/drug/add-abstain")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // An id of -1 is the fallback when "da_id" is missing. The taboo is
                            // cached in the local database only for an id the server returned. The
                            // loading dialog is dismissed even when the body is not valid JSON.
                            int da_id = jsonObject.optInt("da_id", -1);
                            if (da_id != -1) {
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(new CommonTabooModel(abstainStr, da_id));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
     * 显示切换复方类型的dialog
     */
    private void showDrugTypeChangeDialog(List<DrugTypeModel> drugTypeModes) {
        // The dialog is created once and reused. The destroyed check comes before show() so no
        // window is attached to a dead activity.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        // The user has to leave through the dialog's own buttons, so saveClickInterface is the
        // only exit that applies a choice.
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        int beforSelectState = -1;//之前选中的复方类型
        int beforSupplyId = -1;//之前选中的供应商id
        // Opened from a template: the previous type comes from the template supplier. The previous
        // supplier is the common factory for that type only when that id is above 0 and
        // getModify_supplier() is 1; otherwise it is the saved supply id. Without a template, the
        // fragment's own fields are used, and -1 means nothing was chosen yet.
        if (tempModel != null && tempModel.getSupplier() != null) {//证明是有模板来的进入
            beforSelectState = tempModel.getSupplier().getState();
            int modifySupplierId = CommonUtils.getCommonFactoryForState(mActivity, beforSelectState);
            if (modifySupplierId > 0 && tempModel.getModify_supplier() == 1) {//需要修改选中的供应商
                beforSupplyId = modifySupplierId;
            } else {
                beforSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            }
        } else {//非模板过来的
            beforSelectState = beforeState;
            beforSupplyId = beforeSupplyId;
        }
        chooseDrugTypeDialog.setData(drugTypeModes, beforSelectState, beforSupplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean contansLack) {
                // A change of drug type asks for confirmation only when drugs would be lost:
                // leaving type 9 with patentTemplateList non-empty, entering type 9 with
                // templateList non-empty, or going from type 3, 4, 5, 6, 7, 8 or 13 to type 0, 1
                // or 2 with templateList non-empty. Any other change is applied at once.
                if ((beforeState == 9 && state != 9 && patentTemplateList.size() > 0) || (state == 9 && beforeState != 9 && templateList.size() > 0)
                        || ((beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6
                        || beforeState == 7 || beforeState == 13 || beforeState == 8)
                        && (state == 0 || state == 1 || state == 2) && templateList.size() > 0)) {//已有药品时切换类型需先确认
                    String tipStr = supplier.getState_name();
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(beforeDrugTypeName, tipStr).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state, supplier, contansLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });
                } else {
                    changeDrugTypeMethod(state, supplier, contansLack);
                    // The patent medicine cache is cleared only on this direct path; the confirmed
                    // path above calls changeDrugTypeMethod alone.
                    if (state == 9) {//类型为9时清空中成药缓存数据
                        PatentMedicineDataBase.clearInstance();
                    }
                }
            }
        });
    }

    /**
     * 切换药品类型调用的方法实现
     */
    private void changeDrugTypeMethod(int state, Supplier supplier, boolean contansWarn) {
        // A tmpid of 0 means a new prescription; any other value goes through changeDrugType
        // instead.
        if (tmpid == 0) {//证明为新建状态下进入
            if (tempModel != null && tempModel.getSupplier() != null) {//证明从模板进入，则重新处理
                // clearPackageSaveInfo must run before beforeState and beforeSupplyId are
                // overwritten. The supplier must be set on tempModel before the drugs are handed
                // to the edit screen.
                if (beforeState != state) {//如果修改了复方类型，则全部重新处理
                    restoreUseInfo = true;
                    clearPackageSaveInfo(state, supplier.getSupplyId());//清空历史缓存
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());//跳转到药品添加，并进行计算
                } else {
                    //不需要重新跳转页面，只需要重新刷新用药和包装等信息
                    restoreUseInfo = false;
                    checkUsageData(supplier);
                    // This compares against the previous supplier id, so it has to run before
                    // beforeSupplyId is reassigned two lines below.
                    if (beforeSupplyId != supplier.getSupplyId()) {//供应商与之前不同，则清空之前处方配置
                        clearPackageSaveInfo(state, supplier.getSupplyId());//清空历史缓存
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    // The supplier id is stored before saveData so the saved record holds the new
                    // supplier. onResume then redraws the page from that data.
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());//设置选中的供应商id
                    //默认保存一次
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    onResume();
                }
            } else {
                onResume();
            }
        } else {
            changeDrugType(state, supplier, contansWarn);
        }
    }

    /**
     * 数据校验
     */
    private void checkUsageData(Supplier supplier) {
        // Moves focus off the count field before its text is read and possibly replaced.
        focusLl.requestFocus();
        String totalCountStr = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totalCountStr)) {
            int totalCount = Integer.parseInt(totalCountStr);
            // The allowed range is inclusive. With min 1, max 30 and default 7, a total of 0 or 31
            // becomes 7, and 1 or 30 is kept. An empty field is left as it is.
            if (totalCount < supplier.getTotle_num().getMin() || totalCount > supplier.getTotle_num().getMax()) {//总贴不再范围内
                totalCountEt.setText("" + supplier.getTotle_num().getDefault_num());
                //更新保存信息中的总贴数据
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }
        String boutCountStr = boutCountTv.getText().toString().trim();
        String dayCountStr = dayCountTv.getText().toString().trim();
        List<String> dayNumList = supplier.getDay_num().getList();
        boolean shouldDialog = true;
        // For types 1 and 2 the bout count is checked against the supplier's day list; for all
        // other types the day count is. Both branches write the default into single_num. Matching
        // is by exact string, so "07" does not match "7" and is replaced.
        if (supplier.getState() == 1 || supplier.getState() == 2) {
            for (String data : dayNumList) {
                if (boutCountStr.equals(data)) {
                    shouldDialog = false;
                    break;
                }
            }
            if (shouldDialog) {//修补用药信息
                boutCountTv.setText("" + supplier.getDay_num().getDefault_num());
                //更新保存信息中的单贴数据
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        } else {
            for (String data : dayNumList) {
                if (dayCountStr.equals(data)) {
                    shouldDialog = false;
                    break;
                }
            }
            if (shouldDialog) {//修补用药信息
                dayCountTv.setText("" + supplier.getDay_num().getDefault_num());
                //更新保存信息中的单贴数据
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }

    private void doctorFeeSite() {
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        inputDialog.setCustomTitleText("设置本次诊费")
                .setCustomEditTextHint("请输入诊费（0~500任意整数）")
                .setCustomEditText(Integer.parseInt(doctorFee) == 0 ? "" : doctorFee)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Empty input counts as a fee of 0, which is shown as "免费".
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                // Only whole fees from 0 to 500 inclusive are accepted. On rejection doctorFee is
                // rebuilt from the displayed text, so "免费" restores "0" and the last accepted fee
                // is kept.
                if (Integer.parseInt(doctorFee) <= 500 && Integer.parseInt(doctorFee) >= 0) {
                    // Removing ".00" shows a whole fee without decimals.
                    doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0 ? "免费" : StringUtils.moneyFormat(doctorFee).replace(".00", ""));
                    refreshMoney();
                } else {
                    showToast("诊费金额应在0~500之间");
                    String doctorFeeStr = doctorFeeTv.getText().toString().trim();
                    if (doctorFeeStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(doctorFeeStr));
                    }
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

}
