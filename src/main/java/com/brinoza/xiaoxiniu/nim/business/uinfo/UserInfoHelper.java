package com.brinoza.xiaoxiniu.nim.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class UserInfoHelper {

    /**
     * The name a chat with account is titled by: the patient's alias or name the app stored on
     * the recent contact, else the account itself.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(account, sessionType);
        Map<String, Object> extension = recent == null ? null : recent.getExtension();
        if (extension != null) {
            for (String key : new String[]{"alias", "name"}) {
                Object value = extension.get(key);
                if (value != null && !TextUtils.isEmpty(value.toString()) && !"null".equals(value.toString())) {
                    return value.toString();
                }
            }
        }
        return account;
    }
}
