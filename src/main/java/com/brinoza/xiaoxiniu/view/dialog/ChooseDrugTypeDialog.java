/*
 * Bottom-sheet dialog that lists type entries and, beside them, the suppliers of the currently
 * selected type. setData fills both lists, moves a stored commonly-used supplier to the front of
 * its type, and selects the requested type and supplier, or that type's default supplier. Tapping
 * a type swaps in that type's supplier list; tapping a supplier makes it the single selection. For
 * type state 9, showYwxSiteBtn checks the user's BJCASDK identity and certificate, and it may
 * cover the supplier list with a setup button. Confirm dismisses the dialog and reports each
 * selected supplier through ChooseDrugTypeInterface, unless that button is showing. show and
 * dismiss slide the view vertically over 250 ms.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChooseDrugTypeDialog extends Dialog implements  View.OnClickListener {

    /**
     * Business code passed to each of the three BJCASDK calls: getUserInfo, certDown and
     * certUpdate.
     */
    private static final String BUSINESS_CODE = "YOUR_BJCA_CLIENT_ID";

    private TextView title;
    private TextView confirmBtn;


    private final Activity context;
    private View view;

    //数据
    List<DrugTypeModel> drugTypeList=new ArrayList<>();
    /**
     * The adapter is built over drugTypeList itself, so setData's clear/addAll followed by
     * notifyDataSetChanged refreshes the list on screen.
     */
    private DrugTypeAdapter drugTypeAdapter;

    private DrugFactoryAdapter drugFactoryAdapter;
    /**
     * Refilled with the Supplier objects of the selected type's supply list, not copies, so
     * selection flags set through this list are also visible through the type model.
     */
    List<Supplier> drugFactoryList =new ArrayList<>();
    private RecyclerView drugFactoryRv;

    private RecyclerView drugTypeRv;

    /**
     * Numeric id of the selected type; together with state_name it is stamped onto the reported
     * supplier at confirm time.
     */
    private int state;
    private String state_name;


    private ChooseDrugTypeInterface chooseDrugTypeInterface;

    public ChooseDrugTypeDialog(Activity context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    private TextView ywxSiteBtn;//配置网址

    private LinearLayout ywxSiteBtnParentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated view is kept in a field so show and dismiss can animate its translationY.
        view = getLayoutInflater().inflate(R.layout.choose_drug_type_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and a fixed 540 dp height, converted to pixels for the current screen
        // density.
        lp.height = Util.dp2px(context,540);
        window.setAttributes(lp);

        title= findViewById(R.id.title_name);

        confirmBtn= findViewById(R.id.confirm_btn);

        drugTypeRv= findViewById(R.id.drug_type_rv);
        drugFactoryRv= findViewById(R.id.drug_factory_rv);

        ywxSiteBtnParentLayout= findViewById(R.id.ywx_site_btn_parent_layout);
        ywxSiteBtn= findViewById(R.id.ywx_site_btn);




        drugTypeAdapter=new DrugTypeAdapter(drugTypeList);
        drugTypeAdapter.setDrugTypeInterface(drugTypeInterface);
        drugTypeRv.setAdapter(drugTypeAdapter);
        drugTypeRv.setLayoutManager(new LinearLayoutManager(context));


        drugFactoryAdapter=new DrugFactoryAdapter(context,drugFactoryList);
        drugFactoryAdapter.setDrugFactoryInterface(drugFactoryInterface);
        drugFactoryRv.setAdapter(drugFactoryAdapter);
        ((SimpleItemAnimator)drugFactoryRv.getItemAnimator()).setSupportsChangeAnimations(false); /*防止Item刷新变白闪一下*/
        drugFactoryRv.setLayoutManager(new LinearLayoutManager(context));


        confirmBtn.setOnClickListener(this);

    }


    /**
     * Clears the flag on every type so that a single type can then be marked, keeping the
     * selection single.
     */
    private void clearDrugTypeChooseState(){
        for(int i=0;i<drugTypeList.size();i++){
            drugTypeList.get(i).setSelect(false);
        }
    }


    private void clearDrugFactoryChooseState(){
        for(int i=0;i<drugFactoryList.size();i++){
            drugFactoryList.get(i).setSelect(false);
        }
    }






    /**
     * Must run after the dialog is created, because it notifies adapters built in onCreate. Any
     * exception, such as malformed stored JSON, is printed and ends the loop early, leaving the
     * lists partly filled and the adapters not refreshed.
     */
    public ChooseDrugTypeDialog setData(List<DrugTypeModel> drugTypeModelList, int clickState, int supplyId){
        try{
            drugTypeList.clear();
            drugFactoryList.clear();
            drugTypeList.addAll(drugTypeModelList);
            state=clickState;
            JSONObject jsonObject = null;
            for(DrugTypeModel drugTypeModel:drugTypeList) {

                // The stored value is expected to be a JSON object keyed by a type's state as a
                // string, with an int supplier id as each value; it is re-read for every type.
                String commonlyUsedSupplyMap=SPUtils.init(context).getString("COMMON_FACTORY");
                if (StringUtils.notNull(commonlyUsedSupplyMap)) {
                    jsonObject = new JSONObject(commonlyUsedSupplyMap);
                    // Example: stored {"9":12} and type 9 with suppliers ids [5,12,7]. At i=1 the
                    // id matches, so that supplier is flagged and moved to give [12,5,7]. Index 2
                    // still holds 7, because the element now at i came from i-1 and was already
                    // checked.
                    if(jsonObject.has(drugTypeModel.getState()+"")){
                        // 常用供应商移到列表首位
                        for(int i=0;i<drugTypeModel.getSupply().size();i++){
                            Supplier su=drugTypeModel.getSupply().get(i);

                            su.setCommonUsed(false);

                            // getInt throws if the stored value is not numeric; the outer catch
                            // handles that case.
                            if(su.getSupplyId()==jsonObject.getInt(drugTypeModel.getState()+"")){
                                su.setCommonUsed(true);
                                drugTypeModel.getSupply().remove(i);
                                drugTypeModel.getSupply().add(0,su);
                            }
                        }

                    }
                }





                if(drugTypeModel.getState()==clickState){
                    drugTypeModel.setSelect(true);
                    state_name = drugTypeModel.getStateName();

                    // Shares the type's Supplier objects, so the commonly-used reordering above
                    // carries over to the supplier list.
                    drugFactoryList.addAll(drugTypeModel.getSupply());


                    // containFactoryId becomes true when any supplier of the clicked type has the
                    // requested supplyId.
                    boolean containFactoryId=false;
                    for(Supplier supplier: drugFactoryList){
                        if(supplier.getSupplyId()==supplyId){
                            containFactoryId=true;
                        }
                        supplier.setState(drugTypeModel.getState());
                        supplier.setState_name(drugTypeModel.getStateName());
                    }


                    for(int i=0;i<drugFactoryList.size();i++){


                        //如果传来的supplyId为-1或者无法匹配，则选中默认供应商

                        if(supplyId==-1||!containFactoryId){
                            // Fallback branch: selects the first supplier whose isDefault is 1 and
                            // stops. Other flags are left as they were, and nothing is selected
                            // when no supplier is a default. Example: supplyId 12 with supplier
                            // ids [5,7] takes this branch.
                            if(drugFactoryList.size()>0){
                                if(drugFactoryList.get(i).getIsDefault()==1){
                                    drugFactoryList.get(i).setSelect(true);
                                    break;
                                }
                            }

                        }else {
                            // Match branch: marks every supplier whose id equals supplyId and
                            // clears the flag on all the others.
                            if(drugFactoryList.get(i).getSupplyId()==supplyId){
                                drugFactoryList.get(i).setSelect(true);
                            }else {
                                drugFactoryList.get(i).setSelect(false);
                            }
                        }

                    }
                    drugFactoryAdapter.notifyDataSetChanged();
                }else {
                    // Unclicked types are unselected, and their first supplier is pre-marked, so
                    // switching to such a type later shows a selection.
                    drugTypeModel.setSelect(false);
                    
                    if(drugTypeModel.getSupply()!=null&&drugTypeModel.getSupply().size()>0&&drugTypeModel.getSupply().get(0)!=null){
                        drugTypeModel.getSupply().get(0).setSelect(true);
                    }
                }
            }
            drugTypeAdapter.notifyDataSetChanged();
            // Refreshes the setup-button state for the type just chosen.
            showYwxSiteBtn(clickState);

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
    private void showYwxSiteBtn( final int clickState){
        // Only type state 9 needs the BJCASDK check; every other state shows the supplier list and
        // hides the button.
        if(clickState==9){
            // ywxOpenid is true when the user has no stored openid; ywxCert is true when no
            // certificate exists on the device.
            final boolean ywxOpenid= StringUtils.isNull(User.getInstance().getYwx_openid());
            final boolean ywxCert=!BJCASDK.getInstance().existsCert(context);
            //未进行ivs认证   未下载数字证书
            if(ywxOpenid||ywxCert){
                ywxSiteBtnParentLayout.setVisibility(View.VISIBLE);
                drugFactoryRv.setVisibility(View.INVISIBLE);
                siteBtnShow=true;
            }else {
                //获取用户证书信息
                BJCASDK.getInstance().getUserInfo(context, BUSINESS_CODE, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        //返回数据为json串
                        try {
                            // Any exception here, such as bad JSON or an unparseable date, is
                            // swallowed and leaves visibility unchanged.
                            JSONObject jsonObject=new JSONObject(result);
                            String statusString=jsonObject.optString("status");
                            String messageString=jsonObject.optString("message");
                            if(statusString.equals("0")) {//业务成功
                                YwxUserInfoModel ywxUserInfoModel = JSON.parseObject(result, new TypeReference<YwxUserInfoModel>() {});

                                // Both times come from the same result and are parsed with the
                                // same pattern. For example, an end time one second before the now
                                // time gives a diff of -1000, which counts as expired.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endDate=format.parse(ywxUserInfoModel.getEndTime());
                                Date nowDate = format.parse(ywxUserInfoModel.getNowTime());
                                Long diff = endDate.getTime() - nowDate.getTime();//证书结束时间和当前时间的差值


                                ywxCertOver=diff<0;//已过期
                                if(ywxCertOver){
                                    ywxSiteBtnParentLayout.setVisibility(View.VISIBLE);
                                    drugFactoryRv.setVisibility(View.INVISIBLE);
                                    siteBtnShow=true;
                                }else {
                                    ywxSiteBtnParentLayout.setVisibility(View.INVISIBLE);
                                    drugFactoryRv.setVisibility(View.VISIBLE);
                                    siteBtnShow=false;
                                }
                            }else {
                                // A non-zero status only shows the message; the button and list
                                // keep their previous visibility.
                                ToastUtil.show(messageString);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }





            // Re-registered on every call, capturing this call's two flags. The handler checks
            // them in order: a missing openid opens the verification screen, a missing certificate
            // starts a download, and an expired certificate (read from the field at click time)
            // starts an update.
            ywxSiteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ywxOpenid){
                        Intent intent= new Intent(context, YwxVerifyFailActivity.class);
                        context.startActivity(intent);
                    }else if(ywxCert){
                        // Downloads a certificate for the user's mobile number. Status 0 or 3000
                        // counts as success and anything else is shown as a toast; either way
                        // showYwxSiteBtn re-runs to re-evaluate the state.
                        BJCASDK.getInstance().certDown(context, BUSINESS_CODE, User.getInstance().getMobile(), new YWXListener(){
                            @Override
                            public void callback(String result) {
                                try {
                                    //返回数据为json串
                                    JSONObject jsonObject=new JSONObject(result);
                                    String statusString=jsonObject.optString("status");
                                    String messageString=jsonObject.optString("message");
                                    if(statusString.equals("0")||statusString.equals("3000")) {//业务成功

                                    }else {
                                        ToastUtil.show(messageString);
                                    }

                                    showYwxSiteBtn(clickState);
                                }catch (Exception e){

                                }

                            }
                        });
                    }else if(ywxCertOver){
                        // Renews the certificate and then handles the result exactly like the
                        // download callback, re-running the check at the end.
                        BJCASDK.getInstance().certUpdate(context, BUSINESS_CODE, new YWXListener(){
                            @Override
                            public void callback(String result) {
                                try {
                                    //返回数据为json串
                                    JSONObject jsonObject=new JSONObject(result);
                                    String statusString=jsonObject.optString("status");
                                    String messageString=jsonObject.optString("message");
                                    if(statusString.equals("0")||statusString.equals("3000")) {//业务成功

                                    }else {
                                        ToastUtil.show(messageString);
                                    }

                                    showYwxSiteBtn(clickState);
                                }catch (Exception e){

                                }

                            }
                        });
                    }



                }
            });
        }else {
            // Non-9 types always expose the supplier list, so confirm is allowed.
            ywxSiteBtnParentLayout.setVisibility(View.INVISIBLE);
            drugFactoryRv.setVisibility(View.VISIBLE);
            siteBtnShow=false;
        }
    }

    /**
     * Delays the real dismiss until the slide-out animation has finished.
     */
    private Handler mHandler=new Handler();
    /**
     * ywxCertOver is set only by the getUserInfo callback and otherwise keeps its last value;
     * siteBtnShow is true while the setup button covers the list, and confirm then reports
     * nothing.
     */
    boolean ywxCertOver=false;
    boolean siteBtnShow=false;

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    //================================  下拉动画  ==========================================================
    @Override
    public void show() {
        // The base show creates the dialog first, so the view field exists before it is animated.
        super.show();
        showAnimation();
    }
    private void showAnimation() {
        try {
            // Starts one full display height below its resting place and slides up to 0.
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                    Util.getDisplayHeight(context), 0);
            animator.setDuration((long) 250);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        view.clearAnimation();
        // Touch-outside cancels also end up here, so they slide out as well. The 250 ms delay
        // below matches the animation duration, so the base dismiss runs after the view has left
        // the screen.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                0, Util.getDisplayHeight(context));
        animator.setDuration((long) 250);
        animator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChooseDrugTypeDialog.super.dismiss();

            }
        }, 250);
    }

    @Override
    public void onClick(View v) {
        // Dismiss only starts the slide-out, and the selection is still read synchronously below.
        if(isShowing()){
            dismiss();
        }
        //点击确认按钮
        if(v.getId()==R.id.confirm_btn&&!siteBtnShow){
            for(Supplier supplier: drugFactoryList){
                if(supplier.isSelect()){
                    // Overwrites the supplier's type fields with the current selection before it
                    // is passed on.
                    supplier.setState(state);
                    supplier.setState_name(state_name);
                    // The third argument is true when the supplier has a non-empty warning
                    // message; the interface must be set before confirm is tapped.
                    chooseDrugTypeInterface.saveClickInterface(state,supplier, StringUtils.notNull(supplier.getWaring_msg()));
                }
            }
        }
    }


    DrugTypeAdapter.DrugTypeInterface drugTypeInterface=new DrugTypeAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Keeps a single type selected, then replaces the supplier list with that type's own
            // Supplier objects, along with whatever flags they already carry.
            clearDrugTypeChooseState();
            drugTypeList.get(position).setSelect(true);
            state=drugTypeList.get(position).getState();
            state_name=drugTypeList.get(position).getStateName();


            drugTypeAdapter.notifyDataSetChanged();

            drugFactoryList.clear();
            // The type's supply list must be non-null, because addAll throws on null.
            drugFactoryList.addAll(drugTypeList.get(position).getSupply());

            for(Supplier supplier:drugFactoryList){
                supplier.setState(drugTypeList.get(position).getState());
                supplier.setState_name(drugTypeList.get(position).getStateName());
            }
            drugFactoryAdapter.notifyDataSetChanged();

            // Re-checks the setup button, because the newly chosen type may be state 9.
            showYwxSiteBtn(state);
        }
    };


    DrugFactoryAdapter.DrugFactoryInterface drugFactoryInterface=new DrugFactoryAdapter.DrugFactoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Clears the flag on every supplier in the list, then marks the tapped one, so exactly
            // one supplier is selected.
            clearDrugFactoryChooseState();
            drugFactoryList.get(position).setSelect(true);

            // drugFactoryList was filled from the selected type's supply list in the same order,
            // so the same position refers to the matching supplier there.
            for (DrugTypeModel model:drugTypeList){
                if(model.getState()==state){//选中剂型下的供应商
                    model.getSupply().get(position).setSelect(true);
                }
            }

            drugFactoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void moreClickListener(int position) {
            // Opens the supplier's detail page in the in-app web view, with an empty title.
            Intent intent= new Intent(context, CustomWebView.class);
            intent.putExtra("title","");
            intent.putExtra("url",drugFactoryList.get(position).getDetail_url());
            context.startActivity(intent);

        }
    };




    //================================  数据传输interface  ==========================================================
    public interface ChooseDrugTypeInterface{
        //点击保存按鈕
        void saveClickInterface(int state, Supplier supplier, boolean isWaringMsg);
    }

    //点击保存的时候
    public void setChooseDrugTypeInterface(ChooseDrugTypeInterface chooseDrugTypeInterface){
        // Must be set before the confirm button is tapped, because onClick calls it with no null
        // check.
        this.chooseDrugTypeInterface=chooseDrugTypeInterface;
    }
}
