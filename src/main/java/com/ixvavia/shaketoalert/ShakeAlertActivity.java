/*
 * Asks the user, after a shake, whether to send SOS messages, and sends them anyway if nobody
 * answers. It vibrates for 200 ms and creates the helper the callbacks need, then shows a dialog
 * that cannot be dismissed by tapping outside it, with a countdown in its body. YES and the end of
 * the timer both save the SOS id "New" through SessionManager and call StartGpsManager, while NO
 * only closes the screen. YES, NO and the end of the timer each set ShakeListener.isShaking back
 * to 0, which lets the listener open this screen again.
 */
package com.ixvavia.shaketoalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.ixvavia.common.SessionManager;
import com.ixvavia.common.Utils;

public class ShakeAlertActivity extends Activity {
	private CountDownTimer waitTimer;
	private Utils mUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the dialog is built, since every sending path calls mUtils.
		initialize();
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			System.out.print("ShakeAlertActivity");
			alertDialog.setMessage("Do you really want to send SOS messages?");

			// Holds the countdown text, which the dialog shows beneath its question.
			final TextView input = new TextView(this);
			input.setPadding(10, 10, 10, 10);
			alertDialog.setView(input);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new SessionManager(ShakeAlertActivity.this)
									.saveSOSId("New");
							mUtils.StartGpsManager();
							// Cancelling keeps onFinish from sending a second time, and nulling
							// the field lets onDestroy skip a repeat cancel.
							if (waitTimer != null) {
								waitTimer.cancel();
								waitTimer = null;
								Log.e("waittimer", "finished");

							}
							alertDialog.dismiss();
							// Without this reset, ShakeListener would ignore every later shake.
							ShakeListener.isShaking = 0;
							finish();

						}
					});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();

							if (waitTimer != null) {
								waitTimer.cancel();
								waitTimer = null;
								Log.e("waittimer", "finished");

							}
							ShakeListener.isShaking = 0;
							finish();
						}
					});

			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);

			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();

			// Sends the SOS automatically unless the user answers within 15 seconds
			waitTimer = new CountDownTimer(15000, 1000) {

				public void onTick(long millisUntilFinished) {
					// Whole seconds left, truncated: with 14,200 ms to go the text reads Timer:
					// 00:14.
					input.setText("Timer: 00:" + millisUntilFinished / 1000);
				}

				public void onFinish() {

					System.out.println("generating an alert");
					new SessionManager(ShakeAlertActivity.this)
							.saveSOSId("New");
					mUtils.StartGpsManager();
					alertDialog.dismiss();
					ShakeListener.isShaking = 0;
					finish();
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 200 milliseconds
		v.vibrate(200);
		mUtils=new Utils(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// A countdown left running would send the SOS from this closed screen.
		if (waitTimer != null) {
			waitTimer.cancel();
		}
		finish();
		super.onDestroy();
	}
}
