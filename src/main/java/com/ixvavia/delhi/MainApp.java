/*
 * Sets up process-wide state when the app starts. It turns on ACRA crash reporting in toast mode,
 * sets the music stream to maximum volume, sets the flag that makes HomeScreenActivity show its
 * GPS prompt once, and starts EarPhoneListenerService. getInstance returns this object only once
 * onCreate has finished.
 */
package com.ixvavia.delhi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixvavia.common.ApplicationState;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
mailTo = "crash-reports@mailhost.example",
mode = ReportingInteractionMode.TOAST,
resToastText = R.string.crash_toast_text)

public class MainApp extends Application{
	/**
	 * Assigned at the end of onCreate; getInstance returns null before then.
	 */
	private static MainApp singleton;

	public static MainApp getInstance(){
		return singleton;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		AudioManager mAudioManager = (AudioManager) 
				getSystemService(Context.AUDIO_SERVICE);

		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The flag value 0 changes the volume without showing any volume UI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);

		// HomeScreenActivity offers the GPS settings once per app start.
		ApplicationState.sharedInstance().saveValuInSharedPrefrenceForKey("shouldShowGPSPopUP", "YES", this);
		startService(new Intent(this, EarPhoneListenerService.class));

		singleton = this;
	}

}
