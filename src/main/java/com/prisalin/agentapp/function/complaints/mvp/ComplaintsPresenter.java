/*
 * Drives the complaint page. Each public method checks its input and that both the view and the
 * model are present, then calls the matching ComplaintsModelImpl method. The callback it passes
 * forwards the result to the ComplaintsView and re-checks getView(), because the reply arrives
 * after the request call has returned. Empty input or a missing view or model makes the method
 * return without sending any request.
 */
package com.prisalin.agentapp.function.complaints.mvp;

import com.star.merchant.common.mvp.BasePresenter;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.callback.BooleanCallback;
import com.prisalin.agentapp.function.complaints.callback.DetailCallback;

/**
 * 投诉页presenter
 */
public class ComplaintsPresenter extends BasePresenter<ComplaintsModelImpl, ComplaintsView> {
    /**
     * Nothing to release on detach; pending callbacks rely on their own getView() checks instead.
     */
    @Override
    protected void onDetach () {

    }

    /**
     * An empty id returns before any request, so the view's showDetail is not called.
     */
    public void loadDetail (String complaintsId) {
        if (StringUtils.isEmpty (complaintsId)) {
            return;
        }

        if (getView () == null || model == null) {
            return;
        }

        // The view is checked before the request and checked again when the reply arrives.
        model.getDetail (complaintsId, new DetailCallback () {
            @Override
            public void onDetail (ComplaintsDetailRes.Response.DataBean detail) {
                if (getView () != null) {
                    getView ().showDetail (detail);
                }
            }
        });
    }

    /**
     * Only phone is validated here; complaintsId is passed to the model as its first argument,
     * which the model names expressCode.
     */
    public void callComplaint (String complaintsId, String phone) {
        if (StringUtils.isEmpty (phone)) {
            return;
        }

        if (getView () == null || model == null) {
            return;
        }

        model.call (complaintsId, phone, new BooleanCallback () {
            @Override
            public void onResult (boolean result) {
                if (getView () != null) {
                    getView ().showCallResult (result);
                }
            }
        });
    }

    /**
     * Argument order is swapped on the way down: the model's addRemark takes remark before
     * complaintsId.
     */
    public void addRemark (String complaintsId, String remark) {
        if (StringUtils.isEmpty (remark)) {
            return;
        }

        if (getView () == null || model == null) {
            return;
        }

        model.addRemark (remark, complaintsId, new BooleanCallback () {
            @Override
            public void onResult (boolean result) {
                if (getView () != null) {
                    getView ().showRemarkResult (result);
                }
            }
        });
    }

    public void handleComplaints (String complaintsId) {

        if (StringUtils.isEmpty (complaintsId)) {
            return;
        }

        if (getView () == null || model == null) {
            return;
        }

        model.handleComplaints (complaintsId, new BooleanCallback () {
            @Override
            public void onResult (boolean result) {
                if (getView () != null) {
                    getView ().showHandleResult (result);
                }
            }
        });
    }
}
