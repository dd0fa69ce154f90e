/*
 * Shows and edits the signed-in doctor's homepage. The screen has a header with avatar, name,
 * title and hospital, then sections for disease tags, introduction, outpatient schedule, case
 * records with tag filters, and patient reviews. initData wires every RecyclerView to an adapter
 * over a field-owned list and then calls getUserInfoData. When that request succeeds it stores a
 * DoctorInfoModel, and refreshUserInfo fills the lists and toggles each section between its empty
 * prompt and its content. Editor screens opened with request code 1111 cause a full reload when
 * they return. Avatar uploads and tag-filtered case lookups update the views in place.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DiagnosisCaseListAdapter;
import com.brinoza.xiaoxiniu.adapter.EvaluateAdapter;
import com.brinoza.xiaoxiniu.adapter.ExpertAdapter;
import com.brinoza.xiaoxiniu.adapter.HospitalAdapter;
import com.brinoza.xiaoxiniu.adapter.OutpatientListAdapter;
import com.brinoza.xiaoxiniu.adapter.RecordFilterAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.DoctorInfoModel;
import com.brinoza.xiaoxiniu.bean.EvaluateModel;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.TagsFilterModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.VisitingHospitalModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.GridLayoutItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UserInfoActivity extends BaseActivity {

    /**
     * Latest profile response, set only in getUserInfoData's success callback; refreshUserInfo
     * reads it and the tag editor receives it as an extra, so before the first load both see null.
     */
    private DoctorInfoModel model;
    private List<String> expertList;
    private ExpertAdapter expertAdapter;
    private List<String> outpatientList;
    private OutpatientListAdapter outpatientListAdapter;
    private List<VisitingHospitalModel> hospitalList;
    private HospitalAdapter hospitalAdapter;
    /**
     * Every case tag from the last profile load. filterList below is the shown subset built from
     * these same objects, so a select flag set through one list is visible through the other.
     */
    private List<TagsFilterModel> serviceFilterList;
    /**
     * Backing list of filterAdapter. initFilterData rebuilds it as either a truncated or a full
     * copy of serviceFilterList, always ending with a synthetic "more" toggle item.
     */
    private List<TagsFilterModel> filterList;
    private RecordFilterAdapter filterAdapter;
    /**
     * Case rows shown in consiliaRv. The profile load fills it, and getRecordList replaces it
     * after a tag is tapped.
     */
    private List<RecordDetailModel> diagnosisCaseList;
    private DiagnosisCaseListAdapter diagnosisCaseAdapter;
    private List<EvaluateModel> appraiseList;
    private EvaluateAdapter appraiseAdapter;
    /**
     * Whether the introduction is expanded. refreshUserInfo resets it to false and
     * btn_introduction_show flips it, and each change is applied through showIntroduction.
     */
    private boolean introductionIsShow = false;

    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;
    @BindView(R.id.hospital_tv)
    TextView hospitalTv;

    @BindView(R.id.btn_expert_add)
    LinearLayout btnExpertAdd;
    @BindView(R.id.btn_expert_edit)
    TextView btnExpertEdit;
    @BindView(R.id.expert_tips)
    TextView expertTips;
    @BindView(R.id.expert_rv)
    RecyclerView expertRv;

    @BindView(R.id.btn_introduction_add)
    LinearLayout btnIntroductionAdd;
    @BindView(R.id.btn_introduction_edit)
    TextView btnIntroductionEdit;
    @BindView(R.id.introduction_tips)
    TextView introductionTips;
    @BindView(R.id.introduction_parent_layout)
    LinearLayout introductionParentLayout;
    @BindView(R.id.introduction_text)
    TextView introductionText;
    @BindView(R.id.btn_introduction_show)
    LinearLayout btnIntroductionShow;
    @BindView(R.id.introduction_show)
    TextView introductionShow;
    @BindView(R.id.btn_introduction_show_arrow)
    View btnIntroductionShowArrow;

    @BindView(R.id.btn_outpatient_add)
    LinearLayout btnOutpatientAdd;
    @BindView(R.id.btn_outpatient_edit)
    TextView btnOutpatientEdit;
    @BindView(R.id.outpatient_tips)
    TextView outpatientTips;
    @BindView(R.id.outpatient_parent_layout)
    LinearLayout outpatientParentLayout;
    @BindView(R.id.outpatient_rv)
    RecyclerView outpatientRv;
    @BindView(R.id.examples_rv)
    RecyclerView examplesRv;

    @BindView(R.id.btn_consilia_add)
    LinearLayout btnConsiliaAdd;
    @BindView(R.id.btn_consilia_edit)
    TextView btnConsiliaEdit;
    @BindView(R.id.consilia_tips)
    TextView consiliaTips;
    @BindView(R.id.consilia_parent_layout)
    LinearLayout consiliaParentLayout;
    @BindView(R.id.consilia_tags_rv)
    RecyclerView consiliaTagsRv;
    @BindView(R.id.consilia_rv)
    RecyclerView consiliaRv;
    @BindView(R.id.consilia_more_dividing_line)
    View consiliaMoreDividingLine;
    @BindView(R.id.btn_consilia_more)
    LinearLayout btnConsiliaMore;
    @BindView(R.id.consilia_more)
    TextView consiliaMore;

    @BindView(R.id.btn_appraise_more)
    LinearLayout btnAppraiseMore;
    @BindView(R.id.appraise_more_dividing_line)
    View appraiseMoreDividingLine;
    @BindView(R.id.appraise_parent_layout)
    LinearLayout appraiseParentLayout;
    @BindView(R.id.appraise_tips)
    TextView appraiseTips;
    @BindView(R.id.appraise_rv)
    RecyclerView appraiseRv;
    @BindView(R.id.appraise_more)
    TextView appraiseMore;
    @BindView(R.id.service_number_tv)
    TextView serviceNumberTv;
    /**
     * Tag whose cases are listed and sent as tag_id by getRecordList. The first tag of each
     * profile load sets it, and so does every tag tap.
     */
    private int tagId = 0;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_layout;
    }

    /**
     * Sets the title bar, sizes the header, attaches an adapter to each list and then starts the
     * profile request. The lists are created here before any network call, so later callbacks can
     * clear and refill them without null checks.
     */
    @Override
    protected void initData() {

        title.setText("医生主页");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("预览");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headRl.getLayoutParams();
        // Keeps the header at a fixed 288:1125 ratio to the screen width. The multiplication runs
        // before the integer division so precision is not lost; for example a 1080 px wide display
        // gives 1080*288/1125 = 276 px (276.48 truncated).
        layoutParams.height = Util.getDisplayWidth(this) * 288 / 1125;
        headRl.setLayoutParams(layoutParams);

        serviceNumberTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        expertList = new ArrayList<>();
        expertAdapter = new ExpertAdapter(expertList);
        // Vertical scrolling is switched off so the wrapped tag rows do not scroll inside the
        // RecyclerView. The same override is used for the case tag row below.
        FlexboxLayoutManager expertLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        expertRv.setLayoutManager(expertLayoutManager);
        expertRv.setAdapter(this.expertAdapter);

        outpatientList = new ArrayList<>();
        outpatientListAdapter = new OutpatientListAdapter(outpatientList);
        // Each schedule code from the profile becomes one cell in a seven-column grid, and the
        // item decoration draws the grid separators with the same column count.
        outpatientRv.setLayoutManager(new GridLayoutManager(this, 7));
        outpatientRv.setAdapter(outpatientListAdapter);
        GridLayoutItemDecoration gridLayoutItemDecorationTop = new GridLayoutItemDecoration(this, R.drawable.grid_layout_item_decoration, 7);
        outpatientRv.addItemDecoration(gridLayoutItemDecorationTop); // 添加网格分割

        hospitalList = new ArrayList<>();
        hospitalAdapter = new HospitalAdapter(hospitalList);
        examplesRv.setLayoutManager(new LinearLayoutManager(this));
        examplesRv.setAdapter(hospitalAdapter);

        serviceFilterList = new ArrayList<>();
        filterList = new ArrayList<>();
        filterAdapter = new RecordFilterAdapter(mContext, filterList);
        // Tag taps and "more" taps come back through recordFilterInterface, which rebuilds
        // filterList or reloads the case list.
        filterAdapter.setRecordInterface(recordFilterInterface);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        consiliaTagsRv.setLayoutManager(flexboxLayoutManager);
        consiliaTagsRv.setAdapter(filterAdapter);

        diagnosisCaseList = new ArrayList<>();
        diagnosisCaseAdapter = new DiagnosisCaseListAdapter(mContext, diagnosisCaseList, true);
        // Tapping a case opens it in AddDiagnosisCaseActivity through recordInterface.
        diagnosisCaseAdapter.setRecordInterface(recordInterface);
        consiliaRv.setLayoutManager(new LinearLayoutManager(mContext));
        consiliaRv.setAdapter(diagnosisCaseAdapter);

        appraiseList = new ArrayList<>();
        appraiseAdapter = new EvaluateAdapter(this, appraiseList,true);
        // Only the item-click callback of evaluateInterface does anything; the top and reply
        // callbacks are empty.
        appraiseAdapter.setFollowupInterface(evaluateInterface);
        appraiseRv.setAdapter(appraiseAdapter);
        appraiseRv.setLayoutManager(new LinearLayoutManager(this));

        // The first load happens here. Later reloads come from onActivityResult for request code
        // 1111.
        getUserInfoData();
    }

    /**
     * Copies the header fields from the User singleton, using empty text when a value is null, and
     * then rebuilds each section from model. Every section follows one pattern: if it has data,
     * hide the tip and add button and show the edit button and content; if not, do the reverse.
     * The section lists are cleared before refilling, so repeated reloads do not pile up entries.
     */
    private void refreshUserInfo() {
        if (StringUtils.notNull(User.getInstance().getAvatar())) {
            Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatarIv);
        }
        nameTv.setText(StringUtils.isNull(User.getInstance().getName()) ? "" : User.getInstance().getName());
        ptitleTv.setText(StringUtils.isNull(User.getInstance().getPtitle()) ? "" : User.getInstance().getPtitle());
        hospitalTv.setText(StringUtils.isNull(User.getInstance().getHospital()) ? "" : User.getInstance().getHospital());

        // A null model happens when the profile response had no body. Only a toast is shown, and
        // the sections keep whatever they showed before.
        if (model == null) {
            showToast("数据异常");
        } else {
            if (model.getDisease_tag().size() > 0) {
                btnExpertEdit.setVisibility(View.VISIBLE);
                btnExpertAdd.setVisibility(View.GONE);
                expertTips.setVisibility(View.GONE);
                expertRv.setVisibility(View.VISIBLE);
                expertList.clear();
                expertList.addAll(model.getDisease_tag());
                expertAdapter.notifyDataSetChanged();
            } else {
                btnExpertEdit.setVisibility(View.GONE);
                btnExpertAdd.setVisibility(View.VISIBLE);
                expertTips.setVisibility(View.VISIBLE);
                expertRv.setVisibility(View.GONE);
            }
            // The description is written into the User singleton first and then read back from it,
            // so other screens reading getDoctor_desc see the freshly loaded text.
            User.getInstance().setDoctor_desc(model.getDesc());
            if (StringUtils.isNull(User.getInstance().getDoctor_desc())) {
                btnIntroductionAdd.setVisibility(View.VISIBLE);
                btnIntroductionEdit.setVisibility(View.GONE);
                introductionTips.setVisibility(View.VISIBLE);
                introductionParentLayout.setVisibility(View.GONE);
            } else {
                btnIntroductionAdd.setVisibility(View.GONE);
                btnIntroductionEdit.setVisibility(View.VISIBLE);
                introductionTips.setVisibility(View.GONE);
                introductionParentLayout.setVisibility(View.VISIBLE);
                introductionText.setText(User.getInstance().getDoctor_desc());
                // Each reload collapses the introduction back to two lines, even if the user had
                // expanded it.
                introductionIsShow = false;
                showIntroduction(introductionIsShow);
            }

            if (model.getSchedule() != null && model.getSchedule().getState() != 0) { // 已设置出诊
                outpatientTips.setVisibility(View.GONE);
                btnOutpatientEdit.setVisibility(View.VISIBLE);
                outpatientParentLayout.setVisibility(View.VISIBLE);
                btnOutpatientAdd.setVisibility(View.GONE);

                outpatientList.clear();

                // Each schedule code fills one grid cell. Zero becomes an empty string, which is a
                // blank cell. A nonzero code is looked up against the visiting hospitals' ids, and
                // the matching hospital's colour string is added for that cell.
                for (int encoding : model.getSchedule().getDoctor_schedule()) {
                    if (encoding != 0) {
                        String color = "";
                        for (VisitingHospitalModel hospitalModel : model.getSchedule().getVisiting_hospital()) {
                            if (encoding == hospitalModel.getHospital_id()) {
                                color = hospitalModel.getH_colore();
                                outpatientList.add(color);
                            }
                        }
                    } else {
                        outpatientList.add("");
                    }
                }
                outpatientListAdapter.notifyDataSetChanged();

                hospitalList.clear();
                // The same visiting-hospital list that colours the grid is also listed below it in
                // examplesRv.
                hospitalList.addAll(model.getSchedule().getVisiting_hospital());
                hospitalAdapter.notifyDataSetChanged();

            } else {
                outpatientTips.setVisibility(View.VISIBLE);
                btnOutpatientEdit.setVisibility(View.GONE);
                outpatientParentLayout.setVisibility(View.GONE);
                btnOutpatientAdd.setVisibility(View.VISIBLE);
            }
            // A section counts as empty when the case list is empty, even if tags exist. In that
            // case the tag row and the "more" link are hidden with the parent layout.
            if (model.getConsilia() != null && model.getConsilia().getList().size() > 0) {
                consiliaTips.setVisibility(View.GONE);
                btnConsiliaEdit.setVisibility(View.VISIBLE);
                btnConsiliaAdd.setVisibility(View.GONE);
                consiliaParentLayout.setVisibility(View.VISIBLE);

                serviceFilterList.clear();
                serviceFilterList.addAll(model.getConsilia().getTags());
                // The first tag becomes selected and its id becomes tagId, so the full tag list
                // later restores that selection. With no tags, tagId keeps its earlier value.
                if (serviceFilterList.size() > 0) {
                    serviceFilterList.get(0).setSelect(true);
                    tagId = serviceFilterList.get(0).getTag_id();
                }
                // Passing true builds the truncated tag row with a "more" toggle; it does not
                // expand the row.
                initFilterData(true);
                diagnosisCaseList.clear();
                diagnosisCaseList.addAll(model.getConsilia().getList());
                diagnosisCaseAdapter.notifyDataSetChanged();
                // The "more" bar only appears when the server reports a positive remaining count.
                // That count is shown as a number in the label, for example 5 gives "还有5条案例".
                if (model.getConsilia().getConsilia_count() > 0) {
                    btnConsiliaMore.setVisibility(View.VISIBLE);
                    consiliaMoreDividingLine.setVisibility(View.VISIBLE);
                    consiliaMore.setText("还有" + model.getConsilia().getConsilia_count() + "条案例");
                } else {
                    btnConsiliaMore.setVisibility(View.GONE);
                    consiliaMoreDividingLine.setVisibility(View.GONE);
                }
            } else {
                consiliaTips.setVisibility(View.VISIBLE);
                btnConsiliaEdit.setVisibility(View.GONE);
                btnConsiliaAdd.setVisibility(View.VISIBLE);
                consiliaParentLayout.setVisibility(View.GONE);
            }

            // The reviews section follows the same rule as cases: the list must be non-null and
            // non-empty, and the "more" bar depends on a positive getAppraise_count.
            if (model.getAppraise() != null && model.getAppraise().getList().size() > 0) {
                appraiseTips.setVisibility(View.GONE);
                appraiseParentLayout.setVisibility(View.VISIBLE);
                appraiseList.clear();
                appraiseList.addAll(model.getAppraise().getList());
                appraiseAdapter.notifyDataSetChanged();
                if (model.getAppraise().getAppraise_count() > 0) {
                    btnAppraiseMore.setVisibility(View.VISIBLE);
                    appraiseMoreDividingLine.setVisibility(View.VISIBLE);
                    appraiseMore.setText("还有" + model.getAppraise().getAppraise_count() + "条评论");
                } else {
                    btnAppraiseMore.setVisibility(View.GONE);
                    appraiseMoreDividingLine.setVisibility(View.GONE);
                }
            } else {
                appraiseTips.setVisibility(View.VISIBLE);
                appraiseParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler serves every bound button. Most branches first check isFastClick and return
     * early when it reports true, which ignores rapid repeat taps. Editors are opened with request
     * code 1111 so the profile reloads when they come back; the avatar picker uses 4.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.btn_upload, R.id.service_number_tv, R.id.btn_expert_add, R.id.btn_expert_edit,
            R.id.btn_outpatient_add, R.id.btn_outpatient_edit, R.id.btn_introduction_add, R.id.btn_introduction_edit,
            R.id.btn_introduction_show, R.id.btn_consilia_more, R.id.btn_consilia_edit, R.id.btn_consilia_add, R.id.btn_appraise_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (isFastClick())
                    return;
                Intent webIntent = new Intent(this, CustomWebView.class);
                webIntent.putExtra("title", "主页预览");
                // The preview page's address is built from the current user's id taken from the
                // User singleton, and the title extra is what CustomWebView shows.
                webIntent.putExtra("url", "https://p.clinic.example/doctor/details?docid=" + User.getInstance().getUserid() + "&pageFrom=scan");
                startActivity(webIntent);
                break;
            case R.id.btn_upload://上传头像
                if (isFastClick())
                    return;
                // Request code 4 routes the result to sendImageAfterSelfImagePicker in
                // onActivityResult. The picker allows one image, offers the camera and crops it.
                ImagePickerLauncher.selectImage(this,
                        4,//requestCode
                        DefaultImagePickerOption.getInstance()
                                .setShowCamera(true)
                                .setPickType(ImagePickerOption.PickType.Image)
                                .setMultiMode(false)
                                .setSelectMax(1)
                                .setCrop(true));
                break;
            case R.id.service_number_tv://拨打客服电话
                if (isFastClick()) {
                    return;
                }
                CommonUtils.showServiceDialog(this);
                break;
            case R.id.btn_expert_add:
            case R.id.btn_expert_edit://编辑疾病标签
                if (isFastClick()) {
                    return;
                }
                Intent intent1 = new Intent(this, SkillActivity.class);
                // The tag editor gets the whole current profile model, which is null if no load
                // has succeeded yet.
                intent1.putExtra("doctorInfo", model);
                startActivityForResult(intent1, 1111);
                break;
            case R.id.btn_introduction_add:
            case R.id.btn_introduction_edit:
                if (isFastClick())
                    return;
                Intent intent2 = new Intent(this, EditIntroductionActivity.class);
                startActivityForResult(intent2, 1111);
                break;
            case R.id.btn_outpatient_edit:
            case R.id.btn_outpatient_add:
                if (isFastClick())
                    return;

                Intent intent3 = new Intent(this, CustomWebView.class);
                intent3.putExtra("title", "出诊信息设置");
                intent3.putExtra("url", "https://d.clinic.example//visit/create?from=pinfo");
                startActivityForResult(intent3, 1111);
                break;
            case R.id.btn_consilia_edit:
            case R.id.btn_consilia_add:
            case R.id.btn_consilia_more:
                Intent intent4 = new Intent(this, DiagnosisCaseActivity.class);
                startActivityForResult(intent4, 1111);
                break;
            case R.id.btn_appraise_more:
                Intent intent5 = new Intent(this, EvaluateActivity.class);
                startActivityForResult(intent5, 1111);
                break;
            case R.id.btn_introduction_show:
                // Each tap toggles between the two-line preview and the expanded text.
                introductionIsShow = !introductionIsShow;
                showIntroduction(introductionIsShow);
                break;
        }
    }

    /**
     * Expanded means up to 300 lines with a "收起" label and an up arrow. Collapsed means two lines
     * with a "点击查看更多" label and a down arrow.
     */
    private void showIntroduction(boolean isShow) {
        if (isShow) {
            introductionText.setMaxLines(300);
            introductionShow.setText("收起");
            btnIntroductionShowArrow.setBackgroundResource(R.drawable.doctor_homepage_uparrow);
        } else {
            introductionText.setMaxLines(2);
            introductionShow.setText("点击查看更多");
            btnIntroductionShowArrow.setBackgroundResource(R.drawable.doctor_homepage_downarrow);
        }
    }

    /**
     * Callbacks from the tag row. A tag tap changes the selection and reloads the case list; a
     * "more" tap switches the row between truncated and full.
     */
    RecordFilterAdapter.RecordInterface recordFilterInterface = new RecordFilterAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Clearing every flag first leaves exactly one selected tag. Because filterList shares
            // its objects with serviceFilterList, the selection survives a later rebuild of the
            // row.
            for (TagsFilterModel filterModel : filterList) {
                filterModel.setSelect(false);
            }
            filterList.get(position).setSelect(true);
            filterAdapter.notifyDataSetChanged();
            tagId = filterList.get(position).getTag_id();
            getRecordList();
        }

        @Override
        public void moreBrnClickListener(int position) {
            TagsFilterModel filterModel = filterList.get(position);
            initFilterData(filterModel.isMoreOpen());
        }
    };

    /**
     * Rebuilds filterList from serviceFilterList. true gives a width-limited row with the "more"
     * item set to not-open. false gives every tag, selection restored from tagId, and the "more"
     * item set to open. With no tags at all, the case list view is hidden and filterList is left
     * as it was.
     */
    private void initFilterData(boolean isOpen) {
        if (serviceFilterList.size() > 0) {
            consiliaRv.setVisibility(View.VISIBLE);
            filterList.clear();
            // A new "more" item is created on every rebuild and always placed last; adding at
            // filterList.size() is the same as appending.
            TagsFilterModel moreBtn = new TagsFilterModel();
            moreBtn.setMoreBtn(true);
            if (isOpen) {
                // weight adds up the measure of each tag name from StringUtils.getStringCount.
                // countWeight adds up the measure of each "(count)" suffix. Their sum approximates
                // how much of the row is used.
                double weight = 0.0; //文字占位大小
                double countWeight = 0.0;
                for (int i = 0; i < serviceFilterList.size(); i++) {
                    TagsFilterModel filterModel = serviceFilterList.get(i);
                    filterList.add(filterModel);
                    weight = weight + StringUtils.getStringCount(filterModel.getName());
                    countWeight = countWeight + StringUtils.getStringCount("(" + filterModel.getCount() + ")");
                    double weightAll = weight + countWeight;
                    // Truncation starts once the running total passes 24 on any tag except the
                    // last. Example: measures of 11 then 11 reach 22 and continue; a third tag of
                    // 7 reaches 29, so it stays and "more" is appended. A third tag of 9 reaches
                    // 31 and is removed first. If only the last tag passes 24, every tag is shown
                    // and "more" is still not appended.
                    if (weightAll > 24 && i < serviceFilterList.size() - 1) {
                        if (weightAll >= 30) {
                            filterList.remove(filterList.size() - 1);
                        }
                        moreBtn.setMoreOpen(false);
                        filterList.add(filterList.size(), moreBtn);
                        break;
                    }
                }
            } else {
                // The full list restores selection from tagId. tagId starts at 0 and is set when
                // the profile loads its tags or a tag is tapped.
                filterList.addAll(serviceFilterList);
                for (TagsFilterModel filterModel : filterList) {
                    if (filterModel.getTag_id() == tagId) {
                        filterModel.setSelect(true);
                    } else {
                        filterModel.setSelect(false);
                    }
                }
                // In the full list the "more" item is marked open, so tapping it sends true and
                // collapses the row again.
                moreBtn.setMoreOpen(true);
                filterList.add(filterList.size(), moreBtn);
            }
            filterAdapter.notifyDataSetChanged();
        } else {
            consiliaRv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tapped case for editing. The case is passed as a JSON string under "detailInfo"
     * with request code 1001, and onActivityResult has no branch for 1001, so returning from that
     * screen does not reload the profile.
     */
    DiagnosisCaseListAdapter.RecordInterface recordInterface = new DiagnosisCaseListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            RecordDetailModel detailInfo = diagnosisCaseList.get(position);
            Intent intent = new Intent(mContext, AddDiagnosisCaseActivity.class);
            intent.putExtra("detailInfo", JSON.toJSONString(detailInfo));
            startActivityForResult(intent, 1001);
        }
    };

    /**
     * Opens a review's detail screen using its appraise_id. Request code 1111 reloads the whole
     * profile when it returns.
     */
    EvaluateAdapter.EvaluateInterface evaluateInterface = new EvaluateAdapter.EvaluateInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(UserInfoActivity.this, EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", appraiseList.get(position).getAppraise_id());
            startActivityForResult(intent, 1111);
        }

        @Override
        public void onItemTopBtnListener(int position) {

        }

        @Override
        public void onItemReplayBtnListener(int position) {

        }
    };

    /**
     * Dispatches on request code only; resultCode is not checked. So code 1111 reloads the profile
     * even if the editor was cancelled. Code 4 with null data, such as a cancelled picker, is
     * skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                getUserInfoData();
                break;
            case 4:
                if (data == null) {
                    break;
                }
                sendImageAfterSelfImagePicker(data);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog, then lets SendImageHelper turn the picker result into a File. The
     * callback uploads that file and puts the returned URL into the User singleton and the header
     * image. Both the success and the error branch close the dialog.
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrg) {
                // TreeMap hands its keys to SecurityUtils.createParams in sorted key order. The
                // file itself is added as a separate part after the generated parameters.
                TreeMap<Object, Object> paramsString = new TreeMap<>();
                paramsString.put("uploadpath", "user_avatar");
                PostRequest<UploadModel> postRequest = OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), paramsString))
                        .params("user_avatar", file);
                postRequest.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel uploadModel = response.body();
                        // The stored avatar URL is what refreshUserInfo loads into the header on
                        // later reloads.
                        User.getInstance().setAvatar(uploadModel.getImg_url());
                        Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatarIv);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Posts an empty parameter map through SecurityUtils.createParams and stores the parsed
     * DoctorInfoModel. On success, refreshUserInfo rebuilds every section before the dialog
     * closes. On error, the previous model and views are kept.
     */
    private void getUserInfoData() {
        showLoadingDialog();
        TreeMap<Object, Object> paramsString = new TreeMap<>();
        PostRequest<DoctorInfoModel> postRequest = OkGo.<DoctorInfoModel>post("https://d.clinic.example/app/user/info")
                .params(SecurityUtils.createParams(getApplicationContext(), paramsString));
        postRequest.execute(new ModelCallback<DoctorInfoModel>(this, DoctorInfoModel.class) {
            @Override
            public void onSuccess(Response<DoctorInfoModel> response) {
                model = response.body();
                refreshUserInfo();
                dismissDialog();
            }

            @Override
            public void onError(Response<DoctorInfoModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Fetches the first page of up to three cases for the current tagId. It replaces
     * diagnosisCaseList with the returned rows, but leaves the "还有N条案例" bar as the last profile
     * load set it.
     */
    private void getRecordList() {
        TreeMap<Object, Object> paramsString = new TreeMap<>();
        paramsString.put("search", "");
        paramsString.put("page", 1);
        paramsString.put("pageSize", 3);
        paramsString.put("tag_id", tagId);
        PostRequest<String> postRequest = OkGo.<String>post("https://d.clinic.example/app/my/get-consilia-list")
                .params(SecurityUtils.createParams(mContext, paramsString));
        postRequest.execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                // The response body is parsed as a JSON array of RecordDetailModel, and the parsed
                // list replaces the current cases.
                List<RecordDetailModel> modelList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                });
                diagnosisCaseList.clear();
                diagnosisCaseList.addAll(modelList);
                diagnosisCaseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
