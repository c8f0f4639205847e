// Stands in for the ImagePicker library's image loader (com.lzy.imagepicker.loader.ImageLoader; not on
// Maven Central): shows a picked picture in an ImageView.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the picture file at path; width and height bound its size, 0 means no bound. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
