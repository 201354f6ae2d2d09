/*
 * Turns raw three-axis sensor readings into a shake gesture and, when one is found, opens
 * ShakeAlertActivity. The summed axes of each reading are compared with the sum stored at the last
 * counted change. Jumps above MIN_FORCE are counted, and a gap of
 * MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE ms or more clears the count. The static isShaking flag is
 * shared with ShakeAlertActivity, which resets it, so another shake cannot open a second alert
 * screen in the meantime.
 */
package com.ixvavia.shaketoalert;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ixvavia.common.SessionManager;

public class ShakeListener implements SensorEventListener {

	private static final int MIN_FORCE = 40;
	private static final int MIN_DIRECTION_CHANGE = 3;
	private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 500;
	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 400;

	private long mFirstDirectionChangeTime = 0;
	private long mLastDirectionChangeTime;
	public static int isShaking = 0;

	private int mDirectionChangeCount = 0;

	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;
	Context context;

	public ShakeListener(Context context) {
		this.context = context;
	}

	private void executeShakeAction() {

		SessionManager session = new SessionManager(context);
		// The flag stored in the session decides whether a detected shake does anything at all.
		boolean ShakeMe = session.isShakeAlertActive();

		if (ShakeMe == true) {
			// Set only when ShakeAlertActivity opens, because that screen clears it.
			isShaking = 1;
			System.out.println("executeShakeAction");
			Intent intent = new Intent(context, ShakeAlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];

		// Compares sums, not per-axis changes: a reading of 30, 10, 5 against a stored 0, 0, 0
		// gives 45, which is above 40, so it counts.
		float mAccel = Math.abs(x + y + z - lastX - lastY - lastZ);

		if (mAccel > MIN_FORCE) {

			long now = System.currentTimeMillis();

			// The first counted change opens the window, so its gap below is 0 and it is always
			// counted.
			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = now;
				mLastDirectionChangeTime = now;

			}

			long lastChangeWasAgo = now - mLastDirectionChangeTime;
			if (lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {

				mLastDirectionChangeTime = now;
				mDirectionChangeCount++;

				// The baseline moves only on counted changes, so weaker readings in between are
				// measured against the last strong one.
				lastX = x;
				lastY = y;
				lastZ = z;

				if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {

					long totalDuration = now - mFirstDirectionChangeTime;
					// Changes at 0, 150 and 300 ms give 300, which is under 400, so the shake
					// fires; a run that is already too long keeps counting but cannot fire until a
					// long pause resets it.
					if (totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) {

						if (isShaking == 0) {

							executeShakeAction();
							// Clears the count even when the session has shake alerts switched
							// off.
							resetShakeParameters();
						}
					}
				}
			} else {
				resetShakeParameters();
			}
		}
	}

	private void resetShakeParameters() {

		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;

	}

}
