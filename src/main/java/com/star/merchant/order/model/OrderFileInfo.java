/*
 * Plain data holder that pairs a File with an int type code, read and written only through its
 * getters and setters.
 */
package com.star.merchant.order.model;

import java.io.File;

public class OrderFileInfo {
    private int type;
    private File file;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
