/*
 * A dialog pinned to the bottom at full width shows a card filled from the EvaluateModel with the
 * doctor's name, the patient, the remarks, the tags and the time. The two WeChat buttons draw the
 * laid-out card into a bitmap and send it through the WeChat SDK as an image message, to a chat or
 * to Moments. Any button then closes the dialog.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.EvaluateModel;

import java.text.SimpleDateFormat;

/**
 * Bottom sheet showing a patient's evaluation as a card; the card is shared to WeChat (chat or
 * Moments) as an image.
 */
public class EvaluateShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final EvaluateModel model;
    /**
     * Set in onCreate; its drawing becomes the shared image.
     */
    private View shareCard;

    public EvaluateShareDialog(Activity activity, EvaluateModel model) {
        super(activity, R.style.shareDialog);
        this.activity = activity;
        this.model = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_share_dialog_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height sets the dialog along the
        // screen's bottom edge across its whole width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        shareCard = findViewById(R.id.share_card_layout);
        ((TextView) findViewById(R.id.doctor_name_tv)).setText(User.getInstance().getName() + "医生");
        ((TextView) findViewById(R.id.patient_name_tv)).setText(model.getNickname());
        ((TextView) findViewById(R.id.remarks_tv)).setText(model.getRemarks());
        // 标签以 | 分隔
        String tags = model.getService_tag();
        ((TextView) findViewById(R.id.tags_tv)).setText(StringUtils.isNull(tags) ? "" : tags.replace("|", "  "));
        ((TextView) findViewById(R.id.time_tv)).setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.wechat_moments_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wechat_btn) {
            shareImageToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == R.id.wechat_moments_btn) {
            shareImageToWechat(SendMessageToWX.Req.WXSceneTimeline);
        }
        // Runs for every button, so cancel only closes, and a share closes after its request is
        // sent.
        dismiss();
    }

    /**
     * 将评价卡片生成图片分享至微信
     */
    private void shareImageToWechat(int scene) {
        // A card not yet laid out has zero size, and Bitmap.createBitmap rejects zero sizes, so
        // the user gets a toast instead.
        if (shareCard.getWidth() <= 0 || shareCard.getHeight() <= 0) {
            ToastUtil.show("图片生成失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(shareCard.getWidth(), shareCard.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the card, as it is laid out now, into the bitmap.
        shareCard.draw(new Canvas(bitmap));

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(bitmap);
        // The thumbnail is 150 px wide and keeps the card's aspect through integer math; e.g. a
        // 600 x 900 card gives 150 x 225.
        msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds gives each request its own transaction string.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        wxapi.sendReq(req);
    }
}
