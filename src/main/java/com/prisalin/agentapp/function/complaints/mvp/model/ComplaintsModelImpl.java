/*
 * Turns complaint responses into callback events for the presenter. Each public method hands
 * ComplaintsManager an anonymous HttpTask built with the stored context. That task's onTrueMsg
 * casts request and response to concrete types and passes them to a local handleResponse. The
 * count path toasts on failure and otherwise reports two ints. The list path flattens grouped
 * records into ComplaintsBean rows, reports a numeric state and a has-more flag, and keeps rows
 * accumulated across pages in one field.
 */
package com.prisalin.agentapp.function.complaints.mvp.model;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.CountCallback;
import com.prisalin.agentapp.function.complaints.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsModelImpl implements ComplaintsModel {

    private Context context;

    /**
     * Rows accumulated across pages: replaced when page 1 arrives, appended to for later pages.
     * The same instance goes to onListLoaded, so whoever holds it sees later appends.
     */
    private List<ComplaintsBean> complaintsList = new ArrayList<>();

    public ComplaintsModelImpl(Context context) {
        this.context = context;
    }

    /**
     * 获取投诉增量
     */
    public void onIncreaseCount(final CountCallback callback) {
        // The request is sent inside getComplaintsIncrease; the callback fires only from this
        // task's onTrueMsg, and only for a successful body with data.
        ComplaintsManager.getComplaintsIncrease(
                new HttpTask(context) {
                    @Override
                    public void onTrueMsg(Object request, Object response) {
                        handleResponse((ComplaintsIncreaseReq) request,
                                (ComplaintsIncreaseRes) response);
                    }

                    public void handleResponse(ComplaintsIncreaseReq request,
                                               ComplaintsIncreaseRes response) {
                        ComplaintsIncreaseRes.Response resp =
                                response.getBody();
                        // A missing body ends here with a toast and no callback, so the caller
                        // gets no count at all.
                        if (resp == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }

                        ComplaintsIncreaseRes.Response.DataBean data =
                                resp.getData();
                        // Both the result flag and the data must be present; otherwise the server
                        // message is toasted, or a fixed fallback text when that message is empty.
                        if (resp.isResult() && data != null) {
                            // _$1 is reported as the first count and _$3 as the second; no other
                            // field of data is read.
                            int self = data.get_$1();
                            int complain = data.get_$3();
                            callback.onCountLoaded(self, complain);
                        } else {
                            String msg = resp.getMessage();
                            ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" :
                                    msg);
                        }
                    }
                });
    }

    /**
     * 获取投诉列表
     */
    public void loadComplaints(
            String status, final int pageNum, final int pageSize,
            final ListCallback callback
    ) {
        ComplaintsManager.getComplaintsList(
                new HttpTask(context) {
                    @Override
                    public void onTrueMsg(Object request, Object response) {
                        handleResponse((ComplaintsListReq) request,
                                (ComplaintsListRes) response);
                    }

                    public void handleResponse(ComplaintsListReq request,
                                               ComplaintsListRes response) {
                        ComplaintsListRes.Response resp =
                                response.getBody();
                        // A missing body or a false result both report state 4 and stop, leaving
                        // complaintsList and the has-more flag untouched.
                        if (resp == null) {
                            callback.onStateChanged(4);
                            ToastUtils.show("接口异常");
                            return;
                        }

                        if (!resp.isResult()) {
                            callback.onStateChanged(4);
                            String msg = resp.getMessage();
                            ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常"
                                    : msg);
                            return;
                        }

                        List<ComplaintsListRes.Response.DataBean> dataBeans =
                                resp.getData();
                        // An empty response reports state 3 only on page 1; on later pages it just
                        // toasts, so rows already delivered stay and no has-more update is sent.
                        if (ListUtils.isEmpty(dataBeans)) {
                            if (pageNum == 1) {
                                callback.onStateChanged(3);
                            } else {
                                ToastUtils.show("无更多数据");
                            }
                            return;
                        }

                        // Each group's count and date is copied onto each of its records, e.g.
                        // groups of 3 and 2 records give 5 rows, the first 3 sharing one count and
                        // date.
                        List<ComplaintsBean> list = new ArrayList<>();
                        // 首先转换一层重复的值
                        for (ComplaintsListRes.Response.DataBean bean :
                                dataBeans) {
                            int count = bean.getCount();
                            String date = bean.getDate();
                            List<ComplaintsListRes
                                    .Response.DataBean.RecordListBean> recordList = bean.getRecordList();
                            for (ComplaintsListRes.Response.DataBean.RecordListBean b : recordList) {
                                ComplaintsBean b1 = new ComplaintsBean();
                                b1.setCount(count);
                                b1.setDate(date);
                                b1.setComplaintTime(b.getComplaintTime());
                                b1.setComplaintType(b.getComplaintType());
                                b1.setIdx(b.getIdx());
                                b1.setOutTime(b.getOutTime());
                                b1.setShipmentId(b.getShipmentId());
                                b1.setCompany(b.getCompany());
                                b1.setRemainTime(b.getRemainTime());
                                list.add(b1);
                            }
                        }

                        // Groups can arrive with empty record lists, so the flattened result is
                        // checked again with the same page-1 rule.
                        if (ListUtils.isEmpty(list)) {
                            if (pageNum == 1) {
                                callback.onStateChanged(3);
                            } else {
                                ToastUtils.show("无更多数据");
                            }
                            return;
                        }

                        // More pages are assumed when a full page of rows arrives, counted after
                        // flattening, against the requested pageSize.
                        boolean isMore = list.size() == pageSize;
                        // 设置当前获取的数据是否还有更多
                        callback.onHasMore(isMore);
                        // Success fires three callbacks in a fixed order: has-more, then state 2,
                        // then the list.
                        callback.onStateChanged(2);
                        // Page 1 replaces the rows and later pages append, e.g. with pageSize 10,
                        // page 1 bringing 10 rows then page 2 bringing 4 leaves 14, with has-more
                        // true then false.
                        if (pageNum == 1) {
                            complaintsList = list;
                        } else {
                            complaintsList.addAll(list);
                        }

                        // The whole accumulated list is delivered, not just the rows of this page.
                        callback.onListLoaded(complaintsList);
                    }

                },
                status, pageNum, pageSize);
    }
}
