package com.ixtalor.paysdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection on the accelerometer: a reading whose magnitude exceeds gravity by more than
 * THRESHOLD counts as a shake, at most one per DEBOUNCE_NS of sensor time.
 */
public class SensorUtils implements SensorEventListener {
    private static final float THRESHOLD = 9f; // m/s² beyond gravity
    private static final long DEBOUNCE_NS = 1000000000L;
    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private long lastShake;

    public interface OnShakeListener {
        void onShake();
    }

    public SensorUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sets the listener and (re)registers for accelerometer readings.
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        double force = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
        if (force > THRESHOLD && event.timestamp - lastShake > DEBOUNCE_NS && listener != null) {
            lastShake = event.timestamp;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
