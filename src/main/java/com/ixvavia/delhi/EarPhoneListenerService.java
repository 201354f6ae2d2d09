/*
 * Background service that, each time it is started, registers receivers for the screen on and
 * screen off broadcasts and registers the media button receiver with AudioManager. The receivers
 * are fields created along with the service, so onDestroy unregisters the same instances. onBind
 * returns no binder, so clients start the service rather than bind to it.
 */
package com.ixvavia.delhi;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.ixvavia.powerbuttonlistener.MediaButtonReceiver;
import com.ixvavia.powerbuttonlistener.PowerButtonReceiver;

/**
 * This Service class registers the power button and media button receivers
 * for the screen on/off intents.
 */
public class EarPhoneListenerService extends Service {

	/**
	 * Kept as fields so the instances registered in onStart are the ones unregistered in
	 * onDestroy.
	 */
	private PowerButtonReceiver power_btn = new PowerButtonReceiver();
	private MediaButtonReceiver media_btn = new MediaButtonReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		IntentFilter btn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		btn.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(power_btn , btn);

		IntentFilter media = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		media.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(media_btn, media);
		handleHeadphonesState(this);
	}

	@Override
	public void onDestroy() {
		Log.e("earphone service ends","NNN");
		unregisterReceiver(power_btn);
		unregisterReceiver(media_btn);
		super.onDestroy();
	}


	/**
	 * Sends media button events to MediaButtonReceiver by component name through AudioManager,
	 * separately from the broadcast registration in onStart.
	 */
	public void handleHeadphonesState(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		Log.e("YESS","NNN");
		am.registerMediaButtonEventReceiver(new ComponentName(this,MediaButtonReceiver.class));
	}
}
