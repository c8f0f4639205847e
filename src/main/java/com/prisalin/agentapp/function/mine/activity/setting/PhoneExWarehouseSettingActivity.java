/*
 * Keeps one local on/off switch, stored under the shared preference key photo_4g_upload and off by
 * default, with no server call. initView reads the stored value into the icon's image and Boolean
 * tag. Each tap flips the tag, saves it and swaps the image, so the preference, tag and picture
 * change together.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

/**
 * Description: 手机端出库设置
 */
public class PhoneExWarehouseSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoUploadIcon;
    private Drawable onDrawable;
    private Drawable offDrawable;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_phone_exwarehouse_setting);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.setTopBarLayout(R.layout.common_top_bar);
        this.setTopTitle(getResources().getString(R.string.phone_exwarehouse_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        photoUploadIcon = (ImageView) this.findViewById(R.id.iv_upload_in_4g);
        photoUploadIcon.setOnClickListener(this);
        loadUploadSetting();
    }

    private void loadUploadSetting() {
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        // The default false applies when the key has never been written.
        boolean photo4gUpload = UserPrefs.getSharedPrefsHelper().getBoolean("photo_4g_upload", false);
        this.photoUploadIcon.setImageDrawable(photo4gUpload
                ? onDrawable
                : offDrawable);
        // The tag holds the current value; onClick casts it, so it must be set here before any
        // tap.
        this.photoUploadIcon.setTag(photo4gUpload);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_in_4g:
                boolean tag = !(boolean) photoUploadIcon.getTag();
                // The new value is saved at once and locally; nothing waits for any confirmation.
                UserPrefs.getSharedPrefsHelper().putBoolean("photo_4g_upload", tag);
                photoUploadIcon.setImageDrawable(tag
                        ? onDrawable
                        : offDrawable);
                photoUploadIcon.setTag(tag);
                break;
        }

    }
}
