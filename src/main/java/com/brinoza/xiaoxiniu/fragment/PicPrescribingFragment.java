/*
 * Lets the user pick a dosage form, attach prescription photos and submit them as a photo order,
 * and lists the latest photo orders. initData sets the rule text and calls initPicPrescribingData,
 * which builds fresh lists and adapters and then asks the server for the dosage forms. Picked
 * photos come back through onActivityResult and are uploaded, and each upload result is appended
 * to imageList. submitPhotoOrder then sends their ids together with the selected state. History
 * loads when the fragment becomes visible, or when it resumes while visible. Results from the
 * detail, history and success screens either preselect a dosage form or reset the whole form.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.PicPrescribingDetailActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingHistoryListActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingSuccessActivity;
import com.brinoza.xiaoxiniu.adapter.AddDrugImgAdapter;
import com.brinoza.xiaoxiniu.adapter.PicDrugTypeAdapter;
import com.brinoza.xiaoxiniu.adapter.PicPrescribingHistoryAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.PicPrescribingDetailModel;
import com.brinoza.xiaoxiniu.bean.PicPrescribingHistoryModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PicPrescribingFragment extends BaseFragment {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    @BindView(R.id.rule_tips)
    TextView ruleTips;
    @BindView(R.id.time_tips)
    TextView timeTips;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.history_rv)
    RecyclerView historyRv;
    @BindView(R.id.more_btn)
    LinearLayout moreBtn;

    private PicDrugTypeAdapter adapter;
    private List<DrugTypeModel> drugTypeList;
    /**
     * -1 means no dosage form is selected, and submitPhotoOrder refuses to send while it is -1.
     * Otherwise it holds the state of the selected DrugTypeModel.
     */
    private int drugTypeStateId = -1;

    private AddDrugImgAdapter imgAdapter;
    private List<UploadModel> imageList;

    private PicPrescribingHistoryAdapter historyAdapter;
    private List<PicPrescribingHistoryModel> historyList;

    /**
     * Filled from the detail screen's result, and only its state is read.
     */
    private PicPrescribingDetailModel model;

    /**
     * Single choice: every entry is unselected first, then the tapped one is flipped, and it
     * always ends up selected because it was just cleared. For example, tapping index 2 with state
     * 5 leaves only that entry selected and sets drugTypeStateId to 5.
     */
    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int i) {
            for (DrugTypeModel t : drugTypeList) {
                t.setSelect(false);
            }

            drugTypeList.get(i).setSelect(!drugTypeList.get(i).isSelect());
            drugTypeStateId = drugTypeList.get(i).getState();
            adapter.notifyDataSetChanged();
        }
    };

    AddDrugImgAdapter.DrugTypeInterface imageInterface = new AddDrugImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            // Returns early when isFastClick reports a repeated tap, so the picker is not launched
            // twice.
            if (isFastClick())
                return;

            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax(2);

            // Request code 4 matches the case in onActivityResult that uploads the picked image.
            ImagePickerLauncher.selectImage(mActivity, 4, option);
        }

        @Override
        public void deleteImageListener(int i) {
            // Only the local list changes. The image on the server is left in place, but its id is
            // no longer sent on submit.
            imageList.remove(i);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int i) {
            // Previews the image using the URL returned by its upload.
            ImagePreview
                    .getInstance()
                    .setContext(mActivity)
                    .setImage(imageList.get(i).getImg_url())
                    .start();
        }
    };

    PicPrescribingHistoryAdapter.HistoryInterface historyInterface = new PicPrescribingHistoryAdapter.HistoryInterface() {
        @Override
        public void onItemClickListener(int i) {
            // Opens the order's detail screen with its id. Request code 1111 sends the result to
            // initDrugTypeData, which can preselect that order's dosage form.
            String orderId = historyList.get(i).getPhoto_order_id();
            Intent intent = new Intent(mActivity, PicPrescribingDetailActivity.class);
            intent.putExtra("photo_order_id", orderId);
            startActivityForResult(intent, 1111);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_fragment_layout;
    }

    @Override
    protected void initData() {
        // Html.fromHtml renders the font and bold tags, so the key rules show in red and bold.
        ruleTips.setText(Html.fromHtml("1.最多上传 <font color=\"#db4249\"><b>2</b></font> 张照片， <font color=\"#db4249\"><b>请勿上传毒麻超量或存在配伍禁忌的药方</b></font>；<br>"
                + "2.药材名称请 <font color=\"#db4249\"><b>书写清晰</b></font> 且 <font color=\"#db4249\"><b>标明克数</b></font>。<br>"
                + "3.照片<font color=\"#db4249\"><b>必须包含</b></font>以下内容才可生成电子处方:<br>"
                + "患者信息：<b>姓名、电话、性别、年龄</b><br>处方信息：<b>诊断与辨证、药材信息、用法用量、签名</b>"));

        timeTips.setText(Html.fromHtml("电子处方生成时间：每天<b><font color=\"#db4249\">9:00~21:00</font></b>，超过当日生成时间，延迟至下个工作日生成。"));

        initPicPrescribingData();
    }

    @OnClick({R.id.more_btn, R.id.submit_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_btn:
                Intent intent = new Intent(mActivity, PicPrescribingHistoryListActivity.class);
                // The history list screen uses the same request code 1111 as the detail screen, so
                // initDrugTypeData handles the results of both.
                startActivityForResult(intent, 1111);
                break;
            case R.id.submit_btn:
                submitPhotoOrder();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Each branch depends only on the request code and the returned
        // intent.
        switch (requestCode) {
            // image picker result
            case 4:
                // A null intent means nothing was picked, so no upload starts.
                if (data == null) {
                    return;
                } else {
                    sendImageAfterSelfImagePicker(data);
                }
                break;
            case 1111:
                // data can be null here, for example when the opened screen finishes without
                // setting a result. initDrugTypeData then clears the selection.
                initDrugTypeData(data);
                break;
            case 1101:
                // Coming back from the success screen resets the form to empty lists, no dosage
                // form and a fresh dosage-form request.
                initPicPrescribingData();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds all three lists and adapters empty, which drops images already uploaded.
     * drugTypeStateId is reset to -1 here.
     */
    private void initPicPrescribingData() {
        drugTypeStateId = -1;
        drugTypeList = new ArrayList<>();
        adapter = new PicDrugTypeAdapter(drugTypeList);
        // The dosage-form grid shows four entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        drugTypeRv.setLayoutManager(gridLayoutManager);
        drugTypeRv.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);

        imageList = new ArrayList<>();
        imgAdapter = new AddDrugImgAdapter(mActivity, 2, imageList);
        LinearLayoutManager imgLayoutManager = new LinearLayoutManager(mActivity);
        imgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRv.setLayoutManager(imgLayoutManager);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        historyList = new ArrayList<>();
        historyAdapter = new PicPrescribingHistoryAdapter(mActivity, historyList, false);
        historyRv.setLayoutManager(new LinearLayoutManager(mActivity));
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setHistoryInterface(historyInterface);

        // The adapters are built before the request, so setDrugTypeList can refill the list the
        // adapter already holds.
        getDrugType();
    }

    private void initDrugTypeData(Intent data) {

        // The extra holds a PicPrescribingDetailModel as JSON. Only its state is used here.
        // Without it, every selection is cleared and drugTypeStateId is reset to -1.
        if (data != null && StringUtils.notNull(data.getStringExtra("pic_order_detail"))) {
            String drugType = data.getStringExtra("pic_order_detail");

            model = JSON.parseObject(drugType, PicPrescribingDetailModel.class);
            drugTypeStateId = -1;
            for (DrugTypeModel t : drugTypeList) {
                // Exact state match. If no entry matches, nothing is selected and drugTypeStateId
                // stays -1.
                if (t.getState() == model.getState()) {
                    t.setSelect(true);
                    drugTypeStateId = model.getState();
                } else {
                    t.setSelect(false);
                }
            }
            // Scrolls back to the top of the form after the selection is restored.
            scrollView.scrollTo(0, 0);
        } else {
            for (DrugTypeModel t : drugTypeList) {
                t.setSelect(false);
            }
            drugTypeStateId = -1;
        }

        // Both branches change selection flags, so the grid is redrawn in either case.
        adapter.notifyDataSetChanged();
    }

    private void sendImageAfterSelfImagePicker(Intent intent) {
        // SendImageHelper reads the picked image from the intent and calls sendImage with a file.
        // That file is then posted as the multipart field docRecord.
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, intent, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> params = new TreeMap<>();
                // The uploadpath value matches the key of the file part added below.
                params.put("uploadpath", "docRecord");
                // TreeMap keeps the keys sorted before SecurityUtils.createParams turns them into
                // request parameters, and every request in this fragment builds its parameters
                // this way.
                HttpParams httpParams = SecurityUtils.createParams(mActivity.getApplicationContext(), params);
                PostRequest<UploadModel> postRequest =
                        OkGo.<UploadModel>post("https://api.example/app/comm/hold-img")
                                .params(httpParams)
                                .params("docRecord", file);
                postRequest.execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
                        // Each successful upload appends one image. A failed upload adds nothing
                        // and is reported by the default error handling.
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

    private void submitPhotoOrder() {
        // Checks run in order: first a dosage form, then at least one photo. Each failed check
        // shows a toast and sends nothing.
        if (drugTypeStateId == -1) {
            showToast("请选择剂型");
            return;
        }

        if (imageList.size() <= 0) {
            showToast("请先拍方");
            return;
        }

        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog();

        // image ids joined with '|'
        StringBuffer buffer = new StringBuffer();
        // For example, ids 11 and 12 become "11|12", and a single id gets no separator.
        for (int i = 0; i < imageList.size(); i++) {
            buffer.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                buffer.append("|");
            }
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        // In the sorted map, "imgs" comes before "state".
        params.put("imgs", buffer);
        params.put("state", drugTypeStateId);

        HttpParams httpParams = SecurityUtils.createParams(mActivity.getApplicationContext(), params);
        PostRequest<String> postRequest =
                OkGo.<String>post("https://api.example/app/drug/photo-order")
                        .params(httpParams);
        postRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                Intent intent = new Intent(mActivity, PicPrescribingSuccessActivity.class);
                // The success screen opens with code 1101, and its result resets the whole form
                // through initPicPrescribingData.
                startActivityForResult(intent, 1101);
                // Only the flags are cleared here. drugTypeStateId and the images stay until the
                // 1101 result rebuilds everything.
                for (DrugTypeModel t : drugTypeList) {
                    t.setSelect(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    private void getDrugType() {
        // When the login type equals 1118482 no request is made, and the dosage-form grid stays
        // empty.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            return;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patent", 1);
        HttpParams httpParams = SecurityUtils.createParams(mActivity.getApplicationContext(), params);
        PostRequest<String> getRequest =
                OkGo.<String>post("https://api.example/app/drug/drug-state")
                        .params(httpParams);
        getRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    // A parse failure is caught and shown as a toast, and the current list is left
                    // as it was.
                    List<DrugTypeModel> list = JSON.parseObject(data, new TypeReference<List<DrugTypeModel>>() {
                    });
                    setDrugTypeList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Clears and refills drugTypeList in place, because the adapter was built on that same list
     * object.
     */
    private void setDrugTypeList(List<DrugTypeModel> list) {
        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }
        drugTypeList.clear();
        drugTypeList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches history on resume only while this is the visible page. setUserVisibleHint covers
        // the moment it becomes visible.
        if (!fragmentVisible) {
            return;
        }

        getHistoryData();
    }

    private void getHistoryData() {
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            return;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        // Only the first page of 20 is requested, and at most three of those are shown.
        params.put("page", 1);
        params.put("pageSize", 20);
        HttpParams httpParams = SecurityUtils.createParams(mActivity.getApplicationContext(), params);
        PostRequest<String> getRequest =
                OkGo.<String>post("https://api.example/app/drug/photo-order-list")
                        .params(httpParams);
        getRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                // The list is cleared before parsing, so a reload replaces the entries instead of
                // appending to them.
                historyList.clear();
                List<PicPrescribingHistoryModel> historyModels = JSON.parseObject(response.body(), new TypeReference<List<PicPrescribingHistoryModel>>() {
                });
                // An empty response hides the whole history section. more_btn shows only when more
                // than three came back; for example, 5 entries show 3 rows plus the button.
                if (historyModels.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    // show at most three entries, the rest via the more button
                    if (historyModels.size() > 3) {
                        moreBtn.setVisibility(View.VISIBLE);
                        historyList.addAll(historyModels.subList(0, 3));
                    } else {
                        moreBtn.setVisibility(View.GONE);
                        historyList.addAll(historyModels);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Set by setUserVisibleHint, and false until the first visible hint arrives.
     */
    boolean fragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The mActivity check skips a visible hint that arrives while mActivity is still null.
        if (isVisibleToUser && mActivity != null) {
            getHistoryData();
        }

        // Updated after the fetch, so onResume reads the latest visibility.
        fragmentVisible = isVisibleToUser;
    }
}
