/*
 * Turns one camera preview frame into an ID number. detectIdFromFrame converts the NV21 frame to
 * JPEG, decodes it to a bitmap, crops a region starting at the cropX/cropY offsets fixed at
 * construction, and passes the crop to IdcardOCR. The crop size follows the preview height and a
 * 856:540 width-to-height ratio, the same ratio PreviewBorderView uses for its window. Each call
 * replaces person with a fresh one holding the detected id.
 */
package com.prisalin.agentapp.function.ocridentify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.star.merchant.common.util2.LogUtils;
import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp.function.ocridentify.bean.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 从相机预览帧中裁剪身份证区域并识别身份证号码
 */
public class IdCardOcrProcessor implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Person person; //识别到的人员信息
    private Context context; //上下文
    File imageFile=null;
    final MediaScannerConnection scanner; //照片扫描器；
    private String savePath; //保存文件地址
    private float cropX; //横向裁剪起点
    private float cropY; //纵向裁剪起点
    private String deviceModel;
    public IdCardOcrProcessor(Context context, float cropX, float cropY, String savePath){

        scanner = new MediaScannerConnection(this.context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                scanner.scanFile(imageFile.getPath(), "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                scanner.disconnect();
            }
        });

        this.savePath=savePath;
        this.context=context;
        this.cropX=cropX;
        this.cropY=cropY;
        deviceModel = Build.MODEL; //设备型号
    }

    /**
     * Returns null when JPEG compression fails and an empty string when OCR throws; otherwise it
     * returns what detectId returns. The preview size is read from the camera on every call.
     */
    public String detectIdFromFrame(byte[] data, Camera camera) {
        String id = "";//保存身份证号码
        person=new Person();
        int w = 0, h = 0;
        Bitmap bitmap=null;
        Camera.Size size=null;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        w = size.width;
        h = size.height;
        Log.e("w-h",w+"+++"+h);
        YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        // 将NV21格式图片，以质量100压缩成Jpeg，并得到JPEG数据流
        ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
        if (image.compressToJpeg(new Rect(0, 0, w, h), 100, stream)) {
            // 从Jpeg数据流初始化生成需要的Bitmap位图
            byte[] jpegdata = stream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeByteArray(jpegdata, 0, jpegdata.length, options);
            // Crop height is h minus cropY on both sides, and width follows 856:540 in integer
            // math. For example, h 720 and cropY 60 give a height of 600 and a width of
            // 600*856/540 = 951 after truncation. The crop must fit inside the decoded bitmap, or
            // createBitmap throws.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (int) cropX, (int) cropY, (int) (h - cropY * 2)*856/540, (int) (h - cropY * 2));

                try {
                    id= IdcardOCR.of(cropped).detectId();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("result", e.toString() + "....");
                }
            // Both bitmaps are freed right after OCR, so the id string and person are the only
            // results kept.
            bitmap.recycle();
            cropped.recycle();
            System.gc();
        } else {
            return null;
        }
        person.setId(id);
        Log.d("result gc", person.getId().toString()+".....");

        return id;
    }



    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {

    }
}
