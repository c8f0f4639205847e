/*
 * Callback that receives the position of a clicked item.
 */
package com.star.merchant.common.ui.view.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
