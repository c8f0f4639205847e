/*
 * Connects a hardware barcode scanner to an Activity. initScan opens the scanner once and picks
 * the broadcast action that carries the results. onResume registers the receiver, and onPause
 * stops decoding and unregisters it, so the two are meant to be called in pairs. Each received
 * barcode is turned into text and passed to the listener.
 */
package com.star.merchant.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;

import com.star.merchant.common.scanner.ScanResultListener;
import com.star.merchant.common.ui.activity.BaseActivity;

/**
 * 描述：UBX 扫码管理器
 *
 */
public class UBXScanManager {

  private ScanManager mScanManager;
  private IntentFilter mFilter;
  private final ScanResultListener mListener;
  private final BaseActivity activity;
  private final static String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";//default action

  public UBXScanManager(BaseActivity activity, ScanResultListener listener) {
    this.activity = activity;
    this.mListener = listener;
    initScan();
  }

  public void initScan() {
    if (mScanManager == null) {
      mScanManager = new ScanManager();
      mScanManager.openScanner();
      mScanManager.switchOutputMode(0);
      mFilter = new IntentFilter();

      //获取扫码结果广播的action，未配置时使用默认action
      String[] value_buf = mScanManager.getParameterString(new int[]{200000, 200002});
      // The first returned string becomes the action only when it is non-null and non-empty;
      // otherwise SCAN_ACTION is registered.
      if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
        mFilter.addAction(value_buf[0]);
      } else {
        mFilter.addAction(SCAN_ACTION);
      }
    }
  }

  public void onResume() {
    if (mScanManager != null && mFilter != null) {
      activity.registerReceiver(mScanReceiver, mFilter);
    }
  }

  public void onPause() {
    if (mScanManager != null) {
      mScanManager.stopDecode();
    }
    if (mScanManager != null && mScanReceiver != null) {
      activity.unregisterReceiver(mScanReceiver);
    }
  }

  /**
   *  广播接收器
   */
  private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      if (intent == null) return;
      byte[] barcode = intent.getByteArrayExtra("barcode");
      int barcodelen = intent.getIntExtra("length", 0);
      // The length must be positive and no larger than the array. With length 5 and an 8-byte
      // array, only the first 5 bytes form the text, decoded with the platform default charset.
      if (barcodelen > barcode.length) return;
      if (barcodelen <= 0 || barcode.length <= 0) return;
      String result = (new String(barcode, 0, barcodelen));

      // An empty result is reported as a failure and decoding continues. A non-empty result stops
      // decoding before the listener receives it.
      if (StringUtils.isEmpty(result)) {
        mListener.scanResult(false, result, null);
        return;
      }
      mScanManager.stopDecode();
      mListener.scanResult(true, result, null);
    }
  };

}
