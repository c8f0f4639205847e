/*
 * Collects a shared-pallet recovery request and submits it. The user picks one of three pallet
 * types, each with a fixed label and price, fills in count, contact, phone, address and door
 * number, and may attach up to five images. On submit the images are uploaded one at a time, each
 * successful upload callback starting the next. Only after the last upload is the order posted,
 * carrying the comma-joined returned paths. selectedType, recoveryType and price always change
 * together, and uploadIndex with uploadedImageUrls carries progress across the chained callbacks.
 */
package com.star.merchant.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.main.net.RecoveryReq;
import com.star.merchant.main.net.RecoveryResp;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 托盘回收(共享托盘)
 */
public class PalletRecoveryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout woodLayout, steelLayout, plasticLayout;
    private TextView woodText, woodPriceText, steelText, steelPriceText, plasticText, plasticPriceText, positionText;
    private TextView sureText;
    private EditText countEdit, contactsEdit, phoneEdit, addressEdit, doorEdit;
    private RecyclerView imageRecycler;

    /**
     * Index of the chosen pallet type: 0 wood, 1 steel, 2 plastic. onClick uses it to ignore a tap
     * on the already-selected card, and it is also the request code for the image picker. Its
     * value when the adapter is first built is passed to ImageGridAdapter.
     */
    private int selectedType = 0;
    /**
     * Label and price sent with the order. Both start at the wood values and every type switch,
     * initDefaults and resetForm set them as a pair with selectedType.
     */
    private String recoveryType = "木托盘";
    private String price = "15";

    /**
     * imageList is only the list handed to the adapter at construction. Picked images accumulate
     * in selectedImages, which is pushed to the adapter with setImages after every add, delete or
     * reset.
     */
    private ImageGridAdapter imageAdapter = null;
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Caps the total image count. Each picker launch is limited to the slots still free.
     */
    private int maxImageCount = 5;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * uploadIndex is the position in selectedImages of the image being uploaded, and
     * uploadedImageUrls collects the returned paths joined by commas. Both are cleared at the
     * start of each submission.
     */
    private int uploadIndex = 0;
    private String uploadedImageUrls = "";

    // 高德地图定位
    private LocationHelper locationHelper;
    private RxPermissions rxPermissions;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_pallet_recovery);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("共享托盘回收");

        setRightIcon(R.drawable.icon_star_notify);
        rightIcon.setOnClickListener(new View.OnClickListener() {// 设置通知栏点击
            @Override
            public void onClick(View view) {
                // 打开通知界面
                startActivity(new Intent(PalletRecoveryActivity.this, OrderNotificationActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        woodLayout = (LinearLayout) findViewById(R.id.ll_wood);
        woodText = (TextView) findViewById(R.id.tv_wood);
        woodPriceText = (TextView) findViewById(R.id.tv_wood_price);
        steelLayout = (LinearLayout) findViewById(R.id.ll_steel);
        steelText = (TextView) findViewById(R.id.tv_steel);
        steelPriceText = (TextView) findViewById(R.id.tv_steel_price);
        plasticLayout = (LinearLayout) findViewById(R.id.ll_plastic);
        plasticText = (TextView) findViewById(R.id.tv_plastic);
        plasticPriceText = (TextView) findViewById(R.id.tv_plastic_price);

        countEdit = (EditText) findViewById(R.id.et_count);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_img);
        contactsEdit = (EditText) findViewById(R.id.et_contacts);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        positionText = (TextView) findViewById(R.id.tv_position);
        doorEdit = (EditText) findViewById(R.id.et_door);
        sureText = (TextView) findViewById(R.id.tv_sure);

        // The three type cards, the locate button and the submit button all route to onClick,
        // which dispatches on view id.
        woodLayout.setOnClickListener(this);
        steelLayout.setOnClickListener(this);
        plasticLayout.setOnClickListener(this);
        positionText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        // initImageList needs imageRecycler found above. initDefaults creates the location helper
        // and permission requester that requestLocation relies on later.
        initImageList();
        initDefaults();
    }

    private void initImageList() {
        // The adapter is built only once, so the selectedType it receives is the one current at
        // that moment (0 on the first call).
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(selectedType, activity, imageList, maxImageCount);
        }

        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the camera/album chooser; taps reported with any other
                // position are ignored here.
                if (position == -1) {
                    List<String> choices = new ArrayList<>();
                    choices.add("拍照");
                    choices.add("相册");

                    showPickerDialog(new ListPickerDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(AdapterView<?> parent, View view, int index, long id) {
                            // Both choices limit the picker to the free slots, e.g. with 3 images
                            // shown the limit is 5 - 3 = 2. Choice 0 asks the picker to open the
                            // camera directly and choice 1 opens the gallery. onActivityResult
                            // checks only the result code, not this request code.
                            switch (index) {
                                case 0:
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                                    activity.startActivityForResult(intent, selectedType);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    Intent intent1 = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent1, selectedType);
                                    break;
                            }
                        }
                    }, choices);
                }
            }
        });

        // Thumbnails are laid out in a grid of five columns.
        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnDeleteImagListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String path) {
                // Removes the first selected image whose path matches the deleted path, then
                // refreshes the adapter. Returning right after the remove keeps the for-each loop
                // from advancing over a modified list, which would throw
                // ConcurrentModificationException.
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }

                for (final ImageItem bean : selectedImages) {
                    if (StringUtils.allSameNonEmpty(path, bean.path)) {
                        selectedImages.remove(bean);
                        imageAdapter.setImages(selectedImages);
                        return;
                    }
                }
            }
        });
    }

    private void initDefaults() {
        // Highlights the wood card and greys the other two, matching the initial recoveryType and
        // price. The same block appears in the wood branch of onClick and in resetForm, so a
        // visual change must be made in all three places.
        woodText.setSelected(true);
        woodPriceText.setSelected(true);
        steelText.setSelected(false);
        steelPriceText.setSelected(false);
        plasticText.setSelected(false);
        plasticPriceText.setSelected(false);

        woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
        steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        recoveryType = "木托盘";
        price = "15";

        // 初始化定位信息
        locationHelper = new LocationHelper(this);
        rxPermissions = new RxPermissions(this);
    }

    @SuppressLint("CheckResult")
    private void requestLocation() {
        // Permission is requested on every tap of the locate button, and the answer is passed to
        // onLocationPermissionResult.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> onLocationPermissionResult(granted));
    }

    private void onLocationPermissionResult(Boolean granted) throws Exception {
        // When permission is granted, the location result arrives in locationListener. When it is
        // denied, only a toast is shown and the address box keeps whatever was typed.
        if (granted) {
            locationHelper.requestLocation(locationListener);
            Log.d(logTag, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
        } else {
            ToastUtils.show("App未能获取定位的相关权限，部分功能可能不能正常使用.");
        }
    }

    /**
     * 主要用来接收定位之后的回调
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation amapLocation) {
            // The address box is overwritten only when the fix carries a non-empty address, so an
            // empty result leaves the user's text in place.
            String address = amapLocation.getAddress();
            if (!StringUtil.isEmpty(address)) {
                addressEdit.setText(address);
            }
        }

        @Override
        public void onError() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    private ListPickerDialog showPickerDialog(ListPickerDialog.OnChoiceListener listener, List<String> choices) {
        // The dialog is always built but shown only while the activity is not finishing. It is
        // returned either way, and the caller ignores it.
        ListPickerDialog pickerDialog = new ListPickerDialog(activity, R.style.transparentFrameWindowStyle, listener, choices);
        if (!activity.isFinishing()) {
            pickerDialog.show();
        }

        return pickerDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wood:
                // Tapping the current type does nothing, which skips redundant background and
                // state updates.
                if (selectedType == 0) {
                    return;
                }
                // Each type branch sets the index, highlights its own card, greys the others and
                // sets the label/price pair sent with the order: wood 15, steel 20, plastic 18.
                selectedType = 0;
                woodText.setSelected(true);
                woodPriceText.setSelected(true);
                steelText.setSelected(false);
                steelPriceText.setSelected(false);
                plasticText.setSelected(false);
                plasticPriceText.setSelected(false);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                recoveryType = "木托盘";
                price = "15";
                break;

            case R.id.ll_steel:
                if (selectedType == 1) {
                    return;
                }
                selectedType = 1;
                woodText.setSelected(false);
                woodPriceText.setSelected(false);
                steelText.setSelected(true);
                steelPriceText.setSelected(true);
                plasticText.setSelected(false);
                plasticPriceText.setSelected(false);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                recoveryType = "钢托盘";
                price = "20";
                break;
            case R.id.ll_plastic:
                if (selectedType == 2) {
                    return;
                }
                selectedType = 2;
                woodText.setSelected(false);
                woodPriceText.setSelected(false);
                steelText.setSelected(false);
                steelPriceText.setSelected(false);
                plasticText.setSelected(true);
                plasticPriceText.setSelected(true);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
                recoveryType = "塑料托盘";
                price = "18";
                break;
            case R.id.tv_position:// 点击定位
                requestLocation();
                break;
            case R.id.tv_sure:// 点击呼叫
                // These trimmed values are used only for validation. submitRecovery reads the
                // boxes again when it builds the request, so text edited during the image uploads
                // is what gets sent.
                String count = countEdit.getText().toString().trim();
                String contacts = contactsEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String door = doorEdit.getText().toString().trim();

                // Checks run in form order and stop at the first failure with a toast. The count
                // is only checked for emptiness, not for being numeric, and images are optional.
                if (StringUtils.isEmpty(count)) {
                    ToastUtils.show("请输入数量");
                    return;
                }
                if (StringUtils.isEmpty(contacts)) {
                    ToastUtils.show("请输入联系人");
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入联系电话");
                    return;
                }
                if (!PhoneUtils.isValidPhone(phone, false)) {
                    ToastUtils.show("请输入正确的联系电话");
                    return;
                }
                if (StringUtils.isEmpty(address)) {
                    ToastUtils.show("请输入地址信息");
                    return;
                }
                if (StringUtils.isEmpty(door)) {
                    ToastUtils.show("请输入门牌信息");
                    return;
                }

                // Reset before every attempt so a failed earlier chain cannot leave a stale index
                // or a partial path list.
                uploadIndex = 0;
                uploadedImageUrls = "";

                // The loading indicator stays up across the whole upload chain. It is hidden by
                // whichever callback ends the chain: an upload error, or the order response.
                showLoading("正在呼叫...");
                if (ListUtils.isEmpty(selectedImages)) {// 没有照片
                    submitRecovery();
                } else {// 有照片
                    // Only the first upload is started here; every successful upload response
                    // starts the next one.
                    if (selectedImages.get(0) != null) {
                        uploadImage(selectedImages.get(0).path);
                    }
                }

                break;
        }
    }

    /**
     *
     * 上传图片
     *
     */
    private void uploadImage(String imgPath) {
        // Uploads one image. On success the handler records the returned path and then either
        // uploads the next entry of selectedImages or, after the last one, submits the order. It
        // returns without sending anything when no user is stored.
        File file  = new File(imgPath);
        final UploadImgReq req = new UploadImgReq();
        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
        if (starUserInfo == null) {
            return;
        }
        req.setContent_type("head");

        // Form fields come from the request object through FieldMapper, and the image is sent as
        // the file part.
        HttpUtils.postFile("http://www.pallet-service.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Any transport failure ends the chain: loading is hidden, the exception text is
                // shown, and neither the remaining images nor the order are sent.
                hideLoading();
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UploadImgResp uploadImgResp = GsonUtils.fromJson(body, UploadImgResp.class);
                    if (uploadImgResp == null || uploadImgResp.getData() == null) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // An upload counts as successful only when the body parses, carries data and has
                // status 10001. Any other status shows the server message, or a generic error when
                // that is empty, and stops the chain.
                if (!StringUtils.allSameNonEmpty("10001", String.valueOf(uploadImgResp.getStatus()))) {
                    hideLoading();
                    ToastUtils.show(StringUtils.isEmpty(uploadImgResp.getMessage()) ? "数据返回错误" : uploadImgResp.getMessage());
                    return;
                }

                // 可能有多张图片
                if (uploadIndex == 0) {
                    // The first upload starts the list and later ones append after a comma, e.g.
                    // three uploads give p1, then p1,p2, then p1,p2,p3.
                    uploadedImageUrls = uploadImgResp.getData().getFull_path();
                } else {
                    uploadedImageUrls = uploadedImageUrls + "," + uploadImgResp.getData().getFull_path();
                }
                // After the increment uploadIndex counts finished uploads. When it reaches the
                // list size, e.g. 3 of 3, the order is submitted; otherwise it is the index of the
                // next image to send.
                uploadIndex ++;
                    if (uploadIndex == selectedImages.size()) {// 上传照片完毕
                        submitRecovery();
                    } else {// 上传未完毕
                        uploadImage(selectedImages.get(uploadIndex).path);
                    }
            }
        });
    }

    /**
     * 提交回收信息
     */
    private void submitRecovery() {
        // Returns without a request when no user is stored.
        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
        if (starUserInfo == null) {
            return;
        }

        // Builds the order from the current type label and price, the joined image paths (empty
        // when no images were attached) and the form boxes as they read now.
        final RecoveryReq req = new RecoveryReq();
        req.setUser_id(starUserInfo.getUser_id());
        req.setToken(starUserInfo.getToken());
        req.setRecovery_type(recoveryType);
        req.setPrice(price);
        req.setImage(uploadedImageUrls);
        req.setAddress(addressEdit.getText().toString().trim());
        req.setName(contactsEdit.getText().toString().trim());
        req.setPhone(phoneEdit.getText().toString().trim());
        req.setCount(countEdit.getText().toString().trim());
        req.setAdddetail(doorEdit.getText().toString().trim());
        // Latitude and longitude are sent as fixed strings; the location lookup only fills the
        // address text.
        req.setLat("31.213123");
        req.setLng("123.123123");

        HttpUtils.post("http://www.pallet-service.example:8080/app/app/order/createRecoveryOrder.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {

            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String body) {
                // Loading is hidden first, so every outcome below, success or error, clears it.
                hideLoading();
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                RecoveryResp recoveryResp = GsonUtils.fromJson(body, RecoveryResp.class);
                    if (recoveryResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Here the status is compared as returned, while the upload response converts its
                // status with String.valueOf first.
                if (!StringUtils.allSameNonEmpty("10001", recoveryResp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(recoveryResp.getMessage()) ? "数据返回错误" : recoveryResp.getMessage());
                    return;
                }

                // 呼叫成功!
                ToastUtils.show("呼叫成功");
                // Only a successful order clears the form. On any error the inputs and images stay
                // so the user can submit again.
                resetForm();
            }
        });
    }

    private void resetForm() {
        // Puts the form back to the wood type with its label and price, empties every input,
        // focuses the count box and drops all images. uploadIndex and uploadedImageUrls are left
        // alone because the next submission resets them.
        selectedType = 0;// 托盘类型
        woodText.setSelected(true);
        woodPriceText.setSelected(true);
        steelText.setSelected(false);
        steelPriceText.setSelected(false);
        plasticText.setSelected(false);
        plasticPriceText.setSelected(false);

        woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
        steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        recoveryType = "木托盘";
        price = "15";

        countEdit.setText("");
        countEdit.requestFocus();
        contactsEdit.setText("");
        phoneEdit.setText("");
        addressEdit.setText("");
        doorEdit.setText("");

        // The shared list is cleared in place and passed again so the adapter drops its
        // thumbnails.
        selectedImages.clear();
        imageAdapter.setImages(selectedImages);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts picker results whatever the request code and appends the returned items to
        // selectedImages. An empty or missing list changes nothing, and repeated picks of the same
        // image are not filtered out.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (ListUtils.isEmpty(pickedImages)) {
                return;
            }

            selectedImages.addAll(pickedImages);
            imageAdapter.setImages(selectedImages);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
