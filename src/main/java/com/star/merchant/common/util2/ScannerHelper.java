/*
 * Connects an activity to the device's hardware barcode scanner. The constructor opens the scanner
 * and builds a broadcast filter, register and unregister attach the receiver to the activity, and
 * each decode broadcast becomes a string passed to the ScanCallback. A successful read stops
 * decoding.
 */
package com.star.merchant.common.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;

import com.star.merchant.common.scanner.ScanCallback;
import com.star.merchant.common.ui.activity.BaseActivity;

/**
 *扫描帮助类
 */

public class ScannerHelper {
    private final BaseActivity activity;
    private final ScanCallback listener;
    private ScanManager scanManager;
    private IntentFilter intentFilter;

    public ScannerHelper(BaseActivity activity, ScanCallback call) {
        this.activity = activity;
        this.listener = call;
        init();
    }

    /**
     * Runs only once per instance, since a non-null scanManager skips the body.
     */
    public void init() {
        if (null == scanManager) {
            scanManager = new ScanManager();
            scanManager.openScanner();
            scanManager.switchOutputMode(0);
            intentFilter = new IntentFilter();

            // 优先使用扫描器配置的广播Action
            final int[] idbuf ={200000, 200002};
            final String[] valueBuf = scanManager.getParameterString(idbuf);
            // Uses the first returned parameter value as the broadcast action when it is
            // non-empty, else the fallback action.
            if(null!=valueBuf && null!=valueBuf[0] && !valueBuf[0].equals(""))
            {
                intentFilter.addAction(valueBuf[0]);
            }else
            {
                intentFilter.addAction("android.intent.ACTION_DECODE_DATA");
            }
        }
    }

    public void register() {
        // Takes effect only after init has built the filter; pair each call with unregister.
        if (null != scanManager && null != intentFilter)
            //注册广播接收者BroadcastReceiver
            activity.registerReceiver(scanReceiver, intentFilter);
    }

    public void unregister() {
        if (null != scanManager) {
            scanManager.stopDecode();
        }
        // register must have run first, since unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        if (null != scanManager && null != scanReceiver)
            activity.unregisterReceiver(scanReceiver);
    }

    /**
     * 接收扫描之后回传数据
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (null == intent)
                return;

            byte[] barcode = intent.getByteArrayExtra("barcode");
            int barcodelen = intent.getIntExtra("length", 0);
            // A declared length larger than the byte array is ignored rather than read past its
            // end.
            if (barcodelen > barcode.length)
                return;

            if (barcodelen > 0 && barcode.length > 0) {
                // Only the first length bytes are decoded, using the default charset.
                String barcodeStr = new String(barcode, 0, barcodelen);
                if (StringUtils.isEmpty(barcodeStr)) {
                    // Reports failure with the decoded text when StringUtils.isEmpty accepts it,
                    // and decoding is left running.
                    listener.onScanResult(false,barcodeStr,null);
                } else {
                    //扫描成功停止扫描
                    scanManager.stopDecode();
                    listener.onScanResult(true,barcodeStr,null);
                }
            }

        }
    };
}
