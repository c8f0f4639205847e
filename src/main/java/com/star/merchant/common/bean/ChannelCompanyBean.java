/*
 * One selectable courier entry for a list: an int icon reference and a selected flag, which is
 * false until set.
 */
package com.star.merchant.common.bean;

/**
 * 可选的快递公司：图标和是否选中
 */
public class ChannelCompanyBean {
    private int drawable;
    private boolean selected;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
