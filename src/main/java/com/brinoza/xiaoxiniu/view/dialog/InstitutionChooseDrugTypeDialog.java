/*
 * Bottom-sheet dialog that lets the user pick a drug category from one of two groups, the
 * institution list (supplyType 1) and the platform list (supplyType 0), and then one supplier
 * under that category. setData loads both groups, moves each category's remembered common supplier
 * to the front, works out which group, category and supplier start selected, and refreshes the
 * three adapters. After that, header taps, the adapter callbacks and restoreDrugTypeState keep the
 * shared fields state, state_name, supplyType and drugFactoryList in step with the selection flags
 * stored on the model objects. For category state 9 the supplier list gives way to a certificate
 * button driven by BJCASDK calls. Confirm hands the selected supplier to ChooseDrugTypeInterface,
 * and show() and dismiss() slide the sheet in and out. setData touches views found in onCreate, so
 * it has to run after the dialog is created, for example after show().
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.YwxVerifyFailActivity;
import com.brinoza.xiaoxiniu.adapter.DrugFactoryAdapter;
import com.brinoza.xiaoxiniu.adapter.DrugTypeAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.InstitutionDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the two group headers and on the confirm button; category and supplier row taps
 * arrive instead through the adapter interfaces declared at the end of the class.
 */
public class InstitutionChooseDrugTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Activity the dialog was built with; it supplies dimensions, preferences and colours, and it
     * is passed to the certificate SDK and used to start activities.
     */
    private final Activity context;
    /**
     * Inflated root content view; the show and dismiss animations move it along the Y axis.
     */
    private View view;
    private TextView confirmBtn, title;
    private LinearLayout ywxSiteBtnParentLayout;
    private TextView ywxSiteBtn;

    private LinearLayout institutionTitleParent;
    private TextView institutionName;
    private View institutionArrow;
    private RecyclerView institutionDrugTypeRv;

    private LinearLayout platformTitleParent;
    private TextView platformName;
    private View platformArrow;
    private RecyclerView platformDrugTypeRv;

    private RecyclerView drugFactoryRv;

    /**
     * state is the code of the selected drug category, and supplyType is the active group: 1 for
     * the institution list, 0 for the platform list.
     */
    private int state,supplyType;
    /**
     * Display name of the selected category; it is copied onto the chosen supplier before the
     * confirm callback.
     */
    private String state_name;

    private ChooseDrugTypeInterface chooseDrugTypeInterface;

    /**
     * A Handler built without arguments binds to the Looper of the thread that constructs the
     * dialog; dismiss() uses it to defer the real dismiss until the slide-out ends.
     */
    private Handler mHandler = new Handler();

    /**
     * Category lists for the two groups; their DrugTypeModel objects, and the Supplier objects
     * inside them, carry the selection flags the adapters draw.
     */
    List<DrugTypeModel> institutionDrugTypeList = new ArrayList<>();
    List<DrugTypeModel> platformDrugTypeList = new ArrayList<>();
    /*当前选中的药品种类的生产厂家*/
    List<Supplier> drugFactoryList = new ArrayList<>();
    /**
     * The adapters are built in onCreate over the lists above, so those lists are only ever
     * changed in place, never replaced.
     */
    DrugTypeAdapter institutionDrugTypeAdapter;
    DrugTypeAdapter platformDrugTypeAdapter;
    DrugFactoryAdapter drugFactoryAdapter;

    /**
     * Only stores the activity; the views are not inflated until onCreate runs.
     */
    public InstitutionChooseDrugTypeDialog(Activity context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.institution_choose_drug_type_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The sheet sits at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A width of -1 is MATCH_PARENT, so the sheet spans the full screen width; its height is
        // fixed at 540dp.
        layoutParams.width = -1;
        layoutParams.height = Util.dp2px(context, 540);
        window.setAttributes(layoutParams);

        title = findViewById(R.id.title_name);
        confirmBtn = findViewById(R.id.confirm_btn);

        institutionTitleParent = findViewById(R.id.institution_title_parent);
        institutionName = findViewById(R.id.institution_name);
        institutionArrow = findViewById(R.id.institution_arrow);
        institutionDrugTypeRv = findViewById(R.id.institution_drug_type_rv);

        platformTitleParent = findViewById(R.id.platform_title_parent);
        platformName = findViewById(R.id.platform_name);
        platformArrow = findViewById(R.id.platform_arrow);
        platformDrugTypeRv = findViewById(R.id.platform_drug_type_rv);

        drugFactoryRv = findViewById(R.id.drug_factory_rv);

        ywxSiteBtnParentLayout = findViewById(R.id.ywx_site_btn_parent_layout);
        ywxSiteBtn = findViewById(R.id.ywx_site_btn);

        institutionDrugTypeAdapter = new DrugTypeAdapter(institutionDrugTypeList);
        institutionDrugTypeAdapter.setDrugTypeInterface(institutionDrugTypeInterface);
        institutionDrugTypeRv.setAdapter(institutionDrugTypeAdapter);
        institutionDrugTypeRv.setLayoutManager(new LinearLayoutManager(context));

        platformDrugTypeAdapter = new DrugTypeAdapter(platformDrugTypeList);
        platformDrugTypeAdapter.setDrugTypeInterface(platformDrugTypeInterface);
        platformDrugTypeRv.setAdapter(platformDrugTypeAdapter);
        platformDrugTypeRv.setLayoutManager(new LinearLayoutManager(context));

        drugFactoryAdapter = new DrugFactoryAdapter(context, drugFactoryList);
        drugFactoryAdapter.setDrugFactoryInterface(drugFactoryInterface);
        // Right after its adapter is set, the supplier list has change animations turned off, so
        // rows do not cross-fade each time a selection flag changes and the adapter is notified.
        drugFactoryRv.setAdapter(drugFactoryAdapter);
        ((SimpleItemAnimator)drugFactoryRv.getItemAnimator()).setSupportsChangeAnimations(false);
        drugFactoryRv.setLayoutManager(new LinearLayoutManager(context));

        // Only the headers and the confirm button route through this class's onClick.
        institutionTitleParent.setOnClickListener(this);
        platformTitleParent.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * Clears the category selection in both groups, so at most one category across the two lists
     * stays selected; the supplier flags inside each category are left alone.
     */
    private void clearDrugTypeChooseState(){
        for (int i = 0; i < institutionDrugTypeList.size(); i++) {
            institutionDrugTypeList.get(i).setSelect(false);
        }

        for (int i = 0; i < platformDrugTypeList.size(); i++) {
            platformDrugTypeList.get(i).setSelect(false);
        }
    }

    /**
     * Unselects every supplier in the current list; these are the same Supplier objects the
     * category holds, so the category's stored choice is cleared as well.
     */
    private void clearDrugFactoryChooseState(){
        for (int i = 0; i < drugFactoryList.size(); i++) {
            drugFactoryList.get(i).setSelect(false);
        }
    }

    /**
     * Loads institutionDrugTypeModel and asks for category state, supplier supplyId (-1 for none)
     * and group supplyType, then returns this for chaining. Any exception, for example from a view
     * that does not exist yet, an empty active list or a bad stored preference, is printed and
     * ends the method early, keeping whatever had been done so far.
     */
    public InstitutionChooseDrugTypeDialog setData(InstitutionDrugTypeModel institutionDrugTypeModel,int state, int supplyId,int supplyType) {
        try {
            // Clearing keeps the adapter-bound lists, so a second call to setData replaces the old
            // content instead of appending to it.
            institutionDrugTypeList.clear();
            platformDrugTypeList.clear();
            drugFactoryList.clear();

            if (institutionDrugTypeModel.getMechanism_supply().size() > 0) {
                institutionTitleParent.setVisibility(View.VISIBLE);
                // Institution rows show only when that group was requested; setSupplyParentState
                // at the end sets the final visibility again.
                institutionDrugTypeRv.setVisibility(supplyType == 1 ? View.VISIBLE : View.GONE);
                institutionDrugTypeList.addAll(institutionDrugTypeModel.getMechanism_supply());

                // Institution suppliers are tagged with supply_type 1, so the chosen Supplier
                // carries its group; platform suppliers keep the value they arrived with.
                for (DrugTypeModel drugTypeModel : institutionDrugTypeList) {
                    for (Supplier supplier : drugTypeModel.getSupply()) {
                        supplier.setSupply_type(1);
                    }
                }
            } else {
                institutionTitleParent.setVisibility(View.GONE);
                institutionDrugTypeRv.setVisibility(View.GONE);
                // With no institution categories, a request for group 1 falls back to the platform
                // group.
                if (supplyType == 1) {
                    supplyType = 0;
                }
            }

            if (institutionDrugTypeModel.getZhiliao_supply().size() > 0) {
                platformTitleParent.setVisibility(View.VISIBLE);
                platformDrugTypeRv.setVisibility(supplyType == 0 ? View.VISIBLE : View.GONE);
                platformDrugTypeList.addAll(institutionDrugTypeModel.getZhiliao_supply());
            } else {
                platformTitleParent.setVisibility(View.GONE);
                platformDrugTypeRv.setVisibility(View.GONE);
                // Likewise, an empty platform group falls back to the institution group. If both
                // groups are empty and 1 was asked for, the value goes from 1 to 0 above and back
                // to 1 here.
                if (supplyType == 0) {
                    supplyType = 1;
                }
            }


            // The state stored here may still be replaced below when no category has that code.
            this.state = state;
            this.supplyType = supplyType;

            /*处理常用厂家*/
            setCommonUsage();

            // Only the active group is searched; categories in the other group keep the flags they
            // arrived with.
            List<DrugTypeModel> drugTypeList = supplyType == 1 ? institutionDrugTypeList : platformDrugTypeList;
            boolean chooseFinish = false;
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                // The category whose code equals state becomes selected and fills the supplier
                // list. For example, state 9 with three suppliers gives a drugFactoryList of those
                // three, each tagged with 9 and the category name.
                if (drugTypeModel.getState() == state) {
                    chooseFinish = true;
                    drugTypeModel.setSelect(true);
                    state_name = drugTypeModel.getStateName();
                    drugFactoryList.addAll(drugTypeModel.getSupply());

                    // existFlag records whether supplyId is among the suppliers; the same pass
                    // copies the category's code and name onto every supplier.
                    boolean existFlag = false;
                    for (Supplier supplier : drugFactoryList) {
                        if (supplier.getSupplyId() == supplyId) {
                            existFlag = true;
                        }
                        supplier.setState(drugTypeModel.getState());
                        supplier.setState_name(drugTypeModel.getStateName());
                    }

                    for (int j = 0; j < drugFactoryList.size(); j++) {
                        // When supplyId is not -1 and exists here, exactly that supplier is
                        // selected and the rest are unselected. Otherwise the first supplier with
                        // isDefault 1 is selected and the loop stops, leaving later flags
                        // untouched; if no supplier is marked default, nothing is selected.
                        if(supplyId != -1 && existFlag){
                            if (drugFactoryList.get(j).getSupplyId() == supplyId) {
                                drugFactoryList.get(j).setSelect(true);
                            }else{
                                drugFactoryList.get(j).setSelect(false);
                            }
                        }else{
                            /*没有分配商，需要手动选中默认的*/
                            if(drugFactoryList.size() > 0 && drugFactoryList.get(j).getIsDefault() == 1){
                                drugFactoryList.get(j).setSelect(true);
                                break;
                            }
                        }
                    }
                } else {
                    // Each other category gets its first supplier preselected, so choosing that
                    // category later already shows a selected supplier.
                    drugTypeModel.setSelect(false);//取消其他选中状态
                    if(drugTypeModel.getSupply() != null && drugTypeModel.getSupply().size() > 0 && drugTypeModel.getSupply().get(0) != null){
                        drugTypeModel.getSupply().get(0).setSelect(true);
                    }
                }
            }

            /*边缘情况，没有合适的分类，选中第一个，并展开*/
            if(!chooseFinish){
                // No category matched, so the first one in the active list is selected and state
                // is rewritten to its code. Its suppliers are loaded with no selection and no
                // state tags. When the active list is empty, get(0) throws
                // IndexOutOfBoundsException and the catch ends setData.
                DrugTypeModel drugTypeModel = drugTypeList.get(0);
                drugTypeModel.setSelect(true);
                this.state = state = drugTypeModel.getState();
                state_name = drugTypeModel.getStateName();
                drugFactoryList.addAll(drugTypeModel.getSupply());
            }

            /*通知adapter刷新*/
            institutionDrugTypeAdapter.notifyDataSetChanged();
            // All three adapters redraw from the flags set above.
            platformDrugTypeAdapter.notifyDataSetChanged();
            drugFactoryAdapter.notifyDataSetChanged();

            //有无效证策略
            showYwxSiteBtn(state);

            // Highlights the active header and expands its list once the data is in place.
            setSupplyParentState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Reads the COMMON_FACTORY preference as a JSON object whose keys are a category code followed
     * by a group digit ("1" for institution, "0" for platform) and whose values are supplier ids;
     * state 9 in the institution group looks up key "91". The matching supplier is flagged
     * commonUsed and moved to the front of its category. A null or empty preference skips all
     * reordering, and a value that is not an int makes getInt throw into setData's catch.
     */
    private void setCommonUsage() throws JSONException {
        //医院商:优先展示常用厂商
        for(DrugTypeModel drugTypeModel : institutionDrugTypeList){
            // The preference is read and parsed again for every category.
            String commonFactory = SPUtils.init(context).getString("COMMON_FACTORY");
            if(StringUtils.notNull(commonFactory)){
                JSONObject commonJSON = new JSONObject(commonFactory);
                if(commonJSON.has(drugTypeModel.getState()+"1")){
                    for(int i = 0; i < drugTypeModel.getSupply().size(); i++){
                        Supplier supplier = drugTypeModel.getSupply().get(i);
                        // commonUsed is reset only inside categories that have a stored key;
                        // suppliers in other categories keep their earlier flags.
                        supplier.setCommonUsed(false);
                        if(supplier.getSupplyId() == commonJSON.getInt(drugTypeModel.getState()+"1")){
                            supplier.setCommonUsed(true);
                            // Moving index i to 0 shifts the earlier items up by one, so the next
                            // index still points at an unvisited supplier: [A,B,C] with B stored
                            // becomes [B,A,C], and the loop continues with C.
                            drugTypeModel.getSupply().remove(i);
                            drugTypeModel.getSupply().add(0,supplier);
                        }
                    }
                }
            }
        }
        //平台商:优先展示常用厂商
        for(DrugTypeModel drugTypeModel : platformDrugTypeList){
            String commonFactory = SPUtils.init(context).getString("COMMON_FACTORY");
            if(StringUtils.notNull(commonFactory)){
                JSONObject commonJSON = new JSONObject(commonFactory);
                // The same pass for the platform group, using the "0" suffix.
                if(commonJSON.has(drugTypeModel.getState()+"0")){
                    for(int i = 0; i < drugTypeModel.getSupply().size(); i++){
                        Supplier supplier = drugTypeModel.getSupply().get(i);
                        supplier.setCommonUsed(false);
                        if(supplier.getSupplyId() == commonJSON.getInt(drugTypeModel.getState()+"0")){
                            supplier.setCommonUsed(true);
                            drugTypeModel.getSupply().remove(i);
                            drugTypeModel.getSupply().add(0,supplier);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the user switches groups: it finds the category already selected in the newly
     * active list, reloads that category's suppliers, then rechecks the certificate button for
     * state. state_name is not changed here; the confirm handler reads it again from the selected
     * category.
     */
    private void restoreDrugTypeState(){
        List<DrugTypeModel> drugTypeList = supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList;
        // Breaking out of the labelled block skips the fallback once a selected category is found.
        terminate:{
            boolean chooseFinish = false;
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                if (drugTypeModel.isSelect()) {
                    chooseFinish = true;

                    state = drugTypeModel.getState();
                    drugFactoryList.clear();
                    drugFactoryList.addAll(drugTypeModel.getSupply());
                    drugFactoryAdapter.notifyDataSetChanged();
                    break terminate;
                }
            }

            /*边缘情况，没有合适的分类，选中第一个，并展开*/
            if(!chooseFinish){
                // The fallback is reached, for instance, after a row tap in the other group,
                // because clearDrugTypeChooseState unselects both lists. The first category and
                // its first supplier become selected, and every other category is unselected with
                // its first supplier preselected.
                DrugTypeModel drugTypeModel;
                for (int i = 0; i < (supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList).size(); i++) {
                    drugTypeModel = (supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList).get(i);
                    if(i == 0){
                        drugTypeModel.setSelect(true);
                        // If the first category has no suppliers, state and drugFactoryList keep
                        // their previous values.
                        if(drugTypeModel.getSupply() != null && drugTypeModel.getSupply().size() > 0 && drugTypeModel.getSupply().get(0) != null){
                            //设置默认的厂家选中
                            drugTypeModel.getSupply().get(0).setSelect(true);
                            state = drugTypeModel.getState();
                            drugFactoryList.clear();
                            drugFactoryList.addAll(drugTypeModel.getSupply());
                            drugFactoryAdapter.notifyDataSetChanged();
                        }
                    }else{
                        drugTypeModel.setSelect(false);//取消其他选中状态
                        if(drugTypeModel.getSupply() != null && drugTypeModel.getSupply().size() > 0 && drugTypeModel.getSupply().get(0) != null){
                            drugTypeModel.getSupply().get(0).setSelect(true);
                        }
                    }
                }

                /*通知adapter刷新*/
                (supplyType == 0 ? platformDrugTypeAdapter : institutionDrugTypeAdapter).notifyDataSetChanged();
            }
        }

        //有无效证策略
        showYwxSiteBtn(state);
    }

    /**
     * Only the asynchronous user-info callback sets this, and it defaults to false until that
     * callback runs; the site button's click reads it to decide on certUpdate.
     */
    boolean ywxCertOver = false;//标识化证书是否过期，用于全局判断
    /**
     * True while the certificate button replaces the supplier list; confirm then only closes the
     * dialog.
     */
    boolean siteBtnShow = false;
    /**
     * Only category state 9 goes through the certificate check. With no openid or no local
     * certificate, the button shows at once; otherwise the SDK's user info decides asynchronously.
     * Any other state hides the button and shows the supplier list.
     */
    private void showYwxSiteBtn(int state) {
        //需要化证操作
        if(state == 9){
            boolean openIdNull = StringUtils.isNull(User.getInstance().getYwx_openid());
            // The name reads the other way round: this is true when no certificate exists, which
            // is the case where one can be downloaded.
            boolean existsCert = !BJCASDK.getInstance().existsCert(context);//true,可以申请证书，false：已有证书，去用户信息要判断证书是否过期
            if(openIdNull || existsCert){
                ywxSiteBtnParentLayout.setVisibility(View.VISIBLE);
                drugFactoryRv.setVisibility(View.INVISIBLE);
                siteBtnShow = true;
            }else{
                //有openid，可以证书查询用户信息策略进行用户证书状态判断
                BJCASDK.getInstance().getUserInfo(context, "YOUR_YWX_APP_ID", new YWXListener() {
                    @Override
                    public void callback(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String statusObj = obj.optString("status");
                            String msgObj = obj.optString("message");
                            // Only status "0" carries the times; any other status shows the
                            // message and leaves the views as they were, and parse failures fall
                            // into the empty catch.
                            if (statusObj.equals("0")) {
                                YwxUserInfoModel ywxUserInfoModel = JSON.parseObject(result,new TypeReference<YwxUserInfoModel>(){});
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endDate = sdf.parse(ywxUserInfoModel.getEndTime());
                                Date nowDate = sdf.parse(ywxUserInfoModel.getNowTime());
                                // Both times use the yyyy-MM-dd HH:mm:ss format, and "now" comes
                                // from the result rather than the device clock. An end of 10:00:00
                                // and a now of 10:01:00 give a diff of -60000 ms, so the
                                // certificate counts as expired.
                                long diff = endDate.getTime() - nowDate.getTime();
                                ywxCertOver = diff < 0;

                                if(ywxCertOver){
                                    //证书过期，需要更新可信证书
                                    ywxSiteBtnParentLayout.setVisibility(View.VISIBLE);
                                    drugFactoryRv.setVisibility(View.INVISIBLE);
                                    siteBtnShow = true;
                                }else{
                                    ywxSiteBtnParentLayout.setVisibility(View.INVISIBLE);
                                    drugFactoryRv.setVisibility(View.VISIBLE);
                                    siteBtnShow = false;
                                }
                            }else{
                                ToastUtil.show(msgObj);
                            }
                        }catch (Exception e){
                        }
                    }
                });
            }

            // Each call installs a new listener over the previous one. openIdNull and existsCert
            // are the values from this call, while ywxCertOver is read at the moment the button is
            // tapped.
            ywxSiteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no openid, the user is sent to YwxVerifyFailActivity instead of an SDK
                    // call.
                    if(openIdNull){
                        context.startActivity(new Intent(context, YwxVerifyFailActivity.class));
                    }else if(existsCert){
                        //可以申请证书
                        BJCASDK.getInstance().certDown(context, "YOUR_YWX_APP_ID", User.getInstance().getMobile(), new YWXListener() {
                            @Override
                            public void callback(String result) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    String statusObj = obj.optString("status");
                                    String msgObj = obj.optString("message");
                                    // Statuses "0" and "3000" show no message; in every case the
                                    // check reruns with the same state, so the button reflects the
                                    // new certificate.
                                    if (!statusObj.equals("0") && !statusObj.equals("3000")) {
                                        ToastUtil.show(msgObj);
                                    }
                                    showYwxSiteBtn(state);
                                }catch (Exception e){
                                }
                            }
                        });
                    }else if(ywxCertOver){
                        //证书过期，需要更新可信证书
                        BJCASDK.getInstance().certUpdate(context, "YOUR_YWX_APP_ID", new YWXListener() {
                            @Override
                            public void callback(String result) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    String statusObj = obj.optString("status");
                                    String msgObj = obj.optString("message");
                                    // Handled the same way after a certificate update.
                                    if (!statusObj.equals("0") && !statusObj.equals("3000")) {
                                        ToastUtil.show(msgObj);
                                    }
                                    showYwxSiteBtn(state);
                                }catch (Exception e){
                                }
                            }
                        });
                    }
                }
            });
        }else{
            // INVISIBLE keeps the button's space in the layout while the supplier list is shown.
            ywxSiteBtnParentLayout.setVisibility(View.INVISIBLE);
            drugFactoryRv.setVisibility(View.VISIBLE);
            siteBtnShow = false;
        }
    }

    /**
     * Left empty, so the back key does not close the sheet; a touch outside still cancels it, and
     * Dialog.cancel() goes through dismiss(), so the slide-out still plays.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The animation starts after super.show(), once the window exists.
     */
    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    private void showAnimation() {
        try {
            //在Y轴上移动，从1距离(屏幕高度)到0
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{Util.getDisplayHeight(context), 0});
            // 250 ms matches the delay dismiss() waits before removing the window.
            animator.setDuration(250);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the reverse slide, from 0 down to the display height, and posts the real
     * Dialog.dismiss() 250 ms later, so the window is removed only once the view is off screen.
     */
    @Override
    public void dismiss() {
        view.clearAnimation();
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, Util.getDisplayHeight(context)});
        animator.setDuration(250);
        animator.start();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches Dialog.dismiss() instead of re-entering this
                // override.
                InstitutionChooseDrugTypeDialog.super.dismiss();
            }
        }, 250);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.institution_title_parent:
                // Tapping the header of the group already active does nothing; otherwise the group
                // flips, the headers are restyled and the selection in the new group is restored.
                if(supplyType == 1){
                    return;
                }

                supplyType = 1;
                setSupplyParentState();
                restoreDrugTypeState();
                break;
            case R.id.platform_title_parent:
                if(supplyType == 0){
                    return;
                }

                supplyType = 0;
                setSupplyParentState();
                restoreDrugTypeState();
                break;
            case R.id.confirm_btn:
                // While the certificate button shows, confirm sends no callback and only closes
                // the dialog.
                if(!siteBtnShow){
                    //取出选中的大分类，记录当前的state
                    List<DrugTypeModel> drugTypeList = supplyType == 1 ? institutionDrugTypeList : platformDrugTypeList;
                    // state and state_name are taken again from the selected category, which
                    // covers a group switch in which restoreDrugTypeState left state_name
                    // unchanged.
                    for(DrugTypeModel drugTypeModel : drugTypeList){
                        if(drugTypeModel.isSelect()){
                            state = drugTypeModel.getState();
                            state_name = drugTypeModel.getStateName();
                            break;
                        }
                    }

                    //取出选中的当前大分类下的小分类，赋值state供使用
                    for(Supplier supplier : drugFactoryList){
                        // The callback runs once for each selected supplier in the current list;
                        // isWarning is true when that supplier has a non-empty waring_msg.
                        if(supplier.isSelect()){
                            supplier.setState(state);
                            supplier.setState_name(state_name);
                            chooseDrugTypeInterface.saveClickInterface(state, supplier,StringUtils.notNull(supplier.getWaring_msg()));
                        }
                    }
                }

                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Gives the active group's header the _dc6142 background, a white title and a down caret, and
     * shows its list; resets the other header to white with a _333333 title and a right caret, and
     * hides its list. If the active group's list is empty, nothing changes.
     */
    private void setSupplyParentState(){
        if(supplyType == 1 && institutionDrugTypeList.size() > 0){
            institutionTitleParent.setBackgroundColor(ContextCompat.getColor(context, R.color._dc6142));
            institutionName.setTextColor(Color.WHITE);
            institutionArrow.setBackgroundResource(R.drawable.pub_caret_down_w);
            institutionDrugTypeRv.setVisibility(View.VISIBLE);

            platformTitleParent.setBackgroundColor(Color.WHITE);
            platformName.setTextColor(ContextCompat.getColor(context, R.color._333333));
            platformArrow.setBackgroundResource(R.drawable.pub_caret_right_b);
            platformDrugTypeRv.setVisibility(View.GONE);
        }else if(supplyType == 0 && platformDrugTypeList.size() > 0){
            platformTitleParent.setBackgroundColor(ContextCompat.getColor(context, R.color._dc6142));
            platformName.setTextColor(Color.WHITE);
            platformArrow.setBackgroundResource(R.drawable.pub_caret_down_w);
            platformDrugTypeRv.setVisibility(View.VISIBLE);

            institutionTitleParent.setBackgroundColor(Color.WHITE);
            institutionName.setTextColor(ContextCompat.getColor(context, R.color._333333));
            institutionArrow.setBackgroundResource(R.drawable.pub_caret_right_b);
            institutionDrugTypeRv.setVisibility(View.GONE);
        }
    }


    /**
     * Must be called before confirm is pressed with a supplier selected, because the confirm
     * handler calls the interface without a null check.
     */
    public void setChooseDrugTypeInterface(ChooseDrugTypeInterface chooseDrugTypeInterface) {
        this.chooseDrugTypeInterface = chooseDrugTypeInterface;
    }

    public interface ChooseDrugTypeInterface {
        /**
         * 保存点击回调
         * @param state
         * @param supplier 商户
         * @param isWarning 是否警示
         */
        void saveClickInterface(int state, Supplier supplier, boolean isWarning);
    }

    /**
     * Row tap in the institution list. Both adapters refresh because clearDrugTypeChooseState
     * clears both groups. The supplier list is reloaded from the tapped category and tagged with
     * its code and name, each supplier keeping its own selection flag, and then the certificate
     * check runs for the new state.
     */
    DrugTypeAdapter.DrugTypeInterface institutionDrugTypeInterface = new DrugTypeAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            clearDrugTypeChooseState();
            institutionDrugTypeList.get(position).setSelect(true);
            state = institutionDrugTypeList.get(position).getState();
            state_name = institutionDrugTypeList.get(position).getStateName();
            institutionDrugTypeAdapter.notifyDataSetChanged();
            platformDrugTypeAdapter.notifyDataSetChanged();

            drugFactoryList.clear();
            drugFactoryList.addAll(institutionDrugTypeList.get(position).getSupply());

            for(Supplier supplier : drugFactoryList){
                supplier.setState(institutionDrugTypeList.get(position).getState());
                supplier.setState_name(institutionDrugTypeList.get(position).getStateName());
            }

            drugFactoryAdapter.notifyDataSetChanged();

            //有无效证策略
            showYwxSiteBtn(state);
        }
    };

    /**
     * The same steps for a row tap in the platform list.
     */
    DrugTypeAdapter.DrugTypeInterface platformDrugTypeInterface = new DrugTypeAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            clearDrugTypeChooseState();
            platformDrugTypeList.get(position).setSelect(true);
            state = platformDrugTypeList.get(position).getState();
            state_name = platformDrugTypeList.get(position).getStateName();
            institutionDrugTypeAdapter.notifyDataSetChanged();
            platformDrugTypeAdapter.notifyDataSetChanged();

            drugFactoryList.clear();
            drugFactoryList.addAll(platformDrugTypeList.get(position).getSupply());
            for(Supplier supplier : drugFactoryList){
                supplier.setState(platformDrugTypeList.get(position).getState());
                supplier.setState_name(platformDrugTypeList.get(position).getStateName());
            }

            drugFactoryAdapter.notifyDataSetChanged();

            //有无效证策略
            showYwxSiteBtn(state);
        }
    };

    /**
     * Supplier row tap: exactly one supplier in drugFactoryList ends up selected.
     */
    DrugFactoryAdapter.DrugFactoryInterface drugFactoryInterface = new DrugFactoryAdapter.DrugFactoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            clearDrugFactoryChooseState();
            drugFactoryList.get(position).setSelect(true);

            // drugFactoryList was filled from the category's supply list in the same order, so
            // position addresses the same supplier in the category whose code equals state.
            List<DrugTypeModel> drugTypeList = supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList;
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                if (drugTypeModel.getState() == state) {
                    drugTypeModel.getSupply().get(position).setSelect(true);
                }
            }

            drugFactoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void moreClickListener(int position) {
            // Opens the supplier's detail_url in CustomWebView with an empty title.
            Intent intent = new Intent(context, CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", drugFactoryList.get(position).getDetail_url());
            context.startActivity(intent);
        }
    };

}
