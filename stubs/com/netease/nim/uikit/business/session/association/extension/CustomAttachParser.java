// Stands in for the NetEase NIM UIKit's custom attachment parser (see api/NimUIKit): an attachment
// travels as {"type": code, "data": {...}} and is read back into the class of its type code.
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class CustomAttachParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    /** The attachment a packed JSON stands for, or null for a type this app has no class for. */
    public MsgAttachment parse(String json) {
        JSONObject object = JSONObject.parseObject(json);
        int type = object.getIntValue(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);
        CustomAttachment attachment;
        switch (type) {
            case CustomAttachmentType.Association:
                attachment = new AssociationAttachment();
                break;
            case CustomAttachmentType.Replace:
                attachment = new ReplacePaymentAttachment();
                break;
            case CustomAttachmentType.NetFile:
                attachment = new NetFileAttachment();
                break;
            case CustomAttachmentType.SnapChat:
                return new SnapChatAttachment(data);
            default:
                return null;
        }
        attachment.fromJson(data);
        return attachment;
    }
}
