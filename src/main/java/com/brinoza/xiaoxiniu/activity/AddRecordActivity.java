/*
 * Screen for writing or editing a progress note on a patient: a title, a description, up to nine
 * uploaded images and a set of tags, with an optional strip of medication records shown above
 * them. initData builds the lists, adapters and listeners, then initDrugTypeData reads the intent.
 * When an existing record is passed in, it fills the fields and sets pnId, and only then does the
 * medication strip load. The strip pages earlier or later records as it scrolls, and picking one
 * redraws the medication panel through refreshMedicalData. submitRecord joins the images and tags
 * into delimited strings, posts them, and returns result 1001 on success.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.AddRecordImgAdapter;
import com.brinoza.xiaoxiniu.adapter.DelRecordTagAdapter;
import com.brinoza.xiaoxiniu.adapter.RecordPatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.RecordTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.UsageRecordAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.UsageRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.AddRecordTagDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class AddRecordActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.drug_type_pic)
    View drugTypePic;
    @BindView(R.id.drug_title)
    TextView drugTitle;
    @BindView(R.id.medication_count)
    TextView medicationCount;
    @BindView(R.id.medication_reduce)
    TextView medicationReduce;
    @BindView(R.id.medication_reduce_parent)
    LinearLayout medicationReduceParent;
    @BindView(R.id.medication_add)
    TextView medicationAdd;
    @BindView(R.id.medication_add_parent)
    LinearLayout medicationAddParent;
    @BindView(R.id.records_drug_parent)
    LinearLayout recordsDrugParent;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.description_et)
    EditText descriptionEt;
    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;

    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.usage_record_rv)
    RecyclerView usageRecordRv;

    private DelRecordTagAdapter tagsAdapter;
    /**
     * Tags chosen for this note. Entries with a positive tag_id are existing tags and the rest are
     * new names, a split that submitRecord relies on when it builds tag_ids.
     */
    private List<RecordTagModel> tagsList;
    private List<Medicals> templateList;
    private RecordTemplateAdapter templateAdapter;
    private List<Medicals> patentTemplateList;
    private RecordPatentTemplateAdapter patentTemplateAdapter;
    /**
     * Uploaded images in display order. The drag helper treats adapter position imageList.size()
     * as a trailing item that is not an image and cannot be moved.
     */
    private List<UploadModel> imageList;
    private AddRecordImgAdapter imgAdapter;
    /**
     * Medication records in the strip: earlier pages are inserted at index 0 and later pages are
     * appended, so the list stays in the order the server returns each page.
     */
    private List<UsageRecordModel> usageRecordList;
    private UsageRecordAdapter usageRecordAdapter;
    /**
     * Set when the intent carries an existing record to edit.
     */
    private boolean isReupload=false;
    /**
     * Id of the record being edited, or null for a new note; while it is null no medication
     * records load and pn_id is left out of the submit request.
     */
    private String pnId;
    /**
     * Patient id from the "pid" intent extra, sent with every submit.
     */
    private String pid;
    /**
     * True while a medication-record request is in flight, so scrolling cannot start a second page
     * request; it is cleared in both onSuccess and onError.
     */
    private boolean loadingData = false;
    /**
     * Whether more pages may exist before or after the loaded records; each turns false once a
     * page in that direction returns five or fewer records.
     */
    private boolean loadBeforeData = true;
    private boolean loadAfterData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.add_record_layout;
    }

    @Override
    protected void initData() {
        title.setText("添加记录");
        btnRight.setText("完成");
        btnRight.setVisibility(View.VISIBLE);

        // Horizontal strip of medication records; a tap goes through reordInterface, which
        // re-marks the selection and redraws the panel.
        usageRecordList = new ArrayList<>();
        usageRecordAdapter = new UsageRecordAdapter(AddRecordActivity.this, usageRecordList);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(AddRecordActivity.this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        usageRecordRv.setLayoutManager(horizontalLayoutManager);
        usageRecordRv.setAdapter(usageRecordAdapter);
        usageRecordAdapter.setUsageReordInterface(reordInterface);

        usageRecordRv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager manager = (LinearLayoutManager) usageRecordRv.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int itemCount = manager.getItemCount();

                // Paging is decided on each scroll event: with the first item visible and
                // oldScrollX positive it asks for records before the first one (stype 1), and with
                // the last item visible and oldScrollX negative it asks for records after the last
                // one (stype 2), each only while its direction flag is still true.
                if (!loadingData) {
                    if (firstVisibleItemPosition == 0 && oldScrollX > 0 && loadBeforeData) {
                        getUsageRecordList(1, usageRecordList.get(0).getPn_id());
                    } else if (lastVisibleItemPosition == itemCount - 1 && oldScrollX < 0 && loadAfterData) {
                        getUsageRecordList(2, usageRecordList.get(usageRecordList.size() - 1).getPn_id());
                    }
                }
            }
        });


        templateList = new ArrayList<>();
        templateAdapter = new RecordTemplateAdapter(templateList);
        // Non-patent medication uses a two-column grid; nested scrolling is off so the list moves
        // with the page rather than scrolling on its own.
        templateRv.setLayoutManager(new GridLayoutManager(AddRecordActivity.this, 2));
        templateRv.setAdapter(templateAdapter);
        templateRv.setNestedScrollingEnabled(false);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new RecordPatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(AddRecordActivity.this));
        patentTemplateRv.setAdapter(patentTemplateAdapter);
        patentTemplateRv.setNestedScrollingEnabled(false);

        // Any scroll inside the description box drops its focus and hides the keyboard; the
        // focusable flags are set first so the box can take focus again on the next touch.
        descriptionEt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                descriptionEt.setFocusable(true);
                descriptionEt.setFocusableInTouchMode(true);
                descriptionEt.clearFocus();
                Util.hideInput(AddRecordActivity.this);
            }
        });


        tagsList = new ArrayList<>();
        tagsAdapter = new DelRecordTagAdapter(AddRecordActivity.this, 5, tagsList);
        // Tags wrap into rows, and vertical scrolling is refused so the tag area grows to fit its
        // tags instead of scrolling inside the page.
        FlexboxLayoutManager tagManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsRv.setLayoutManager(tagManager);
        tagsRv.setAdapter(tagsAdapter);
        tagsAdapter.setRecordTagInterface(recordTagInterface);


        imageList = new ArrayList<>();
        // Nine images at most, the same cap addImageListener uses when it sizes the picker.
        imgAdapter = new AddRecordImgAdapter(AddRecordActivity.this, 9, imageList);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(AddRecordActivity.this, 4);
        imageRv.setLayoutManager(linearLayoutManager);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);
        // Enables long-press drag reordering of the images, through the helper defined below.
        helper.attachToRecyclerView(imageRv);
        // Runs last because it fills imageList and tagsList, which the adapters above must already
        // wrap.
        initDrugTypeData();
    }

    private void initDrugTypeData() {
        pid = getIntent().getStringExtra("pid");
        // Editing path: the passed JSON is parsed into RecordDetailModel, and its title, content,
        // images and tags replace the empty lists in place, so the adapters keep the same list
        // objects.
        if (getIntent()!=null&& StringUtils.notNull(getIntent().getStringExtra("recordDetailInfo"))){
            isReupload=true;
            RecordDetailModel recordModel=JSON.parseObject(getIntent().getStringExtra("recordDetailInfo"),RecordDetailModel.class);
            // Concatenating with an empty string turns the model's id into the String form used
            // for request params and for matching in getUsageRecordList.
            pnId=recordModel.getPn_id()+"";
            titleEt.setText(recordModel.getTitle());
            descriptionEt.setText(recordModel.getContent());
            imageList.clear();
            imageList.addAll(recordModel.getNote_imgs());
            imgAdapter.notifyDataSetChanged();
            tagsList.clear();
            tagsList.addAll(recordModel.getTags());
            tagsAdapter.notifyDataSetChanged();
        }

        // stype 0 loads the records around the edited note's pn_id; it is the only initial load,
        // so new notes never show the strip.
        if (pnId!=null){
            //查用药记录
            getUsageRecordList(0, pnId);
        }

        //标签列表
        getTags();
    }

    /**
     * A null record hides both the medication panel and the strip. Otherwise progress_state picks
     * the icon: 2 through 6 each map to their own drawable, and any other value keeps the default,
     * so a state of 1 or 9 both show the first icon.
     */
    private void refreshMedicalData(UsageRecordModel usageRecordModel) {
        if (usageRecordModel != null) {
            recordsDrugParent.setVisibility(View.VISIBLE);
            usageRecordRv.setVisibility(View.VISIBLE);
            int drawable = R.drawable.bcrecord_medical_yinpian;
            switch (usageRecordModel.getProgress_state()) {
                case 2:
                    drawable = R.drawable.bcrecord_medical_keli;
                    break;
                case 3:
                    drawable = R.drawable.bcrecord_medical_gao;
                    break;
                case 4:
                    drawable = R.drawable.bcrecord_medical_wan;
                    break;
                case 5:
                    drawable = R.drawable.bcrecord_medical_san;
                    break;
                case 6:
                    drawable = R.drawable.bcrecord_medical_chengyao;
                    break;
            }
            drugTypePic.setBackgroundResource(drawable);
            drugTitle.setText(usageRecordModel.getDrug_usage());
            // For example, a medication_count of 3 is shown inside the ordinal phrase as the third
            // use.
            medicationCount.setText("第" + usageRecordModel.getMedication_count() + "次用药");

            // State 6 shows its medication in the single-column patent list and hides the grid;
            // every other state does the reverse, so only one list is visible at a time.
            if (usageRecordModel.getProgress_state() == 6) {
                templateRv.setVisibility(View.GONE);
                patentTemplateRv.setVisibility(View.VISIBLE);
                patentTemplateList.clear();
                patentTemplateList.addAll(usageRecordModel.getMedication());
                patentTemplateAdapter.notifyDataSetChanged();
            } else {
                templateRv.setVisibility(View.VISIBLE);
                patentTemplateRv.setVisibility(View.GONE);
                templateList.clear();
                templateList.addAll(usageRecordModel.getMedication());
                templateAdapter.notifyDataSetChanged();
            }


            // The reduce and add rows are shown only when StringUtils.notNull accepts their text,
            // so an absent adjustment hides its whole row.
            if (StringUtils.notNull(usageRecordModel.getMedication_reduce())) {
                medicationReduceParent.setVisibility(View.VISIBLE);
                medicationReduce.setText(usageRecordModel.getMedication_reduce());
            } else {
                medicationReduceParent.setVisibility(View.GONE);
            }
            if (StringUtils.notNull(usageRecordModel.getMedication_add())) {
                medicationAddParent.setVisibility(View.VISIBLE);
                medicationAdd.setText(usageRecordModel.getMedication_add());
            } else {
                medicationAddParent.setVisibility(View.GONE);
            }
        } else {
            recordsDrugParent.setVisibility(View.GONE);
            usageRecordRv.setVisibility(View.GONE);
        }
    }

    /**
     * stype 0 replaces the list, 1 prepends the page of earlier records and 2 appends the page of
     * later ones; progressId is the pn_id the page is anchored on.
     */
    private void getUsageRecordList(int stype, String progressId) {
        // Set before the request is built so that scroll events arriving before the reply cannot
        // start another page.
        loadingData = true;
        TreeMap<Object, Object> postMap = new TreeMap<>();
        postMap.put("stype", stype);
        postMap.put("progress_id", progressId);
        PostRequest postRequest = OkGo.post("https://api.hospital.example/app/patient/progress-prescription");
        postRequest.params(SecurityUtils.createParams(AddRecordActivity.this, postMap));
        postRequest.execute(new StringCallback<String>(AddRecordActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<UsageRecordModel> recordModelList = JSON.parseObject(response.body(), new TypeReference<List<UsageRecordModel>>() {
                });
                if (stype == 0) {
                    usageRecordList.clear();
                    usageRecordList.addAll(recordModelList);
                } else if (stype == 1) {
                    // More than five results keeps paging open in that direction; for example, 6
                    // results leave loadBeforeData true and 5 set it to false.
                    loadBeforeData = (recordModelList.size() > 5);
                    usageRecordList.addAll(0, recordModelList);
                } else if (stype == 2) {
                    loadAfterData = (recordModelList.size() > 5);
                    usageRecordList.addAll(recordModelList);
                }
                usageRecordAdapter.notifyDataSetChanged();
                // Every record's select flag is cleared and only the one whose pn_id equals pnId
                // is marked and drawn; if none matches, the panel is not redrawn and
                // selectPosition stays 0.
                int selectPosition = 0;
                for (int i = 0; i < usageRecordList.size(); i++) {
                    UsageRecordModel usageRecordModel = usageRecordList.get(i);
                    usageRecordModel.setSelect(false);
                    if (usageRecordModel.getPn_id().equals(pnId)) {
                        usageRecordModel.setSelect(true);
                        selectPosition = i;
                        refreshMedicalData(usageRecordModel);
                    }
                }
                if (stype == 0) {
                    // Only the initial load scrolls. For a selection in the middle it scrolls to
                    // one item earlier so a neighbour shows on the left: index 3 of 10 scrolls to
                    // 2, while index 0 or the last index 9 scrolls to itself.
                    if (selectPosition < usageRecordList.size() - 1 && selectPosition != 0) {
                        usageRecordRv.scrollToPosition(selectPosition - 1);
                    } else {
                        usageRecordRv.scrollToPosition(selectPosition);
                    }
                }
                loadingData = false;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingData = false;
            }
        });
    }

    /**
     * The request carries no fields of its own beyond what SecurityUtils.createParams adds, and
     * the response replaces the whole service tag list on the User instance.
     */
    private void getTags(){
        TreeMap<Object, Object> postMap = new TreeMap<>();
        PostRequest postRequest = OkGo.post("https://api.hospital.example/app/my/get-tags");
        postRequest.params(SecurityUtils.createParams(AddRecordActivity.this, postMap));
        postRequest.execute(new StringCallback<String>(AddRecordActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<RecordTagModel> list=JSON.parseObject(response.body(),new TypeReference<List<RecordTagModel>>(){});
                User.getInstance().serviceTagsList.clear();
                User.getInstance().serviceTagsList.addAll(list);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });


    }

    /**
     * Drag-to-reorder for images only; swipe is disabled because the swipe flags are 0.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The trailing position equal to imageList.size() gets no movement flags, so it cannot
            // be picked up.
            if (viewHolder.getAdapterPosition() == imageList.size()) {
                return 0;
            }
            int dragFlags = 0;
            // GridLayoutManager extends LinearLayoutManager, so the grid check must come first;
            // the image grid therefore gets all four drag directions.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                        ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Dropping onto the trailing position is refused, so images always stay ahead of it.
            if (toPosition == imageList.size()) {
                return false;
            }
            // Adjacent swaps shift every item in between by one; moving 1 to 3 runs swap(1,2) then
            // swap(2,3), so the dragged image lands at 3 and the former 2 and 3 move to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageList, i, i - 1);
                }
            }
            // Only the moved rows are animated here; the full rebind waits until the drag ends.
            imgAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds every image once the drag ends, so the views match imageList's final order.
            imgAdapter.notifyDataSetChanged();
        }
    });

    UsageRecordAdapter.UsageReordInterface reordInterface = new UsageRecordAdapter.UsageReordInterface() {
        @Override
        public void selectUsageRecord(int position) {
            // Marks only the tapped record as selected, refreshes the strip, then draws that
            // record's medication.
            for (int i = 0; i < usageRecordList.size(); i++) {
                usageRecordList.get(i).setSelect(false);
                if (i == position) {
                    usageRecordList.get(position).setSelect(true);
                }
            }
            usageRecordAdapter.notifyDataSetChanged();
            refreshMedicalData(usageRecordList.get(position));
        }
    };

    DelRecordTagAdapter.RecordTagInterface recordTagInterface = new DelRecordTagAdapter.RecordTagInterface() {
        @Override
        public void addRecordListener() {
            // The dialog gets every service tag plus the current selection; on confirm, tagsList
            // is replaced with Util.deepCopy of the returned list, and any exception from that
            // copy is caught and printed.
            AddRecordTagDialog dialog = new AddRecordTagDialog(AddRecordActivity.this.mContext);
            dialog.show();
            dialog.setData(User.getInstance().serviceTagsList, tagsList);
            dialog.setBtnClickInterface(new AddRecordTagDialog.ClickInterface() {
                @Override
                public void okBtnClickInterface(List<RecordTagModel> list) {
                    try {
                        tagsList.clear();
                        tagsList.addAll(Util.deepCopy(list));
                        tagsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void deleteRecordListener(int pos) {
            // Removes by position and rebinds all tags so the remaining items show their new
            // positions.
            tagsList.remove(pos);
            tagsAdapter.notifyDataSetChanged();
        }
    };

    AddRecordImgAdapter.DrugTypeInterface imageInterface = new AddRecordImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            // Ignores repeated taps so the picker is not opened twice.
            if (isFastClick()) {
                return;
            }
            // Single-image picking, capped at the room left under nine; with three images loaded
            // the cap is 6, and with none it is 9.
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax((imageList.size() > 0) ? (9 - imageList.size()) : 9);
            // Request code 4 is the one onActivityResult checks to pick up the chosen image.
            ImagePickerLauncher.selectImage(AddRecordActivity.this, 4, option);
        }

        @Override
        public void deleteImageListener(int position) {
            // Removes the image from the note only; the full rebind keeps later positions correct.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int pos) {
            // Previews the tapped image by its uploaded URL.
            ImagePreview.getInstance().setContext(AddRecordActivity.this)
                    .setImage(imageList.get(pos).getImg_url()).start();
        }
    };

    /**
     * Both the back and the done button go through submitRecord, after the fast-click guard.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.btn_right:
                submitRecord();
                break;
        }
    }

    /**
     * 发送图片，回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 4 is handled; a null intent, as when the picker returns
        // no data, is ignored.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    /**
     * 选择本地图片并上传
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        // Each chosen file is posted as the multipart part "notes" with uploadpath "notes". The
        // returned UploadModel is appended in the order replies arrive, and a failed upload adds
        // nothing.
        SendImageHelper.sendImageAfterSelfImagePicker(AddRecordActivity.this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOriginMode) {
                TreeMap<Object, Object> postMap = new TreeMap<>();
                postMap.put("uploadpath", "notes");
                PostRequest postRequest = OkGo.post("https://api.hospital.example/app/comm/hold-img");
                postRequest.params(SecurityUtils.createParams(getApplicationContext(), postMap));
                postRequest.params("notes", file);
                postRequest.execute(new ModelCallback<UploadModel>(AddRecordActivity.this.mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel file = response.body();
                        imageList.add(file);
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


    private void submitRecord() {
        String title = titleEt.getText().toString().trim();
        String description = descriptionEt.getText().toString().trim();
        // A note with no title, no description and no images closes without posting, even when
        // tags were chosen.
        if (StringUtils.isNull(title) && StringUtils.isNull(description) && imageList.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        // Image ids are joined with "|", so ids 11, 12 and 13 become "11|12|13", and no images
        // give an empty string.
        StringBuffer imgIds = new StringBuffer();
        for (int i = 0; i < imageList.size(); i++) {
            imgIds.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1){
                imgIds.append("|");
            }

        }

        // tag_ids holds the existing ids joined by "|", then a comma, then the new names joined by
        // "|". For example, tags 3, 7 and a new name "sleep" give "3|7,sleep", only new names give
        // ",a|b", and no tags give an empty string.
        StringBuffer tags = new StringBuffer();
        if (tagsList.size() > 0) {
            List<Integer> tagIds=new ArrayList<>();
            List<String> tagNames=new ArrayList<>();
            for (int i=0;i<tagsList.size();i++){
                if (tagsList.get(i).getTag_id()>0){
                    tagIds.add(tagsList.get(i).getTag_id());
                }else {
                    tagNames.add(tagsList.get(i).getName());
                }
            }
            StringBuffer tagNameStr=new StringBuffer();
            for (int i = 0; i < tagIds.size(); i++) {
                tags.append(tagIds.get(i));
                tags.append((i < tagIds.size() - 1) ? "|" : "");
            }
            for (int i=0;i<tagNames.size();i++){
                tagNameStr.append(tagNames.get(i));
                tagNameStr.append((i < tagNames.size() - 1) ? "|" : "");
            }
            tags.append(",");
            tags.append(tagNameStr.toString());
        }

        TreeMap<Object, Object> postMap = new TreeMap<>();
        postMap.put("pid", pid);
        // pn_id is sent only when editing an existing record.
        if (pnId!=null){
            postMap.put("pn_id", pnId);
        }
        postMap.put("title", title);
        postMap.put("content", description);
        postMap.put("note_imgs", imgIds);
        postMap.put("tag_ids", tags.toString());

        PostRequest postRequest = OkGo.post("https://api.hospital.example/app/patient/add-progress-notes");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), postMap));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                // Result code 1001 tells the caller the note was saved; on error the dialog closes
                // and the screen stays open with its contents.
                setResult(1001);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
