/*
 * Hands one loaded complaint detail's DataBean to the caller.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

public interface DetailCallback {

    void onDetail(ComplaintsDetailRes.Response.DataBean bean);

}
