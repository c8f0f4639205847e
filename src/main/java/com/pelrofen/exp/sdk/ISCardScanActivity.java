/*
 * Camera scanning activity that initializes the express recognizer in the background, using an app
 * key from the launching intent. It then decodes each frame passed to recognizeCard. A number is
 * accepted only once two successive non-null decodes agree; it then beeps. Without keep-preview it
 * returns the number to the static listener and finishes. In keep-preview mode it adds the number
 * to a set of distinct results, reports the set and keeps scanning. Every callback goes through
 * listenerStatic, so setListener must be called before the activity starts.
 */
package com.pelrofen.exp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pelrofen.exp.sdk.key.ISBaseScanActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 快递单号扫描识别的activity
 */
public class ISCardScanActivity extends ISBaseScanActivity {
    
    /**
     * 识别回调接口提供者
     */
    public static OnCardResultListener listenerStatic;

    /**
     * The listener is static, so it outlives this activity and is shared by every instance; the
     * last call wins.
     */
    public static void setListener(OnCardResultListener listener) {
        listenerStatic = listener;
    }

    private ToneGenerator beepTone;

    ExpScannerCardUtil scanUtil = null;

    /**
     * 是否保持预览，默认为true，多出一个数据集合来记录结果
     */
    private boolean keepPreview = true ;
    /**
     * 保持预览上次的结果信息的集合
     */
    private Set keepPreviewResults = new HashSet();
    /**
     * 和上次的结果一致，才回调结果接口，增加稳定性
     */
    private String lastResult = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanUtil = new ExpScannerCardUtil();

        Intent intentKeepPreview = getIntent();
        // Keep-preview defaults to true when the extra is absent.
        keepPreview = intentKeepPreview.getBooleanExtra(EXTRA_KEY_BOOL_KEEP_PREVIEW, true);
        

        // The app key is read under a literal extra name, not a constant of this class.
        final String mAppKey = intentKeepPreview.getStringExtra("EXTRA_KEY_APP_KEY");

        // Init runs off the main thread and onPostExecute runs on it: code 0 only logs, and any
        // other code goes to resultErrorCallBack.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... integers) {
                Integer integer = scanUtil.initExpRecognizer(getApplication(), mAppKey);
                return integer;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if(0 == integer){
                    Log.i("MainActivity","初始化成功..");
                }else{
                    listenerStatic.resultErrorCallBack(integer);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Null-checked because onDestroy can run with scanUtil unset, and this releases through
        // the recognizer object created in onCreate.
        if (scanUtil != null) scanUtil.releaseRecognizer();
        super.onDestroy();
    }

    @Override
    public void updatePreviewUI(RelativeLayout mRelativeLayout, Camera mCamera) {
        // Lets the host app add its own buttons and hints to the camera preview layout.
        listenerStatic.updatePreviewUICallBack(this, mRelativeLayout, mCamera);
    }

    /**
     * 识别卡片
     * @param data 图像数据
     * @param w 图像横向宽度
     * @param h 图像竖向宽度
     * @param border 边界值
     * @return 非保持预览时识别成功返回 -1，否则返回 0
     */
    @Override
    public int recognizeCard(byte[] data, int w, int h, int[] border) {
        
        // start is taken just before decoding, so the reported time covers only this frame's
        // decode.
        long start = System.currentTimeMillis();
        String resultCard2 = scanUtil.decodeExpressNumber(data, w, h, border);
        
        if (resultCard2 != null) {//识别到结果

            // The first sighting of a number only stores it in lastResult, and the same number on
            // the next successful decode confirms it. A null decode leaves lastResult unchanged,
            // so empty frames between two matches don't break the pair.
            if (lastResult != null && resultCard2.equals(lastResult)) {
                long end = System.currentTimeMillis();
                long time = end - start;
                // The tone generator is created lazily on the first confirmed result and reused
                // afterwards.
                if (beepTone == null) {
                    beepTone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                }
                beepTone.startTone(ToneGenerator.TONE_PROP_BEEP);
                
                if (!keepPreview) {
                    Log.e("showResult result:", resultCard2);
                    listenerStatic.resultSuccessCallback(resultCard2);
                    finish();
                    // -1 is returned only here, after finish(); every other path returns 0.
                    return -1;
                } else {
                	//keepPreview 为true
                	keepPreviewResults.add(resultCard2);
                	// The HashSet keeps each distinct number once, so repeat confirmations don't
                	// grow the set, and the iteration below lists the numbers in hash order.
                	showView(resultCard2, time + "ms",keepPreviewResults);
                    StringBuffer sb = new StringBuffer();
                    Iterator iterator = keepPreviewResults.iterator();
                    while (iterator.hasNext()) {
                        sb.append ( iterator.next() + "  ");
                    }
                    final String str = "当前识别结果集：" + sb.toString() + "\n" +"耗时：" + time + "ms";
                    
                    Log.e("showKeepPreviewResult result:", resultCard2);
                    
                    final String result = resultCard2;
                    
                    // The keep-preview callback is posted to the UI thread; result and str are
                    // final copies so the Runnable can capture them.
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            listenerStatic.resultSuccessKeepPreviewCallback(result, str);
                        }
                    });
                }
            }
            // Updated on every non-null decode, including after a confirmed match, so a third
            // identical frame in keep-preview mode confirms and beeps again.
            lastResult = resultCard2;
        }

        return 0;
    }

    /**
     * 识别结果回调
     */
    public static interface OnCardResultListener {


        /**
         * 初始化appkey等错误的回调接口，根据不同的错误码做对应处理
         * @param resultCode 错误码，做对应处理
         */
        public void resultErrorCallBack(int resultCode);
        /**
         * 识别成功时的回调
         * @param result 识别成功的结果
         */
        public void resultSuccessCallback(String result);
        /**
         * 连拍时识别成功的结果回调，当非连拍时不调用这个方法
         * @param result 本次识别的结果
         * @param str 当前识别结果集及耗时的说明
         */
        public void resultSuccessKeepPreviewCallback(String result, String str);

        /**
         * 定义app业务的按钮和提示
         * @param context
         * @param mRelativeLayout
         * @param mCamera
         */
        public void updatePreviewUICallBack(Activity context, RelativeLayout mRelativeLayout, Camera mCamera);
    }
    /**
     * Intent extra read in onCreate to choose between finishing after the first confirmed result
     * and continuing to scan.
     */
    public static final String EXTRA_KEY_BOOL_KEEP_PREVIEW = "EXTRA_KEY_BOOL_KEEP_PREVIEW";

    /**
     * 错误码返回
     */
    public static final String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE";
}
