/*
 * Shows the payment QR code built from the content passed in by the previous screen, together with
 * the fee text. Both extras are read in initContentView, the bitmap is built once in onCreate, and
 * onResume puts it into the image view each time the screen returns. Cancel recycles the bitmap
 * before closing.
 */
package com.prisalin.agentapp.function.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

import java.util.Hashtable;

public class ReceiverMoneyNextActivity extends BaseActivity{

    /**
     * QR content from the "code" extra; null or empty content yields no bitmap.
     */
    private String qrContent;
    private TextView moneyText;
    private String expressMoney;
    private ImageView codeImage;
    /**
     * Built once in onCreate and recycled only by the cancel button, after which the screen
     * closes.
     */
    private Bitmap qrBitmap;

    @Override
    protected void initContentView() {
        super.initContentView();
        qrContent = getIntent().getStringExtra("code");
        expressMoney = getIntent().getStringExtra("express_money");
        this.setContentView(R.layout.activity_receiver_money_next);
    }



    /**
     * initialize title bar
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.setTopBar(R.layout.common_top_bar);
        this.setTopTitle("收款");
    }

    @Override
    protected void initView() {
        super.initView();
        moneyText = (TextView) findViewById(R.id.tv_money);
        codeImage = (ImageView)findViewById(R.id.iv_code);
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frees the bitmap's pixel memory before closing; the null check covers content
                // that produced no image.
                if (qrBitmap != null){
                    qrBitmap.recycle();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which by the base class flow has already read the extras that
        // createQrCode needs.
        qrBitmap = createQrCode(qrContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume; when no bitmap was built the image view is left as it was.
        if (qrBitmap != null)
            codeImage.setImageBitmap(qrBitmap);
        if (StringUtils.isEmptyObject(expressMoney)){
            moneyText.setVisibility(View.VISIBLE);
            StringBuilder moneyBuilder = new StringBuilder("");
            moneyBuilder.append("快递费：¥")
                .append(expressMoney);
            moneyText.setText(moneyBuilder);
        }
    }

    /**
     * 生成二维码图片
     * @param qrCode 要生成二维码的内容
     * @return bitmap
     */
    public Bitmap createQrCode(String qrCode) {
        // Bitmap and matrix are square, 600 by 600 pixels.
        final int QR_HEIGHT = 600;
        Bitmap bitmap = null;
        try {
            // Empty or null content returns null before any encoding work.
            if (qrCode == null || "".equals(qrCode) || qrCode.length() < 1) {
                return null;
            }
            QRCodeWriter writer = new QRCodeWriter();

            Hashtable<EncodeHintType,String> hists = new Hashtable<>();
            // UTF-8 lets non-ASCII content be encoded.
            hists.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维码矩阵信息
            BitMatrix matrix = writer.encode(qrCode, BarcodeFormat.QR_CODE, QR_HEIGHT, QR_HEIGHT, hists);
            // One ARGB pixel per matrix cell in row-major order, so cell (x=5, y=2) is at 2 * 600
            // + 5 = 1205.
            int[] pixs = new int[QR_HEIGHT * QR_HEIGHT];
            for(int y = 0; y < QR_HEIGHT; y++)
            {
                for(int x = 0; x < QR_HEIGHT; x++)
                {
                    if(matrix.get(x, y))
                    {
                        // Set cells become opaque black and the rest opaque white.
                        pixs[y * QR_HEIGHT + x] = 0xff000000;
                    }
                    else
                    {
                        pixs[y * QR_HEIGHT + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(QR_HEIGHT, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixs, 0, QR_HEIGHT, 0, 0, QR_HEIGHT, QR_HEIGHT);
        } catch (WriterException e) {
            LogUtils.errorTagged(tag, "generate QR code error", e);
        }
        return bitmap;
    }
}
