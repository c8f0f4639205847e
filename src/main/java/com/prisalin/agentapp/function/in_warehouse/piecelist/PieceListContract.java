package com.prisalin.agentapp.function.in_warehouse.piecelist;

import com.star.merchant.common.mvp.MvpModel;

/**
 * Description 待取件列表Contract
 */
public interface PieceListContract extends MvpModel {
}
