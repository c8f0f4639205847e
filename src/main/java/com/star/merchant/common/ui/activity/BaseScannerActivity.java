package com.star.merchant.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.scanner.ScanCallback;
import com.star.merchant.common.scanner.ScanDecoder;
import com.star.merchant.common.scanner.ScanMode;
import com.star.merchant.common.scanner.controller.CameraScanner;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ScannerHelper;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.UriUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BaseScannerActivity extends BaseActivity implements ScanCallback {
    /**
     * Result code for returning a scan result to the caller; it is checked together with request
     * code 1.
     */
    public final int scanResultCode = 11;
    protected ScannerHelper deviceScanner;
    private DeviceType devType = DeviceType.getType();
    public CameraScanner scanController;
    public boolean scanInProgress = false;
    private boolean checkOutMailNo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(tag, "devType:" + devType);
        LogUtils.info(tag, "onCreate");
        if (null != devType) {
            switch (devType) {
                case M7:
                    // Only M7 devices get a hardware scanner; other types rely on the camera.
                    deviceScanner = new ScannerHelper(this, this);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info(tag, "onStart");
        if (null != devType) {
            switch (devType) {
                case M7:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(tag, "onResume");
        if (null != devType) {
            switch (devType) {
                case M7:
                    // The hardware scanner is opened and started on every resume and stopped on
                    // pause.
                    if (null != deviceScanner) {
                        deviceScanner.init();
                    }
                    if (null != deviceScanner) {
                        deviceScanner.register();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info(tag, "onPause");
        if (null != devType) {
            switch (devType) {
                case M7:
                    if (null != deviceScanner) {
                        deviceScanner.unregister();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(tag, "onStop");
        if (null != devType) {
            switch (devType) {
                case M7:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != devType) {
            switch (devType) {
                case M7:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (null != devType) {
            switch (devType) {
                case M7:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onScanResult(boolean isSuccess, String result, byte[] code) {
        LogUtils.info(tag, "scanResult---isSuccess:" + isSuccess + "//result:" + result);
        // scanInProgress blocks further results until a subclass clears it through
        // setScanInProgress; empty or failed results are dropped.
        if (isSuccess && !StringUtils.isEmpty(result) && !scanInProgress) {
            scanInProgress = true;
            // Results are trimmed after the empty check, so a value of only whitespace passes and
            // becomes empty.
            result = result.trim();
            LogUtils.info(tag, "isCheckOutMailNo----->" + checkOutMailNo);
            ScanMode mode = null;
            if (null != scanController) {
                mode = scanController.getScanMode();
            }
            if (devType != null) {
                switch (devType) {
                    // On Mobile a result with no camera scan mode is dropped; on M7 it goes
                    // straight to onScanSuccess.
                    case Mobile:
                        if (null != mode) {
                            handleScanResult(result, code, mode);
                        }
                        break;
                    case M7:
                        if (null != mode) {
                            handleScanResult(result, code, mode);
                        } else {
                            onScanSuccess(result, code);
                        }
                        break;
                }
            }
        }
    }

    private void handleScanResult(String result, byte[] code, ScanMode mode) {
        if (null != mode) {
            switch (mode) {
                // HALF handles the result in place; FULL returns it to the caller with
                // scanResultCode and closes.
                case Scan_InCurrent_HALF:
                    onScanSuccess(result, code);
                    break;
                case Scan_InCurrent_FULL:
                    Intent intent = new Intent();
                    intent.putExtra("scan_result", result);
                    setResult(scanResultCode, intent);
                    finish();
                    break;
            }
        }
    }

    protected void setScanInProgress(boolean scanInProgress) {
        this.scanInProgress = scanInProgress;
    }

    /**
     * 子类要做处理的时候重写 不需要调用super
     */
    protected void onScanSuccess(String result, byte[] barcode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from startActivityForResultOf.
        if (requestCode == 1 && resultCode == scanResultCode) {
            String result = data.getStringExtra("scan_result");
            onScanSuccess(result, null);
        }
        // Request code 12 is the gallery pick started by CaptureActivity.
        if (resultCode == RESULT_OK && requestCode == 12) {
            String path = UriUtil.getPath(context, data.getData());
            if (StringUtils.isEmpty(path)) {
                ToastUtils.showToast("图片获取失败,请重试");
            } else {
                Observable<String> ObservableOnSubscribe = new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        // decode the picked image off the main thread
                        observer.onNext(StringUtils.nullToEmpty(ScanDecoder.decodeImage(path)));
                    }
                };
                // The Observable emits one value and never completes, so onComplete is not
                // reached.
                ObservableOnSubscribe.subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultSubscriber);
            }
        }
    }

    private Observer<String> resultSubscriber = new Observer<String>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String result) {
            handleImageScanResult(result);
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /**
     * A decoded image result is returned to the caller just like a FULL-mode camera scan.
     */
    private void handleImageScanResult(String result) {
        if (StringUtils.isEmpty(result)) {
            ToastUtils.showToast("未识别到二维码/条码");
        } else {
            LogUtils.info(tag, "相册图片扫码结果:" + result);
            Intent intent = new Intent();
            intent.putExtra("scan_result", result);
            setResult(scanResultCode, intent);
            finish();
        }
    }

    /**
     * 跳转到扫描
     */
    public void startActivityForResultOf(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.info(tag, "onDestroy");
        if (null != devType) {
            switch (devType) {
                case M7:
                    break;
            }
        }
        // Clearing the controller makes later onScanResult calls see no scan mode.
        scanController = null;
    }
}
