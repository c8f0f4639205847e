/*
 * Full-screen ZBar scan base. It binds the scan icon in initViews and sets full mode after
 * super.onCreate, so a decoded code is returned to the caller and the activity finishes. It then
 * starts the scan animation, which needs scanController to be non-null by that point.
 */
package com.star.merchant.common.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.star.merchant.common.scanner.ScanMode;
import com.prisalin.agentapp.R;

/**
 * ZBar扫描Activity
 *
 */

public class BaseZBarFullScanCurrentActivity extends BaseZBarScannerActivity {
    @Override
    protected void initViews() {
        super.initViews();
        scanIcon = (ImageView) findViewById(R.id.iv_scanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanController.setScanMode(ScanMode.Scan_InCurrent_FULL);
        startScanAnimation();
    }
}
