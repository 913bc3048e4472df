// Stand-in for the Baidu location SDK's pedestrian dead-reckoning step source: one call to its
// listener per step the platform step detector reports, with stride (m), seconds since the last
// step and heading (degrees, from the orientation sensor).
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class n implements SensorEventListener {
    public interface a {
        void a(double stride, double seconds, double heading, long time);
    }

    private static final double STRIDE = 0.7;
    private final SensorManager sensorManager;
    private final a listener;
    private float heading;
    private long lastStep;

    n(Context context, a listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_ORIENTATION}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /** Time (ms) of the last step. */
    long d() {
        return lastStep;
    }

    void b() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            heading = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            long now = System.currentTimeMillis();
            double seconds = lastStep == 0 ? 0 : (now - lastStep) / 1000.0;
            lastStep = now;
            listener.a(STRIDE, seconds, heading, now);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
