/*
 * Base class for a single API call. A subclass names its request and reply types, sends a
 * RequestBean through an HttpCaller.HttpRequest and receives callbacks. Sending shows a loading
 * layout or a dialog. The shared OkHttp callback then decrypts the reply if the request was
 * secured, parses it into the reply class, ends loading and routes the result: first to
 * onResponseMsg, then to onTrueMsg or onFalseMsg. Token errors force a return to login, and
 * transport failures go to onErrorMsg.
 */
package com.star.merchant.common.net.http;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.LoadingLayout2;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.widget.dialog.LoadingDialog;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.TypeUtils;
import com.star.merchant.common.net.RequestBean;
import com.star.merchant.common.net.RequestPackage;
import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResponsePackage;
import com.star.merchant.common.net.enumeration.ErrorType;
import com.star.merchant.common.ui.BaseApplication;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public abstract class HttpTask<T, M> {

    public static final String TAG = HttpTask.class.getSimpleName();

    /**
     * There is one request per task; both the send methods and the callback read it, so the
     * callback always sees the most recently sent bean.
     */
    private HttpCaller.HttpRequest mHttpRequest;

    private ResponsePackage mResponsePackage;

    private Context mContext;

    private LoadingLayout2 mLoadManager;

    private LoadingDialog mDialog;

    /**
     * This is replaced on the first reply when it resolves to Object.
     */
    private Class<?> resClass;

    private Class<?> reqClass;

    /**
     * 未写泛型的任务（new HttpTask(ctx)）取不到应答类：由请求类推出，XReq 对应同包的 XRes；
     * 几个请求共用一个应答类的列在这里
     */
    private static final Map<String, String> SHARED_REPLIES = new HashMap<>();

    static {
        SHARED_REPLIES.put("AddressAddReq", "AddressRes");
        SHARED_REPLIES.put("AddressUpdateReq", "AddressRes");
        SHARED_REPLIES.put("AddressDeleteReq", "AddressRes");
        SHARED_REPLIES.put("SendOrdersReq", "AddressRes");
        SHARED_REPLIES.put("AddVisitUserReq", "EditUserRes");
        SHARED_REPLIES.put("PhoneQueryReq", "TakeCodeQueryRes");
        SHARED_REPLIES.put("QueryShipInfoReq", "TakeCodeQueryRes");
        SHARED_REPLIES.put("ResetPasswordReq", "FindPwdRes");
        SHARED_REPLIES.put("VerifyPhoneReq", "FindPwdRes");
        SHARED_REPLIES.put("SmsReSendReq", "SendReSendRes");
    }

    /**
     * Falls back to the generic ResponseBean when no such class exists. For example,
     * AddressUpdateReq maps to AddressRes in the same package, and an unlisted FooReq becomes
     * FooRes.
     */
    private static Class<?> replyClassOf(RequestBean requestBean) {
        String name = requestBean.getClass().getSimpleName();
        String reply = SHARED_REPLIES.containsKey(name) ? SHARED_REPLIES.get(name) : name.replaceAll("Req$", "Res");
        try {
            return Class.forName(requestBean.getClass().getPackage().getName() + "." + reply);
        } catch (ClassNotFoundException e) {
            return ResponseBean.class;
        }
    }

    private OkHttpManager.ResultCallback mCallback = new OkHttpManager.ResultCallback<String>() {

        // This is synchronized on the callback object, so two replies for the same task cannot
        // interleave their writes to mResponsePackage and resClass.
        @Override
        public synchronized void onResponse(String response) {
            // A fresh package is made for each reply, so after an empty body getmResponsePackage
            // returns an empty package.
            mResponsePackage = new ResponsePackage();
            if (StringUtils.isEmpty(response)) {
                endLoading();
                ToastUtils.showToast("暂无数据");
            } else {
                // createRequestPackage sets these; without the package there is no way to tell
                // whether the reply must be decrypted.
                if (mHttpRequest != null  && mHttpRequest.getRequestPackage() != null && mHttpRequest.getRequestBean() != null) {
                    RequestPackage requestPackage = mHttpRequest.getRequestPackage();

                    RequestBean requestBean = mHttpRequest.getRequestBean();

                    String decryptData = response;

                    if (requestPackage.isNeedSecurity()) {
                        // The whole reply is decrypted with the same CryptoHelper singleton that
                        // encrypted the request data.
                        decryptData = CryptoHelper.getInstance().decrypt(response);

                        LogUtils.info(TAG, "action : " + requestBean.getAction());
                        LogUtils.info(TAG, "decrypt response length : " + decryptData.length());

                        LogUtils.error("xyz action: " + requestBean.getAction());
                        LogUtils.error("xyz response: " + decryptData.length());
                    } else {
                        LogUtils.info(TAG, "action : " + requestBean.getAction());
                        LogUtils.info(TAG, "response length : " + decryptData.length());

                        LogUtils.error("xyz action: " + requestBean.getAction());
                        LogUtils.error("xyz response: " + decryptData.length());
                    }
                    mResponsePackage.setParamStr(decryptData);
                    // Only tasks without type arguments reach this branch, and the derived class
                    // stays in resClass for later replies.
                    if (resClass == Object.class) {
                        resClass = replyClassOf(requestBean);
                    }
                    // A parse failure, or a reply type that is not a ResponseBean, is only logged.
                    // It leaves the param null, which the next check sends down the no-data path.
                    try {
                        mResponsePackage.setParam((ResponseBean) JsonUtils
                                .parseJson(decryptData, resClass));
                    } catch (Exception e) {
                        LogUtils.errorTagged(TAG, "parse responseBean error", e);
                        LogUtils.error("xyz error:" + e.getMessage());
                    }
                    mResponsePackage.setResponseTime(System.currentTimeMillis());
                    ResponseBean responseBean = mResponsePackage.getParam();
                    if (responseBean == null) {
                        endLoading();
                        // Status 3 is the no-data value from checkObject. It only affects a load
                        // manager, while endLoading() closes the dialog.
                        endLoading(3);
                        ToastUtils.showToast("暂无数据");
                        return;
                    }

                    // This runs for every parsed reply, success or not, before the specific hook.
                    onResponseMsg((T) mHttpRequest.getRequestBean(), (M) responseBean);
                    if (responseBean.isSuccess()) {
                        // 修改加载层的状态
                        if (mLoadManager == null) {
                            endLoading();
                        }

                        endLoading();

                        onTrueMsg((T) mHttpRequest.getRequestBean(), (M) responseBean);
                    } else {
                        // 修改加载层的状态
                        if (mLoadManager == null) {
                            endLoading();
                        } else {
                            // Status 4 is the empty-list value from checkObject.
                            endLoading(4);
                        }
                        String errorcode = responseBean.getErrorcode();
                        // token异常
                        if (StringUtils.isEqual(errorcode, "NO_3DEX_4_TOKEN") || StringUtils.isEqual(errorcode, "NO_PRIVATE_KEY_$_TOKEN")) {
                            ToastUtils.showToast("账号异常，请重新登录");
                            ToastUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserPrefs.getInstance().clearUser();
                                    UserPrefs.getSharedPrefsHelper().putBoolean("public_auto_login", false);
                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                    // NEW_TASK is required when starting an activity from a
                                    // non-activity context, and CLEAR_TASK drops the screens
                                    // opened under the old session.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    StarMerchantAPP.getInstance().startActivity(intent);
                                }
                            }, 1500L);

                            return;
                        }

                        // Codes not listed in ErrorType fall back to its server-error text.
                        ToastUtils.showToast(ErrorType.getErrorMsg(errorcode));
                        onFalseMsg((T) mHttpRequest.getRequestBean(), (M) responseBean);
                    }
                } else {
                    ToastUtils.showToast("请求出错, 请稍候再试");
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // 修改加载层的状态
            if (mLoadManager == null) {
                endLoading();
            } else {
                endLoading(3);
            }
            onErrorMsg((T) mHttpRequest.getRequestBean());
        }
    };

    public void onErrorMsg(T requestBean) {
        ToastUtils.showToast("无法连接到服务器, 请检查网络");
    }

    /**
     * The only required hook. It runs after the dialog closes, for replies whose isSuccess is
     * true.
     */
    public abstract void onTrueMsg(T requestBean, M responseBean);

    public void onFalseMsg(T requestBean, M responseBean) {
    }

    public void onResponseMsg(T requestBean, M responseBean) {

    }

    /**
     * 私有构造方法，指定异步回调
     */
    private HttpTask(Context context, OkHttpManager.ResultCallback callback) {
        this(context);
        mCallback = callback;
    }

    public HttpTask(Context context) {
        mContext = context;
        mHttpRequest = HttpCaller.getCaller().newRequest();

        // Type arguments are read from the concrete subclass. For a task created without them,
        // resClass is checked against Object on the first reply.
        reqClass = TypeUtils.getGenericType(this.getClass(), 0);

        resClass = TypeUtils.getGenericType(this.getClass(), 1);
    }

    /**
     * Reuses any existing dialog but resets its layout, message and cancel flags on every call.
     * Back cancels the dialog; touching outside it does not.
     */
    public void initDialog() {
        if (mContext != null) {
            if (mDialog == null) {
                mDialog = new LoadingDialog(mContext);
            }

            View wfLoadLayout = ToastUtils.inflate(R.layout.layout_loading_dialog);
            mDialog.setContentView(wfLoadLayout);
            mDialog.setMessage(mContext.getResources().getString(com.chad.library.R.string.loading));
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public LoadingLayout2 getLoadManager() {
        return mLoadManager;
    }

    public void setLoadManager(LoadingLayout2 mLoadManager) {
        this.mLoadManager = mLoadManager;
    }

    public LoadingDialog getDialog() {
        return mDialog;
    }

    public void setDialog(LoadingDialog maeLoadDialog) {
        this.mDialog = maeLoadDialog;
    }

    public ResponsePackage getmResponsePackage() {
        return mResponsePackage;
    }

    /**
     * 是否展示正在加载的界面
     */
    public boolean isShowLoading() {
        // Subclasses return false to skip both the dialog and the load manager.
        return true;
    }

    /**
     * The load manager wins when set; otherwise the dialog is shown. initDialog runs either way,
     * so a dialog exists even when only the layout is used.
     */
    private void startLoading() {
        if (isShowLoading()) {
            initDialog();
            if (mContext != null && mLoadManager != null) {
                mLoadManager.showLoading();
            } else {
                if (mDialog != null && mContext != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Only updates the load manager; the dialog is left as it is.
     */
    public void endLoading(int status) {
        if (isShowLoading()) {
            if (mContext != null && mLoadManager != null) {
                mLoadManager.setState(status);
            }
        }
    }

    /**
     * 检查对象是否是空
     */
    public int checkObject(Object obj) {
        // Maps a result to a load-layout status: null gives 3, an empty List gives 4, and anything
        // else, including an empty array or map, gives 5.
        if (null == obj) {
            // 没有数据
            return 3;
        } else {
            if (obj instanceof java.util.List<?>) {
                if (((List) obj).size() == 0) {
                    // 空列表
                    return 4;
                }
            }
        }
        return 5;
    }

    /**
     * Only dismisses the dialog; a load manager keeps its current state.
     */
    public void endLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Form post: the signed string reaches the server as separate fields.
     */
    public void sendPostAsyncRequest(String action, RequestBean<?> param, boolean isNeedSecurity) {
        startLoading();
        mHttpRequest.postAsync(param, isNeedSecurity, mCallback);
    }

    public void sendPostJsonAsyncRequest(RequestBean param, boolean isNeedSecurity) {
        startLoading();
        mHttpRequest.postJsonAsync(param, isNeedSecurity, mCallback);
    }


    public void sendPostStringAsyncRequest(RequestBean param, boolean isNeedSecurity) {
        startLoading();
        mHttpRequest.postStringAsync(param, isNeedSecurity, mCallback);
    }

    /**
     * GET: the signed string becomes the query string.
     */
    public void sendGetAsyncRequest(RequestBean param, boolean isNeedSecurity) {
        startLoading();
        mHttpRequest.getAsync(param, isNeedSecurity, mCallback);
    }
}
