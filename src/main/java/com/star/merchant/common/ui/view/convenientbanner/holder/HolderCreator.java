package com.star.merchant.common.ui.view.convenientbanner.holder;

/**
 * 创建ViewHolder的工厂，同 CBViewHolderCreator
 */
public interface HolderCreator {
    /**
     * 创建Holder
     * @return
     */
    Holder createViewHolder();
}
