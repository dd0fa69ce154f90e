/*
 * Lets a user create or edit a record with a title, a description, tags and up to 9 uploaded
 * images, then submits it to the server. If the launching intent carries a "detailInfo" JSON
 * string, the form is pre-filled from it and its c_id is sent back so the server can match the
 * record; otherwise c_id stays 0. The tag and image lists are passed directly to their adapters,
 * so every change to them must be followed by a notify call. Images are uploaded one by one as
 * soon as they are picked, and only their returned ids are sent on submit. A long-press drag
 * reorders the images in place.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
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

/**
 * Fields are injected by the matching view binding after the layout from getLayoutId is set, so
 * they are only usable from initData onward.
 */
public class AddDiagnosisCaseActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.description_et)
    EditText descriptionEt;
    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    /**
     * The adapter holds this same list instance, so tags added or removed here show up after
     * notifyDataSetChanged.
     */
    private DelRecordTagAdapter tagsAdapter;
    private List<RecordTagModel> tagsList;
    private AddRecordImgAdapter imgAdapter;
    /**
     * Holds the server's upload result for each image, in display order; submitRecord joins their
     * img_id values in this order.
     */
    private List<UploadModel> imageList;
    /**
     * Stays 0 for a new record; set from the detail JSON when editing.
     */
    private int cId;

    private boolean isReupload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.add_diagnosis_case_layout;
    }

    @Override
    protected void initData() {
        title.setText("添加记录");
        btnRight.setText("完成");
        btnRight.setVisibility(View.VISIBLE);

        // Any scroll of the description box drops its focus and hides the soft keyboard.
        descriptionEt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                descriptionEt.setFocusable(true);
                descriptionEt.setFocusableInTouchMode(true);
                descriptionEt.clearFocus();
                Util.hideInput(AddDiagnosisCaseActivity.this);
            }
        });

        tagsList = new ArrayList<>();
        // The tag adapter gets 5 and the image adapter 9 as constructor arguments; 9 matches the
        // picker limit computed in addImageListener.
        tagsAdapter = new DelRecordTagAdapter(this, 5, tagsList);
        // Vertical scrolling is turned off so the wrapping tag rows size to their content instead
        // of scrolling inside the page.
        FlexboxLayoutManager manager2 = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsRv.setLayoutManager(manager2);
        tagsRv.setAdapter(tagsAdapter);
        tagsAdapter.setRecordTagInterface(recordTagInterface);


        imageList = new ArrayList<>();
        imgAdapter = new AddRecordImgAdapter(this, 9, imageList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(manager);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);
        // Attaches the drag callback below, which is what makes long-press reordering of images
        // work.
        helper.attachToRecyclerView(imageRv);
        initDrugTypeData();
    }

    private void initDrugTypeData() {
        // Editing mode: the extra must be non-empty JSON for RecordDetailModel; its images and
        // tags replace whatever the lists held.
        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("detailInfo"))) {
            isReupload = true;
            RecordDetailModel info = JSON.parseObject(getIntent().getStringExtra("detailInfo"), RecordDetailModel.class);
            cId = info.getC_id();
            titleEt.setText(info.getTitle());
            descriptionEt.setText(info.getContent());

            imageList.clear();
            imageList.addAll(info.getNote_imgs());
            imgAdapter.notifyDataSetChanged();

            tagsList.clear();
            tagsList.addAll(info.getTags());
            tagsAdapter.notifyDataSetChanged();
        }

        // Runs in both create and edit mode, so the tag dialog's full list is refreshed each time
        // the screen opens.
        getTags();
    }

    private void getTags() {
        TreeMap<Object, Object> params = new TreeMap<>();
        PostRequest<String> post = OkGo.post("https://api.casenotes.example/app/my/get-tags");
        // SecurityUtils.createParams wraps the empty TreeMap into the request parameters; the
        // response body is parsed as a JSON array of tags.
        post.params(SecurityUtils.createParams(this, params)).execute(new StringCallback<String>(AddDiagnosisCaseActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<RecordTagModel> list = JSON.parseObject(response.body(), new TypeReference<List<RecordTagModel>>() {
                });
                // The app-wide serviceTagsList is replaced rather than appended to, so repeated
                // opens don't duplicate tags; the tag dialog reads it as its choices.
                User.getInstance().serviceTagsList.clear();
                User.getInstance().serviceTagsList.addAll(list);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Drops rapid repeat taps so a record isn't submitted twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                submitRecord();
                break;
            case R.id.btn_right:
                submitRecord();
                break;
        }
    }

    /**
     * Adapter callbacks: one opens the tag picker and the other removes a tag by its adapter
     * position.
     */
    DelRecordTagAdapter.RecordTagInterface recordTagInterface = new DelRecordTagAdapter.RecordTagInterface() {
        @Override
        public void addRecordListener() {
            AddRecordTagDialog dialog = new AddRecordTagDialog(mContext);
            dialog.show();
            // Passes both the full tag list and the current selection; the dialog returns the
            // chosen list through okBtnClickInterface.
            dialog.setData(User.getInstance().serviceTagsList, tagsList);
            dialog.setBtnClickInterface(new AddRecordTagDialog.ClickInterface() {
                @Override
                public void okBtnClickInterface(List<RecordTagModel> list) {
                    try {
                        tagsList.clear();
                        // Stores a deep copy so later edits inside the dialog's list don't change
                        // the screen's tags; deepCopy runs after clear, so if it throws the
                        // selection is left empty.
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
            tagsList.remove(pos);
            tagsAdapter.notifyDataSetChanged();
        }
    };
    AddRecordImgAdapter.DrugTypeInterface imageInterface = new AddRecordImgAdapter.DrugTypeInterface() {

        @Override
        public void addImageListener() {
            if (isFastClick()) return;
            // The picker may add at most 9 minus the images already held: with 3 images, the limit
            // is 6; with none, it is 9.
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax(imageList.size() > 0 ? 9 - imageList.size() : 9);
            // Request code 4 is what onActivityResult checks to route the picked image to the
            // upload.
            ImagePickerLauncher.selectImage(AddDiagnosisCaseActivity.this, 4, option);
        }

        @Override
        public void deleteImageListener(int pos) {
            imageList.remove(pos);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int pos) {
            // Previews the image by the URL the upload response returned.
            ImagePreview
                    .getInstance()
                    .setContext(AddDiagnosisCaseActivity.this)
                    .setImage(imageList.get(pos).getImg_url())
                    .start();
        }
    };

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // A holder at position imageList.size(), one past the last image, gets no movement
            // flags, so it can't be dragged.
            if (viewHolder.getAdapterPosition() == imageList.size()) return 0;
            int dragFlag = 0;
            // Grid layouts may drag in four directions, linear ones only vertically; with no swipe
            // flags, onSwiped is never triggered.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Refuses to drop an image onto the slot past the last image, keeping that slot at the
            // end.
            if (toPosition == imageList.size()) return false;
            // Adjacent swaps shift each item between the two positions by one: moving 0 to 2 in
            // [A,B,C] gives [B,A,C] and then [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageList, i, i - 1);
                }
            }
            imgAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the drop, a full refresh rebinds every cell so position-based delete and
            // preview callbacks match the reordered list.
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            // A null result means no image came back, so nothing is uploaded.
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    private void sendImageAfterSelfImagePicker(Intent data) {
        // SendImageHelper decodes the picker result and calls sendImage for each file it yields.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOriginalImage) {
                TreeMap<Object, Object> paramsMap = new TreeMap<>();
                // Uploads go to the "notes" path with the file sent as the multipart field
                // "notes"; the parsed UploadModel carries the img_id and img_url used later.
                paramsMap.put("uploadpath", "notes");
                String params2 = "https://api.casenotes.example/app/comm/hold-img";
                PostRequest<UploadModel> post = OkGo.post(params2);
                PostRequest<UploadModel> postRequest = post.params(SecurityUtils.createParams(getApplicationContext(), paramsMap));
                postRequest.params("notes", file).execute(new ModelCallback<UploadModel>(AddDiagnosisCaseActivity.this.mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
                        // Images are appended in the order their uploads finish, which may differ
                        // from the order they were picked.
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

    private void submitRecord() {
        String title = titleEt.getText().toString().trim();
        String description = descriptionEt.getText().toString().trim();


        // If title, description and images are all empty, the screen closes without any request;
        // tags alone don't count as content.
        if (StringUtils.isNull(title) && StringUtils.isNull(description) && imageList.size() == 0) {
            AddDiagnosisCaseActivity.this.finish();
            return;
        }
        showLoadingDialog();
        PostRequest<String> post = OkGo.post("https://api.casenotes.example/app/my/add-consilia");
        StringBuffer images = new StringBuffer();
        // Image ids are joined with "|": ids 11 and 12 give "11|12", and no images give an empty
        // string.
        for (int i = 0; i < imageList.size(); i++) {
            images.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                images.append("|");
            }
        }

        // Format: "id1|id2,newName1|newName2" (existing tag ids, then names of new tags)
        StringBuffer tagIds = new StringBuffer();
        if (tagsList.size() > 0) {
            List<Integer> tagIdList = new ArrayList<>();
            List<String> tagNameList = new ArrayList<>();

            for (int i = 0; i < tagsList.size(); i++) {
                // A tag_id above 0 marks a tag the server already knows; 0 or less marks a new tag
                // sent by name. Tags with ids 3 and 7 plus a new tag "x" give "3|7,x"; with no new
                // tags it is "3|7,".
                if (tagsList.get(i).getTag_id() > 0) {
                    tagIdList.add(tagsList.get(i).getTag_id());
                } else {
                    tagNameList.add(tagsList.get(i).getName());
                }
            }
            StringBuffer tagIdBuffer = new StringBuffer();
            StringBuffer tagNameBuffer = new StringBuffer();
            for (int i = 0; i < tagIdList.size(); i++) {
                tagIdBuffer.append(tagIdList.get(i));
                tagIdBuffer.append(i < tagIdList.size() - 1 ? "|" : "");
            }
            for (int i = 0; i < tagNameList.size(); i++) {
                tagNameBuffer.append(tagNameList.get(i));
                tagNameBuffer.append(i < tagNameList.size() - 1 ? "|" : "");
            }
            tagIds.append(tagIdBuffer.toString());
            tagIds.append(",");
            tagIds.append(tagNameBuffer.toString());
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("c_id", cId);
        params.put("title", title);
        params.put("content", description);
        params.put("note_imgs", images);
        // With an empty tag list nothing is appended, so tag_ids is sent as an empty string with
        // no comma.
        params.put("tag_ids", tagIds.toString());
        post.params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // Result code 1001 tells the calling screen the record was saved.
                        AddDiagnosisCaseActivity.this.setResult(1001);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The loading dialog is closed on both paths so a failed submit leaves the
                        // form editable.
                        dismissDialog();
                        super.onError(response);
                    }
                });

    }

}
