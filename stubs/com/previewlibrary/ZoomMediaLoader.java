// Stands in for the ZoomPreviewPicture library's loader registry (com.previewlibrary.ZoomMediaLoader; not
// served): the app registers its IZoomMediaLoader once (usually in its Application) and the preview page
// loads its pictures through it.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        if (loader == null) {
            throw new IllegalStateException("ZoomMediaLoader.getInstance().init(loader) was not called");
        }
        return loader;
    }
}
