/*
 * Keeps the user's choice to post SOS alerts to Facebook in SessionManager and posts a message to
 * the signed-in user's feed. A click saves the box's new state at once. onResume re-reads the
 * stored flag, clearing it first when no login exists, so the box shows what is stored when the
 * user returns from FacebookLogin. postStatusUpdate rebuilds a Facebook session from the token and
 * expiry stored by FacebookLogin, sends the post asynchronously, and only logs the outcome.
 */
package com.ixvavia.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.MainApp;
import com.ixvavia.delhi.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Settings tab that switches posting SOS alerts on Facebook on or off. Switching it on while
 * logged out opens FacebookLogin; posting stays off until that login succeeds.
 */
public class FacebookActivity extends Activity {

	/**
	 * Identifies the app to the Facebook SDK; every Facebook instance postStatusUpdate builds uses
	 * it.
	 */
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private CheckBox mFacebookCheckBox;
	private SessionManager mSessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		mSessionManager = new SessionManager(this);
		mFacebookCheckBox = (CheckBox) findViewById(R.id.facebookBox);
		mFacebookCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				// The flag is saved before the login check, so a logged-out user who ticks the box
				// is stored as on until onResume finds no login and clears it.
				mSessionManager.saveFacebookStatus(isChecked);
				if (isChecked && !mSessionManager.isLoggedIn()) {
					// FacebookLogin opens over this tab; coming back from it runs onResume, which
					// settles the final state.
					startActivity(new Intent(FacebookActivity.this, FacebookLogin.class));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login that was cancelled or failed leaves posting off.
		if (!mSessionManager.isLoggedIn()) {
			mSessionManager.saveFacebookStatus(false);
		}
		// The box is set from the stored flag, not its own view state, so it reflects any change
		// made while it was hidden.
		mFacebookCheckBox.setChecked(mSessionManager.isFacebookActive());
	}

	/**
	 * Posts the message on the signed-in user's feed with the token FacebookLogin saved in its
	 * activity preferences. Without a valid token nothing is posted.
	 */
	public void postStatusUpdate(String message) {
		// Opened through the MainApp singleton so the method needs no activity of its own; the
		// file name has to match the one FacebookLogin writes, or no token is found.
		SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(
				FacebookLogin.class.getName(), Context.MODE_PRIVATE);
		Facebook facebook = new Facebook(APP_ID);
		facebook.setAccessToken(prefs.getString("access_token", null));
		// A missing expiry reads as 0, which this SDK treats as a token that never expires, so
		// validity then rests on the token alone.
		facebook.setAccessExpires(prefs.getLong("access_expires", 0));
		if (!facebook.isSessionValid()) {
			Log.e("Facebook", "Not logged in, SOS not posted");
			return;
		}
		Bundle params = new Bundle();
		params.putString("message", message);
		// The request runs on the runner's own thread, so this method returns before the post
		// finishes, and each callback only logs, so callers never learn the result.
		new AsyncFacebookRunner(facebook).request("me/feed", params, "POST",
				new AsyncFacebookRunner.RequestListener() {
					@Override
					public void onComplete(String response, Object state) {
						Log.d("Facebook", "SOS posted " + response);
					}

					@Override
					public void onIOException(IOException e, Object state) {
						Log.e("Facebook", "SOS not posted", e);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e, Object state) {
						Log.e("Facebook", "SOS not posted", e);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e, Object state) {
						Log.e("Facebook", "SOS not posted", e);
					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						Log.e("Facebook", "SOS not posted", e);
					}
				}, null);
	}
}
