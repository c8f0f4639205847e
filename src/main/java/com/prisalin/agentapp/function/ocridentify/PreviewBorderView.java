/*
 * Draws an overlay above the camera preview: a dimmed screen with a clear card-shaped window,
 * short corner marks and a hint line above the window. setBorderPosition must be called before the
 * surface is created. surfaceCreated starts a thread whose run draws the frame once, so a later
 * position change is not drawn until the surface is created again. Text size, border color and
 * hint come from XML attributes, with 16dp, green and a built-in hint as defaults.
 */
package com.prisalin.agentapp.function.ocridentify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prisalin.agentapp.R;

public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    private SurfaceHolder surfaceHolder;
    private Thread drawThread;
    private Canvas canvas;
    private Paint fillPaint;
    private Paint strokePaint;

    private float borderLeft;
    private float borderTop;

    /**
     * 边框颜色
     */
    private int borderColor;

    /**
     * 边框长宽
     */
    private float borderWidth;
    private float borderHeight;

    /**
     * 屏幕宽高
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * 提示文字
     */
    private String hintText;

    /**
     * 提示文字size
     */
    private float textSize;

    private DisplayMetrics displayMetrics;

    private int viewWidth;
    private int viewHeight;
    public PreviewBorderView(Context context) {
        this(context,null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * initAttributes must run before initView, because strokePaint takes borderColor when it is
     * created.
     */
    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context,attrs);
        initView(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);

        try {
            textSize = typedArray.getDimension(R.styleable.PreviewBorderView_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            borderColor =  typedArray.getColor(R.styleable.PreviewBorderView_border_color, Color.GREEN);
            hintText = typedArray.getString(R.styleable.PreviewBorderView_hint_text);
            if (hintText==null)
                hintText="请将身份证正面正着放在框内,并对齐边框";
        }finally {
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        // A transparent format plus on-top z-order lets the overlay sit above the preview, which
        // shows through the cleared window.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); //填充模式为清除模式，即背景色透明；
        strokePaint=new Paint(); //描边画笔；
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(6);
        setKeepScreenOn(true); //保持屏幕常亮；
        displayMetrics = context.getResources().getDisplayMetrics();//屏幕尺寸；
    }

    /**
     * Draws one full frame. If locking or drawing throws, the exception is only printed, and the
     * canvas is posted only when it is non-null.
     */
    private void drawBorder() {
        try {
            canvas = surfaceHolder.lockCanvas();//获取画布

            canvas.drawARGB(100, 0, 0, 0);//绘制半透明背景，
            Log.e("框尺寸","宽度"+borderWidth+"====高度"+borderHeight+"screenwidth="+screenWidth+"screenheight="+screenHeight);
            canvas.drawRect(new RectF(borderLeft, borderTop, borderLeft + borderWidth, borderTop + borderHeight), fillPaint);//填充中间扫描框；
            // Each corner gets two 50-pixel strokes running inward along the window edges.
            canvas.drawLine(borderLeft,borderTop,borderLeft,borderTop+50,strokePaint); //左上绘制边框提示线；
            canvas.drawLine(borderLeft,borderTop,borderLeft+50,borderTop,strokePaint); //左上绘制边框提示线；
            canvas.drawLine(borderLeft+borderWidth,borderTop,borderLeft+borderWidth-50,borderTop,strokePaint); //右上绘制边框提示线；
            canvas.drawLine(borderLeft+borderWidth,borderTop,borderLeft+borderWidth,borderTop+50,strokePaint); //右上绘制边框提示线；
            canvas.drawLine(borderLeft+borderWidth,borderTop+borderHeight,borderLeft+borderWidth,borderTop+borderHeight-50,strokePaint); //绘制右下边框提示线；
            canvas.drawLine(borderLeft+borderWidth,borderTop+borderHeight,borderLeft+borderWidth-50,borderTop+borderHeight,strokePaint); //绘制右下边框提示线；
            canvas.drawLine(borderLeft,borderTop+borderHeight,borderLeft+50,borderTop+borderHeight,strokePaint); //绘制左下边框提示线；
            canvas.drawLine(borderLeft,borderTop+borderHeight,borderLeft,borderTop+borderHeight-50,strokePaint); //绘制左下边框提示线；

            strokePaint.setTextSize(textSize);
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            float textLength = strokePaint.measureText(hintText);
            // The text's baseline sits one text size above the window top. For example, a top of
            // 90 and a size of 48 put it at y 42.
            canvas.drawText(hintText,borderLeft + borderWidth / 2 - textLength / 2, borderTop-textSize, strokePaint);//在边框上方居中绘制提示文字；
        }catch (Exception e){e.printStackTrace();}
        finally {
            if (canvas!=null)
            surfaceHolder.unlockCanvasAndPost(canvas);//提交画布
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
    }
    /**
     * Records the view size and starts a new draw thread each time the surface is created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        drawThread = new Thread(this);
        drawThread.start();
    }

    /**
     * Interrupts and drops the thread. drawBorder runs only once and does not check the interrupt
     * flag.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            drawThread.interrupt();
            drawThread = null;
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void run() {
        drawBorder();
    }
    /**
     * Width follows height at 856:540 in float math: a screen height of 1080 and a top of 90 give
     * a height of 900 and a width of about 1426.7. The left offset is used as given, and nothing
     * here keeps left plus width within the screen width.
     */
    public void setBorderPosition(float left, float top){
        borderLeft=left;
        borderTop=top;
        screenHeight=displayMetrics.heightPixels;
        screenWidth=displayMetrics.widthPixels;
        borderHeight = screenHeight - borderTop * 2;
        borderWidth=borderHeight*856/540;
    }
}
