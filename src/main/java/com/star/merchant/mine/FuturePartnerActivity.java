/*
 * Shows a static partner-recruitment page. For a logged-in user, the top-bar share icon turns a
 * bundled drawable into PNG bytes, writes them through FileUtils on an IO thread, and then opens
 * the one-key share dialog on the main thread, pointing it at a fixed file on external storage.
 * Because the share starts only after the write completes, the dialog reads the file that was just
 * saved.
 */
package com.star.merchant.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.utils.CommonUtil;
import com.prisalin.agentapp.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FuturePartnerActivity extends BaseActivity{

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_future_partner);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("未来合伙人");
        setTopRightIcon(R.drawable.icon_star_share);
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLoginStatus reports no login, the handler returns before anything is
                // decoded, saved or shared.
                if (!CommonUtil.checkLoginStatus(context)){
                    return;
                }
                try {
                    // Decoding and compressing run on the UI thread before subscribing, and only
                    // the file write below moves to a background thread. PNG is lossless, so the
                    // encoder ignores the quality value 100.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.future);//把本地的图片资源转成Bitmap形式
                    //现在需要先把Bitmap转化成byte[]字节数组才行
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    //将Bitmap中的数据压缩到ByteArrayOutputStream中
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    //至此，bitmap里面的数据已经存入byte[]数组中
                    final byte[] imageBytes = baos.toByteArray();

                    // This hand-rolled Observable emits no items. It signals onComplete once the
                    // save returns, or onError with whatever the save throws. subscribeOn(io) runs
                    // the body off the UI thread, and observeOn(mainThread) brings the callbacks
                    // back so the share dialog opens on the UI thread.
                    new Observable<Void>() {
                        @Override
                        protected void subscribeActual(Observer<? super Void> observer) {
                            observer.onSubscribe(Disposables.empty());
                            try {
                                // The share reads the image from a hard-coded external-storage
                                // path, so this save must write to that same path for the dialog
                                // to find it.
                                FileUtils.saveFuturePartnerImage(imageBytes);
                                observer.onComplete();
                            } catch (Throwable t) {
                                observer.onError(t);
                            }
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Void result) {
                            com.minovel.sharesdk.onekeyshare.OnekeyShare onekeyShare = new com.minovel.sharesdk.onekeyshare.OnekeyShare();
                            onekeyShare.disableSSOWhenAuthorize();
                            onekeyShare.setImagePath(Environment.getExternalStorageDirectory()+File.separator+"YD_MARKET_PHOTO_TMP"+File.separator+"futrue_partner.jpg");
                            onekeyShare.show(FuturePartnerActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // 分享本地保存的图片
                            com.minovel.sharesdk.onekeyshare.OnekeyShare onekeyShare = new com.minovel.sharesdk.onekeyshare.OnekeyShare();
                            onekeyShare.disableSSOWhenAuthorize();
                            onekeyShare.setImagePath(Environment.getExternalStorageDirectory()+File.separator+"YD_MARKET_PHOTO_TMP"+File.separator+"futrue_partner.jpg");
                            onekeyShare.show(FuturePartnerActivity.this);
                        }
                    });
                } catch (Exception e) {
                    // Failures while decoding or compressing are only logged, so no dialog appears
                    // and the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    private TextView bottomTextView;

    @Override
    protected void initView() {
        super.initView();
        // Registering even an empty listener makes the view clickable, so taps on it are consumed
        // here instead of reaching views behind it.
        bottomTextView = (TextView) findViewById(R.id.tv_bottom);
        //点击不做任何处理
        bottomTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
