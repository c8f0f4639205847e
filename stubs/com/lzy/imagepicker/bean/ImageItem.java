// Stand-in for the ImagePicker library's picked-image bean (com.lzy.imagepicker.bean.ImageItem).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Only path here; the library's ImageItem also carries name, size, width, height, mimeType and
 * addTime.
 */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
