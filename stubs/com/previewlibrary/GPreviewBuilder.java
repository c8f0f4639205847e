// Stands in for the ZoomPreviewPicture library's starter (com.previewlibrary.GPreviewBuilder; not served):
// collects the pictures, the one to show first, the indicator type and whether a tap closes the preview,
// and opens GPreviewActivity with them.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fewer options than the library's builder, which can also set things such as the animation
 * duration and a custom preview activity.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        /** Dots, one per picture. */
        Dot,
        /** "n/total". */
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGES, new ArrayList<>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int position) {
        intent.putExtra(GPreviewActivity.KEY_POSITION, position);
        return this;
    }

    /** True: a tap on the picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
