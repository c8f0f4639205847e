// Stands in for the Banner library's image loader (com.youth.banner.loader.ImageLoader; not on Maven
// Central): the app says how a page's picture is loaded, and may make the page's ImageView itself.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
