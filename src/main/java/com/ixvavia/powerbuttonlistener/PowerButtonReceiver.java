/*
 * Counts every broadcast this receiver gets, whatever its action. From the fourth one, it opens
 * ShakeAlertActivity when SessionManager reports the feature active. Each broadcast posts a reset
 * of the count eight seconds later.
 */
package com.ixvavia.powerbuttonlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ixvavia.common.NirbhayaGlobals;
import com.ixvavia.common.SessionManager;
import com.ixvavia.shaketoalert.ShakeAlertActivity;

public class PowerButtonReceiver extends BroadcastReceiver {
	/**
	 * Instance field, not static, so the count only builds up while the same receiver instance
	 * handles successive broadcasts.
	 */
	int count = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		final Handler handler = new Handler();
		Log.e("#@%@%#", "Power button is pressed." + count);
		count = count + 1;
		// For example, four broadcasts within 8 s of the first trigger the alert, and DisplayAlert
		// then zeroes the count.
		if (count >= 4) {			
			SessionManager sessionMgr = new SessionManager(context);
			if (sessionMgr.isPowerButtonActive()) {
				DisplayAlert(context);
			}
		}
		// Reset the press count after a pause
		handler.postDelayed(new Runnable() {
			public void run() {

				count = 0;
			}
		}, 8000);
	}

	private void DisplayAlert(Context context) {

		count = 0;	
		NirbhayaGlobals.isEarPhoneClick=true;
		Intent alertDeatilIntent = new Intent(context, ShakeAlertActivity.class);
		alertDeatilIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alertDeatilIntent);

	}
}
