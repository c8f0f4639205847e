package com.star.merchant.common.ui.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Holder实现接口，ViewHolder设计模式
 */
public interface Holder<T> {
    /**
     * 根据Context创建View
     * @param context
     * @return
     */
    View createView(Context context);

    /**
     * 根据数据更新UI
     * @param context
     * @param position
     * @param data
     */
    default void UpdateUI(Context context, int position, T data) {
        bindData(context, position, data);
    }

    /**
     * 根据数据更新UI，同 UpdateUI；实现其中一个即可
     */
    default void bindData(Context context, int position, T data) {
        UpdateUI(context, position, data);
    }
}
