package com.star.merchant.common.ui.view.convenientbanner.holder;

/**
 * 创建ViewHolder的工厂.
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建Holder
     * @return
     */
    Holder createHolder();
}
