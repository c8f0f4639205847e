/*
 * Builds a store application and sends it with the device location. The page shows the branch from
 * the stored user and takes up to three camera photos. Photos are compressed with Luban,
 * Base64-encoded and kept in static fields of Constants rather than in the activity, so they
 * outlive this screen and are cleared only after a successful application. The "applyType" Intent
 * extra decides the flow: "standard_apply" needs the cashier, operating-area and outlook photos,
 * and anything else needs only the outlook photo. The next-step button checks GPS and
 * validateInput and requests a location, and the location callback then calls submitStoreApply.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.star.merchant.common.constant.Constants;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.PermissionUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.standardization.helper.StandardizationNavigator;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 门店申请页面
 */

public class StoreApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView storeNameView, storeIdView;
    private ImageView cashierImageView; //收银或咨询区
    private ImageView operatingAreaImageView; //操作区
    private ImageView storeOutlookImageView; //门头外景
    private LinearLayout llInterior;
    private Button nextStepButton; //下一步

    private Uri photoUri;
    /**
     * Raw string extra from the Intent; the standard flow is chosen wherever
     * StringUtils.allSameNonEmpty matches it against "standard_apply", and every other value takes
     * the cooperation branch.
     */
    private String applyTypeValue = "";
    /**
     * Derived from applyTypeValue only inside submitStoreApply, so it holds 0 until the first
     * submission.
     */
    private int applyType; //申请类型：0-标准化  1-合作
    /**
     * Created in loadStoreInfo during initView; onClick uses it when next step is tapped.
     */
    private LocationHelper locationHelper;
    private double latitude;
    private double longitude;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_store_apply);
    }

    @Override
    protected void init() {
        super.init();
        // The title is set later, in loadStoreInfo, according to the apply type.
        setTopBar(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        storeNameView = findViewById(R.id.tv_branch_name);
        storeIdView = findViewById(R.id.tv_branch_id);
        cashierImageView = findViewById(R.id.iv_cashier);
        operatingAreaImageView = findViewById(R.id.iv_operating_area);
        storeOutlookImageView = findViewById(R.id.iv_store_outlook);
        llInterior = findViewById(R.id.ll_interior);
        nextStepButton = findViewById(R.id.btn_next_step);

        cashierImageView.setOnClickListener(this);
        operatingAreaImageView.setOnClickListener(this);
        storeOutlookImageView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // Reads the apply type and sets the title and interior-section visibility before the GPS
        // check runs.
        loadStoreInfo();
        // 请求权限
        PermissionUtils.checkGpsEnabled(this);
    }

    /**
     * 获取门店信息
     */
    private void loadStoreInfo() {
        locationHelper = new LocationHelper(this);

        /** 用户信息 **/
        UserInfo user = UserPrefs.getUser();
        if (user != null) {
            storeNameView.setText(user.branchName);
            storeIdView.setText(user.branchId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            applyTypeValue = intent.getStringExtra("applyType");
            // A standard store shows the interior section with the cashier and operating-area
            // photos; other types hide it.
            if (StringUtils.allSameNonEmpty(applyTypeValue, "standard_apply")) { //标准化门店
                setTopTitle(getString(R.string.standard_apply));
                llInterior.setVisibility(View.VISIBLE);
            } else {
                setTopTitle(getString(R.string.cooperation_apply)); //合作门店
                llInterior.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拍照或下一步
     */
    @Override
    public void onClick(View v) {
        // Codes 1 to 3 must match the switch cases in onActivityResult, which store each result in
        // the matching Constants field.
        switch (v.getId()) {
            case R.id.iv_cashier:
                startCamera(1);
                break;
            case R.id.iv_operating_area:
                startCamera(2);
                break;
            case R.id.iv_store_outlook:
                startCamera(3);
                break;
            case R.id.btn_next_step:

                // GPS is checked first because submission needs a location; when it is off,
                // checkGpsEnabled is called again and the tap stops here.
                if (!PermissionUtils.isGpsEnabled(this)) {
                    PermissionUtils.checkGpsEnabled(this);
                    return;
                }

                if (!validateInput()) {
                    return;
                }

                // Submission continues asynchronously in locationListener.
                locationHelper.requestLocation(locationListener);
                break;
        }
    }

    /**
     * 提交申请
     */
    private void submitStoreApply() {
        String imgGis; //图片坐标
        // The fix is sent twice: as plain strings for the store position and inside imgGis for the
        // photos.
        String svLatitude = String.valueOf(latitude); //门店纬度
        String svLongitude = String.valueOf(longitude); //门店经度
        List<StoreApplyReq.Request.ImgsBean> imgs = new ArrayList<>(); //门店照片列表
        StoreApplyReq.Request.ImgsBean objImgs; //门店图片

        //门店外景必传
        objImgs = new StoreApplyReq.Request.ImgsBean();
        objImgs.setImgStream(Constants.storeOutlookImage);
        objImgs.setImgType(3);
        imgs.add(objImgs);

        // applyType is fixed here from applyTypeValue; applyTask reads it later when the response
        // arrives.
        if (StringUtils.allSameNonEmpty(applyTypeValue, "standard_apply")) { //标准化门店
            applyType = 0;
            objImgs = new StoreApplyReq.Request.ImgsBean();
            objImgs.setImgStream(Constants.cashierImage);
            objImgs.setImgType(1);
            imgs.add(objImgs);

            objImgs = new StoreApplyReq.Request.ImgsBean();
            objImgs.setImgStream(Constants.operatingAreaImage);
            objImgs.setImgType(2);
            imgs.add(objImgs);

            // One coordinate pair per photo, joined by commas with no trailing comma: three pairs
            // for a standard store, one for cooperation. With latitude 30.5 and longitude 114.3,
            // the cooperation value is "(30.5,114.3)".
            imgGis = "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")";
        } else {
            applyType = 1;
            imgGis = "(" + latitude + "," + longitude + ")";
        }

        // applyTask receives the server response.
        StoreStandardNetManager.applyStore(applyTask, svLatitude, svLongitude, applyType, imgGis, imgs);
    }

    /**
     * 申请回调
     */
    private HttpTask applyTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object result) {
            // HttpTask passes back the request and parsed result, which are cast to the
            // application types built by applyStore.
            handleApplyResponse((StoreApplyReq) req, (StoreApplyRes) result);
        }

        /**
         * 处理门店申请结果
         */
        public void handleApplyResponse(StoreApplyReq req, StoreApplyRes resultRes) {
            // A missing body or a false result returns early with a toast. The static photo fields
            // are cleared only on success, so a failed attempt keeps the photos for a retry.
            StoreApplyRes.Response response = resultRes.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            //处理响应结果
            if (!response.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage())
                        ? "接口异常" : response.getMessage());
                return;
            }

            // 清除缓存数据
            Constants.cashierImage = "";
            // All three fields are reset so that a later application in the same process starts
            // with no photos.
            Constants.operatingAreaImage = "";
            Constants.storeOutlookImage = "";

            //跳转到审核状态
            StandardizationNavigator.startStandardSubmit(StoreApplyActivity.this, "standard_apply", applyType, "audit_waiting", "", "");
        }
    };

    /**
     * 定位回调
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation locationInfo) {
            /** 纬度 **/
            latitude = locationInfo.getLatitude();
            /** 经度 **/
            longitude = locationInfo.getLongitude();
            // Coordinates are stored before submitStoreApply is called because it reads the fields
            // for both the store position and imgGis.
            submitStoreApply();
        }

        @Override
        public void onError() {
            // On failure nothing is sent; tapping next step again repeats every check and the
            // location request.
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    /**
     * 验证输入数据
     */
    private boolean validateInput() {
        // getUser() may return null when no user is stored.
        UserInfo user = UserPrefs.getUser();
        // Both the branch name and the branch id must be non-empty, and a missing user fails this
        // check before its fields are read.
        if (user == null || StringUtils.anyEmpty(user.branchName, user.branchId)) {
            ToastUtils.showToast("未找到所属网点请联系管理员手动添加");
            return false;
        }

        // The standard flow checks the cashier, operating-area and outlook photos in that order
        // and stops at the first missing one. The other flow checks only the outlook photo,
        // matching what submitStoreApply sends.
        if (StringUtils.allSameNonEmpty(applyTypeValue, "standard_apply")) {
            if (StringUtils.isEmpty(Constants.cashierImage)) {
                ToastUtils.showToast("请拍照上传门店内景(收银/咨询区)照片");
                return false;
            }
            if (StringUtils.isEmpty(Constants.operatingAreaImage)) {
                ToastUtils.showToast("请拍照上传门店内景（操作区）照片");
                return false;
            }
            if (StringUtils.isEmpty(Constants.storeOutlookImage)) {
                ToastUtils.showToast("请拍照上传门店外景照片");
                return false;
            }
        } else {
            if (StringUtils.isEmpty(Constants.storeOutlookImage)) {
                ToastUtils.showToast("请拍照上传门店外景照片");
                return false;
            }
        }
        return true;
    }

    /**
     * 启动相机
     */
    private void startCamera(int requestCode) {
        // The "output" extra makes the camera write the full-size picture to this Uri, which
        // onActivityResult reads back through photoUri.
        photoUri = BitmapUtils.insertImage(context, "ID");
        Intent camera = new Intent();
        camera.setAction("android.media.action.IMAGE_CAPTURE");
        camera.putExtra("output", photoUri);
        startActivityForResult(camera, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 请求权限
        if (requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            // The GPS settings screen returns through this callback; its result only triggers
            // another check and must not be handled as a photo.
            PermissionUtils.checkGpsEnabled(this);
            return;
        }

        // Resolves the Uri from the most recent startCamera; the three slots share it, so only the
        // last launched photo can be processed.
        final String path = FileUtils.getPathFromUri(context, photoUri);
        if (path == null)
            return;

        //压大图
        Luban.with(this)
                .load(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // If the file or its encoding is missing, the Constants field keeps its
                        // old value, which may still hold a photo from an earlier attempt.
                        if (file == null) {
                            return;
                        }

                        String base64 = Base64Utils.encodeFile(file);
                        if (StringUtils.isEmpty(base64)) {
                            return;
                        }

                        // Request codes 1, 2 and 3 line up with image types 1, 2 and 3 in
                        // submitStoreApply through cashierImage, operatingAreaImage and storeOutlookImage.
                        switch (requestCode) {
                            case 1:
                                Constants.cashierImage = base64;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(cashierImageView);
                                break;
                            case 2:
                                Constants.operatingAreaImage = base64;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(operatingAreaImageView);
                                break;
                            case 3:
                                Constants.storeOutlookImage = base64;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(storeOutlookImageView);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fallback when Luban fails: a sampled bitmap is decoded from the original
                        // path and compressed through BitmapUtils with the fixed arguments shown;
                        // if either step returns null, the photo is dropped.
                        Bitmap bmp = BitmapUtils.decodeSampledBitmap(path, 150, 100);
                        if (bmp == null) {
                            return;
                        }

                        /** 压缩图片 **/
                        Bitmap compressedBitmap = BitmapUtils.compressToSize(bmp, 200);
                        if (compressedBitmap == null) {
                            return;
                        }

                        /** Base64编码 **/
                        String base64 = Base64Utils.encodeBitmap(compressedBitmap);
                        // The string is encoded once before the switch and stored in the Constants
                        // field that matches the request code, while the compressed bitmap is
                        // shown directly.
                        switch (requestCode) {
                            case 1:
                                Constants.cashierImage = base64;
                                cashierImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 2:
                                Constants.operatingAreaImage = base64;
                                operatingAreaImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 3:
                                Constants.storeOutlookImage = base64;
                                storeOutlookImageView.setImageBitmap(compressedBitmap);
                                break;
                        }

                        // 压缩后的图片仍在显示, 不能回收
                        if (bmp != null && bmp != compressedBitmap && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                }).launch();
    }
}
