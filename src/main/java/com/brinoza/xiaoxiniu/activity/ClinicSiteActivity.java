/*
 * Shows the user's offline fee, stored in User in hundredths of the displayed amount, together
 * with a list of TCM projects fetched once in initData. Tapping the fee row opens an InputDialog
 * prefilled with the current amount; confirming posts the entered whole number and, on success,
 * updates both User and the label. The label text doubles as state, since the dialog's starting
 * value is read back from it by stripping the 元/次 suffix.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.TcmProjectAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.TcmProjectModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ClinicSiteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.offline_flag)
    TextView offlineFlag;
    @BindView(R.id.none_layout)
    TextView noneLayout;

    private TcmProjectAdapter adapter;
    private List<TcmProjectModel> list;


    @Override
    protected int getLayoutId() {
        return R.layout.clinic_site_layout;
    }
    @Override
    protected void initData() {
        title.setText("诊室设置");
        // A stored fee of 5000 shows as 50元/次.
        offlineFlag.setText(User.getInstance().getClinic_fee()/100 + "元/次");

        list = new ArrayList<>();
        // The adapter holds this list; getTmcProjectList appends to it and notifies the adapter.
        adapter = new TcmProjectAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getTmcProjectList();
    }

    @OnClick({R.id.btn_left, R.id.clinic_fee_rl})
    public void onClick(View v) {
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.clinic_fee_rl:
                offlineSite();
                break;
        }
    }

    private void offlineSite(){
        // If the activity is already destroyed, the dialog is built but never shown.
        InputDialog inputDialog = new InputDialog(this);
        if (isDestroyed()) {
            return;
        }
        inputDialog.show();
        inputDialog
                .setCustomTitleText("设置线下诊费")
                .setCustomEditText(offlineFlag.getText().toString().trim().replaceAll("元/次", ""))
                .setCustomEditTextHint("请输入您想设置的价格")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The raw text goes to setofflineFee, which drops anything that is not a whole
                // number without telling the user.
                setofflineFee(inputDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void setofflineFee(String offlineFee) {
        // ignore input that is not a whole number
        try {
            // Values beyond int range, such as 99999999999, also throw here and are ignored.
            Integer.parseInt(offlineFee);
        } catch (NumberFormatException e) {
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        // The server receives the plain amount, e.g. 50, while User below stores 50 * 100 = 5000,
        // matching the /100 used for display in initData.
        params.put("clinic_fee", Integer.parseInt(offlineFee));
        OkGo.<String>post("https://d.clinic-service.example/app/user/set-clinic-fee").
                params(SecurityUtils.createParams(this, params)).
                execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("设置成功");
                        User.getInstance().setClinic_fee(Integer.parseInt(offlineFee) * 100);
                        offlineFlag.setText((Integer.parseInt(offlineFee) ) + "元/次");
                        // The label takes the _f1be24 color only after a successful save.
                        offlineFlag.setTextColor(getResources().getColor(R.color._f1be24));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    private void getTmcProjectList(){
        TreeMap<Object, Object> params = new TreeMap<>();
        OkGo.<String>post("https://d.clinic-service.example/app/patient/get-tcm-project").
                params(SecurityUtils.createParams(this, params)).
                execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of TcmProjectModel; items are
                        // appended without clearing, which fits the single call from initData.
                        List<TcmProjectModel> flag = JSON.parseObject(response.body(),
                                new TypeReference<List<TcmProjectModel>>() {});
                        list.addAll(flag);
                        adapter.notifyDataSetChanged();
                        // An empty result shows none_layout; a non-empty one hides it with
                        // INVISIBLE, so it still keeps its space in the layout.
                        noneLayout.setVisibility(list.size()>0 ? View.INVISIBLE: View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
