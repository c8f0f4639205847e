/*
 * Serializes a burn-after-reading file attachment, reusing the path, md5, url and size fields
 * inherited from the SDK's FileAttachment. toJson builds the payload and wraps it with
 * CustomAttachParser.packData under the SnapChat type code. The JSONObject constructor reads the
 * same keys back through load.
 */
package com.netease.nim.uikit.business.session.association.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {
    private final static String KEY_PATH = "path";
    private final static String KEY_MD5 = "md5";
    private final static String KEY_URL = "url";
    private final static String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject jsonObject) {
        load(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is kept only in the local copy; it is left out when send is true or
            // when the path is empty.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject jsonObject) {
        path = jsonObject.getString(KEY_PATH);
        md5 = jsonObject.getString(KEY_MD5);
        url = jsonObject.getString(KEY_URL);
        // A payload without a size key loads with size 0, rather than failing on the missing
        // value.
        size = jsonObject.containsKey(KEY_SIZE) ? jsonObject.getLong(KEY_SIZE) : 0;
    }

}
