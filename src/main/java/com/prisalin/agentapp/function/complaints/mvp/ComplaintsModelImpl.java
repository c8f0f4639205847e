/*
 * Runs four complaint requests against the server: load detail, place a call, add a remark and
 * mark a complaint handled. Each method builds an anonymous HttpTask bound to the stored context.
 * Its onTrueMsg casts the raw request and response to the matching typed pair and reads the
 * response body. The method then passes the task and its arguments to a ComplaintsManager method.
 * A missing body shows 暂无数据, a failed result shows the server message (or 接口异常 when that is
 * empty), and the caller's callback runs only on success, from inside onTrueMsg rather than from
 * the calling method.
 */
package com.prisalin.agentapp.function.complaints.mvp;

import android.content.Context;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsReq;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.BooleanCallback;
import com.prisalin.agentapp.function.complaints.callback.DetailCallback;

public class ComplaintsModelImpl implements ComplaintsModel {
    /**
     * Passed to every HttpTask created here; set once in the constructor.
     */
    private Context context;

    public ComplaintsModelImpl (Context context) {
        this.context = context;
    }

    public void getDetail (String complaintsId, final DetailCallback callback) {
        HttpTask httpTask = new HttpTask (context) {
            @Override
            public void onTrueMsg (Object req, Object res) {
                // The casts assume ComplaintsManager.getComplaintsDetail delivers a
                // ComplaintsDetailReq and ComplaintsDetailRes pair; any other type throws
                // ClassCastException.
                handleResponse ((ComplaintsDetailReq) req, (ComplaintsDetailRes) res);
            }

            public void handleResponse (ComplaintsDetailReq req, ComplaintsDetailRes res) {
                ComplaintsDetailRes.Response body = res.getBody ();

                // Returning here skips the callback entirely, so the caller learns nothing beyond
                // the toast.
                if (body == null) {
                    ToastUtils.show ("暂无数据");
                    return;
                }

                ComplaintsDetailRes.Response.DataBean data = body.getData ();

                // Both conditions must hold: a true result with null data falls to the else branch
                // and shows the message toast, so onDetail never receives null.
                if (body.isResult () && data != null) {
                    callback.onDetail (data);
                } else {
                    String msg = body.getMessage ();
                    msg = StringUtils.isEmpty (msg) ? "接口异常" : msg;
                    ToastUtils.show (msg);
                }
            }
        };

        ComplaintsManager.getComplaintsDetail (httpTask, complaintsId);
    }

    public void call (String expressCode, String phone, final BooleanCallback callback) {
        HttpTask httpTask = new HttpTask (context) {
            @Override
            public void onTrueMsg (Object req, Object res) {
                handleResponse ((ComplaintsCallReq) req, (ComplaintsCallRes) res);
            }

            public void handleResponse (ComplaintsCallReq req, ComplaintsCallRes res) {
                ComplaintsCallRes.Response body = res.getBody ();

                if (body == null) {
                    ToastUtils.show ("暂无数据");
                    return;
                }

                boolean result = body.isResult ();

                // callback.onResult is reached only inside this branch, so the value it passes is
                // always true; a false result only produces a toast.
                if (result) {
                    ToastUtils.show ("请求成功");
                    callback.onResult (body.isResult ());
                } else {
                    String msg = body.getMessage ();
                    msg = StringUtils.isEmpty (msg) ? "接口异常" : msg;
                    ToastUtils.show (msg);
                }
            }
        };

        // ComplaintsManager.complaintsCall takes phone before expressCode, the reverse of this
        // method's parameter order.
        ComplaintsManager.complaintsCall (httpTask, phone, expressCode);
    }

    public void addRemark (String remark, String complaintsId, final BooleanCallback callback) {
        HttpTask httpTask = new HttpTask (context) {
            @Override
            public void onTrueMsg (Object req, Object res) {
                handleResponse ((ComplaintsAddRemarkReq) req, (ComplaintsAddRemarkRes) res);
            }

            public void handleResponse (ComplaintsAddRemarkReq req, ComplaintsAddRemarkRes res) {
                ComplaintsAddRemarkRes.Response body = res.getBody ();

                if (body == null) {
                    ToastUtils.show ("暂无数据");
                    return;
                }

                boolean result = body.isResult ();

                // Same pattern as call: the callback fires only with true, after the 请求成功 toast.
                if (result) {
                    ToastUtils.show ("请求成功");
                    callback.onResult (body.isResult ());
                } else {
                    String msg = body.getMessage ();
                    msg = StringUtils.isEmpty (msg) ? "接口异常" : msg;
                    ToastUtils.show (msg);
                }
            }
        };

        // The manager takes remark first, then complaintsId, matching this method's parameter
        // order.
        ComplaintsManager.addRemark (httpTask, remark, complaintsId);
    }

    public void handleComplaints (String complaintsId, final BooleanCallback callback) {
        HttpTask httpTask = new HttpTask (context) {
            @Override
            public void onTrueMsg (Object req, Object res) {
                handleResponse ((HandleComplaintsReq) req, (HandleComplaintsRes) res);
            }

            public void handleResponse (HandleComplaintsReq req, HandleComplaintsRes res) {
                HandleComplaintsRes.Response body = res.getBody ();

                if (body == null) {
                    ToastUtils.show ("暂无数据");
                    return;
                }

                boolean result = body.isResult ();

                // Success shows 处理成功 instead of 请求成功 before the callback fires with true.
                if (result) {
                    ToastUtils.show ("处理成功");
                    callback.onResult (body.isResult ());
                } else {
                    String msg = body.getMessage ();
                    msg = StringUtils.isEmpty (msg) ? "接口异常" : msg;
                    ToastUtils.show (msg);
                }
            }
        };

        ComplaintsManager.handleComplaints (httpTask, complaintsId);
    }
}
