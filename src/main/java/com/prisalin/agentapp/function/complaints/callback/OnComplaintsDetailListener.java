/*
 * Callback that receives the data part of a complaint detail response.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

/**
 * 投诉详情监听
 */
public interface OnComplaintsDetailListener {
    void onComplaintsDetail(ComplaintsDetailRes.Response.DataBean complaintsListBeans);
}
