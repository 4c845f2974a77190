package com.zoho.creator.a;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Tells its listener when the device is shaken: an acceleration past 2.7 g, counted as one more
 * shake when it comes within 3 s of the last one (the count starts again after that), at most one
 * every 500 ms.
 */
public class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	private static final int SHAKE_SLOP_TIME_MS = 500;
	private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

	private OnShakeListener listener;
	private long shakeTimestamp;
	private int shakeCount;

	public interface OnShakeListener {
		public void onShake(int count);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (listener == null) {
			return;
		}
		float gX = event.values[0] / 9.80665F;
		float gY = event.values[1] / 9.80665F;
		float gZ = event.values[2] / 9.80665F;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
				return;
			}
			if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
				shakeCount = 0;
			}
			shakeTimestamp = now;
			shakeCount++;
			listener.onShake(shakeCount);
		}
	}
}
