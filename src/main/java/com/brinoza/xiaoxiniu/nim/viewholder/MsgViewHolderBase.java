/*
 * Builds a message row in code once per holder: a time line, a tip line, and a horizontal row
 * holding either a status text or an avatar, plus a bubble. bind refills these same views for each
 * message. RecyclerView reuses holders, so bind resets visibility, listeners and the row's
 * children before setting them for the current message. A tap on a voice bubble toggles playback
 * through the shared MessageAudioControl. The listener passed in is told of starts and stops, and
 * sending state and read marks come from the message's status and the UI options.
 */
package com.brinoza.xiaoxiniu.nim.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.nim.business.session.audio.MessageAudioControl;
import com.brinoza.xiaoxiniu.nim.business.session.module.Container;
import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.common.util.sys.ClipboardUtil;
import com.brinoza.xiaoxiniu.nim.common.util.sys.TimeUtil;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;

/**
 * One message of the chat list, its views built in code: a time line when five minutes passed
 * since the one before, a tip line, or a bubble (the patient's on the left with the avatar, the
 * doctor's on the right with its state). Text can be copied by a long press, a voice is played
 * by a tap.
 */
public class MsgViewHolderBase extends RecyclerView.ViewHolder {

    /**
     * Set by the chat screens when they open: true for the service chat, false for the patient
     * chat.
     */
    public static boolean isServiceMessage = false;

    /**
     * That is 5 × 60 × 1000 = 300,000 ms. The gap must exceed it, so exactly five minutes shows no
     * time line.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private final TextView timeView;
    private final TextView tipView;
    private final LinearLayout rowLayout;
    private final ImageView avatarView;
    private final TextView statusView;
    private final LinearLayout bubbleLayout;
    private final TextView bodyView;
    private final ImageView imageView;

    public MsgViewHolderBase(Context context) {
        super(new LinearLayout(context));
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        // The root is the RecyclerView's direct child, so it needs RecyclerView layout params to
        // fill the width.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding(dp(context, 10), dp(context, 6), dp(context, 10), dp(context, 6));

        timeView = smallText(context);
        timeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView = smallText(context);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
        avatarParams.rightMargin = dp(context, 8);
        avatarView.setLayoutParams(avatarParams);

        statusView = smallText(context);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.rightMargin = dp(context, 6);
        statusParams.gravity = Gravity.BOTTOM;
        statusView.setLayoutParams(statusParams);

        bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLayout.setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8));
        bodyView = new TextView(context);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bodyView.setTextColor(Color.parseColor("#333333"));
        // Text bubbles are capped at three fifths of the screen width, for example 648 px on a
        // 1080 px wide display.
        bodyView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(dp(context, 150));
        imageView.setMaxHeight(dp(context, 200));
        // Both the text and the image live in the bubble, and bind shows exactly one of them.
        bubbleLayout.addView(bodyView);
        bubbleLayout.addView(imageView);

        root.addView(timeView);
        root.addView(tipView);
        root.addView(rowLayout);
    }

    /**
     * @param extension the patient's "avatar" for the left side
     * @param audioListener told when a voice of this list starts or stops
     */
    public void bind(final IMMessage message, IMMessage previous, final Container container, Map<String, Object> extension,
                     final MessageAudioControl.AudioControlListener audioListener) {
        final Context context = itemView.getContext();
        // For example, if the previous message is at 10:00:00, a message at 10:05:00 shows no time
        // but one at 10:05:01 does. A null previous always shows it.
        boolean showTime = previous == null || message.getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeView.setText(showTime ? TimeUtil.getTimeShowString(message.getTime(), false) : "");

        if (message.getMsgType() == MsgTypeEnum.tip) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(message.getContent());
            rowLayout.setVisibility(View.GONE);
            // A tip returns early with the row hidden, so whatever the row held from an earlier
            // binding stays out of sight.
            return;
        }
        tipView.setVisibility(View.GONE);
        rowLayout.setVisibility(View.VISIBLE);

        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        // The same status, avatar and bubble views are re-added in a direction-dependent order.
        // They must be detached first, because Android refuses to add a view that already has a
        // parent.
        rowLayout.removeAllViews();
        rowLayout.setGravity(out ? Gravity.END : Gravity.START);
        if (out) {
            rowLayout.addView(statusView);
            statusView.setText(status(message));
        } else {
            rowLayout.addView(avatarView);
            Object avatar = extension == null ? null : extension.get("avatar");
            // Missing, empty or literal "null" values count as no avatar. Clearing keeps a reused
            // row from showing another image.
            if (avatar == null || avatar.toString().isEmpty() || "null".equals(avatar.toString())) {
                Glide.with(avatarView).clear(avatarView);
            } else {
                Glide.with(avatarView).load(avatar.toString()).into(avatarView);
            }
        }
        rowLayout.addView(bubbleLayout);

        // A new drawable per bind lets the color follow the direction without touching other rows'
        // backgrounds.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(dp(context, 6));
        bubble.setColor(out ? Color.parseColor("#D6F2E5") : Color.WHITE);
        bubbleLayout.setBackground(bubble);

        // These resets undo the previous binding: a reused holder could otherwise keep an image, a
        // tap or a long-press meant for another message.
        bodyView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        bubbleLayout.setOnClickListener(null);
        bubbleLayout.setOnLongClickListener(null);
        // Setting a long-click listener, even null, marks the view long-clickable, so this is
        // turned off explicitly.
        bubbleLayout.setLongClickable(false);
        // An image with a local path is loaded from that file. Without a path, the next branch
        // shows only a label.
        if (message.getMsgType() == MsgTypeEnum.image && message.getAttachment() instanceof ImageAttachment
                && ((ImageAttachment) message.getAttachment()).getPath() != null) {
            bodyView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView).load(new File(((ImageAttachment) message.getAttachment()).getPath())).into(imageView);
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            bodyView.setText("[图片]");
        } else if (message.getMsgType() == MsgTypeEnum.audio && message.getAttachment() instanceof AudioAttachment
                && ((AudioAttachment) message.getAttachment()).getPath() != null) {
            final AudioAttachment audio = (AudioAttachment) message.getAttachment();
            final MessageAudioControl audioControl = MessageAudioControl.getInstance(context);
            // The bubble reads as playing when this file's path equals the path currently playing.
            boolean playing = audio.getPath().equals(audioControl.getPlayingPath());
            // The duration in ms is rounded to seconds with a minimum of 1: for example, 2400
            // gives 2″ and 300 gives 1″.
            bodyView.setText(playing ? "[语音] 播放中…" : "[语音] " + Math.max(1, Math.round(audio.getDuration() / 1000f)) + "″");
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playing state is checked again at tap time, so tapping the voice now
                    // playing stops it. Any other tap starts it, with a toast if starting fails.
                    if (audio.getPath().equals(audioControl.getPlayingPath())) {
                        audioControl.stopAudio();
                    } else if (!audioControl.startPlayAudio(audio.getPath(), audioListener)) {
                        ToastHelper.showToast(context, "语音播放失败");
                    }
                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            bodyView.setText("[语音]");
        } else {
            bodyView.setText(message.getContent());
            bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the press unhandled when the container disables long
                    // clicks, so nothing is copied.
                    if (!container.proxy.isLongClickEnabled()) {
                        return false;
                    }
                    ClipboardUtil.clipboardCopyText(context, message.getContent());
                    ToastHelper.showToast(context, "已复制");
                    return true;
                }
            });
        }
    }

    /**
     * Sending and failure take precedence. Only after them is a read or unread mark shown, and
     * only with receipts on in a one-to-one chat; otherwise the status is empty.
     */
    private static String status(IMMessage message) {
        if (message.getStatus() == MsgStatusEnum.sending) {
            return "发送中";
        }
        if (message.getStatus() == MsgStatusEnum.fail) {
            return "发送失败";
        }
        if (NimUIKitImpl.getOptions().shouldHandleReceipt && message.getSessionType() == SessionTypeEnum.P2P) {
            return message.isRemoteRead() ? "已读" : "未读";
        }
        return "";
    }

    private static TextView smallText(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#999999"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(context, 4), 0, dp(context, 4));
        return view;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels with rounding: for example, 10 dp at density 2.75 gives 27.5,
        // which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
