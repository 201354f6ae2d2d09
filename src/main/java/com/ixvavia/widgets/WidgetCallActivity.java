/*
 * Runs the action chosen on the widget, with the intent's action choosing between calling an
 * emergency contact and sending SOS messages. For a call, the device id from TelephonyManager is
 * the key for the number kept in DBHelper. A number that is found is dialled at once, and
 * otherwise a custom dialog explains where to set one. For messages, the same confirmation dialog
 * as the shake screen appears with a 15-second countdown, and YES or the end of the countdown
 * saves the SOS id "New" and calls StartGpsManager. Both helpers come from initialize, which must
 * run before either branch.
 */
package com.ixvavia.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavia.common.SessionManager;
import com.ixvavia.common.Utils;
import com.ixvavia.database.DBHelper;
import com.ixvavia.delhi.R;
import com.ixvavia.delhi.VideoCaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetCallActivity extends Activity {

	/**
	 * Must match the action strings MyWidgetProvider sets on its intents, because onCreate
	 * compares them with equals.
	 */
	private String MESSAGEACTION = "com.ixvavia.scream.MESSAGEACTION";
	private String CALLACTIONEMERGENCY = "com.ixvavia.scream.CALLACTIONEMERGENCY";
	private DBHelper mDBHelper;
	private CountDownTimer waitTimer;
	private Utils mUtils;

	/**
	 * Finishes whenever the user comes back to this screen, so returning to it from another app
	 * closes it instead of showing it again.
	 */
	@Override
	protected void onRestart() {
		finish();
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		String Action=null;
		final String action = getIntent().getAction();

		// Maps the intent action to the branch name tested below.
		if (action.equals(CALLACTIONEMERGENCY))
		{
			Action="CALL";
		}
		else if (action.equals(MESSAGEACTION)) {
			Action="Message";
		}

		if (Action.equals("CALL")) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The device id is the key the emergency number is stored under in DBHelper.
			String userId = tm.getDeviceId();
			String EmergencyNumber = mDBHelper.getEmergencyNumber(userId);
			// null means no number is stored for this device id.
			if (EmergencyNumber == null) {
				showCustomDialog(
						"No Emergency Contact Assigned To CALL Key. Go To Settings >> User Details >> Enter Emergency Contact Number.",
								"Caution");
			} else {
				// ACTION_CALL dials at once, without the dialer's confirmation step, and finishing
				// right after keeps this screen from staying beneath the call.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + EmergencyNumber));
				startActivity(callIntent);
				finish();
			}
		} else if (Action.equals("Message")) {

			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setMessage("Do you really want to send SOS messages?");

			final TextView input = new TextView(this);
			input.setPadding(10, 10, 10, 10);
			alertDialog.setView(input);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new SessionManager(WidgetCallActivity.this)
									.saveSOSId("New");
							mUtils.StartGpsManager();
							// Stopping the countdown keeps onFinish from sending the SOS a second
							// time.
							if (waitTimer != null) {
								waitTimer.cancel();
								waitTimer = null;
								Log.e("waittimer", "finished");

							}
							alertDialog.dismiss();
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
							finish();
						}
					});

			// Blocks both the back key and outside taps, so the dialog closes only through YES, NO
			// or the timer.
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
					// Seconds left, truncated: 14,200 ms shows Timer: 00:14.
					input.setText("Timer: 00:" + millisUntilFinished / 1000);
				}

				public void onFinish() {

					new SessionManager(WidgetCallActivity.this)
							.saveSOSId("New");
					mUtils.StartGpsManager();
					alertDialog.dismiss();
					finish();
				}

			}.start();

		}
	}

	private void initialize() {
		mDBHelper = new DBHelper(this);
		mUtils = new Utils(this);

	}

	/**
	 * Names the clip sosvideofile followed by day, month, four-digit year, hours, minutes and
	 * seconds, then .mp4, and passes that name to VideoCaptureActivity as the filename extra.
	 */
	@SuppressLint("SimpleDateFormat")
	private void startRecording() {

		Toast.makeText(this, "Started", Toast.LENGTH_LONG).show();

		SimpleDateFormat sdftime = new SimpleDateFormat("dd-MM-yyyyHHmmss");
		Date now = new Date();
		String strDate = sdftime.format(now);
		String mvideoFile = "sosvideofile" + strDate + ".mp4";

		Intent intent = new Intent(this, VideoCaptureActivity.class);
		intent.putExtra("filename", mvideoFile);
		startActivity(intent);

	}

	private void showCustomDialog(String message, String Heading) {
		// A translucent, untitled dialog over this screen, filled from custom_message_dialog_box.
		final Dialog dialog = new Dialog(WidgetCallActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_message_dialog_box);

		final RelativeLayout relativeLayout = (RelativeLayout) dialog
				.findViewById(R.id.relativeLayoutDialog);

		TextView messageTextView = (TextView) dialog
				.findViewById(R.id.textViewDialog);
		messageTextView.setText(message);

		TextView headingTextView = (TextView) dialog
				.findViewById(R.id.textViewDialogHeading);
		headingTextView.setText(Heading);

		// The container plays the shrink animation when the dialog opens; when it ends, the
		// animation is cleared and the container is made visible.
		Animation fade1 = AnimationUtils.loadAnimation(WidgetCallActivity.this,
				R.anim.shrink);

		relativeLayout.startAnimation(fade1);
		fade1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				relativeLayout.clearAnimation();
				relativeLayout.setVisibility(View.VISIBLE);
			}
		});

		Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
		// OK closes the dialog and the activity together, because on this path no call was placed
		// and the screen has nothing else to show.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				relativeLayout.setVisibility(View.GONE);
				finish();
			}
		});

		dialog.show();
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
