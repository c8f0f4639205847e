/*
 * Adds a half-screen, in-page scan mode with a continuous-scan switch and a flashlight toggle on
 * top of the ZBar scanner base activity. On mobile devices onCreate sets the controller to the
 * half-scan mode and binds its surface and scan-area ids, and on other device types onResume hides
 * the switch and the click-to-scan areas. A tap on the switch goes through onSwitchStateChanged to
 * startScanMode or stopScanMode. Each of these updates the switch image, the camera and the
 * click-to-scan area, writes "1" or "0" into the UserInfo flag chosen by currentScanMode, saves it
 * through UserPrefs and then calls the subclass hook onScanSwitched.
 */
package com.star.merchant.common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.scanner.ScanMode;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

/**
 * 声明:当前页面有开启半扫的功能，继承此页面
 */
public abstract class BaseZBarHalfScanCurrentActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    /**
     * Read once when the instance is built; every later device check in this class, except the one
     * in onCreate, uses this cached value.
     */
    private DeviceType currentScanType = DeviceType.getType();
    private RelativeLayout continueScanLayout;
    private ImageView continueScanSwitch;
    private FrameLayout clickScanLayout;
    private TextView scanHintText;             // Scan tips
    /**
     * Reloaded from UserPrefs in initViews, in onResume and at the start of each switch change, so
     * the flag written by startScanMode or stopScanMode is applied to the latest saved copy.
     */
    private UserInfo scanConfig;         // Continuous scanning status
    private Drawable switchOnDrawable;                 // Is continuously scanning the open image
    private Drawable switchOffDrawable;                 // Is closed to continuously scan images
    /**
     * Matched against keys such as "scan_mode" in startScanMode and stopScanMode to pick which
     * UserInfo flag the switch persists; any unmatched value leaves every flag unchanged.
     */
    private String currentScanMode;              // The current mode for continuous scanning
    private TextView splashTextView;            // Flash light
    @Override
    protected void setupLayout() {
        super.setupLayout();
        // Sets the half-scan layout whose view ids initViews and onCreate look up.
        setContentView(R.layout.activity_half_current_scan);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initViews() {
        super.initViews();
        continueScanLayout = findViewById(R.id.rl_continue_scan);
        continueScanSwitch = findViewById(R.id.iv_continue_scan_switch);
        clickScanLayout = findViewById(R.id.fl_click_view);
        scanHintText = findViewById(R.id.tv_click_scan);
        splashTextView = findViewById(R.id.tv_splash);
        continueScanSwitch.setOnClickListener(switchClickListener);
        switchOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        switchOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        // Registers the click-to-scan frame and hint with the base class, which finds the animated
        // scanner icon inside the frame and makes a tap on the frame resume the scan controller.
        setClickScanView(clickScanLayout);
        setClickScanTextView(scanHintText);
        splashTextView.setOnClickListener(switchClickListener);
        scanConfig = UserPrefs.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanConfig = UserPrefs.getUser();
        updateScanVisibility();
    }

    protected void updateScanVisibility() {
        // On mobile only the switch row is shown and the click area keeps whatever visibility
        // start/stopScanMode gave it; elsewhere both are hidden.
        if (currentScanType == DeviceType.Mobile) {
            continueScanLayout.setVisibility(View.VISIBLE);
        } else {
            continueScanLayout.setVisibility(View.GONE);
            clickScanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the switch is used, because stopScanMode and startScanMode switch on
     * this string and a Java switch on a null String throws NullPointerException.
     */
    protected void setCurrentScanMode(String mode) {
        this.currentScanMode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already created the CameraScanner, so scanController is set when the
        // mode and view ids are applied here.
        super.onCreate(savedInstanceState);
        if (DeviceType.getType() == DeviceType.Mobile) {
            scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
            configureScanner(R.id.sf_surface_view, R.id.rl_scan_view);
        }
    }

    protected void addResultView(int layoutResId) {
        // Inflated without a parent and then appended to the result container, so each call adds
        // one more child after any earlier ones.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(layoutResId, null);
        LinearLayout contentLayout = findViewById(R.id.ll_result_content);
        contentLayout.addView(view);
    }

    /**
     * Called after continuous scanning has been switched on or off
     * @param isOpen whether continuous scanning is now on
     */
    protected abstract void onScanSwitched(boolean isOpen);

    View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_continue_scan_switch:
                    // The switch state is read from its image. If the shown drawable shares its
                    // constant state with the on image, scanning is on and the tap sends "0";
                    // otherwise a tip toast appears and "1" turns it on.
                    if (continueScanSwitch.getDrawable().getCurrent().getConstantState() ==
                            switchOnDrawable.getConstantState()) {
                        onSwitchStateChanged("0");
                    } else {
                        ToastUtils.showToast(R.string.open_splash_tip);
                        onSwitchStateChanged("1");
                    }
                    break;
                case R.id.tv_splash:
                    toggleSplash();
                    break;
            }
        }
    };

    private void toggleSplash() {
        // The label always names the next action: if it is unselected, the tap sets the
        // close-flash text, marks it selected and toggles the camera flash; tapping again restores
        // the open-flash text.
        boolean selected = splashTextView.isSelected();
        splashTextView.setText(selected ? getResources().getString(R.string.open_splash)
                : getResources().getString(R.string.close_splash));
        splashTextView.setSelected(!selected);
        scanController.getCameraManager().toggleFlash();
    }

    private void resetSplash() {
        boolean selected = splashTextView.isSelected();
        // Only acts when the label is selected: it restores the open-flash text, clears the
        // selection and turns the flash off, so calling it when the flash was never toggled
        // changes nothing.
        if (selected) {
            splashTextView.setText(selected ? getResources().getString(R.string.open_splash)
                    : getResources().getString(R.string.close_splash));
            splashTextView.setSelected(!selected);
            scanController.getCameraManager().turnFlashOff();
        }

    }

    protected void onSwitchStateChanged(String stateCode) {
        // The user is reloaded first so the flag change starts from saved data; non-mobile devices
        // ignore the change, and codes other than "0" and "1" do nothing.
        scanConfig = UserPrefs.getUser();
        if (currentScanType != DeviceType.Mobile) {
            return;
        }
        switch (stateCode) {
            case "0":
                stopScanMode();
                break;
            case "1":
                startScanMode();
                break;
        }
    }

    protected void stopScanMode() {
        continueScanSwitch.setImageDrawable(switchOffDrawable);
        // Pauses the controller and clears any flash state before the click-to-scan area is
        // hidden.
        if (scanController != null) {
            scanController.pause();
            resetSplash();
        }
        clickScanLayout.setVisibility(View.GONE);
        switch (currentScanMode) {
            case "batch_scan_mode":
                scanConfig.batchScanMode = "0";
                break;
            case "scan_mode":
                scanConfig.scanMode = "0";
                break;
            case "sign_scan":
                scanConfig.signScanMode = "0";
                break;
            case "problem_scan":
                scanConfig.problemScanMode = "0";
                break;
            case "change_location":
                scanConfig.changeLocationScanMode = "0";
                break;
        }

        // Saved even when currentScanMode matched no case, after which the subclass is told that
        // scanning is off.
        UserPrefs.getInstance().saveUser(scanConfig);
        onScanSwitched(false);
    }

    protected void startScanMode() {
        continueScanSwitch.setImageDrawable(switchOnDrawable);
        if (scanController != null) {
            // Resumes the controller, then pauseScanning from the base class starts the scan
            // animation and the camera and hides the tap hint.
            scanController.resume();
            pauseScanning();
        }
        clickScanLayout.setVisibility(View.VISIBLE);
        switch (currentScanMode) {
            case "batch_scan_mode":
                scanConfig.batchScanMode = "1";
                break;
            case "scan_mode":
                scanConfig.scanMode = "1";
                break;
            case "sign_scan":
                scanConfig.signScanMode = "1";
                break;
            case "problem_scan":
                scanConfig.problemScanMode = "1";
                break;
            case "change_location":
                scanConfig.changeLocationScanMode = "1";
                break;
        }
        UserPrefs.getInstance().saveUser(scanConfig);
        onScanSwitched(true);
    }

    @Override
    protected void onPause() {
        // super.onPause has already paused the controller. Here the flash label is reset and, on
        // mobile, resumeScanning stops the camera and the animation and shows the tap hint again.
        super.onPause();
        resetSplash();
        if (currentScanType == DeviceType.Mobile) {
            resumeScanning();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
