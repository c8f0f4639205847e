/*
 * Process-wide singleton that listens to the accelerometer and keeps the latest coarse holding
 * direction in one field, which getOrientation can read at any time. start registers the listener
 * and stop unregisters it, so the two calls should be paired. Until the first sensor event arrives
 * the value stays 0.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 用重力传感器判断手机的握持方向，拍照时据此旋转照片。
 * 方向：0 竖直，1 向左横放，2 向右横放，3 倒置
 */
public class OrientationSensor implements SensorEventListener {
    private static OrientationSensor instance;
    private final SensorManager sensorManager;
    /**
     * volatile so that a read from another thread sees the latest value written by
     * onSensorChanged.
     */
    private volatile int orientation;

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized OrientationSensor getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the activity
            // that first asked for it.
            instance = new OrientationSensor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 开始监听；context 只为与页面生命周期对应
     */
    public void start(Context context) {
        // Without a sensor manager or an accelerometer, start does nothing and the orientation
        // keeps its last value.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with the larger gravity component decides: x=9.5, y=1.0 gives 1; x=-9.5 gives
        // 2; y=9.8 gives 0; y=-9.8 gives 3. A tie goes to the y branch.
        if (Math.abs(x) > Math.abs(y)) {
            orientation = x > 0 ? 1 : 2;
        } else {
            orientation = y >= 0 ? 0 : 3;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
