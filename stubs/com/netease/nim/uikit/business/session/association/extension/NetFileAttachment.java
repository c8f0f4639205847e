// Stands in for the NetEase NIM UIKit's network-file attachment (see api/NimUIKit): a file sent as its
// name and download address.
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

public class NetFileAttachment extends CustomAttachment {

    private static final String FILE_NAME = "fileName";
    private static final String FILE_URL = "fileUrl";

    public String fileName;
    public String fileUrl;

    public NetFileAttachment() {
        super(CustomAttachmentType.NetFile);
    }

    @Override
    protected void parseData(JSONObject data) {
        fileName = data.getString(FILE_NAME);
        fileUrl = data.getString(FILE_URL);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(FILE_NAME, fileName);
        data.put(FILE_URL, fileUrl);
        return data;
    }
}
