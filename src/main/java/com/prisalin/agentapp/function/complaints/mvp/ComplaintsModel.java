package com.prisalin.agentapp.function.complaints.mvp;

import com.star.merchant.common.mvp.MvpModel;

/**
 * 投诉页model
 */
public interface ComplaintsModel extends MvpModel {
}
