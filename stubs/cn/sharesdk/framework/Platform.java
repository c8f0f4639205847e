// Stands in for ShareSDK's platform (cn.sharesdk.framework.Platform; a share/sign-in service SDK that can't
// be had here): a share target's type, and the content shared to it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    /** What is shared: title, its link, text, picture (address or file) and page link. */
    public static class ShareParams {
        private final Map<String, String> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

    }
}
