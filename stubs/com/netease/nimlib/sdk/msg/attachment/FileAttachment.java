// Stands in for the NetEase NIM SDK's file attachment (see NIMClient): a file with its local path,
// checksum, download address and size.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method here sets md5, unlike the NIM SDK's FileAttachment, which has setMd5.
 */
public class FileAttachment implements MsgAttachment {

    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("md5", md5);
            json.put("url", url);
            json.put("size", size);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
