/*
 * Lets the user browse, add, edit and delete quick replies stored both in a local database and on
 * the server. The left list shows groups and the right list shows the replies of the selected
 * group; choosing a group reloads the right list by its stype. Each change is first posted to the
 * server. Only a successful response is written to the local database through an async task, and
 * its completion reloads both lists and broadcasts a refresh action. groupNameList and
 * wordsDataList are shared by reference with the two adapters, so they are changed in place and
 * followed by notifyDataSetChanged.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.CommonWordsAdapter;
import com.brinoza.xiaoxiniu.adapter.GroupNameAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commonwords.DeleteWordsAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.InsertWordsAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.QueryWordsByTypeAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.QueryWordsParentAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.UpdateWordsAsyncTask;
import com.brinoza.xiaoxiniu.database.commonwords.WordsDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.AddCommonWordsDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.GreetingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EditCommonWordsActivity extends BaseActivity {
    @BindView(R.id.group_name_rv)
    RecyclerView groupNameRv;
    @BindView(R.id.words_rv)
    RecyclerView wordsRv;

    private GroupNameAdapter groupNameAdapter;
    /**
     * This list is filled in place because the adapter keeps this same list, so it must not be
     * reassigned.
     */
    List<WordsDatabaseModel> groupNameList = new ArrayList<>();
    List<WordsDatabaseModel> wordsDataList = new ArrayList<>();
    /**
     * Remembers the chosen group across reloads, so refreshing after an edit stays on the same
     * group.
     */
    private int lastGroupNamePosition = 0;
    private CommonWordsAdapter commonWordsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_common_words_layout;
    }

    @Override
    protected void initData() {
        groupNameAdapter = new GroupNameAdapter(groupNameList);
        groupNameAdapter.setDrugTypeInterface(groupNameInterface);
        groupNameRv.setAdapter(groupNameAdapter);
        groupNameRv.setLayoutManager(new LinearLayoutManager(this));

        commonWordsAdapter = new CommonWordsAdapter(this, wordsDataList, true);
        // wordsListInterface receives the item clicks and delete clicks from this adapter.
        commonWordsAdapter.setCommonWordsInterface(wordsListInterface);
        wordsRv.setAdapter(commonWordsAdapter);
        wordsRv.setLayoutManager(new LinearLayoutManager(this));
        // Database loads start only after both adapters exist, because their callbacks notify
        // those adapters.
        initCommonWordsData();
    }

    @OnClick({R.id.btn_left, R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.add_btn:
                showAddCommonWordsDialog();
                break;
        }
    }

    GroupNameAdapter.DrugTypeInterface groupNameInterface = new GroupNameAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Every flag is cleared so that exactly one group ends up marked selected.
            for (int i = 0; i < groupNameList.size(); i++) {
                groupNameList.get(i).setSelect(false);
            }
            groupNameList.get(position).setSelect(true);
            lastGroupNamePosition = position;
            groupNameAdapter.notifyDataSetChanged();
            // Loads the clicked group's replies by its stype.
            queryWordsData(groupNameList.get(position).getStype());
        }
    };

    /**
     * 获取存储的快捷回复数据
     */
    private void initCommonWordsData() {
        new QueryWordsParentAsyncTask(WordsDataBase.getInstance(this).getWordsDao(), new QueryWordsParentAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> wordsDatabaseModels) {
                // An empty result leaves the current lists and selection untouched.
                if (wordsDatabaseModels.size() > 0) {
                    groupNameList.clear();
                    groupNameList.addAll(wordsDatabaseModels);
                    // A stale position is clamped to the first group. For example, with position 3
                    // and only 2 groups after a reload, 3 > 1, so 0 is used.
                    lastGroupNamePosition = lastGroupNamePosition > groupNameList.size() - 1 ? 0 : lastGroupNamePosition;
                    // The reloaded models are fresh from the database, so only this one is marked
                    // selected.
                    groupNameList.get(lastGroupNamePosition).setSelect(true);
                    groupNameAdapter.notifyDataSetChanged();
                    queryWordsData(groupNameList.get(lastGroupNamePosition).getStype());
                }
            }
        }).execute();
    }

    private void queryWordsData(int stype) {
        new QueryWordsByTypeAsyncTask(WordsDataBase.getInstance(this).getWordsDao(), new QueryWordsByTypeAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> wordsDatabaseModels) {
                // The list is replaced in place so the adapter's reference stays valid.
                wordsDataList.clear();
                wordsDataList.addAll(wordsDatabaseModels);
                commonWordsAdapter.notifyDataSetChanged();
            }
        }).execute(stype);
    }

    CommonWordsAdapter.CommonWordsInterface wordsListInterface = new CommonWordsAdapter.CommonWordsInterface() {
        @Override
        public void onItemClickListener(int position) {
            showWordsEditDialog(position);
        }

        @Override
        public void deleteBtnClickListener(int position) {
            showDeleteWordsDialog(position);
        }
    };

    /**
     * 编辑快捷回复弹窗
     */
    private void showWordsEditDialog(int position) {
        // The model is the same object held by wordsDataList, not a copy.
        final WordsDatabaseModel model = wordsDataList.get(position);
        GreetingDialog wordsDialog = new GreetingDialog(this);
        wordsDialog.show();
        wordsDialog.setCustomTitleText("修改快捷回复")
                .setCustomEditTextHint("请填写回复内容")
                .setInputMaxLength(200)
                .setCustomEditText(model.getNote())
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("保存");

        wordsDialog.setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The new note is written into the in-memory model before the request. Only
                // success syncs the database; after an error the list is reloaded from the database.
                model.setNote(wordsDialog.getCustomEditText());
                updateWrodsContent(model);
                dismissDialog();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 修改快捷回复数据及内容
     */
    private void updateWrodsContent(WordsDatabaseModel model) {
        TreeMap<Object, Object> mapParams = new TreeMap<>();
        // id identifies the reply to update; addWordsData calls the same endpoint without an id.
        mapParams.put("id", model.getId());
        mapParams.put("note", model.getNote());
        mapParams.put("stype", model.getStype());

        PostRequest request = OkGo.<WordsDatabaseModel>post("https://d.clinic.example/app/my/update-quick-replay")
                .params(SecurityUtils.createParams(getApplicationContext(), mapParams));
        request.execute(new ModelCallback<WordsDatabaseModel>(this, WordsDatabaseModel.class) {
            @Override
            public void onSuccess(Response<WordsDatabaseModel> response) {
                final WordsDatabaseModel serverModdel = response.body();
                // Every field the server returns is copied into the list's model before that same
                // model is written to the database.
                model.setStype(serverModdel.getStype());
                model.setTag(serverModdel.getTag());
                model.setId(serverModdel.getId());
                model.setNote(serverModdel.getNote());
                model.setDoctor_id(serverModdel.getDoctor_id());
                // refreshData runs only after the database update finishes, so the reload reads
                // the new row.
                new UpdateWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new UpdateWordsAsyncTask.UpdateResponse() {
                    @Override
                    public void updataFinish() {
                        refreshData();
                    }
                }).execute(model);
            }

            @Override
            public void onError(Response<WordsDatabaseModel> response) {
                super.onError(response);
                // initCommonWordsData keeps lastGroupNamePosition, so the same group is shown
                // again after the reload.
                initCommonWordsData();
            }
        });

    }

    private void showDeleteWordsDialog(int position) {
        // The model is captured when the dialog opens, so the one deleted is the one that was
        // shown even if the list reloads meanwhile.
        final WordsDatabaseModel model = wordsDataList.get(position);
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("将要删除这条快捷回复")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("删除").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomCancleBtnText("不删除");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                deleteWordsData(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void deleteWordsData(WordsDatabaseModel model) {
        // The loading dialog stays up for the request, and both the success and error paths
        // dismiss it.
        showLoadingDialog();

        TreeMap<Object, Object> mapParams = new TreeMap<>();
        mapParams.put("id", model.getId());

        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://d.clinic.example/app/my/del-quick-replay")
                .params(SecurityUtils.createParams(getApplicationContext(), mapParams));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The row is removed locally only after the server confirms, and refreshData runs
                // once the delete finishes.
                new DeleteWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new DeleteWordsAsyncTask.DeleteResponse() {
                    @Override
                    public void deleteFinish() {
                        refreshData();
                    }
                }).execute(model);
                // The dialog is dismissed right after the database task is started, not after
                // deleteFinish.
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 弹窗--添加快捷回复
     */
    private void showAddCommonWordsDialog() {
        final AddCommonWordsDialog addCommonWordsDialog = new AddCommonWordsDialog(this);
        addCommonWordsDialog.show();
        // The current group list is handed to the dialog.
        addCommonWordsDialog.setData(groupNameList).setCustomTitleText("新增快捷回复")
                .setInputMaxLength(200)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("保存");
        addCommonWordsDialog.setOnClickListener(new AddCommonWordsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster(int select) {
                // The dialog's select value is passed on as stype, together with the entered text.
                addWordsData(select, addCommonWordsDialog.getCustomEditText());
            }
        });
    }

    /**
     * 调接口添加快捷回复数据
     */
    private void addWordsData(int stype, String note) {
        TreeMap<Object, Object> mapParams = new TreeMap<>();
        mapParams.put("note", note);
        mapParams.put("stype", stype);

        // This uses the same endpoint as updateWrodsContent but is sent without an id.
        PostRequest request = OkGo.<WordsDatabaseModel>post("https://d.clinic.example/app/my/update-quick-replay")
                .params(SecurityUtils.createParams(getApplicationContext(), mapParams));
        request.execute(new ModelCallback<WordsDatabaseModel>(this, WordsDatabaseModel.class) {
            @Override
            public void onSuccess(Response<WordsDatabaseModel> response) {
                final WordsDatabaseModel serverModel = response.body();
                // The server model gets the current user's uid before insertion; the update path
                // does not set uid.
                serverModel.setUid(User.getInstance().getUid());
                new InsertWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new InsertWordsAsyncTask.InsertResponse() {
                    @Override
                    public void insertFinish() {
                        refreshData();
                    }
                }).execute(serverModel);
            }

            @Override
            public void onError(Response<WordsDatabaseModel> response) {
                // On error nothing is written locally and the lists are not reloaded.
                super.onError(response);
            }
        });
    }

    /**
     * 修改成功后刷新数据
     */
    private void refreshData() {
        // Reloads the groups, which in turn reloads the selected group's replies.
        initCommonWordsData();
        //通知更新快捷回复
        Intent newsIntent = new Intent();
        // Broadcasts to any receiver registered for this action so that other screens reload their
        // quick replies.
        newsIntent.setAction("com.brinoza.xiaoxiniu.refreshCommonWordsReceiver");
        sendBroadcast(newsIntent);
    }
}
