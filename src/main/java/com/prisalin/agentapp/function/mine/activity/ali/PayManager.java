/*
 * Runs a payment with the SDK's PayTask on a background AsyncTask and routes the result status to
 * a PayListener. payByAli() stores the listener in a field before starting, and onPostExecute
 * reads that field when the task ends. A second call made before the first finishes therefore
 * replaces the listener that both results are sent to.
 */
package com.prisalin.agentapp.function.mine.activity.ali;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayManager {

    private Activity mActivity;
    private PayListener mPayListener;

    public PayManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public interface PayListener{
        void paySuccess(PayResult result);
        void payFailed(PayResult result);
        void payCancel(PayResult result);
    }
    /**
     * orderInfo is passed to payV2 unchanged, so the caller must supply the complete order string.
     */
    public void payByAli(PayListener listener, String orderInfo) {
        mPayListener = listener;
        orderPayByAli(orderInfo);
    }
    private void orderPayByAli(final String mOrderInfo) {
        AsyncTask<Object,Integer,Map<String,String>> asyncTask = new AsyncTask<Object, Integer, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Object... params) {
                PayTask payTask = new PayTask(mActivity);
                // payV2 blocks until the payment flow ends and returns its result as a map, which
                // PayResult wraps on the main thread.
                return  payTask.payV2(mOrderInfo, true);
            }

            @Override
            protected void onPostExecute(Map<String, String> stringStringMap) {
                super.onPostExecute(stringStringMap);

                PayResult payResult = new PayResult(stringStringMap);
                String resultInfo = payResult.getResult();

                Log.e("abc", resultInfo);
                String resultStatus = payResult.getResultStatus();
                // Status "9000" goes to paySuccess and "6001" to payCancel. Every other value goes
                // to payFailed.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mPayListener.paySuccess(payResult);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        mPayListener.payCancel(payResult);
                    } else {
                        mPayListener.payFailed(payResult);
                    }
                }

            }
        };

        asyncTask.execute();
    }

}
