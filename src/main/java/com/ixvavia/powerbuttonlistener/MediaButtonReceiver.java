/*
 * Counts media-button key-down broadcasts in a static counter. On the second press it opens
 * ShakeAlertActivity, but only if SessionManager reports the power-button feature active. Each
 * press also posts a reset of the counter three seconds later on a new Handler. displayAlert
 * zeroes the counter and sets a global flag before starting the activity.
 */
package com.ixvavia.powerbuttonlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.ixvavia.common.NirbhayaGlobals;
import com.ixvavia.common.SessionManager;
import com.ixvavia.shaketoalert.ShakeAlertActivity;

public class MediaButtonReceiver extends BroadcastReceiver {

	/**
	 * Static, so the count is shared by every instance of this receiver rather than kept per
	 * instance.
	 */
	static int count = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		final Handler handler = new Handler();
		System.out.println("Media Button Receiver" + intent.getAction());
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

			KeyEvent event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			System.out.println("Key event received" + event.getKeyCode());

			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN) {
				Log.e("#@%@%#", "Received Action Down Media event." + count);
				count = count + 1;
				// Only key-down events reach this point, so one physical press adds one. For
				// example, presses at 0 s and 1 s bring the count to 2 and open the alert.
				if (count >= 2) {
					Log.e("#@%@%#", "Received Media event Double click."
							+ count);
					// Alert Box
					SessionManager sessionMgr = new SessionManager(context);
					if (sessionMgr.isPowerButtonActive()) {					
						displayAlert(context);
					}
				}
				// Reset the click count after a short pause
				handler.postDelayed(new Runnable() {
					public void run() {
						// Every press posts its own reset. The reset from the first press
						// therefore clears the count 3 s after that press, even if later presses
						// came in between.
						count = 0;
					}
				}, 3000);
			}
		}
	}

	/**
	 * Resets the count value and opens the alert screen.
	 */
	private void displayAlert(Context context) {
		count = 0;	
		NirbhayaGlobals.isEarPhoneClick=true;
		Intent alertDeatilIntent = new Intent(context, ShakeAlertActivity.class);
		alertDeatilIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alertDeatilIntent);

	}
}
