/*
 * Loads one medical record from the server and fills a detail screen with it. initData reads pid
 * and mr_id from the launching Intent, then getCaseIndo posts them through
 * SecurityUtils.createParams and, on success, passes the response body to refreshCaseHistoryInfo,
 * which sets the text fields and builds two four-column image grids. Each grid's adapter is paired
 * with a click listener that reads the tapped path from the matching list field and opens it in
 * ImagePreview, so each list must hold exactly what its adapter shows. The loading dialog opened
 * before the request is dismissed on both success and error.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.ImageAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.MedicalRecordDetailModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 功能描述：小小牛 病历详情
 */
public class CaseHistoryDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;

    @BindView(R.id.nickname)
    TextView nickname;

    @BindView(R.id.gender)
    TextView gender;

    @BindView(R.id.age)
    TextView age;

    @BindView(R.id.diagnose)
    TextView diagnose;

    @BindView(R.id.dialectial)
    TextView dialectial;

    @BindView(R.id.symptom)
    TextView symptom;

    /**
     * Container for the pregnancy row; its visibility is switched as a whole, so the entire row,
     * not only the value text, drops out of the layout when it does not apply.
     */
    @BindView(R.id.desperate_times_parent_layout)
    LinearLayout desperateTimesParentLayout;

    @BindView(R.id.desperate_times)
    TextView desperateTimes;

    @BindView(R.id.allergic)
    TextView allergic;

    @BindView(R.id.using_medicle)
    TextView using_medicle;

    @BindView(R.id.case_history_img_rv)
    RecyclerView caseHistoryImgRv;

    /**
     * Placeholder shown in place of caseHistoryImgRv when the record has no prescription image;
     * refreshCaseHistoryInfo toggles the two as a pair in both branches.
     */
    @BindView(R.id.case_history_none)
    View caseHistoryNone;

    @BindView(R.id.other_img_rv)
    RecyclerView otherImgRv;

    @BindView(R.id.other_img_none)
    View otherImgNone;

    /**处方单List*/
    List<String> caseHistoryImgList = new ArrayList<>();

    /**其它图片List*/
    List<String> otherImgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.case_history_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("病历详情");

        // A missing extra makes getStringExtra return null and overwrite the empty default; mr_id
        // is turned back into an empty string before it is sent.
        pid = getIntent().getStringExtra("pid");
        mr_id = getIntent().getStringExtra("mr_id");

        //获取病历详情
        getCaseIndo();


    }

    /**
     * Declared after initData, but as field initialisers they are set to empty strings during
     * construction, before initData overwrites them from the Intent.
     */
    private String pid = "";
    private String mr_id = "";

    //获取病历详情
    private void getCaseIndo() {

        showLoadingDialog();
        // A TreeMap keeps its keys sorted, so the parameters reach SecurityUtils.createParams as
        // mr_id then pid whatever order they are put in.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("mr_id", StringUtils.isNull(mr_id) ? "" : mr_id);

        PostRequest<MedicalRecordDetailModel> request = OkGo.<MedicalRecordDetailModel>post("https://api.example/app/patient/medical-record")
                .params(SecurityUtils.createParams(this, map));
        // Both callback paths close the loading dialog opened above; the error path leaves the
        // views as they were.
        request.execute(new ModelCallback<MedicalRecordDetailModel>(this, MedicalRecordDetailModel.class) {
            @Override
            public void onSuccess(Response<MedicalRecordDetailModel> response) {
                MedicalRecordDetailModel bean = response.body();

                //更新病历详情
                refreshCaseHistoryInfo(bean);
                dismissDialog();
            }

            @Override
            public void onError(Response<MedicalRecordDetailModel> response) {
                dismissDialog();
            }
        });

    }

    //更新病历详情
    private void refreshCaseHistoryInfo(MedicalRecordDetailModel medicalRecordDetailModel) {

        //头像
        Glide.with(getApplicationContext())
                .load(medicalRecordDetailModel.getAvatar())
                .into(avatarIv);

        //昵称
        nickname.setText(medicalRecordDetailModel.getName());

        //性别、年龄
        gender.setText(CommonUtils.getGender(medicalRecordDetailModel.getSex()));
        // The age number gets the unit suffix appended, e.g. an age of 35 displays as "35岁".
        age.setText(medicalRecordDetailModel.getAge() + "岁");

        //诊断、辩证类型、症状
        diagnose.setText(medicalRecordDetailModel.getDiagnose());
        dialectial.setText(medicalRecordDetailModel.getDialectial());
        symptom.setText(medicalRecordDetailModel.getSymptom());

        // Only a sex value of 2 reveals the row and fills it; any other value hides the whole row,
        // and its text is left unset.
        if (medicalRecordDetailModel.getSex() == 2) {//女的话显示怀孕情况
            desperateTimesParentLayout.setVisibility(View.VISIBLE);
            desperateTimes.setText(medicalRecordDetailModel.getDesperate_times());
        } else {
            desperateTimesParentLayout.setVisibility(View.GONE);
        }

        //信息
        allergic.setText(medicalRecordDetailModel.getAllergic()); //过敏史
        using_medicle.setText(medicalRecordDetailModel.getUsing_medicle());//服藥史

        //处方单
        if (StringUtils.isNull(medicalRecordDetailModel.getPrescription())) {
            caseHistoryNone.setVisibility(View.VISIBLE);
            caseHistoryImgRv.setVisibility(View.GONE);
        } else {
            caseHistoryNone.setVisibility(View.GONE);
            caseHistoryImgRv.setVisibility(View.VISIBLE);
            // Clearing first keeps the list in step with the fresh adapter; a second refresh would
            // otherwise show the earlier path again.
            caseHistoryImgList.clear();
            caseHistoryImgList.add(medicalRecordDetailModel.getPrescription());
            //填充处方单
            ImageAdapter adapter = new ImageAdapter(this, caseHistoryImgList);
            // Four cells per row: the single prescription image fills the first cell of one row.
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            caseHistoryImgRv.setLayoutManager(manager);
            caseHistoryImgRv.setAdapter(adapter);
            caseHistoryImgRv.setNestedScrollingEnabled(false);
            adapter.setLabelInterface(caseHistoryImgInterface);
        }

        //其它图片
        if (medicalRecordDetailModel.getOther_img().size() == 0) {
            otherImgNone.setVisibility(View.VISIBLE);
            otherImgRv.setVisibility(View.GONE);
        } else {
            otherImgNone.setVisibility(View.GONE);
            otherImgRv.setVisibility(View.VISIBLE);
            otherImgList.clear();
            otherImgList.addAll(medicalRecordDetailModel.getOther_img());
            //填充其它
            ImageAdapter adapter = new ImageAdapter(this, otherImgList);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            otherImgRv.setLayoutManager(manager);
            otherImgRv.setAdapter(adapter);
            otherImgRv.setNestedScrollingEnabled(false);
            adapter.setLabelInterface(otherImgInterface);
        }
    }

    /**
     * The adapter reports only a position, which indexes caseHistoryImgList to get the path to
     * preview; this holds because the adapter was built over that same list.
     */
    ImageAdapter.LabelInterface caseHistoryImgInterface = new ImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            String imagePath = caseHistoryImgList.get(position);
            ImagePreview.getInstance()
                    .setContext(CaseHistoryDetailActivity.this)
                    .setImage(imagePath)
                    .start();
        }
    };

    /**
     * Same lookup for the second grid, indexing otherImgList, the list its adapter was built over.
     */
    ImageAdapter.LabelInterface otherImgInterface = new ImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            String imagePath = otherImgList.get(position);
            ImagePreview.getInstance()
                    .setContext(CaseHistoryDetailActivity.this)
                    .setImage(imagePath)
                    .start();
        }
    };

    /**
     * Only the back button is bound here; it closes the screen without returning a result.
     */
    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
