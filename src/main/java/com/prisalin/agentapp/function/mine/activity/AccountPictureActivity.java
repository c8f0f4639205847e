/*
 * Lets the user view and replace their avatar. The stored user is loaded first and its head icon
 * is shown through Glide. The top-right button opens a full-screen popup offering gallery, camera,
 * save and cancel, except for child accounts, which get a refusal toast instead. A new picture can
 * arrive from the gallery result or from a photoPath EventBus event; either way it is decoded,
 * rotated, Base64-encoded into picturePath and sent by the change-picture request. That request's
 * handler stores the returned icon, reloads the image and posts an EventMessage. The activity
 * registers with EventBus when setting its content and unregisters in onDestroy.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.EventMessage;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.UriUtil;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp.function.mine.net.AccountPictureRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:用户头像设置
 */
public class AccountPictureActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImageView;
    private String picturePath; //头像图片的Base64编码
    /**
     * Device model string; openCamera uses it to choose which camera activity to launch.
     */
    final String model = Build.MODEL;

    private PopupWindow popupWindow;
    private UserInfo userInfo;

    @Override
    protected void initContentView() {
        super.initContentView();
        EventBus.getDefault().register(this);
        // userInfo is read here and dereferenced later by the top-bar click and by onCreate, so it
        // has to be set before either runs.
        userInfo = UserPrefs.getUser();
        setContentView(R.layout.activity_account_picture);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitleWithRight("用户头像");
        setTopRightImage(R.drawable.sendlist_morebutton);
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accounts whose accType equals acctype_child get a toast instead of the popup.
                if (StringUtils.allSameNonEmpty("acctype_child", userInfo.accType)) {
                    ToastUtils.showMessage("您没有该功能的权限！");
                    return;
                }
                showPopupWindow();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        headImageView = findViewById(R.id.iv_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide loads the icon only when StringUtils.isEmptyObject passes for headIcon. It skips
        // the memory cache, keeps only transformed resources on disk and falls back to the default
        // avatar on error.
        if (StringUtils.isEmptyObject(userInfo.headIcon)) {
            Glide.with(this)
                    .load(userInfo.headIcon)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.my_headportrait)
                    .into(headImageView);
        }
    }

    private void showPopupWindow() {
        LinearLayout layout = findViewById(R.id.container);
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_store_information, layout, false);
        // A new popup is created on each open and kept in popupWindow. The click handlers and the
        // upload response use that field to dismiss it.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // Semi-transparent black backdrop behind the options.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        TextView tv_cancel = popupWindowView.findViewById(R.id.tv_cancel);
        TextView tv_photo = popupWindowView.findViewById(R.id.tv_photo);
        TextView tv_camera = popupWindowView.findViewById(R.id.tv_camera);
        TextView tv_save = popupWindowView.findViewById(R.id.tv_save);
        tv_cancel.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The popup is anchored to the top bar's right button and sized MATCH_PARENT in both
        // directions.
        popupWindow.showAsDropDown(topRightView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo:  //从相册中选择
                pickFromGallery();
                // The popup is dismissed right after the picker is launched, so it is already
                // closed when the result comes back.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_camera: //拍照
                //打开相机
                openCamera();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_save:  //保存图片到本地
                downloadPicture();
                break;
            case R.id.tv_cancel: //取消
                // Cancel dismisses without a null check; it is only reachable from inside the
                // popup, so popupWindow is set by then.
                popupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    private void downloadPicture() {
        // The custom Observable emits one message on an IO thread and never calls onComplete or
        // onError. The message is delivered on the main thread to the shared observer below.
        Observable<String> observable = new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    //不实际下载，直接返回失败提示
                    observer.onNext("图片下载失败,请重试!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //显示下载结果
    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String message) {
            // Each emitted message is toasted and the popup is closed; the other callbacks do
            // nothing.
            showResultAndDismiss(message);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private void showResultAndDismiss(String message) {
        ToastUtils.showMessage(message);
        // Dereferences popupWindow directly. It is only reached from the save option, which lives
        // inside the popup.
        popupWindow.dismiss();
    }

    private void requestChangePicture() {
        // Sends the Base64 text held in picturePath; the result comes back through
        // changePictureTask.
        MineNetManager.changeAccountPictureRequest(changePictureTask, picturePath);
    }

    /**
     * Handles the change-picture response on the HttpTask callback, casting the request and
     * response to their account-picture types.
     */
    HttpTask changePictureTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object request, Object response) {
            handleResponse((AccountPictureReq) request, (AccountPictureRes) response);
        }

        public void handleResponse(AccountPictureReq request, AccountPictureRes response) {
            // On success, the returned icon is saved under user_head_icon and reloaded with no
            // disk cache when StringUtils.isEmptyObject passes for it. Otherwise the previously
            // stored icon is saved back. Either way the picture EventMessage is posted and a
            // success toast is shown.
            if (response.getBody().isResult()) {
                if (StringUtils.isEmptyObject(response.getBody().getData().getHeadIcon())) {
                    UserPrefs.getSharedPrefsHelper().putString("user_head_icon", response.getBody().getData().getHeadIcon());
                    Glide.with(AccountPictureActivity.this)
                            .load(response.getBody().getData().getHeadIcon())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.drawable.my_headportrait)
                            .into(headImageView);
                } else {
                    UserPrefs.getSharedPrefsHelper().putString("user_head_icon", userInfo.headIcon);
                }
                EventMessage kv = new EventMessage("picture", "picture_store_information");
                EventBus.getDefault().post(kv);
                ToastUtils.showMessage("头像设置成功");
            } else {
                ToastUtils.showMessage("头像设置失败");
            }
            // The activity finishes only if the popup is still showing. The gallery and camera
            // options dismiss it as soon as they launch, so after those paths the screen stays
            // open.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                AccountPictureActivity.this.finish();
            }
        }
    };

    //打开相机
    private void openCamera() {
        //清空存储头像的文件夹
        FileUtils.deleteFolder(new File(FileUtils.getIconPath()));
        // Devices whose model string contains "MX" get PhotographForSignActivity; all others get
        // CameraActivity.
        startActivity(model.contains("MX") ? new Intent(context, PhotographForSignActivity.class)
                : new Intent(context, CameraActivity.class));
    }

    //从相册中选择
    private void pickFromGallery() {
        Intent localIntent = new Intent(Intent.ACTION_PICK, null);
        localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        localIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(localIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with an OK result and a non-null intent is handled. A cancelled
        // pick, with null data or another result code, is ignored.
        if (requestCode == 3 && data != null && resultCode == RESULT_OK) {
            //获取相册中图片的地址
            String picturePath = (UriUtil.getPathFromUri(context, data.getData()));
            // The local picturePath holds a file path and shadows the field. The image is decoded
            // at a sampled size bounded by 600 by 800, then rotated by the degree read from the
            // file.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(picturePath, 600, 800);
            int degree = BitmapUtils.readPhotoDegree(picturePath);
            bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
            // A null bitmap means decoding or rotation gave nothing, so no upload is sent.
            if (null == bitmap) {
                ToastUtils.showMessage("图片有问题，不支持上传！");
            } else {
                // The Base64 text goes into the field, where requestChangePicture reads it.
                this.picturePath = Base64Utils.encodeBitmapToBase64(bitmap);
                if (StringUtils.isEmptyObject(this.picturePath)) {
                    requestChangePicture();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue kv) {
        if (kv != null) {
            // Only the photoPath key is handled; any other key passes through with no action.
            switch (kv.getKey()) {
                case "photoPath":
                    //本地调用相机获取图片的地址
                    String photoPath = (String) kv.getValue();
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoPath, 600, 800);
                    int photodegree = BitmapUtils.readPhotoDegree(photoPath);
                    bitmap = BitmapUtils.rotateBitmap(photodegree, bitmap);
                    // Same decode, rotate and encode steps as the gallery result, but writing
                    // straight into the field.
                    picturePath = Base64Utils.encodeBitmapToBase64(bitmap);
                    if (StringUtils.isEmptyObject(picturePath)) {
                        requestChangePicture();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContentView so that the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }
}
