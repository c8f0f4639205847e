/*
 * Reads an ID card number by cropping a card-shaped region out of a camera image and passing it to
 * IdcardOCR. getIdNum works on a raw NV21 preview frame, converting it to JPEG and then to a
 * bitmap. getIDCardNum decodes JPEG bytes directly, scales the offsets to the bitmap and rotates
 * the crop. Both use the startX and startY offsets given at construction, recycle the bitmaps they
 * create and return the OCR text.
 */
package com.prisalin.agentapp.function.ocridentify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.star.merchant.common.utils.LogUtils;
import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp.function.ocridentify.bean.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ChangeToIdNum implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Context context;
    /**
     * Offsets of the card frame. getIDCardNum scales them by the bitmap width over btmwidth, while
     * getIdNum uses them as pixels.
     */
    private float startX, startY;
    private String phonePixles, model;

    File file = null;
    /**
     * Rebuilt on every call and holds only the last result; callers use the returned string.
     */
    private Person person;
    final MediaScannerConnection msc;

    public ChangeToIdNum(Context activity, float startX, float startY, String phonePixles) {
        // Once connected, the scanner indexes file as a JPEG and disconnects when that scan
        // completes.
        msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
                msc.scanFile(file.getPath(), "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                msc.disconnect();
            }
        });

        this.phonePixles = phonePixles;
        this.context = activity;
        this.startX = startX;
        this.startY = startY;
        this.model = Build.MODEL;
    }

    /****
     * 从相机预览帧中识别身份证号码。预览帧为NV21格式，先转成JPEG再解码为bitmap，裁剪后交给OCR识别
     * @param data
     * @param camera
     * @return
     */

    public String getIdNum(byte[] data, Camera camera) {
        // Stays empty if OCR throws; null is returned instead if JPEG compression fails.
        String result = "";
        person = new Person();
        Camera.Size size = null;
        try {
            size = camera.getParameters().getPreviewSize(); //获取预览大小
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        final int w = size.width;  //宽度
        final int h = size.height;
        Log.e("w-h", w + "+++" + h);
        // BitmapFactory cannot decode raw NV21 bytes, so the frame is first compressed to JPEG at
        // quality 100.
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        if (!image.compressToJpeg(new Rect(0, 0, w, h), 100, os)) {
            return null;
        }
        byte[] tmp = os.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;  //使用该类型压缩  会使图的质量更高，更清晰
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options);

        //按身份证宽高比 856:540 裁剪
        Bitmap bitmap1 = Bitmap.createBitmap(bmp, (int) (startX), (int) (startY),
                (int) (h - startY * 2) * 856 / 540, (int) (h - startY * 2));

        // The crop is as tall as the frame minus startY at each edge, and as wide as 856/540 of
        // that height. With h 1080 and startY 100, the height is 880 and the width is 880*856/540
        // = 1394 after integer division.
        try {
            result = IdcardOCR.of(bitmap1).detectId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("result", e.toString() + "....");
        }

        /**
         * recycle()    回收掉bitmap
         * gc()          提醒系统及时把废弃的对象收入口袋
         */
        bmp.recycle();
        bitmap1.recycle();
        System.gc();

        person.setId(result);
        Log.d("result gc", person.getId().toString() + ".....");
        return result;
    }

    /**
     * 将JPEG数据解码为bitmap，按身份证比例裁剪并旋转后交给OCR识别身份证号码
     *
     * @param data
     * @param btmwidth
     * @param btmheight
     * @return
     */
    public String getIDCardNum(byte[] data, int btmwidth, int btmheight) {
        // Returned unchanged if OCR throws.
        String result = "ERROR";
        person = new Person();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;  //使用该类型压缩  会使图的质量更高，更清晰
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = bmp.getWidth();
        // Offsets become bitmap pixels by scaling with width/btmwidth, and the crop height is
        // 856/540 of its width. With width 2160, btmwidth 1080, startX 60 and startY 200, the crop
        // starts at 120,400 and is 1920 wide by 3043 tall.
        Bitmap lastBmp = Bitmap.createBitmap(bmp, (int) (startX) * width / btmwidth, (int) (startY) * width / btmwidth,
                (int) (width - startX * width * 2 / btmwidth), (int) (width - startX * width * 2 / btmwidth) * 856 / 540);
        // Each intermediate bitmap is recycled once the next one has been made from it.
        bmp.recycle();
        Matrix matrix = new Matrix();
        // The crop is taller than it is wide; rotating it 90 degrees counter-clockwise turns it to
        // landscape before OCR.
        matrix.postRotate(-90);
        Bitmap finalBmp = Bitmap.createBitmap(lastBmp, 0, 0, lastBmp.getWidth(), lastBmp.getHeight(), matrix, true);
        lastBmp.recycle();

        try {
            result = IdcardOCR.of(finalBmp).detectId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("result", e.toString());
        }

        person.setName("");
        person.setId(result);
        finalBmp.recycle();
        System.gc();

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

}
