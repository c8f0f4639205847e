/*
 * Small device helpers: the first non-loopback IPv4 address on the network interfaces, copying
 * text to the clipboard with a toast, a camera-feature check, and decoding and rotating camera
 * images as Bitmaps. Each method stands alone and no state is kept between calls.
 */
package com.star.merchant.common.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备相关的小工具：本机 IP、剪贴板、相机
 */
public class IpUtils {

    /**
     * 本机的 IPv4 地址（支付下单时上报），取不到时为 127.0.0.1
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first IPv4 address that is not loopback wins, so with several active interfaces
            // the result is whichever comes first. Any exception is logged and the loopback text
            // is returned instead.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return "127.0.0.1";
    }

    /**
     * 复制文本到剪贴板并提示
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast("已复制");
    }

    /**
     * 设备是否有相机
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 相机数据解码成图片
     */
    public static Bitmap decodeBitmap(byte[] data) {
        // BitmapFactory returns null when the bytes cannot be decoded, and a null array throws
        // here.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the result to the rotated bounds, so a 640x480 image rotated by 90
        // comes back as 480x640; filtering is on to smooth the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
