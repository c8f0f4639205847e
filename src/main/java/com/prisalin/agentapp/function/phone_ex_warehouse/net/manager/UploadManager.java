/*
 * Uploads waiting photos to a photo server one at a time, and separately asks the backend whether
 * this agent should upload them. uploadPhoto checks the network type and the mobile-data
 * preference before calling doUpload. doUpload takes only the first listed photo, parses company
 * and ship id from its name, reads the file as Base64 on an IO thread, and posts it as JSON with
 * the agent id. The local file is deleted only when the server answers with success, so a failed
 * upload stays on disk for a later call. isUploadExwarehousePhoto is a separate request sent
 * through the caller's HttpTask.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net.manager;

import android.content.Context;

import com.star.merchant.common.config.Config;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.net.http.OkHttpManager;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.NetworkUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseReq;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.UploadReq;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;

import java.io.File;
import java.util.List;

/**
 * Description: 上传出库图片Manager
 */
public class UploadManager {

    /**
     * The UAT endpoint is used when Config.isUat is true, and the production endpoint otherwise.
     */
    private static final String UPLOAD_PHOTO_URL_PRO = "http://photo-pro.example:11114/pictureMarket/photo/signShipPhoto";
    private static final String UPLOAD_PHOTO_URL_UAT = "http://photo-uat.example:16234/pictureMarket/photo/signShipPhoto";

    public static void uploadPhoto(Context context){
        // 是否开启4G+wifi流量
        boolean is4GUpload = UserPrefs.getSharedPrefsHelper().getBoolean("photo_4g_upload", false);
        //判断是否有网络连接 并且判断是否是WIFI状态
        boolean isWifi = NetworkUtils.isWifi(context);
        // Upload goes ahead on Wi-Fi. Off Wi-Fi it goes ahead only when the mobile-data preference
        // is set, which defaults to false; otherwise the call returns without touching any file.
        if (!isWifi){
            LogUtils.error("当前网络不是wifi");
            if(!is4GUpload){
                return;
            }
        }
        LogUtils.error("当前网络是wifi");
        doUpload();

    }

    private static void doUpload() {
        LogUtils.error("开始上传图片");
        // Only the photo at index 0 is handled per call; the rest wait for later calls.
        List<String> photoPaths = FileUtils.listPhotoPaths();
        if (ListUtils.isEmpty(photoPaths)) {
            LogUtils.error("0张图片");
            return;
        }
        LogUtils.error("总共有" + photoPaths.size() + "张图片");
        String phoneFileName = photoPaths.get(0);
        File photoFile = new File(phoneFileName);
        // An empty file is removed and stops this call, so later calls move on to the next photo.
        if (photoFile.length() == 0) {
            LogUtils.error("当前图片为空");
            photoFile.delete();
            return;
        }
        if (phoneFileName.length() <= 4) {
            return;
        }
        // As in the waiting-photo list, the stem drops the last four characters and splits on
        // hyphens. A stem with fewer than three parts returns here without uploading or deleting
        // the file.
        String tmp = photoFile.getName().substring(0, photoFile.getName().length() - 4);
        String[] nameTmp = tmp.split("-");
        if (nameTmp.length <= 2) {
            return;
        }
        String company = nameTmp[1];
        String shipId = nameTmp[2];
        //将本地图片sd卡里的图片地址读出来并转成String字符串，以便传给服务器
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                // Runs on an IO thread; an empty Base64 result is ignored in onNext, so nothing is
                // posted.
                observer.onNext(FileUtils.readFileAsBase64(phoneFileName));
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String value) {
                        if (StringUtils.isEmpty(value)) {
                            return;
                        }
                        // 组装body
                        UploadReq req = new UploadReq();
                        // The body carries the stored user's agent id together with the Base64
                        // image and the company and ship id parsed above.
                        req.setAgentId(UserPrefs.getUser().agentId);
                        req.setImgStream(value);
                        req.setCompany(company);
                        req.setShipId(shipId);
                        // 发给图片服务器；上传成功后删除本地图片，下一张等下次上传
                        OkHttpManager.postJsonAsync(Config.isUat ? UPLOAD_PHOTO_URL_UAT : UPLOAD_PHOTO_URL_PRO,
                                new OkHttpManager.ResultCallback<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // A null parse or a non-success answer keeps the file, so
                                        // the same photo is tried again on a later call.
                                        ResponseBean res = GsonUtils.fromJson(response, ResponseBean.class);
                                        if (res != null && res.isSuccess()) {
                                            photoFile.delete();
                                        }
                                    }

                                    @Override
                                    public void onError(Request request, Exception e) {
                                        // A network failure is only logged, and the local file
                                        // stays in place.
                                        LogUtils.error("上传图片失败:" + e.toString());
                                    }
                                }, GsonUtils.toJson(req));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("body:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 是否上传快递仓出库图片
    public static void isUploadExwarehousePhoto(HttpTask httpTask){
        // Sends the agent id with a fixed action name and version; nothing here reads the
        // response, which is left to the given HttpTask.
        IsUploadExWarehouseReq.Request data = new IsUploadExWarehouseReq.Request();
        data.setAgentId(UserPrefs.getUser().agentId);

        IsUploadExWarehouseReq httpReq = new IsUploadExWarehouseReq();
        httpReq.setData(data);
        httpReq.setAction("market.appMarket.isUploadSignPhoto");
        httpReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(httpReq, true);
    }
}
