package com.prisalin.agentapp.function.in_warehouse.piecelist;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mvp.MvpView;

import java.util.List;

/**
 * Description 待取件列表更新view
 */
public interface PieceListView extends MvpView {
    /**
     * 设置状态
     *
     * @param status
     */
    void showStatus(int status);

    /**
     * 获取取件数据
     *
     * @param mList 实体数组
     */
    void showPieces(List<WaitForSend> mList);

    /**
     * 判断是否还有下一页
     *
     * @param hasMore
     */
    void showHasMore(boolean hasMore);
}
