// Stand-in for the NetEase IM SDK's file attachment: a local file sent with a message.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

public class FileAttachment implements MsgAttachment, Serializable {

    protected String path;
    protected String displayName;
    protected long size;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
        this.size = file.length();
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    protected JSONObject json() throws JSONException {
        return new JSONObject().put("path", path).put("name", displayName).put("size", size);
    }

    @Override
    public String toJson(boolean send) {
        try {
            return json().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
