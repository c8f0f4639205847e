// Stands in for the load callback of the ZoomPreviewPicture image-preview library (com.previewlibrary,
// not served): a loader tells the preview page that its picture is shown or could not be loaded.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
