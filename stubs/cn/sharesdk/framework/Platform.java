// Stands in for ShareSDK's platform (cn.sharesdk.framework.Platform; a share/sign-in service SDK that can't
// be had here): a share target by name, and the content shared to it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared: title, its link, text, picture (address or file) and page link. */
    public static class ShareParams {
        private final Map<String, String> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitle() {
            return values.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return values.get("titleUrl");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getText() {
            return values.get("text");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return values.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return values.get("imagePath");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getUrl() {
            return values.get("url");
        }
    }
}
