/*
 * Binds one recent-conversation row. The title comes from the contact's extension map: the alias
 * with the name in brackets, else the name, else the contact id. The avatar is loaded with Glide
 * or cleared. The second line is a digest of the latest message, and the badge shows the unread
 * count. For custom and tip messages the digest asks the adapter's RecentContactsCallback, which
 * is reachable only when the adapter is a MessageAdapter, and otherwise falls back to the
 * message's own content.
 */
package com.brinoza.xiaoxiniu.nim.holder;

import android.widget.ImageView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.MessageAdapter;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.brinoza.xiaoxiniu.nim.common.util.sys.TimeUtil;
import com.brinoza.xiaoxiniu.nim.recent.RecentContactsCallback;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * A row of the recent conversations (item_message): the patient's avatar and name from the
 * extension the screen set, the latest message, its time and the unread count.
 */
public class CommonRecentViewHolder extends RecyclerViewHolder<BaseMultiItemQuickAdapter, RecentContact> {

    public CommonRecentViewHolder(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position) {
        Map<String, Object> extension = recent.getExtension();
        String name = extension == null ? null : String.valueOf(extension.get("name"));
        String alias = extension == null ? null : String.valueOf(extension.get("alias"));
        String avatar = extension == null ? null : String.valueOf(extension.get("avatar"));

        // Without a name in the extension the row shows the raw contact id, so the alias is
        // ignored in that case.
        if (StringUtils.isNull(name)) {
            holder.setText(R.id.tv_nickname, recent.getContactId());
        } else {
            holder.setText(R.id.tv_nickname, StringUtils.isNull(alias) ? name : alias + "（" + name + "）");
        }

        ImageView head = holder.getView(R.id.img_head);
        if (StringUtils.isNull(avatar)) {
            // Holders are reused, so clearing keeps a recycled row from showing the previous
            // contact's picture when this contact has no avatar.
            Glide.with(head).clear(head);
        } else {
            Glide.with(head).load(avatar).into(head);
        }

        String digest = digest(recent);
        // A failed send keeps its digest but gets a prefix in front of it.
        holder.setText(R.id.tv_message, recent.getMsgStatus() == MsgStatusEnum.fail ? "[发送失败] " + digest : digest);
        // A time of 0 is treated as no message time and leaves the date empty instead of
        // formatting the epoch.
        holder.setText(R.id.tv_date_time, recent.getTime() == 0 ? "" : TimeUtil.getTimeShowString(recent.getTime(), true));

        int unread = recent.getUnreadCount();
        holder.setVisible(R.id.unread_number_tip, unread > 0);
        // The text is set even when hidden. For example, 150 unread shows "99+", 5 shows "5", and
        // 0 hides the tip.
        holder.setText(R.id.unread_number_tip, unread > 99 ? "99+" : String.valueOf(unread));
    }

    private String digest(RecentContact recent) {
        // Only a MessageAdapter exposes a callback. With any other adapter the callback is null,
        // so custom and tip messages fall through to their content.
        RecentContactsCallback callback = getAdapter() instanceof MessageAdapter ? ((MessageAdapter) getAdapter()).getCallback() : null;
        String digest = null;
        switch (recent.getMsgType()) {
            // Image and audio get fixed labels at once and never consult the callback or the
            // content.
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case custom:
                digest = callback == null ? null : callback.getDigestOfAttachment(recent, recent.getAttachment());
                break;
            case tip:
                digest = callback == null ? null : callback.getDigestOfTipMsg(recent);
                break;
            default:
                break;
        }
        // A null from the callback, or any other message type, falls back to the content, and a
        // null content becomes an empty string.
        if (digest == null) {
            digest = recent.getContent();
        }
        return digest == null ? "" : digest;
    }
}
