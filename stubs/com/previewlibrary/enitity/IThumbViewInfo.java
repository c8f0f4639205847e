// Stands in for the ZoomPreviewPicture library's picture description (com.previewlibrary.enitity, the
// library's own spelling; not served): what the preview shows (its address) and where its thumbnail sat
// on the screen. Parcelable, since the preview page receives the list in its Intent.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    /** The thumbnail's bounds on the screen, or null. */
    Rect getBounds();
}
