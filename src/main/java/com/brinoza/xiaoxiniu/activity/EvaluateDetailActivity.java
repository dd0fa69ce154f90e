/*
 * Shows one patient evaluation, identified by the appraise_id intent extra, and lets the doctor
 * reply to it, share it, open the patient's info or open the linked order. initData fills the
 * header from the User singleton and attaches three adapters to the list fields, then
 * getEvaluateInfo fetches the evaluation. On success the response is stored in model and
 * refreshEvalInfo copies it into the views and lists. Handlers that read model return early while
 * it is still null, so they do nothing until that fetch succeeds. A successful reply is appended
 * to replayList locally, and the evaluation is not fetched again.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.EvaluateListImgAdapter;
import com.brinoza.xiaoxiniu.adapter.EvaluateTagsAdapter;
import com.brinoza.xiaoxiniu.adapter.ReplayAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.EvaluateModel;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.ReplayModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.contact.QueryByPidAsyncTask;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.EvaluateShareDialog;
import com.brinoza.xiaoxiniu.view.dialog.ReplayDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * @Describe 评价详情
 */
public class EvaluateDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.avatar_iv)
    ImageView avatar;
    @BindView(R.id.real_name_tv)
    TextView realName;
    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;
    @BindView(R.id.hospital_tv)
    TextView hospitalTv;
    @BindView(R.id.diagnose)
    TextView diagnose;
    @BindView(R.id.dialectial)
    TextView dialectial;
    @BindView(R.id.drug_usage)
    TextView drugUsage;
    @BindView(R.id.patient_name)
    TextView patientName;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.evaluate_layout)
    LinearLayout evaluateLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;
    @BindView(R.id.remarks_tv)
    TextView remarks;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.replay_rv)
    RecyclerView replayRv;

    /**
     * Evaluation id from the intent. It is 0 when the extra is missing and is sent unchanged in
     * the info request.
     */
    private int appraise_id;
    /**
     * Last evaluation returned by the server. It stays null until getEvaluateInfo succeeds, and
     * the click handlers check for that.
     */
    private EvaluateModel model;
    private EvaluateTagsAdapter tagsAdapter;
    private EvaluateListImgAdapter imgAdapter;
    private ReplayAdapter replayAdapter;

    /**
     * These lists are shared with the adapters by reference, so they are cleared and refilled in
     * place and then notifyDataSetChanged is called; assigning new lists would leave the adapters
     * on the old ones.
     */
    private List<String> tagsList = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    private List<ReplayModel> replayList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("就诊评价");
        btnRight.setText("联系患者");
        btnRight.setVisibility(View.VISIBLE);
        appraise_id = getIntent().getIntExtra("appraise_id", 0);
        if (avatar != null) {
            // Glide is given the application context, so the load is tied to the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatar);
        }
        // For status 4, 7 or 8 the header shows name, title and hospital. Any other status shows
        // the mobile number, hides the title and puts the status name where the hospital goes.
        if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
            realName.setText(User.getInstance().getName());
            ptitleTv.setText(User.getInstance().getPtitle());
            hospitalTv.setText(User.getInstance().getHospital());
        }else {
            realName.setText(User.getInstance().getMobile());
            ptitleTv.setVisibility(View.GONE);
            hospitalTv.setText(CommonUtils.getStatusName(User.getInstance().getStatus()));
        }

        tagsAdapter = new EvaluateTagsAdapter(tagsList);
        // Tags are laid out in rows that wrap. Vertical scrolling is turned off, so the tag list
        // itself never scrolls.
        tagsRv.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tagsRv.setAdapter(tagsAdapter);

        imgAdapter = new EvaluateListImgAdapter(this, imgs);
        // Images are shown four per row.
        imageRv.setLayoutManager(new GridLayoutManager(this, 4));
        imageRv.setAdapter(imgAdapter);

        replayAdapter = new ReplayAdapter(replayList);
        replayRv.setLayoutManager(new LinearLayoutManager(this));
        replayRv.setAdapter(replayAdapter);

        // The fetch runs last because its success callback calls notifyDataSetChanged on the
        // adapters created above.
        getEvaluateInfo();
    }

    private void getEvaluateInfo() {
        // The TreeMap keeps the parameter keys in sorted order before they are passed to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> hashMap = new TreeMap<>();
        hashMap.put("appraise_id", appraise_id);
        PostRequest<EvaluateModel> request = OkGo.<EvaluateModel>post("https://d.clinic.example/app/index/appraise-info").params(SecurityUtils.createParams(this, hashMap));
        request.execute(new ModelCallback<EvaluateModel>(this, EvaluateModel.class) {
            @Override
            public void onSuccess(Response<EvaluateModel> response) {
                // model must be assigned first because refreshEvalInfo reads the field.
                model = response.body();
                // 设置评价内容
                refreshEvalInfo();
            }

            @Override
            public void onError(Response<EvaluateModel> response) {
                // After a failure model stays null, so the reply, contact and order buttons keep
                // doing nothing.
                super.onError(response);

            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_right ,R.id.btn_replay, R.id.btn_share, R.id.order_info_btn})
    public void onClick(View view) {

        // Repeated taps in quick succession are dropped before any branch runs.
        if (isFastClick()) return;

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Without a loaded evaluation there is no pid, so the tap is ignored.
                if (model == null) break;
                Intent chatIntent = new Intent(this, PatientInfoActivity.class);
                // pid is passed as a string; for example 123 becomes "123".
                chatIntent.putExtra("pid", model.getPid() + "");
                chatIntent.putExtra("showMoreAction",true);
                startActivity(chatIntent);
                break;
            case R.id.btn_replay:
                showReplayDialog();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.order_info_btn:
                if (model == null) break;
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // The from value and the state are forwarded unchanged for OrderDetailActivity to
                // read.
                intent.putExtra("from", 50331649);
                intent.putExtra("state", model.getState());
                intent.putExtra("prescripiton_id", model.getPrescripiton_id()+"");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Looks up the patient by pid in the local patient database on an async task. It copies the
     * record into the User singleton's current-patient fields and then opens the chat with account
     * "pat" plus the pid, for example "pat42" for pid 42.
     */
    private void jumpToChat() {
        if (model == null) return;

        int pid = model.getPid();
        // 跳转聊天界面
        QueryByPidAsyncTask task = new QueryByPidAsyncTask(PatientDataBase.getInstance(this).getPatientDao(), new QueryByPidAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(PatientDatabaseModel responseModel) {
                User.getInstance().currentPatientAvatar = responseModel.getAvatar();
                User.getInstance().currentPatientName = responseModel.getName();
                User.getInstance().currentPatientAlias = responseModel.getAlias();
                User.getInstance().currentPatientMobile = responseModel.getMobile();
                User.getInstance().currentPatientSex = String.valueOf(responseModel.getSex());
                User.getInstance().currentPatientAge = responseModel.getAge();
                P2PMessageActivity.start(EvaluateDetailActivity.this, "pat" + responseModel.getPid(), null);
            }
        });
        task.execute(pid);
    }

    private void showShareDialog() {
        EvaluateShareDialog dialog = new EvaluateShareDialog(this, model);
        dialog.show();
    }

    private void showReplayDialog() {
        if (model == null) return;
        String name = model.getNickname();

        // The appraise id is passed to the dialog as a string.
        ReplayDialog dialog = new ReplayDialog(this, model.getAppraise_id() + "");
        dialog.show();
        dialog.setPatientName(name);
        dialog.setBtnClickInterface(new ReplayDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(String content) {
                // The text the doctor entered goes straight to submitReplay.
                submitReplay(content);
            }
        });
    }

    /**
     * Reads model without a null check. It is reached only through the dialog that
     * showReplayDialog opens, and that method returns early while model is null.
     */
    private void submitReplay(final String replayContent) {
        TreeMap<Object, Object> hashMap = new TreeMap<>();
        hashMap.put("appraise_id", model.getAppraise_id());
        hashMap.put("pid", model.getPid());
        hashMap.put("content", replayContent);
        PostRequest<String> request = OkGo.<String>post("https://d.clinic.example/app/index/appraise-replay").params(SecurityUtils.createParams(getApplicationContext(), hashMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The new reply gets the current time in seconds, so 12345678 ms becomes 12345.
                // The list is made visible because refreshEvalInfo hides it when the evaluation
                // had no replies.
                replayList.add(new ReplayModel(replayContent, (int) (System.currentTimeMillis() / 1000)));
                replayRv.setVisibility(View.VISIBLE);
                replayAdapter.notifyDataSetChanged();
                showToast("回复成功");

                // 清除该评价对应的本地记录
                SPUtils.init(mContext).remove(model.getAppraise_id() + "");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Needs model to be non-null. It is called only from the info request's success callback.
     */
    private void refreshEvalInfo() {
        patientName.setText(model.getNickname());
        description.setText(model.getDuration_of_illness());
        // The evaluation block is shown only when getAppraise() returns 1.
        evaluateLayout.setVisibility(model.getAppraise()==1 ? View.VISIBLE : View.GONE);
        // created is formatted with minute precision.
        time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        remarks.setText(model.getRemarks());
        diagnose.setText(model.getDiagnose());
        dialectial.setText(model.getDialectial());
        drugUsage.setText(model.getDrug_usage());

        String s = model.getService_tag();
        if (StringUtils.isNull(s)) {
            tagsRv.setVisibility(View.GONE);
        } else {
            tagsRv.setVisibility(View.VISIBLE);
            // service_tag holds pipe-separated tags, so "a|b|c" gives three tags. The pipe is
            // escaped because split takes a regex, and a bare | would match the empty string.
            String[] arr = s.split("\\|");
            // Clearing first stops a repeated refresh from appending duplicate tags.
            tagsList.clear();
            tagsList.addAll(Arrays.asList(arr));
            tagsAdapter.notifyDataSetChanged();
        }

        imgs.clear();
        // Server images replace the current list, and the grid is hidden when there are none.
        imgs.addAll(model.getImgs());
        imageRv.setVisibility(imgs.size()>0?View.VISIBLE:View.GONE);
        imgAdapter.notifyDataSetChanged();

        replayList.clear();
        // Server replies replace any locally appended ones, and the list is hidden when it is
        // empty.
        replayList.addAll(model.getReplay());
        replayRv.setVisibility(replayList.size()>0?View.VISIBLE:View.GONE);
        replayAdapter.notifyDataSetChanged();
    }
}
