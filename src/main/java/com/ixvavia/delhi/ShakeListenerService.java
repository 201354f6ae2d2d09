package com.ixvavia.delhi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.ixvavia.shaketoalert.ShakeListener;

/**
 * Started service that keeps a ShakeListener on the accelerometer. It cannot be bound, because
 * onBind returns null.
 */
public class ShakeListenerService extends Service {

	ShakeListener shake;
	private SensorManager mySensorManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.e("Starting shakelistener service", "KKKK");

		mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Each onStart makes a new listener, and shake keeps only the latest one. The one it
		// replaces is unregistered, so the latest one, which onDestroy unregisters, is the only one.
		if (shake != null) {
			mySensorManager.unregisterListener(shake);
		}
		shake = new ShakeListener(this);

		mySensorManager.registerListener(shake, mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		mySensorManager.unregisterListener(shake);
		super.onDestroy();
	}

}
