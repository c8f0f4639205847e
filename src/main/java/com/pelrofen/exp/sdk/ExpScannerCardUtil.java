/*
 * Wraps the native express bill detector for Java callers. It decodes JPEG to grayscale, reads QR
 * codes, and finds a waybill number inside a region of interest, reporting the outcome either as a
 * return value or through an IRecogStatusListener. Detection fills a 200-byte buffer; the first 60
 * bytes are read as the number text and the last byte as a code type. Initialization and release
 * are delegated to one static instance inherited from ISBaseSDK rather than to the object they are
 * called on.
 */
package com.pelrofen.exp.sdk;

import android.app.Application;
import android.util.Log;

import com.pelrofen.exp.sdk.key.ISBaseSDK;
import com.pelrofen.nativelib.ExpScanner;

/**
 * 快递识别的工具类
 */
public class ExpScannerCardUtil extends ISBaseSDK {
    /**
     * Shared by all objects of this class; initExpRecognizer and releaseExpRecognizer act on it,
     * not on the calling object.
     */
    private static ExpScannerCardUtil instance = new ExpScannerCardUtil();

    /**
     * 将jpeg直接解压缩为灰度
     */
    public byte [] DecodeJpegToGray(byte[] jpegdata){
        return ExpScanner.DecodeJpegToGray(jpegdata);
    }

    /**
     * 检测二维码内包含的字符串
     */
    public void DetectQRCode(byte [] grayData, final int width, final int height,IRecogStatusListener listener){
        // A null from the native call means nothing was decoded; a decoded QR string is always
        // reported with type 0.
        String trim2DBarcode = ExpScanner.DetectQRCode(grayData, width, height);
        if(trim2DBarcode!=null){
            listener.onRecognizeExp(trim2DBarcode, 0);
        }else{
            //未能成功解码
            listener.onRecognizeError(-1);
        }
    }
    /**
    * @param grayData  图像数据
    * @param width       图像分辨率
    * @param height     图像分辨率
    * @param border     roi ,传同样分辨率的 ROI
    * @return 识别到的单号，未识别到时返回 null
     * */
    protected final String decodeExpressNumber(final byte[] grayData, final int width, final int height,final int [] border) {

        String exp = null;
        final byte[] result  = new byte[200];
        // border is read as {left, top, right, bottom} and turned into an origin plus size: for
        // {100, 200, 500, 300} the region passed on is 400 by 100 starting at (100, 200).
        int left     = border[0];
        int top      = border[1];
        int right    = border[2];
        int bottom   = border[3];
        int width2   = right - left;
        int height2  = bottom - top;

        boolean r = true;
        // The do/while(false) runs once and lets each break jump to the single return, leaving exp
        // null on any failure.
        do {
        	if(border == null || border.length != 4) {
        		Log.e("border", "border 参数不对，参考文档");
        		break;
        	}
        	
			r = ExpScanner.DetectExpressBillBarCodeAndNumberROI(grayData, width, height, left, top, width2, height2, result, 0);

    		Log.e("r",r+"");
            if (!r) {
                break;
            }
            
			// Only the first 60 bytes of the buffer are decoded, with the platform charset. trim
			// drops leading and trailing characters up to space, zero bytes included, so an
			// unfilled prefix becomes empty and is returned as null.
			int numberLen = 20*3;
			byte[]  exp_num_bak = new byte[numberLen];
			System.arraycopy(result, 0, exp_num_bak, 0, numberLen);
			exp = new String(exp_num_bak).trim();
			
            
            if (exp == null || exp.equals("")) {
            	Log.e("ccc", "cc");
            	exp = null;
                break;    
            }
            Log.e("mNum0", exp+"");
            
        } while (false);
        
        return exp;
    }
    
    /**
     * 初始化快递识别
     * @param ctx
     * @param appKey 开放平台AppKey
     */
    public int initExpRecognizer(Application ctx, String appKey) {
        // Returns the result code of the inherited initRecognizer on the shared instance;
        // ISCardScanActivity treats 0 as success.
        return instance.initRecognizer(ctx, appKey);

    }
    
    /**
     * 快递识别
     */
    public void recognizeExp(byte[] data, int width, int height, int rect[], IRecogStatusListener listener){

        // With no listener there is nowhere to report, so the call returns before doing any work.
        if (listener == null) return;

        byte[] result = new byte[200];
        int left = rect[0];
        int top = rect[1];
        int right = rect[2];
        int bottom = rect[3];

        int width2 = right - left;

        int height2 = bottom - top;

        do {

            if(rect == null || rect.length != 4) {
                listener.onRecognizeError(-1);
                Log.e("border", "border 参数不对，参考文档");
                break;
            }

			if(!ExpScanner.DetectExpressBillBarCodeAndNumberROI(data, width, height, left, top, width2, height2, result, 0)) {
			    listener.onRecognizeError(-1);
			    break;
			}
            // The last buffer byte carries the code type; 0 is reported as 2 and any other value
            // is passed through unchanged.
            byte bExpressCode = result[199];
            byte bCodetype = bExpressCode==0 ? (byte) 2 : bExpressCode;
            
			int numberLen = 20*3;
			byte[]  exp_num_bak = new byte[numberLen];
			System.arraycopy(result, 0, exp_num_bak, 0, numberLen);
			String exp_num_string = new String(exp_num_bak).trim();
			
			
            // An empty result is reported through onRecognizeError only.
            if (exp_num_string == null || exp_num_string.equals("")) {
            	Log.e("ccc", "cc");
            	listener.onRecognizeError(-1);    
                break;
            }
            Log.e("mNum0", exp_num_string+"");
            listener.onRecognizeExp(exp_num_string, bCodetype);
        } while (false);
    }
    
    public void recognizeScreenExp(byte[] data, int w, int h,int sw,int sh, int rw,int rh,int left, int top, IRecogStatusListener listener){
        Log.e("Exp：","客户输入竖屏模式输入分辨率坐标：w:"+w+",h:" +h+",屏幕坐标：sw"+sw+",sh:"+sh+",屏幕预览框，leftScreen:"+left+",topScreen:"+top+",roiWidthScreen:"+rw+",roiHeightScreen:"+rh);

        if (listener == null) return;

        byte[] result = new byte[200];
        

        // Screen coordinates are scaled to image pixels by the image-to-screen ratio: with w=720
        // and sw=1080, a left of 90 becomes 60. left and both ROI sizes use w/sw, while top uses
        // h/sh.
        int leftwide = (int) (left*((float)w/(float)sw));
        int topwide = (int) (top*((float)h/(float)sh));
        int rwwide = (int) (rw*((float)w/(float)sw));
        int rhwide = (int) (rh*((float)w/(float)sw));

        
        // 竖屏的屏幕坐标换算为横屏图像中的预览框坐标
        if(w<h&&sw<sh&&rw>rh){                

            // Reached only for portrait input, meaning image and screen both taller than wide and
            // the preview box wider than tall.
            Log.e("Exp：","横屏模式输入坐标：w:"+h+",h:" +w+",预览框，roileft:"+topwide+",roitop:"+leftwide+",roiwidth:"+rhwide+",roiheight:"+rwwide);
            // The image is passed with width and height swapped and each screen value moved to the
            // other axis. Scaled top becomes the ROI left, scaled left the ROI top, and the scaled
            // box height and width become the ROI width and height.
            if(!ExpScanner.DetectExpressBillBarCodeAndNumberROI(data, h, w, topwide, leftwide, rhwide, rwwide, result, 0)) {
                listener.onRecognizeError(-1);
                return;
            }
            
            byte bExpressCode = result[199];
			
			int numberLen = 20*3;
			byte[]  exp_num_bak = new byte[numberLen];
			System.arraycopy(result, 0, exp_num_bak, 0, numberLen);
			String exp_num_string = new String(exp_num_bak).trim();
            
            // Same mapping as recognizeExp: a type byte of 0 is reported as 2.
            byte bCodetype = bExpressCode==0 ? (byte) 2 : bExpressCode;

             // As in recognizeExp, an empty result is reported through onRecognizeError only.
             if (exp_num_string == null || exp_num_string.equals("")) {
                 Log.e("ccc", "cc");
                 listener.onRecognizeError(-1);    
                 return;
             }
             Log.e("mNum0", exp_num_string+"");
             listener.onRecognizeExp(exp_num_string, bCodetype);
            
        }
        else{
            // Any input that fails the portrait checks gets error -1 before the explanatory log
            // line.
            listener.onRecognizeError(-1);
            Log.e("border", "参数不对,参考这些参数都是竖屏的屏幕坐标：width<height and screenwidth<screenheight and roiWidthScreen>roiHeightScreen,另外leftScreen是竖屏左边距，topScreen是竖屏上边距");
            return;
        }
        
    }
    /**
     * 释放快递资源
     */
    public void releaseExpRecognizer(){
        // Releases the shared static instance, the same one initExpRecognizer set up.
        instance.releaseRecognizer();
    }
}
