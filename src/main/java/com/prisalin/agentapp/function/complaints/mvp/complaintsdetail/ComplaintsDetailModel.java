/*
 * Wraps the four complaint-detail network calls (fetch detail, place a call, add a remark, mark
 * handled) behind ComplaintsDetailModelImpl. Each one hands ComplaintsManager an anonymous
 * HttpTask built on the stored Context. Every onTrueMsg callback checks the response body in the
 * same order: a null body shows a no-data toast, a false result shows the server message or a
 * generic error toast, and only after both checks pass is the listener invoked. Failures therefore
 * reach the user only as toasts, and the listener is never told about them.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsdetail;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsReq;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsHandleListener;

public class ComplaintsDetailModel implements ComplaintsDetailModelImpl {
    /**
     * Context given to every HttpTask this model creates; it is held for the model's whole
     * lifetime.
     */
    private Context mContext;

    public ComplaintsDetailModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void getComplaintsDetail(String complaintid, final OnComplaintsDetailListener listener) {
        // The complaint id goes to ComplaintsManager after the task, and the task receives the
        // parsed response in onTrueMsg.
        ComplaintsManager.getComplaintsDetail(new HttpTask<ComplaintsDetailReq, ComplaintsDetailRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsDetailReq request, ComplaintsDetailRes response) {
                ComplaintsDetailRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                ComplaintsDetailRes.Response.DataBean data = body.getData();
                // Both conditions must hold: a true result with null data falls through to the
                // error toast, and so does a false result that carries data.
                if (body.isResult() && data != null) {
                    listener.onComplaintsDetail(data);
                    return;
                }
                // When StringUtils reports the message empty, the generic error text is shown
                // instead, so the toast never shows an empty message.
                String remark = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
            }
        }, complaintid);
    }

    @Override
    public void doCall(String phone, String index, final OnComplaintsHandleListener listener) {
        // Arguments go to complaintsCall as index then phone, the reverse of this method's own
        // parameter order.
        ComplaintsManager.complaintsCall(new HttpTask<ComplaintsCallReq, ComplaintsCallRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsCallReq request, ComplaintsCallRes response) {
                ComplaintsCallRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String remark = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }

                // This line is reached only when isResult() is true, so callState always receives
                // true here.
                UIUtils.showToastSafe("请求成功");
                listener.callState(body.isResult());

            }
        }, index, phone);
    }

    @Override
    public void addRemark(String index, String remarkText, final OnComplaintsHandleListener listener) {
        // Arguments are passed as index then remark text, which matches this method's order but
        // not the presenter's remark(remark, index).
        ComplaintsManager.addRemark(new HttpTask<ComplaintsAddRemarkReq, ComplaintsAddRemarkRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsAddRemarkReq request, ComplaintsAddRemarkRes response) {
                ComplaintsAddRemarkRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String remark = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }
                UIUtils.showToastSafe("请求成功");
                // As in doCall, the value passed is always true at this point, because a false
                // result returned earlier.
                listener.callState(body.isResult());
            }
        }, index, remarkText);
    }

    @Override
    public void handle(String index, final OnComplaintsHandleListener listener) {
        // Only the complaint index is sent with this request.
        ComplaintsManager.handleComplaints(new HttpTask<HandleComplaintsReq, HandleComplaintsRes>(mContext) {
            @Override
            public void onTrueMsg(HandleComplaintsReq request, HandleComplaintsRes response) {
                HandleComplaintsRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String remark = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }
                // This path shows a handled-successfully toast rather than the request-succeeded
                // text used by the other two actions.
                UIUtils.showToastSafe("处理成功");
                listener.callState(body.isResult());
            }
        }, index);
    }
}
