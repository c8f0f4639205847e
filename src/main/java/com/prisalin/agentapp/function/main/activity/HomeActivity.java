/*
 * Hosts the main screen: it shows HomeFragment, registers with EventBus, binds the device for push
 * through a server request, and starts the push SDK. It also clears a stored message record when a
 * saved number no longer matches a fresh one. On every onResume it asks the server for an app
 * update, which may open a ConfirmDialog that leads to an APK download, and asks whether
 * exwarehouse photos should be uploaded, then starts or stops UploadPhotoService. Scanned codes
 * open CodeQueryActivity, and two back presses within two seconds end the process.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igexin.sdk.PushManager;
import com.star.merchant.common.helper.DownloadHelper;
import com.star.merchant.common.helper.ThreadPools;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseScannerActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util.PrefsUtil;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.db.service.AreaInfoDao;
import com.prisalin.agentapp.function.address.net.GetAreaInfoReq;
import com.prisalin.agentapp.function.address.net.GetAreaInfoRes;
import com.prisalin.agentapp.function.delivery.activity.CodeQueryActivity;
import com.prisalin.agentapp.function.main.fragment.HomeFragment;
import com.prisalin.agentapp.function.main.net.AppUpdateReq;
import com.prisalin.agentapp.function.main.net.AppUpdateRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseReq;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseRes;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;
import com.prisalin.agentapp.function.push.YDPushIntentService;
import com.prisalin.agentapp.function.push.YDPushService;
import com.prisalin.agentapp.function.push.net.PushBindDeviceReq;
import com.prisalin.agentapp.function.push.net.PushBindDeviceRes;
import com.prisalin.agentapp.function.push.net.manager.PushNetManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeActivity extends BaseScannerActivity {

    /**
     * Held so onPause can dismiss it; the dialog's button handlers check it for null because
     * onPause clears it.
     */
    private ConfirmDialog updateDialog;

    // 上次返回键按下的时间
    private long lastBackPressTime = 0;

    /**
     * Taken in initContentView; showHomeFragment and onDestroy both depend on it.
     */
    private FragmentManager fragmentManager;

    /**
     * Created on the first showHomeFragment call; onEvent calls into it, so events are expected
     * after initView has run.
     */
    private HomeFragment homeFragment;

    /**
     * Used by areaInfoTask to store received area data on a background pool thread.
     */
    private AreaInfoDao areaInfoDao;


    @Override
    protected void initContentView() {
        super.initContentView();
        // Publishes this activity through the static field before the layout is set; onDestroy
        // sets it back to null.
        instance = this;
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_home);

        // 订阅事件接收器
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
    }

    @Override
    protected void initView() {
        super.initView();

        // Runs after the layout is inflated in initContentView, because the transaction adds the
        // fragment into R.id.frame_home_content.
        showHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 第三方推送设置绑定相关
        bindPushService();
        //个推sdk注册
        PushManager.getInstance().initialize(ToastUtils.getAppContext(), YDPushService.class);
        // The push SDK is first initialized with YDPushService and then told to deliver messages
        // to YDPushIntentService; both calls use the application context rather than this
        // activity.
        PushManager.getInstance().registerPushIntentService(ToastUtils.getAppContext(), YDPushIntentService.class);
        // Called once per creation, not per resume, so the message record is checked only when the
        // activity is built.
        checkSendMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests repeat on every resume, so coming back to this screen can show the update
        // dialog again.
        requestAppUpdate();
        checkUploadPhoto();
    }

    private void checkUploadPhoto() {
        UploadManager.isUploadExwarehousePhoto(new HttpTask(this) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(Object tag, Object response) {
                handleUploadCheck((IsUploadExWarehouseReq) tag, (IsUploadExWarehouseRes) response);
            }

            // A null body leaves the service untouched. Code 0 with the "is_photo_upload"
            // preference true, or absent because the default is true, starts UploadPhotoService;
            // code 0 with it false, or any other code, stops it.
            public void handleUploadCheck(IsUploadExWarehouseReq req, IsUploadExWarehouseRes res) {
                IsUploadExWarehouseRes.Response response = res.getBody();
                if (response == null) {
                    return;
                }
                Intent intent = new Intent(HomeActivity.this, UploadPhotoService.class);
                if (response.getCode() == 0) {
                    boolean isPhotoUpload = UserPrefs.getSharedPrefsHelper().getBoolean("is_photo_upload", true);
                    if (isPhotoUpload) {
                        startService(intent);
                    }else{
                        stopService(intent);
                    }
                }else{
                    stopService(intent);
                }
            }
        });
    }

    private void checkSendMessage() {
        // With no stored user or an empty agentId, nothing is cleared.
        UserInfo userInfo = UserPrefs.getUser();
        if (userInfo == null) {
            return;
        }
        String agentId = userInfo.agentId;
        if (StringUtils.isEmpty(agentId)) {
            return;
        }
        int randomInt = DateUtils.getRandomInt();
        handleSendMessage(userInfo, randomInt);
    }

    // 保存的值与当前值一致时保留消息记录, 否则清除
    private void handleSendMessage(UserInfo userInfo, int randomInt) {
        String sendMsgInfo = "send_msg_info";
        String agentId = userInfo.agentId;
        // The saved value is read as a string and parsed as an int. An empty value skips the
        // comparison, so the record is removed. For example, a saved "42" with randomInt 42 keeps
        // the record, and 43 removes it.
        String lastAgentId = PrefsUtil.getString(agentId, "send_msg_sp", "");
        if (!StringUtils.isEmpty(lastAgentId) && randomInt == Integer.parseInt(lastAgentId)) {
            return;
        }
        UserPrefs.getSharedPrefsHelper().remove(sendMsgInfo);
    }

    private void requestAppUpdate() {
        // The response is handled by appUpdateTask, which calls showUpdateDialog.
        MainNetManager.appUpdateRequest(appUpdateTask);
    }

    /**
     * 显示更新提示框
     */
    private void showUpdateDialog(final AppUpdateRes.Response.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        // Each call builds a new dialog and replaces the earlier reference.
        updateDialog = new ConfirmDialog(this);

        // 标题
        updateDialog.setTitle(getResources().getString(R.string.update_msg));

        // 内容
        updateDialog.setMessage(Html.fromHtml(StringUtils.nullToEmpty(dataBean.getUpdate_info())));

        // 确认更新按钮
        updateDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the download starts; the null check covers the
                // case where onPause has already cleared the field.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                // The file name joins app id and update time; for example, app id "7" and update
                // time "123" give "7123.apk".
                String apkName = dataBean.getApp_id() + dataBean.getUpdate_time() + ".apk";
                downloadApk(dataBean.getApk_url(), apkName);
            }
        });

        // 是不是强制更新
        boolean isForceUpdate = dataBean.isIsForceUpdate();

        // 如果强制更新按钮不能点击空白处取消
        updateDialog.setCanceledOnTouchOutside(!isForceUpdate);

        // 如果强制更新返回键不可以取消
        updateDialog.setCancelable(!isForceUpdate);

        // 如果不是强制更新则可以取消
        if (!isForceUpdate) {
            // Only non-forced updates get a cancel button. A forced update can be left only
            // through the confirm button, because outside taps and the back key were disabled
            // above.
            updateDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                }
            });
        }

        updateDialog.show();
    }

    /**
     * 下载apk
     */
    private void downloadApk(String url, String fileName) {
        // An empty URL downloads nothing, and since the dialog is already dismissed the user sees
        // no further feedback.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // 应用名称
        String title = "鸿运小铺";

        // 描述
        String description = "新版鸿运小铺App下载中...";

        // DownloadHelper receives the fixed title and description plus the file name built in the
        // confirm handler.
        DownloadHelper downloadHelper = new DownloadHelper(this, url, title, description, fileName);
        downloadHelper.startDownload();
    }

    /**
     * 绑定第三方推送服务
     */
    private void bindPushService() {
        // Success and failure are handled by pushBindTask, which shows no loading indicator.
        PushNetManager.bindPushServiceRequest(pushBindTask);
    }

    /**
     * 展示主页面
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 首先隐藏所有页面
        hideFragment(transaction);

        // The first call adds the fragment into frame_home_content. Later calls show the existing
        // instance, which hideFragment has just hidden in the same transaction.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.frame_home_content, homeFragment);

        } else {
            transaction.show(homeFragment);
        }

        // 提交操作
        transaction.commit();
    }

    /**
     * 隐藏相关页面
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
    }

    private void openCodeQuery(String strCode) {
        Intent intent = new Intent(HomeActivity.this, CodeQueryActivity.class);
        intent.putExtra("ShipId", strCode);
        startActivity(intent);
    }

    @Override
    protected void onScanSuccess(String strCode, byte[] rawBytes) {
        super.onScanSuccess(strCode, rawBytes);
        setScanInProgress(false);

        // A null code is ignored; otherwise the code is passed to CodeQueryActivity as the
        // "ShipId" extra.
        if (strCode != null) {
            openCodeQuery(strCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 0 ms shows the toast and records the time. A press at 1500 ms
            // then finishes and ends the process, while a press at 2500 ms instead shows the toast
            // again and restarts the two-second window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
        // Returns false for every key, including back presses handled above.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the dialog is dismissed and nulled here, a later onResume builds a fresh one if
        // the server still reports an update.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消订阅事件接收器
        EventBus.getDefault().unregister(this);
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(homeFragment);
        }
        // 停止个推服务
        PushManager.getInstance().stopService(ToastUtils.getAppContext());
        // Reports the process end to the analytics library before the static instance is cleared.
        com.umeng.analytics.MobclickAgent.onKillProcess(context);
        instance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        // Only the key "updateMessage" has an effect, refreshing the news icon on homeFragment;
        // other keys are ignored.
        if (null != keyValue) {
            String key = keyValue.getKey();
            switch (key) {
                case "updateMessage":
                    homeFragment.updateNewsIcon();
                    break;
            }
        }
    }

    // 获取地区信息
    private HttpTask areaInfoTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object tag, Object response) {
            handleAreaInfo((GetAreaInfoReq) tag, (GetAreaInfoRes) response);
        }

        // A null body or a null data map shows "暂无数据"; a failed result shows the server's remark,
        // or "接口异常" when the remark is empty.
        public void handleAreaInfo(GetAreaInfoReq req, GetAreaInfoRes res) {
            GetAreaInfoRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!response.isResult()) {
                String remark = response.getRemark();
                ToastUtils.showToast(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                return;
            }

            final HashMap areaData = response.getData();
            if (areaData == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            // The map is saved on the shared default pool rather than on the callback's thread,
            // with "0" as the second argument to saveChildren.
            ThreadPools.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    areaInfoDao.saveChildren(areaData, "0");
                }
            });
        }
    };

    // 请求应用更新
    private HttpTask appUpdateTask = new HttpTask(this) {

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(Object tag, Object response) {
            handleAppUpdate((AppUpdateReq) tag, (AppUpdateRes) response);
        }

        // Only a successful result that carries data opens the dialog. A failed result or null
        // data is silent, while a missing body shows "暂无数据".
        public void handleAppUpdate(AppUpdateReq req, AppUpdateRes res) {
            AppUpdateRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!response.isResult()) {
                return;
            }

            AppUpdateRes.Response.DataBean data = response.getData();
            if (data == null) {
                return;
            }

            showUpdateDialog(data);
        }
    };

    // 绑定第三方推送
    private final HttpTask pushBindTask = new HttpTask(this) {

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onFalseMsg(Object tag, Object response) {
            handlePushBindFailure((PushBindDeviceReq) tag, (PushBindDeviceRes) response);
        }

        @Override
        public void onTrueMsg(Object tag, Object response) {
            handlePushBindSuccess((PushBindDeviceReq) tag, (PushBindDeviceRes) response);
        }

        // A failed bind only shows the toast; nothing is retried.
        public void handlePushBindFailure(PushBindDeviceReq req, PushBindDeviceRes res) {
            ToastUtils.showMessage("推送绑定失败!");
        }

        public void handlePushBindSuccess(PushBindDeviceReq req, PushBindDeviceRes res) {
            // A response without a body is reported as a binding failure.
            PushBindDeviceRes.PushBindDeviceResponse body = res.getBody();
            if (body != null) {
                // Logs the result flag to standard output when a body is present.
                System.out.println("绑定网络请求返回" + body.isResult());
            }

            if (!StringUtils.isEmptyObject(body)) {
                ToastUtils.showMessage("推送绑定失败!");
            }
        }
    };

    /**
     * Static reference to the live activity; it is null before content setup and after onDestroy.
     */
    public static HomeActivity instance;
}
