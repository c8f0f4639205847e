/*
 * Connects ComplaintsDetailView and ComplaintsDetailModel: each public method checks its input,
 * forwards it to the model, and routes the asynchronous result to the matching view method.
 * Requests are skipped silently when the index is empty or when the view or model is null. Every
 * callback reads getView() again, so a view that detached during a request is not touched.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsdetail;

import com.star.merchant.common.mvp.BasePresenter;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsHandleListener;

public class ComplaintsDetailPresenter extends BasePresenter<ComplaintsDetailModel, ComplaintsDetailView> {

    public void getDetail(String complaintid) {

        // An empty id sends no request and gives the view no feedback.
        if (StringUtils.isEmpty(complaintid)) {
            return;
        }
        // model is the field inherited from BasePresenter; if it or the view is null, nothing is
        // sent.
        if (getView() == null || model == null) {
            return;
        }
        model.getComplaintsDetail(complaintid, new OnComplaintsDetailListener() {

            @Override
            public void onComplaintsDetail(ComplaintsDetailRes.Response.DataBean data) {
                // The view is looked up again rather than captured, because it may have gone away
                // while the request was in flight.
                ComplaintsDetailView view = getView();
                if (view != null) {
                    view.showDetail(data);
                }
            }
        });
    }

    public void call(String phone, String index) {
        // Only index is checked here; an empty phone is still sent.
        if (StringUtils.isEmpty(index)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }
        model.doCall(phone, index, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean state) {
                ComplaintsDetailView view = getView();
                if (view != null) {
                    view.showCallState(state);
                }
            }
        });
    }

    /**
     * Parameters arrive as remark then index and are reordered to index then remark for the model.
     */
    public void remark(String remark, String index) {
        if (StringUtils.isEmpty(index)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }
        model.addRemark(index, remark, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean state) {
                ComplaintsDetailView view = getView();
                if (view != null) {
                    view.showRemarkState(state);
                }
            }
        });
    }

    public void handle(String index) {
        if (StringUtils.isEmpty(index)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }
        // showHandleState only ever receives true, because the model calls back on success alone.
        model.handle(index, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean state) {
                ComplaintsDetailView view = getView();
                if (view != null) {
                    view.showHandleState(state);
                }
            }
        });
    }

    /**
     * Nothing happens on view destroy, so requests already sent still complete; their callbacks skip a detached view.
     */
    @Override
    protected void onViewDestroy() {

    }
}
