// Stand-in for the ImagePicker library (com.lzy.imagepicker), which Maven Central does not serve.
// Holds the picker settings that the app sets before opening ImageGridActivity, and the keys of
// the result that the picker returns.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.FileImageLoader;
import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    /** Result extra: an ArrayList of bean.ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Result code of a finished pick. */
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private final ImageLoader imageLoader = new FileImageLoader();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** How many images one pick may return. */
    public void setSelectLimit(int selectLimit) {
        // Never read here: the grid returns one image, whereas the library caps multi-selection at
        // this limit.
        this.selectLimit = selectLimit;
    }

    /** The loader that shows picked pictures. */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
