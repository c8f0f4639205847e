// Stands in for the image loader interface of the ZoomPreviewPicture image-preview library
// (com.previewlibrary, not served). The app's GlideImageLoader implements it; the preview screens
// call it to show a picture, pause loading and free memory.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    /** Loads the picture at url into imageView and tells callBack when it is shown or has failed. */
    void displayImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget callBack);

    /** The same for an animated picture. */
    void displayGifImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget callBack);

    /** The preview page stops: loading for it pauses. */
    void onStop(Fragment fragment);

    /** Frees the loader's memory cache. */
    void clearMemory(Context context);
}
