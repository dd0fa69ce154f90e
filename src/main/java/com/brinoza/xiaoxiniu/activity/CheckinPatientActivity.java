/*
 * Shows the locally stored patients so the user can pick one to prescribe for, and returns the
 * choice as JSON in the activity result. initData sets up a PatientAdapter, a SuspensionDecoration
 * and an IndexBar over one shared patientList, then observes the database's LiveData; each
 * emission rebuilds that list in place and refreshes all three. A tapped row is returned with
 * result code 1001, and a result coming back from SearchActivity is passed on unchanged. The retry
 * text only sends a broadcast; it does not query anything itself.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.indexbar.suspension.SuspensionDecoration;
import com.gyy.common.indexbar.widget.IndexBar;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.PatientAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：小小牛 患者列表 开方时选择
 */
public class CheckinPatientActivity extends BaseActivity {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;

    @BindView(R.id.common_title)
    RelativeLayout commonTitle;

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;

    @BindView(R.id.index_bar)
    IndexBar indexBar;

    @BindView(R.id.sidebar_hint)
    TextView sidebarHint;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.none_image)
    View noneImage;

    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;

    private PatientAdapter adapter;
    /**
     * Shared by adapter, decoration and index bar; after initData it is only cleared and refilled,
     * never reassigned, so the references they hold stay current.
     */
    private List<PatientInfoModel> patientList;

    private SuspensionDecoration mDecoration;

    private LinearLayoutManager mManager;

    /**
     * Observed with this activity as lifecycle owner, so onChanged runs only while the screen is
     * started, and the observer is removed when it is destroyed.
     */
    private LiveData<List<PatientDatabaseModel>> allPatientLive;

    @Override
    protected int getLayoutId() {
        return R.layout.checkin_patient_layout;
    }

    @Override
    protected void initData() {
        fakeStatusBar.setVisibility(View.GONE);
        title.setText("请选择开方患者");
        commonTitle.setVisibility(View.VISIBLE);

        // The retry text stays hidden, so the empty layout appears without it.
        noneAndRepeat.setVisibility(View.GONE);

        //分组
        patientList = new ArrayList<>();

        adapter = new PatientAdapter(this, patientList, true);
        adapter.setPatientInterface(patientInterface);

        //设置RecyclerView管理器
        mManager = new LinearLayoutManager(this);
        checkinRv.setLayoutManager(mManager);
        checkinRv.setAdapter(adapter);

        //如果add两个，那么按照先后顺序，依次渲染。
        checkinRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, patientList));

        //indexBar初始化  !!!!一定要注意先后顺序。
        indexBar.setmPressedShowTextView(sidebarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        //查询患者列表
        allPatientLive = PatientDataBase.getInstance(this).getPatientDao().getAllPatient();

        allPatientLive.observe(this, new Observer<List<PatientDatabaseModel>>() {
            @Override
            public void onChanged(List<PatientDatabaseModel> data) {
                // An empty result shows the empty layout and clears the previous list and index.
                if (data.size() > 0) {//有数据
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                    patientList.clear();
                    //数据搬运
                    for (PatientDatabaseModel model : data) {
                        PatientInfoModel infoModel = new PatientInfoModel();
                        infoModel.setPid(model.getPid());
                        infoModel.setName(model.getName());
                        infoModel.setAlias(model.getAlias());
                        // The display name pairs alias and real name when an alias exists, e.g.
                        // alias "A" and name "B" give "A(B)"; with no alias it is the name alone.
                        infoModel.setAliasName(StringUtils.isNull(model.getAlias()) ? model.getName() : model.getAlias() + "(" + model.getName() + ")");
                        infoModel.setSex(model.getSex());
                        infoModel.setAge(model.getAge());
                        infoModel.setMobile(model.getMobile());
                        infoModel.setAvatar(model.getAvatar());
                        infoModel.setfTime(model.getFTime());
                        infoModel.setIm_token(model.getIm_token());
                        patientList.add(infoModel);
                    }
                    //刷新布局
                    adapter.notifyDataSetChanged();
                    indexBar.setNeedRealIndex(true)
                            .setmSourceDatas(patientList)
                            .requestLayout();
                    mDecoration.setmDatas(patientList);
                } else {//无数据
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                    // The empty branch still pushes the cleared list, so rows, index letters and
                    // headers keep nothing from an earlier emission.
                    patientList.clear();
                    adapter.notifyDataSetChanged();
                    indexBar.setmSourceDatas(patientList)
                            .requestLayout();
                    mDecoration.setmDatas(patientList);
                }
            }
        });
    }

    PatientAdapter.PatientInterface patientInterface = new PatientAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The position indexes patientList directly because the adapter was built over that
            // list.
            PatientInfoModel patientInfoModel = patientList.get(position);

            Intent intent = new Intent();
            intent.putExtra("patientInfo", JSON.toJSONString(patientInfoModel));
            // The chosen patient goes back under the key "patientInfo" with result code 1001, and
            // the screen closes.
            setResult(1001, intent);
            finish();
        }
    };

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.none_and_repeat_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.search_layout:
                if (isFastClick())//防连击处理
                    return;

                Intent intent = new Intent(this, SearchActivity.class);
                // The request code 1001 used here is the one onActivityResult checks for.
                intent.putExtra("isFast", true);
                startActivityForResult(intent, 1001);
                break;

            case R.id.none_and_repeat_tv://重新加载数据
                // No reload happens on this screen; it only sends the reload action as a
                // broadcast, and new rows can arrive only through the LiveData observer.
                Intent intent1 = new Intent();
                intent1.setAction("com.brinoza.xiaoxiniu.reloadPatientList");
                sendBroadcast(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the search screen, including a cancel with no data, is passed back
        // unchanged and this screen closes, so the caller sees what search returned.
        if (requestCode == 1001) {
            setResult(resultCode, data);
            finish();
        }
    }
}
