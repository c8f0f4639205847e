/*
 * Collects a store acceptance request and sends it with the device location. The request carries
 * the branch name and id from the stored user, two typed areas and up to five camera photos. Each
 * photo tap starts the camera with a slot code from 1 to 5. onActivityResult compresses the shot
 * with Luban, keeps it as a Base64 string in the matching field and shows it in the matching
 * ImageView. The next-step button checks GPS and validateInput, then asks LocationHelper for a
 * fix, and only the location callback calls submitStoreAccept, so the coordinates are set before
 * the request is built. applyType, read from the launching Intent, decides whether the interior
 * and store-board photos are shown, required and sent.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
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
import com.prisalin.agentapp.function.standardization.net.StoreAcceptReq;
import com.prisalin.agentapp.function.standardization.net.StoreAcceptRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 门店验收页面
 */
public class StoreAcceptActivity extends BaseActivity implements View.OnClickListener {
    private TextView storeNameView, storeCodeView;
    private EditText storeAreaInput, packageAreaInput;
    private LinearLayout llInterior;
    private ImageView licenseImageView; //营业执照
    private ImageView cashierImageView; //收银区
    private ImageView operatingAreaImageView; //操作区
    private ImageView storeBoardImageView; //门头
    private ImageView storeOutlookImageView; //外景
    private Button nextStepButton; //下一步
    /**
     * Target Uri of the most recent camera launch; all five slots share it, so onActivityResult
     * reads back whichever photo was started last.
     */
    private Uri photoUri;
    /**
     * Each Base64 field stays null until a photo for its slot is compressed and encoded;
     * validateInput treats null or empty as not yet taken.
     */
    private String licenseImage; //营业执照base64
    private String cashierImage; //收银区base64
    private String operatingAreaImage; //操作区base64
    private String storeBoardImage; //门头base64
    private String storeOutlookImage; //外景base64
    private LocationHelper locationHelper; //定位
    /**
     * Written by the location callback just before submitStoreAccept; both stay 0.0 until the
     * first fix arrives.
     */
    private double latitude;
    private double longitude;
    /**
     * Rebuilt from scratch on every submission, so a repeated submit carries no entries over from
     * an earlier attempt.
     */
    private List<StoreAcceptReq.Request.ImgData> imgDataList; //门店图片
    /**
     * 0 selects the standard store flow and any other value the cooperation flow; it is sent
     * unchanged both to the server and to the next screen.
     */
    private int applyType;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_store_accept);
    }

    @Override
    protected void init() {
        super.init();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getString(R.string.standard_accept));

        // One helper is reused for every submit attempt made from this page.
        locationHelper = new LocationHelper(this);
    }

    @Override
    protected void initView() {
        super.initView();
        storeNameView = findViewById(R.id.tv_store_name);
        storeCodeView = findViewById(R.id.tv_store_code);
        storeAreaInput = findViewById(R.id.et_store_area);
        packageAreaInput = findViewById(R.id.et_package_area);
        llInterior = findViewById(R.id.ll_interior);

        licenseImageView = findViewById(R.id.iv_store_business_license);
        cashierImageView = findViewById(R.id.iv_decorate_cashier);
        operatingAreaImageView = findViewById(R.id.iv_decorate_operating_area);
        storeBoardImageView = findViewById(R.id.iv_decorate_store_board);
        storeOutlookImageView = findViewById(R.id.iv_decorate_store_outlook);
        nextStepButton = findViewById(R.id.btn_next_step);

        licenseImageView.setOnClickListener(this);
        cashierImageView.setOnClickListener(this);
        operatingAreaImageView.setOnClickListener(this);
        storeBoardImageView.setOnClickListener(this);
        storeOutlookImageView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // Reads applyType from the Intent; for a non-zero type it replaces the title set in init
        // and hides the interior section.
        loadStoreInfo();
        // 请求权限
        PermissionUtils.checkGpsEnabled(this);
    }

    /**
     * 获取门店信息
     */
    private void loadStoreInfo() {
        /** 用户信息 **/
        UserInfo user = UserPrefs.getUser();
        // Without a stored user, the name and code views keep their layout text.
        if (user != null) {
            storeNameView.setText(user.branchName);
            storeCodeView.setText(user.branchId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            applyType = intent.getIntExtra("applyType", 0);
            // An absent extra yields 0, so the page falls back to the standard acceptance layout
            // with the interior photos visible.
            if (applyType == 0) {
                setTopTitle(getString(R.string.standard_accept));
                llInterior.setVisibility(View.VISIBLE);
            } else {
                setTopTitle(getString(R.string.cooperation_accept));
                llInterior.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拍照或下一步
     */
    @Override
    public void onClick(View v) {
        // Codes 1 to 5 passed to startCamera must match the cases in both compress callbacks of
        // onActivityResult, which route each result to its Base64 field and ImageView.
        switch (v.getId()) {
            case R.id.iv_store_business_license: //营业执照
                startCamera(1);
                break;
            case R.id.iv_decorate_cashier: //收银区
                startCamera(2);
                break;
            case R.id.iv_decorate_operating_area: //操作区
                startCamera(3);
                break;
            case R.id.iv_decorate_store_board: //门头
                startCamera(4);
                break;
            case R.id.iv_decorate_store_outlook: //外景
                startCamera(5);
                break;
            case R.id.btn_next_step: //下一步

                // GPS is checked first because submission needs a location; when it is off,
                // checkGpsEnabled is called again and the tap goes no further.
                if (!PermissionUtils.isGpsEnabled(this)) {
                    PermissionUtils.checkGpsEnabled(this);
                    return;
                }

                if (!validateInput()) {
                    return;
                }

                // Submission continues asynchronously in locationListener, so this method returns
                // before any request is built.
                locationHelper.requestLocation(locationListener);
                break;
        }
    }

    /**
     * 提交验收申请
     */
    private void submitStoreAccept() {
        imgDataList = new ArrayList<>();
        StoreAcceptReq.Request.ImgData imgData;
        String imgGis; //经纬度
        // The coordinate string repeats the same fix once per photo sent, each pair followed by a
        // comma: five pairs for a standard store, two for a cooperation store. With latitude 30.5,
        // longitude 114.3 and applyType 1 it becomes "(30.5,114.3),(30.5,114.3),".
        if (applyType == 0) { //标准化门店的imgGis要是5张图片坐标
            imgGis = "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + "),";
        } else {
            imgGis = "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + "),";
        }
        // The loop index doubles as image type: 0 license, 1 cashier, 2 operating area, 3 outlook,
        // 4 store board. Types 0 and 3 are added for every store, while 1, 2 and 4 are added only
        // for applyType 0. An ImgData is created on every pass but kept only when a branch
        // matches. The list therefore comes out ordered by type, for example 0 then 3 for a
        // cooperation store.
        for (int i = 0; i < 5; i++) {
            imgData = new StoreAcceptReq.Request.ImgData();
            imgData.setImgType(i);

            //营业执照必传
            if (i == 0) {
                imgData.setImgStream(licenseImage);
                imgDataList.add(imgData);
            }

            //标准化门店
            if (applyType == 0) {
                if (i == 1) {
                    imgData.setImgStream(cashierImage);
                    imgDataList.add(imgData);
                }

                if (i == 2) {
                    imgData.setImgStream(operatingAreaImage);
                    imgDataList.add(imgData);
                }

                if (i == 4) {
                    imgData.setImgStream(storeBoardImage);
                    imgDataList.add(imgData);
                }
            }

            //门店外景必传
            if (i == 3) {
                imgData.setImgStream(storeOutlookImage);
                imgDataList.add(imgData);
            }
        }

        // Both areas are sent trimmed, exactly as validateInput checked them; acceptTask receives
        // the response.
        StoreStandardNetManager.checkStoreAccept(acceptTask, applyType, storeAreaInput.getText().toString().trim(), packageAreaInput.getText().toString().trim(), imgGis, imgDataList);
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast.
        if (StringUtils.anyEmpty(UserPrefs.getUser().branchName, UserPrefs.getUser().branchId)) {
            ToastUtils.showToast("未找到所属网点请联系管理员手动添加");
            return false;
        }
        if (StringUtils.isEmpty(storeAreaInput.getText().toString().trim())) {
            ToastUtils.showToast("请填写门店总面积");
            return false;
        }
        if (StringUtils.isEmpty(packageAreaInput.getText().toString().trim())) {
            ToastUtils.showToast("请填写包裹存放区面积");
            return false;
        }
        // Areas are parsed as whole numbers. The package area must be at least 10 and strictly
        // below the store area: 10 with 50 passes, while 10 with 10 or 9 with 50 fails.
        if (Integer.valueOf(packageAreaInput.getText().toString().trim()) < 10) {
            ToastUtils.showToast("包裹存放区面积应不小于10m²");
            return false;
        }
        if (Integer.valueOf(packageAreaInput.getText().toString().trim()) >= Integer.valueOf(storeAreaInput.getText().toString().trim())) {
            ToastUtils.showToast("包裹存放区面积应小于门店总面积");
            return false;
        }
        if (StringUtils.isEmpty(licenseImage)) {
            ToastUtils.showToast("请拍照上传门店营业执照");
            return false;
        }
        // Cashier, operating-area and store-board photos are required only for applyType 0,
        // mirroring the images submitStoreAccept adds for that type.
        if (applyType == 0) {
            if (StringUtils.isEmpty(cashierImage)) {
                ToastUtils.showToast("请拍照上传装修后门店内景(收银/咨询区)照片");
                return false;
            }
            if (StringUtils.isEmpty(operatingAreaImage)) {
                ToastUtils.showToast("请拍照上传装修后门店内景（操作区）照片");
                return false;
            }
            if (StringUtils.isEmpty(storeBoardImage)) {
                ToastUtils.showToast("请拍照上传装修后门店门头照片");
                return false;
            }
        }
        if (StringUtils.isEmpty(storeOutlookImage)) {
            ToastUtils.showToast("请拍照上传装修后门店外景照片");
            return false;
        }
        return true;
    }

    /**
     * 启动相机
     */
    private void startCamera(int requestCode) {
        // The "output" extra makes the camera write the full-size picture to this Uri instead of
        // returning it in the result Intent; onActivityResult reads it back through photoUri.
        photoUri = BitmapUtils.insertImage(context, "ID");
        Intent camera = new Intent();
        camera.setAction("android.media.action.IMAGE_CAPTURE");
        camera.putExtra("output", photoUri);
        // requestCode carries the photo slot number from onClick and comes back unchanged in
        // onActivityResult.
        startActivityForResult(camera, requestCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 请求权限
        if (requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            PermissionUtils.checkGpsEnabled(this);
            return;
        }

        // The path resolves whatever Uri the last startCamera created; a null path ends handling
        // with no field changed.
        String path = FileUtils.getPathFromUri(context, photoUri);
        if (path == null) {
            return;
        }

        //压大图
        Luban.with(this)
                .load(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {

                        // Luban's compressed file is encoded whole; if the encoding is empty, the
                        // slot keeps its previous value and validateInput will still ask for the
                        // photo.
                        if (file == null) {
                            return;
                        }

                        String base64 = Base64Utils.encodeFile(file);
                        if (StringUtils.isEmpty(base64)) {
                            return;
                        }

                        // Same slot routing as onClick: the Base64 string is stored first, then
                        // Glide shows the compressed file, with a fallback drawable if loading
                        // fails.
                        switch (requestCode) {
                            case 1:
                                licenseImage = base64;
                                Glide.with(StoreAcceptActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(licenseImageView);
                                break;
                            case 2:
                                cashierImage = base64;
                                Glide.with(StoreAcceptActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(cashierImageView);
                                break;
                            case 3:
                                operatingAreaImage = base64;
                                Glide.with(StoreAcceptActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(operatingAreaImageView);
                                break;
                            case 4:
                                storeBoardImage = base64;
                                Glide.with(StoreAcceptActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(storeBoardImageView);
                                break;
                            case 5:
                                storeOutlookImage = base64;
                                Glide.with(StoreAcceptActivity.this)
                                        .load(file)
                                        .error(R.drawable.common_negativepic)
                                        .into(storeOutlookImageView);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fallback when Luban fails: a sampled bitmap is decoded from the original
                        // path, then compressed through BitmapUtils with the fixed arguments
                        // shown; if either step returns null, the photo is dropped.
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
                        switch (requestCode) {
                            // Unlike onSuccess, each case encodes the compressed bitmap itself and
                            // shows it directly rather than through Glide.
                            case 1:
                                licenseImage = Base64Utils.encodeBitmap(compressedBitmap);
                                licenseImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 2:
                                cashierImage = Base64Utils.encodeBitmap(compressedBitmap);
                                cashierImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 3:
                                operatingAreaImage = Base64Utils.encodeBitmap(compressedBitmap);
                                operatingAreaImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 4:
                                storeBoardImage = Base64Utils.encodeBitmap(compressedBitmap);
                                storeBoardImageView.setImageBitmap(compressedBitmap);
                                break;
                            case 5:
                                storeOutlookImage = Base64Utils.encodeBitmap(compressedBitmap);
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

    /**
     * 门店验收回调
     */
    private HttpTask acceptTask = new HttpTask(this) {
        // HttpTask passes back the request and parsed result, which are cast to the acceptance
        // types built by checkStoreAccept.
        @Override
        public void onTrueMsg(Object req, Object result) {
            handleAcceptResponse((StoreAcceptReq) req, (StoreAcceptRes) result);
        }

        /**
         * 处理门店验收结果
         */
        public void handleAcceptResponse(StoreAcceptReq req, StoreAcceptRes resultRes) {
            // A missing body or a false result ends with a toast, showing the server message when
            // there is one, and leaves the user on this page. Only success moves on to the status
            // screen, passing applyType and a waiting state.
            StoreAcceptRes.Response response = resultRes.getBody();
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

            //跳转到验收状态
            StandardizationNavigator.startStandardSubmit(StoreAcceptActivity.this, "standard_accept", applyType, "audit_waiting", "", "");
        }
    };

    /**
     * 定位回调
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        // Coordinates are stored before submitStoreAccept is called because that method reads the
        // fields to build imgGis.
        @Override
        public void onLocationReceived(AMapLocation locationInfo) {
            /** 纬度 **/
            latitude = locationInfo.getLatitude();
            /** 经度 **/
            longitude = locationInfo.getLongitude();
            submitStoreAccept();
        }

        @Override
        public void onError() {
            // On failure nothing is sent; tapping next step again repeats the GPS check, the input
            // checks and the location request.
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

}
