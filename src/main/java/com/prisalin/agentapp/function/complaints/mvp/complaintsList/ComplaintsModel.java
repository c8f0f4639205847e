/*
 * Fetches complaint data over HTTP through ComplaintsManager and reports the results through
 * listener callbacks. The count request passes two values from the response data to its listener,
 * or shows the server message as a toast. The list request flattens date groups into one
 * ComplaintsBean per record, and each bean carries its group's date and count. A running list is
 * kept across pages: page 1 replaces it and later pages append to it. Whether more pages exist is
 * judged by comparing the flattened record count with the requested size.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsList;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp.function.complaints.callback.OnIncreaseCountListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉Model
 */
public class ComplaintsModel implements ComplaintsModelImpl {

    private Context mContext;
    /**
     * Records loaded since the last page 1 request. This list is shared across calls, so pages
     * must be requested in order for it to match what the view shows.
     */
    private List<ComplaintsBean> complaintsList = new ArrayList<>();

    public ComplaintsModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void onIncreaseCount(OnIncreaseCountListener listener) {
        ComplaintsManager.getComplaintsIncrease(new HttpTask<ComplaintsIncreaseReq, ComplaintsIncreaseRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsIncreaseReq request, ComplaintsIncreaseRes response) {
                ComplaintsIncreaseRes.Response rbody = response.getBody();
                // A missing body is reported only by a toast. The listener gets no call, so the
                // view keeps its earlier counts.
                if (rbody == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                ComplaintsIncreaseRes.Response.DataBean data = rbody.getData();

                if (rbody.isResult() && data != null) {
                    int count = data.get_$1();
                    int count3 = data.get_$3();
                    listener.showIncreaseCount(count, count3);
                } else {
                    // Falls back to a generic message when the server supplies none.
                    String remark = rbody.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                }
            }
        });
    }

    @Override
    public void onComplaintsList(String state, int page, int size, OnComplaintsListListener listener) {
        ComplaintsManager.getComplaintsList(new HttpTask<ComplaintsListReq, ComplaintsListRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsListReq request, ComplaintsListRes response) {
                ComplaintsListRes.Response rbody = response.getBody();
                // State 4 marks an interface failure and is also used for a non-success result
                // below.
                if (rbody == null) {
                    listener.showState(4);
                    UIUtils.showToastSafe("接口异常");
                } else if (rbody.isResult()) {
                    List<ComplaintsListRes.Response.DataBean> tempList = rbody.getData();
                    // An empty page ends the request. On page 1, the view gets state 3 for no
                    // data. On later pages, only a toast appears, and neither showHasMore nor the
                    // list callback runs.
                    if (ListUtils.isEmpty(tempList)) {
                        if (page == 1) {
                            listener.showState(3);
                        } else {
                            UIUtils.showToastSafe("无更多数据");
                        }
                        return;
                    }

                    List<ComplaintsBean> complaintsListTemp = new ArrayList<>();
                    // Each date group holds a count and its records, and each record becomes one
                    // bean copying the group's date and count. For example, groups with 2 and 3
                    // records yield 5 beans.
                    for (ComplaintsListRes.Response.DataBean dataBean : tempList) {
                        int count = dataBean.getCount();
                        String date = dataBean.getDate();
                        List<ComplaintsListRes.Response.DataBean.RecordListBean> recordList = dataBean.getRecordList();
                        for (ComplaintsListRes.Response.DataBean.RecordListBean recordListBean : recordList) {
                            ComplaintsBean complaintsBean = new ComplaintsBean();
                            complaintsBean.setCount(count);
                            complaintsBean.setDate(date);
                            complaintsBean.setComplaintTime(recordListBean.getComplaintTime());
                            complaintsBean.setComplaintType(recordListBean.getComplaintType());
                            complaintsBean.setIdx(recordListBean.getIdx());
                            complaintsBean.setOutTime(recordListBean.getOutTime());
                            complaintsBean.setShipmentId(recordListBean.getShipmentId());
                            complaintsBean.setCompany(recordListBean.getCompany());
                            complaintsBean.setRemainTime(recordListBean.getRemainTime());

                            complaintsListTemp.add(complaintsBean);
                        }
                    }

                    // Checked again because groups can arrive with empty record lists, leaving
                    // nothing after flattening. The hasMore test that follows counts flattened
                    // records, not groups. With size 10, 10 records report more pages and 7 report
                    // none.
                    if (ListUtils.isEmpty(complaintsListTemp)) {
                        if (page == 1) {
                            listener.showState(3);
                        } else {
                            UIUtils.showToastSafe("无更多数据");
                        }
                        return;
                    }
                    // More pages are assumed only when a full page of records arrives.
                    listener.showHasMore(complaintsListTemp.size() == size);

                    // Callbacks run in this order: hasMore, then state 2, then the list.
                    listener.showState(2);

                    // Page 1 swaps in the new list, dropping records from an earlier refresh.
                    // Later pages append to it, so the listener receives everything loaded since
                    // the last page 1.
                    if (page == 1) {
                        complaintsList = complaintsListTemp;
                    } else {
                        complaintsList.addAll(complaintsListTemp);
                    }
                    listener.showComplaintsList(complaintsList);

                } else {
                    listener.showState(4);
                    String remark = rbody.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                }
            }
        }, state, page, size);
    }
}
