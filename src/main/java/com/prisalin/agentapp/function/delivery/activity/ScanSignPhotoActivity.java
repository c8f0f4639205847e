/*
 * Fetches and shows the sign photo for the company and waybill given in the intent. onCreate
 * stores the extras, initViews shows a progress dialog and sends the request, and scanSignTask
 * decodes the base64 image into the ImageView. Every exit path in scanSignTask cancels the
 * progress dialog.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

/**
 * 查看底单
 */
public class ScanSignPhotoActivity extends BaseActivity {

    private ImageView signImage;
    private ProgressDialog progressDialog;

    private String shipId, company;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_scan_sign_photo);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("查看底单");
    }

    @Override
    protected void initViews() {
        super.initViews();
        signImage = (ImageView) findViewById(R.id.iv_scansign);
        // The dialog cannot be dismissed by an outside touch, so it stays up until scanSignTask
        // cancels it.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在加载");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        DeliveryNetManager.scanSign(scanSignTask, company, shipId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because initViews, which sends the request with
        // them, runs during the base setup.
        shipId = getIntent().getStringExtra("shipid");
        company = getIntent().getStringExtra("company");
        super.onCreate(savedInstanceState);
    }

    private HttpTask scanSignTask = new HttpTask<ScanSignReq, ScanSignRes>(this) {
        @Override
        public void onTrueMsg(ScanSignReq reqContent, ScanSignRes res) {
            handleScanSign(reqContent, res);
        }

        public void handleScanSign(ScanSignReq reqContent, ScanSignRes res) {
            ScanSignRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                dismissProgress();
                return;
            }
            boolean result = response.isResult();
            // This stops whenever the data is null, whatever the result. A false result that
            // still carries data goes on to decode it.
            if (response.getData() == null) {
                String msg = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "查看失败" : msg);
                dismissProgress();
                return;
            }
            // Base64.DEFAULT decoding throws IllegalArgumentException on text that is not valid
            // base64. The decoded bytes go to Glide as an image.
            byte[] b = Base64.decode(response.getData(), Base64.DEFAULT);
            Glide.with(mContext).load(b).into(signImage);
            dismissProgress();
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * Skipped once the activity is destroyed, so cancel is never called on a dialog whose window
     * is gone.
     */
    private void dismissProgress() {
        if (!isDestroyed() && progressDialog != null)
            progressDialog.cancel();
    }
}
