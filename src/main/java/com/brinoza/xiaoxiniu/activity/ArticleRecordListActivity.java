/*
 * Shows the user's paged list of shared articles and lets them reshare, reuse, preview or delete
 * each one, or start a new link or picture share. Every server call passes its parameters through
 * SecurityUtils.createParams and handles the reply in a decrypting callback. Replies are written
 * into the single list that the adapter also reads, so each change is followed by
 * notifyDataSetChanged. Paging state lives in pageNum: onResume reloads page 1, load-more asks for
 * the next page, and errors or empty pages roll pageNum back. Sharing loads a thumbnail on a
 * background thread into shareIconBitmap, which shareWebPageToWechat reads when the user picks a
 * WeChat target.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.ArticleRecordAdapter;
import com.brinoza.xiaoxiniu.adapter.ArticleRightBtnAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ArticleMenuModel;
import com.brinoza.xiaoxiniu.bean.ArticleRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.ArticlePreviewWebView;
import com.brinoza.xiaoxiniu.view.CustomPopWindow;
import com.brinoza.xiaoxiniu.view.dialog.CommonShareDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * mContext, showLoadingDialog, dismissDialog and showToast are inherited, and BaseActivity calls
 * initData and getLayoutId, which are overridden here.
 */
public class ArticleRecordListActivity extends BaseActivity {

    /**
     * These package-private view fields are filled by ArticleRecordListActivity_ViewBinding and
     * set back to null on unbind, which is why the network callbacks null-check refreshLayout and
     * noneLayout before touching them.
     */
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * Holds the popup last built by showAddWindow so its menu click can dismiss it; it is null
     * until the add button is first tapped.
     */
    CustomPopWindow customPopWindow;
    /**
     * The adapter reads this same list by reference, and it is replaced only in initDatas, so
     * every other change mutates it in place and must be followed by a notify call.
     */
    private List<ArticleRecordModel> list;
    private ArticleRecordAdapter adapter;
    /**
     * Thumbnail for the share dialog that is open: written by the loader thread in
     * showShareDialog, read on the UI thread in shareWebPageToWechat, and null while no image has
     * loaded.
     */
    private Bitmap shareIconBitmap;
    /**
     * Set by updataTime, which cancels the previous one first, so repeated initDatas calls never
     * leave two timers running; cancelled and cleared in onDestroy.
     */
    private Timer timer;
    /**
     * Each row callback receives an adapter position and reads the model at that index of list, so
     * positions must match the list's current contents.
     */
    ArticleRecordAdapter.ArticleRecordInterface articleRecordInterface=new ArticleRecordAdapter.ArticleRecordInterface() {
        @Override
        public void shareBtnClickListener(int position) {
            ArticleRecordModel model = list.get(position);
            // getCreated is compared in seconds, so the current time is converted from
            // milliseconds. For example, a record created 259201 s ago exceeds 3*24*60*60 = 259200
            // and goes to the reshare tip, while one created 259200 s ago still opens the share
            // dialog directly.
            long createTime = model.getCreated();
            long currentTime = System.currentTimeMillis() / 1000;
            // Shares older than three days have to be reshared with a new link
            if (currentTime - createTime > 3 * 24 * 60 * 60) {
                reshareTipDialog(model);
            } else {
                showShareDialog(model);
            }
        }

        @Override
        public void reuseBtnClickListener(int position) {
            ArticleRecordModel model = list.get(position);
            // Stype 0 reopens LinkArticleActivity directly with the stored title and user link;
            // any other stype first fetches the stored content from the server through
            // reuseArticle.
            if (model.getStype()==0){
                Intent intent = new Intent(mContext, LinkArticleActivity.class);
                intent.putExtra("title", model.getTitle());
                intent.putExtra("content", model.getUser_link());
                startActivity(intent);
            }else {
                reuseArticle(position);
            }
        }

        @Override
        public void onItemClickListener(int position) {
            ArticleRecordModel model = list.get(position);
            // Tapping a row opens the preview without auto-sharing; sharePreview is only called
            // here, and always with false.
            sharePreview(model,false);
        }

        @Override
        public void deleteBtnClickListener(int position) {
            deleteArtcileDialog(position);
        }
    };
    /**
     * Pull-to-refresh reloads page 1 and replaces the list; load-more appends the next page.
     */
    OnRefreshLoadMoreListener  refreshLoadMoreListener=new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getArticleRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getArticleRecordList(true);
        }
    };
    /**
     * One-based page index. getArticleRecordList increments it before a load-more request and
     * rolls it back when that request fails or returns an empty page.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        initDatas();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas();
    }

    /**
     * Creates a new list and adapter on each call, so earlier rows are dropped until the next
     * refresh fills them.
     */
    protected void initDatas() {
        title.setText("我的分享");

        btnRight.setVisibility(View.VISIBLE);
        // The cast requires btnRight to sit inside a RelativeLayout in the title bar; any other
        // parent would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 28);
        layoutParams.height = Util.dp2px(mContext, 28);
        layoutParams.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setBackgroundResource(R.drawable.edit_add_icon);
        btnRight.setLayoutParams(layoutParams);

        list = new ArrayList<>();
        adapter = new ArticleRecordAdapter(this, list);
        adapter.setFollowupInterface(articleRecordInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        updataTime();
    }

    // Refreshes the list every minute so the displayed times stay current
    private void updataTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 makes the first tick run at once. The TimerTask runs on the timer's own
        // thread, so the adapter update is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 1000 * 60);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.followup_sheet_layout;
    }

    /**
     * Both title-bar buttons reach this method through the debouncing listeners set up in the
     * ViewBinding class.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                showAddWindow();
                break;
        }
    }

    /**
     * Builds a new two-item popup on every tap and stores it in customPopWindow. The local list
     * shadows the field of the same name and only feeds this menu; menu index 0 opens
     * LinkArticleActivity and index 1 opens PicArticleActivity.
     */
    private void showAddWindow() {
        List<ArticleMenuModel> list = new ArrayList<>();
        list.add(new ArticleMenuModel(R.drawable.edit_link_icon, "链接分享"));
        list.add(new ArticleMenuModel(R.drawable.edit_picture_icon, "图文分享"));
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.article_right_btn_list, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        ArticleRightBtnAdapter adapter = new ArticleRightBtnAdapter(list);
        adapter.setArticleInterface(new ArticleRightBtnAdapter.ArticleInterface() {
            @Override
            public void onItemClickListener(int position) {
                customPopWindow.dissmiss();
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, LinkArticleActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, PicArticleActivity.class));
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .setAnimationStyle(-1)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f) // 控制亮度
                .create()
                .showAsDropDown(btnRight, 0, 0);
    }

    /**
     * Asks for confirmation before getReshareInfo, because resharing creates a new link; cancel
     * does nothing.
     */
    private void reshareTipDialog(final ArticleRecordModel model) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("重新分享会生成新链接。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        getReshareInfo(model);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * Requests a new share of the same ex_id. The returned record is inserted at index 0 so it
     * shows first, and then its share dialog opens. The loading dialog is dismissed on both
     * success and error.
     */
    private void getReshareInfo(ArticleRecordModel model) {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id", model.getEx_id());

        OkGo.<ArticleRecordModel>post("https://api.example/app/index/extension-reuse-share")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptModelCallback<ArticleRecordModel>(mContext, ArticleRecordModel.class) {
                    @Override
                    public void onSuccess(Response<ArticleRecordModel> response) {
                        dismissDialog();
                        ArticleRecordModel shareModel = response.body();
                        list.add(0, shareModel);
                        adapter.notifyDataSetChanged();
                        showShareDialog(shareModel);
                    }

                    @Override
                    public void onError(Response<ArticleRecordModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Passes the record's fields to ArticlePreviewWebView as extras; the preview page receives
     * both the preview link and the public share link, plus the creation time it needs for its own
     * age check.
     */
    private void sharePreview(ArticleRecordModel model,boolean autoShare){
        Intent intent = new Intent(this, ArticlePreviewWebView.class);
        intent.putExtra("title", model.getTitle());
        intent.putExtra("url", model.getPreview_link());
        intent.putExtra("share_url", model.getLink());
        intent.putExtra("state", model.getStatus());
        intent.putExtra("ex_id", model.getEx_id());
        intent.putExtra("createTime", model.getCreated());
        intent.putExtra("autoShare",autoShare);//自动分享，预览后及时分享
        intent.putExtra("shareImg",model.getShare_img());//分享图片
        intent.putExtra("shareContent",model.getShare_content());//分享内容
        startActivity(intent);
    }

    /**
     * Fetches the stored title and content for the row's ex_id and opens PicArticleActivity
     * prefilled with them. The decrypted body is read as a JSON object with title and content
     * keys.
     */
    private void reuseArticle(int position){
        showLoadingDialog();
        ArticleRecordModel model = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id", model.getEx_id());

        OkGo.<String>post("https://api.example/app/index/extension-content-reuse")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");

                        Intent intent = new Intent(mContext, PicArticleActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("content", content);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Asks for confirmation before deleteArtcile; cancel leaves the row untouched.
     */
    private void deleteArtcileDialog(final int position){
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("确定将当前分享链接删除？")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        deleteArtcile(position);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }
    /**
     * The model is taken by position when the user confirms, but after success the row is removed
     * by matching ex_id. A list that was refreshed or had a reshare inserted in the meantime
     * therefore still loses the right row, and only the first match is removed.
     */
    private void deleteArtcile(final int position){
        ArticleRecordModel model = list.get(position);
        final Object exId = model.getEx_id();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id", model.getEx_id());

        OkGo.<String>post("https://api.example/app/index/extension-delete")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("删除成功");
                        for (int i = 0; i < list.size(); i++) {
                            if (Objects.equals(list.get(i).getEx_id(), exId)) {
                                list.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * A refresh resets pageNum to 1; a load-more increments it before sending. For example, after
     * page 1 and two load-mores pageNum is 3, and if page 3 comes back empty it drops back to 2
     * and the footer shows that no more data remains.
     */
    private void getArticleRecordList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        OkGo.<String>post("https://api.example/app/index/extension-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The decrypted body is parsed as a JSON array of records.
                        List<ArticleRecordModel> articleList = JSON.parseObject(response.body(), new TypeReference<List<ArticleRecordModel>>() {
                        });
                        // The old rows are cleared only once the reply arrives, so they stay on
                        // screen while a refresh is in flight.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            if (articleList.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        // Runs for both refresh and load-more; after a refresh it refills the
                        // cleared list, otherwise it appends the page.
                        list.addAll(articleList);
                        adapter.notifyDataSetChanged();
                        // The empty-state view is shown only when the whole list is empty after
                        // the update, not when a single page is empty.
                        if (list.size() > 0) {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh keeps the current rows and leaves pageNum at 1.
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // Undoes the increment made before the failed load-more; the guard
                            // keeps pageNum from dropping below 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    private void showShareDialog(final ArticleRecordModel model) {
        // Network replies can arrive after the activity has finished, and showing a dialog then
        // would fail, so the method returns early.
        if (isDestroyed()){
            return;
        }
        // Glide's submit().get() blocks, so it runs off the UI thread. The dialog opens at once;
        // the old icon is cleared first, so a share tapped before the load finishes goes without a
        // thumbnail rather than with the previous article's.
        shareIconBitmap = null;
        new Thread(() -> {
            try {
                shareIconBitmap = Glide.with(mContext).asBitmap().load(model.getShare_img()).submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }).start();

        CommonShareDialog dialog = new CommonShareDialog(mContext);
        dialog.show();
        dialog.setTitleText("");
        dialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                // The Session scene sends to a WeChat chat, and the Timeline scene below posts to
                // Moments.
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneSession, model);
            }

            @Override
            public void wechatMomentsClickInterface() {
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneTimeline, model);
            }
        });
    }

    /**
     * Sends the record's public link as a WeChat web-page message, with the title and the share
     * content as the description. A thumbnail is attached only if the background load has already
     * finished, scaled to 160x160 and converted to bytes.
     */
    private void shareWebPageToWechat(int scene, ArticleRecordModel model) {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = model.getLink();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = model.getTitle();
        msg.description = model.getShare_content();
        if (shareIconBitmap != null) {
            Bitmap shareBitmap = Bitmap.createScaledBitmap(shareIconBitmap, 160, 160, true);
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareBitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxAPI.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Tags the request with its type plus the current millisecond time: type "webpage" at 1000
        // ms yields "webpage1000", and a null type yields just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getArticleRecordList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        shareIconBitmap=null;
    }
}
