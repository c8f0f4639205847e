/*
 * Settings screen that shows the cached user's avatar, name and app version, and sends each row
 * tap to password, name, about, cache clearing, logout or avatar change. Avatar change runs as a
 * chain. A bottom popup picks camera or gallery, RxPermissions asks for the needed permissions,
 * and the system activity returns through onActivityResult with request code 1 or 3. The file is
 * then uploaded, and the returned full path is sent with the current name to the profile update
 * endpoint. UserPrefs and the on-screen avatar and name change only after that second call
 * succeeds. The imageUri field carries the camera output location from startCamera to
 * onActivityResult, so those two must run in that order.
 */
package com.star.merchant.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.UriUtil;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UpdateUserInfoReq;
import com.star.merchant.mine.net.UpdateUserInfoResp;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.CacheUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.io.File;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout headerLayout;
    private RelativeLayout changePwLayout;
    private RelativeLayout userNameLayout;
    private RelativeLayout aboutStarLayout;
    private RelativeLayout clearCacheLayout;
    /**
     * Output location handed to the camera by startCamera and read back for request code 1; it
     * stays null until the camera path has run once.
     */
    private Uri imageUri;

    private TextView exitText;
    private ImageView headerImage;
    private TextView userNameText;
    private TextView versionText;
    /**
     * Created at the end of initView, so permission requests only work after initView has run.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_star_setting);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setTitleText("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        changePwLayout = (RelativeLayout) findViewById(R.id.rl_change_pw);
        userNameLayout = (RelativeLayout) findViewById(R.id.rl_user_name);
        aboutStarLayout = (RelativeLayout) findViewById(R.id.rl_about_star);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        exitText = (TextView) findViewById(R.id.tv_exit);
        versionText = findViewById(R.id.tv_version);

        headerLayout.setOnClickListener(this);
        changePwLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        aboutStarLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
        versionText.setText(PackageUtils.getVersionName());
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that changes saved to UserPrefs by the screens opened
        // from here show up when the user comes back, without any result callback.
        loadUserInfo();
    }

    /**
     * Reads only the locally cached StarUserInfo and makes no network call. With no cached user
     * nothing is touched, and an empty name leaves the TextView's current text in place.
     */
    private void loadUserInfo() {
        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
        if (starUserInfo != null) {
            Glide.with(this).load(starUserInfo.getHead_image()).into(headerImage);
            if (!TextUtils.isEmpty(starUserInfo.getName()))
                userNameText.setText(starUserInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id not listed here falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_header:
                showAvatarPopup();
                break;

            case R.id.rl_change_pw:
                startActivity(new Intent(SettingActivity.this, ChangePwActivity.class));
                break;
            case R.id.rl_user_name:
                startActivity(new Intent(SettingActivity.this, ChangeNameActivity.class));
                break;
            case R.id.rl_about_star:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.rl_clear_cache:
                // The size is read before clearing so the toast can report how much was removed.
                // An exception from either call is only printed, so no toast appears on failure.
                try {
                    String cacheSize = CacheUtils.getCacheSize(this);
                    CacheUtils.clearCache(this);
                    ToastUtils.show("清除了" + cacheSize + "缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Only the positive button logs out; the negative button just closes the dialog.
     */
    private void showLogoutDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("确认退出当前账号？");
        dialog.setConfirmColor(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the cached user info is cleared first, then the NIM session is logged
                // out, then the login screen is opened; the dialog is dismissed last.
                UserPrefs.getInstance().clearStarUserInfo();
                NIMClient.getService(AuthService.class).logout();
                ActivityJumpUtil.jumpToLoginActivity(SettingActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 上传头像的PopupWindow
     */
    private void showAvatarPopup() {
        LinearLayout linearLayout = findViewById(R.id.container);
        // R.id.container is only the inflate parent that supplies layout params; attachToRoot is
        // false, so the sheet is not added to it.
        View bottomView = getLayoutInflater().inflate(R.layout.pop_store_information, linearLayout, false);
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window and
        // the translucent background dims everything around the sheet; the final true makes it
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(bottomView, -1, -1, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView cancel = bottomView.findViewById(R.id.tv_cancel);
        TextView photo = bottomView.findViewById(R.id.tv_photo);
        TextView camera = bottomView.findViewById(R.id.tv_camera);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the permission request, so it is gone whichever way
                // the request ends.
                popupWindow.dismiss();
                requestGalleryPermission();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                requestCameraPermission();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // RxPermissions emits a single Boolean for several permissions, true only when all three
        // are granted. Only then is the camera launched with request code 1.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onCameraPermissionResult);
    }

    /**
     * Declared as throwing Exception so it fits as the Consumer method reference passed to
     * subscribe.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            Log.d(tag, "android.permission.CAMERA is granted.");
            Log.d(tag, "android.permission.READ_EXTERNAL_STORAGE is granted.");
            Log.d(tag, "android.permission.WRITE_EXTERNAL_STORAGE is granted.");
            startCamera(1);
        } else {
            ToastUtils.show("App未能相机的相关权限，部分功能可能不能正常使用.");
        }
    }

    @SuppressLint("CheckResult")
    private void requestGalleryPermission() {
        // The gallery needs only read access; a grant leads to openGallery with request code 3,
        // which onActivityResult treats as an album result.
        rxPermissions.request(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).subscribe(this::onGalleryPermissionResult);
    }

    private void onGalleryPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            Log.d(tag, "android.permission.READ_EXTERNAL_STORAGE is granted.");
            openGallery(3);
        } else {
            ToastUtils.show("App未能相册的相关权限，部分功能可能不能正常使用.");
        }
    }

    /**
     * 启动相机
     */
    private void startCamera(int tag) {
        // BitmapUtils.insertImage creates the destination before launch. The Uri is kept in the
        // field because onActivityResult reads the photo from it rather than from the returned
        // Intent.
        imageUri = BitmapUtils.insertImage(mContext, "ID");
        Intent mIntent = new Intent();
        mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(mIntent, tag);
    }

    /**
     * 打开相册
     */
    private void openGallery(int tag) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        File file;
        // 1: camera, 3: album
        if (requestCode == 1 || requestCode == 3) {
            if (requestCode == 1) {
                // Resolves the camera Uri to a filesystem path. Only a file that exists and has
                // non-zero length is uploaded, so a destination that received no image data is
                // skipped.
                filePath = FileUtils.getPathFromUri(mContext, imageUri);
                file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    uploadHeadImage(file);
                }
            }
            if (requestCode == 3) {
                if (data == null) return;
                // The picked item's Uri comes from the returned Intent and is turned into a path
                // by UriUtil.
                filePath = UriUtil.getPath(mContext, data.getData());
                file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    uploadHeadImage(file);
                }
            }
        }

    }

    /**
     * First of the two requests. It returns silently when no user is cached, and posts the file
     * together with the request fields that FieldMapper collects.
     */
    private void uploadHeadImage(File file) {
        UploadImgReq uploadImgReq = new UploadImgReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        uploadImgReq.setContent_type("head");
        HttpUtils.postFile("http://www.merchant-host.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(uploadImgReq), new HttpCallback.StringCallback() {
            public void parseResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The response must be non-empty, parse, carry data, and have status 10001, which
                // is compared as a string through String.valueOf. Otherwise the server message, or
                // a generic error, is toasted and the chain stops.
                UploadImgResp resp = GsonUtils.fromJson(response, UploadImgResp.class);
                if (resp == null || resp.getData() == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus()))) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // Passes the cached name unchanged, so from the user's point of view the update
                // call changes only the avatar.
                updateUserInfo(resp.getData().getFull_path(), UserPrefs.getStarUserInfo().getName());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // The failure is toasted and logged with the exception text; there is no retry and
                // nothing else changes.
                ToastUtils.show(e.toString());
                LogUtils.error(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                // The raw response is cast to String and handed to parseResponse, which does all
                // checks.
                parseResponse((String) response);
            }
        });
    }

    /**
     * Second request. It sends user id, token, new avatar path and name, and returns silently when
     * no user is cached. On status 10001 the cached user is updated and saved, then the views are
     * refreshed, so local state only changes after the server accepts the update.
     */
    private void updateUserInfo(String full_path, String name) {
        UpdateUserInfoReq namePostReq = new UpdateUserInfoReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        namePostReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        namePostReq.setToken(UserPrefs.getStarUserInfo().getToken());
        namePostReq.setHead_image(full_path);
        namePostReq.setName(name);
        HttpUtils.post("http://www.merchant-host.example:8080/app/app/user/bsUpdateUserInfo.do", FieldMapper.getFieldValues(namePostReq), new HttpCallback.StringCallback() {
            public void parseResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UpdateUserInfoResp resp = GsonUtils.fromJson(response, UpdateUserInfoResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.show("更新成功");
                // Re-reads the cached user at callback time and changes just two fields, so other
                // cached fields such as the token are kept when it is saved.
                StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
                starUserInfo.setHead_image(full_path);
                starUserInfo.setName(name);
                UserPrefs.getInstance().saveStarUserInfo(starUserInfo);
                Glide.with(SettingActivity.this).load(full_path).into(headerImage);

                userNameText.setText(name);
            }

            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // On failure only a toast appears; the cached info and the views stay as they
                // were.
                ToastUtils.show(e.toString());
            }
        });

    }

}
