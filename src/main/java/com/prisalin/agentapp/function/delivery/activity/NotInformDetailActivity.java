/*
 * Shows the details of one delivery passed in the intent as a DeliveryInfo parcelable: company
 * icon, waybill, arrival and sign times, pick-up code, a colored status and the receiver fields.
 * initContentView reads the parcel along with the company name and icon resource arrays. initViews
 * binds the views and click handlers, and onCreate fills them once both have run. Tapping the
 * waybill copies it, and tapping the scan label opens ScanSignPhotoActivity for this waybill. Two
 * reply handlers are also kept: one decodes a base64 sign photo into a dialog, and the other
 * reports the result of a phone call request with toasts.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp.function.sendsms.net.SendSmsRes;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 未通知订单详情界面
 * 单号、状态
 * 到件时间、签收时间
 * 取件码、收件人姓名、联系方式、地址
 */

public class NotInformDetailActivity extends BaseActivity {

    private TextView shipIdText, arriveTimeText, signTimeText, pickCodeText, statusText;
    private LinearLayout signTimeLayout, scanLayout;
    private TextView scanText;
    private ImageView companyIcon,callIcon;
    private TextView receiverNameText,receiverPhoneText,receiverAddressText;

    /**
     * Taken from the "DeliveryInfo" extra. It may be null, in which case onCreate fills nothing.
     */
    private DeliveryInfo deliveryInfo;

    /**
     * Company names and icon resource ids come from two arrays read in the same order. A company's
     * position in expressNames picks its icon in companyIconIds, so the two arrays must stay
     * aligned.
     */
    private String[] expressNames;
    private int[] companyIconIds;

    /**
     * Status codes, labels and colors are parallel arrays: the index of a code picks the entry at
     * the same index in the other two.
     */
    private static final String[] statusCodes = new String[]{"shipment_unnotice", "shipment_sendself", "shipment_sending", "shipment_signed"};
    private static final String[] statusTexts = new String[]{"未通知", "待自提", "待派送", "已签收"};
    private static final String[] statusColors = new String[]{"#2567F4", "#FC9026", "#FC9026", "#62A323"};
    private ProgressDialog progressDialog;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_notinformdetail);
        deliveryInfo = getIntent().getParcelableExtra("DeliveryInfo");
        expressNames = mContext.getResources().getStringArray(R.array.express);
        companyIconIds = BitmapUtils.getResourceIds(mContext, R.array.company_icon);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("订单详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
        companyIcon = (ImageView) findViewById(R.id.iv_icon);
        shipIdText = (TextView) findViewById(R.id.tv_shipId);
        arriveTimeText = (TextView) findViewById(R.id.tv_arriveTime);
        signTimeText = (TextView) findViewById(R.id.tv_signTime);
        signTimeLayout = (LinearLayout) findViewById(R.id.ll_signTime);
        pickCodeText = (TextView) findViewById(R.id.tv_pickCode);
        statusText = (TextView) findViewById(R.id.tv_status);
        receiverNameText = (TextView) findViewById(R.id.tv_name_receipt);
        receiverPhoneText = (TextView) findViewById(R.id.tv_phone_receipt);
        receiverAddressText = (TextView)findViewById(R.id.tv_address_receipt);
        callIcon = (ImageView)findViewById(R.id.iv_call);
        scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
        scanText = (TextView) findViewById(R.id.tv_scan);

        shipIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the waybill exactly as it is displayed.
                IpUtils.copyText(mContext, shipIdText.getText().toString());
            }
        });
        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys "company" and "shipid" must match the ones ScanSignPhotoActivity
                // reads in its onCreate.
                Intent intent = new Intent(mContext, ScanSignPhotoActivity.class);
                intent.putExtra("company", deliveryInfo.company);
                intent.putExtra("shipid", deliveryInfo.waybill);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rest uses deliveryInfo from initContentView and the views from initViews, so it must
        // come after super.onCreate.
        super.onCreate(savedInstanceState);
        if (deliveryInfo != null) {
            String pickupText = "";
            if (!StringUtils.isEmpty(deliveryInfo.pickUpCode)) {
                pickupText = deliveryInfo.pickUpCode;
            }
            // A status not in statusCodes gives -1, shown as empty text in the first color. For
            // example, "shipment_sending" gives index 2, label 待派送 and color #FC9026.
            int statusIndex = Arrays.asList(statusCodes).indexOf(deliveryInfo.status);
            int companyIndex = Arrays.asList(expressNames).indexOf(deliveryInfo.company);
            // An unknown company gives index -1 and falls back to the first icon.
            Drawable drawable = getResources().getDrawable(companyIndex < 0 ? companyIconIds[0] : companyIconIds[companyIndex]);
            String statusTextColor = statusIndex < 0 ? statusColors[0] : statusColors[statusIndex];

            companyIcon.setImageDrawable(drawable);
            shipIdText.setText(StringUtils.nullToEmpty(deliveryInfo.waybill));
            arriveTimeText.setText(StringUtils.nullToEmpty(deliveryInfo.arriveTime));
            signTimeText.setText(StringUtils.nullToEmpty(deliveryInfo.scanTime));
            // An empty or missing pick-up code is shown as --.
            pickCodeText.setText(StringUtils.isEmpty(deliveryInfo.pickUpCode) ? "--" : deliveryInfo.pickUpCode);
            statusText.setText(statusIndex < 0 ? "" : statusTexts[statusIndex]);
            statusText.setTextColor(Color.parseColor(statusTextColor));
            // Sign time is shown only for the signed status, and the scan link only when signPhoto
            // is also the string "true". Any other status hides both.
            if (StringUtils.allSameNonEmpty("shipment_signed", deliveryInfo.status)) {
                signTimeLayout.setVisibility(View.VISIBLE);
                //是否拍照
                if (deliveryInfo.signPhoto != null && StringUtils.allSameNonEmpty("true", deliveryInfo.signPhoto)) {
                    scanLayout.setVisibility(View.VISIBLE);
                }else{
                    scanLayout.setVisibility(View.GONE);
                }
            } else {
                signTimeLayout.setVisibility(View.GONE);
                scanLayout.setVisibility(View.GONE);
            }

            //收件人
            receiverNameText.setText(StringUtils.isEmptyObject(deliveryInfo.receive_name)?StringUtils.ellipsize(deliveryInfo.receive_name,10):"未知姓名");


            receiverPhoneText.setText(StringUtils.isEmptyObject(deliveryInfo.receive_phone)?StringUtils.maskPhone(deliveryInfo.receive_phone):"未知手机号");

            receiverAddressText.setText(StringUtils.isEmptyObject(deliveryInfo.receive_address)?deliveryInfo.receive_address:"未知地址");
        }
    }

    /**
     * Sign photo reply: a missing body, a false result or null data each end with a toast and a
     * cancelled progress dialog. Otherwise the base64 string goes to showSignImage, which also
     * cancels it.
     */
    private HttpTask scanSignTask = new HttpTask<ScanSignReq, ScanSignRes>(this) {
        @Override
        public void onTrueMsg(ScanSignReq reqContent, ScanSignRes res) {
            handleScanSign(reqContent, res);
        }

        public void handleScanSign(ScanSignReq reqContent, ScanSignRes res) {
            ScanSignRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                // isDestroyed guards each dialog call, since working with the dialogs of a
                // destroyed activity can throw.
                if (!isDestroyed() && progressDialog != null)
                    progressDialog.cancel();
                return;
            }
            boolean result = response.isResult();
            if (!result || response.getData() == null) {
                String msg = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "查看失败" : msg);
                if (!isDestroyed() && progressDialog != null)
                    progressDialog.cancel();
                return;
            }
            showSignImage(response.getData());
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    //显示签收照片
    private void showSignImage(String b64) {
        // The builder is created once and reused, so each call replaces its view and button before
        // showing.
        if (imageDialog == null)
            imageDialog = new AlertDialog.Builder(mContext);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The base64 text is decoded to a Bitmap and re-encoded as PNG bytes for Glide; PNG
        // ignores the quality value of 100.
        Bitmap bitmap = Base64Utils.base64ToBitmap(b64);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scan_sign_img, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        Glide.with(mContext).load(b).into(imageView);
        imageDialog.setView(view);
        imageDialog.setNegativeButton("关闭", null);
        // show builds and displays a dialog only while the activity is still alive.
        if (!isDestroyed())
            imageDialog.show();
        imageDialog.create().setCanceledOnTouchOutside(false);

        if (!isDestroyed() && progressDialog != null)
            progressDialog.cancel();
    }

    private AlertDialog.Builder imageDialog;

    /**
     * Phone call reply: every path ends in one toast. It covers no body, a failure with the server
     * message or a fallback, or success asking the user to wait.
     */
    private HttpTask callPhoneTask = new HttpTask<CallPhoneReq, SendSmsRes>(this) {
        @Override
        public void onTrueMsg(CallPhoneReq reqContent, SendSmsRes res) {
            handleCallPhone(reqContent, res);
        }

        public void handleCallPhone(CallPhoneReq reqContent, SendSmsRes res) {
            SendSmsRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            boolean result = response.isResult();
            if (!result) {
                String msg = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "电话拨打失败!" : msg);
                return;
            }
            ToastUtils.showToast("电话拨打成功,请等待!");
        }
    };

}
