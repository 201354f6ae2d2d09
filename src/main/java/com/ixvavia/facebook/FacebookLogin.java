/*
 * Signs the user in with Facebook, then logs into the app's own backend using the Facebook email
 * and id. onCreate restores any saved token; if the session is not valid, it runs the Facebook
 * authorize flow, whose result comes back through onActivityResult. On success the token is saved
 * and the "me" profile is fetched with a background request. The email and id go to
 * ServiceManager.faceBookLogin, and its reply in onRequestComplete creates the local session and
 * opens the next screen; a failure or cancel at any step finishes the activity.
 */
package com.ixvavia.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.HomeScreenActivity;
import com.ixvavia.delhi.SettingTabActivity;
import com.ixvavia.servicemanager.ServiceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin extends Activity implements IServiceCallBacks {

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private Facebook facebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Set from the ACTIVITY extra in onResume and read in onRequestComplete; null or any value
	 * other than NotifyMeStampActivity sends the user to the home screen.
	 */
	private String mToActivityString;

	@Override
	protected void onResume() {
		if (getIntent().getExtras() != null) {
			mToActivityString = getIntent().getExtras().getString("ACTIVITY");
		}

		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner must exist before loginToFacebook, because a still-valid session goes
		// straight to getProfileInformation, which uses it.
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		loginToFacebook();
	}

	/**
	 * Activity-private preferences holding access_token and access_expires, assigned in
	 * loginToFacebook and reused by the authorize listener to store the new token.
	 */
	private SharedPreferences mPrefs;

	@SuppressWarnings("deprecation")
	public void loginToFacebook() {
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		// 0 is the default when nothing was stored and means there is no expiry to restore.
		long expires = mPrefs.getLong("access_expires", 0);

		if (access_token != null) {
			facebook.setAccessToken(access_token);

			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		if (access_token != null) {
			facebook.setAccessToken(access_token);

			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		// isSessionValid decides between reusing the restored token and asking the user to
		// authorize with the email and publish_stream permissions.
		if (!facebook.isSessionValid()) {
			facebook.authorize(this,
					new String[] { "email", "publish_stream" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							finish();

						}

						@Override
						public void onComplete(Bundle values) {
							// Saving the token and expiry lets a later launch skip the dialog
							// while the session stays valid.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();
							getProfileInformation();

						}

						@Override
						public void onError(DialogError error) {
							finish();

						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							finish();

						}

					});
		} else {
			getProfileInformation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result back to the Facebook SDK so the authorize flow started in
		// loginToFacebook can finish and reach its DialogListener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void getProfileInformation() {
		// The callbacks run off the UI thread, so the backend call is posted with runOnUiThread; a
		// profile without email or id throws JSONException and closes the activity.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {

			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				try {
					JSONObject profile = new JSONObject(response);
					final String email = profile.getString("email");
					final String uid = profile.getString("id");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The activity is passed as both context and callbacks target, so the
							// backend reply lands in onRequestComplete below.
							ServiceManager serviceManager = new ServiceManager(
									FacebookLogin.this, FacebookLogin.this);
							serviceManager.faceBookLogin(email, uid, "");
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
				finish();

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				finish();

			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				finish();

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				finish();

			}
		});
	}

	@Override
	public void onRequestComplete(String data, int caller) {
		try {
			JSONObject obj1 = new JSONObject(data);
			String status = obj1.getString("status");
			// The status must exactly match the string "true" (case-sensitive); any other value
			// shows the failure toast. All four user_info fields are required, and a missing one
			// also ends in the failure toast through the catch.
			if (status.equals("true")) {
				SessionManager mSessionManager = new SessionManager(this);
				JSONObject users = obj1.getJSONObject("user_info");
				String userId = users.getString("user_id");
				String username = users.getString("username");
				String mobile = users.getString("mobile");
				String api_key = users.getString("api_key");
				System.out.println(userId + username + mobile);
				mSessionManager
						.createLoginSession(username, userId, mobile, api_key);
				Toast.makeText(this, "Successfully Logged In",
						Toast.LENGTH_LONG).show();
				// Example: started with ACTIVITY = NotifyMeStampActivity, the user lands on
				// SettingTabActivity with TAB_NO 3; otherwise on HomeScreenActivity.
				if ("NotifyMeStampActivity".equals(mToActivityString)) {
					Intent i = new Intent(this, SettingTabActivity.class);
					i.putExtra("TAB_NO", 3);
					startActivity(i);
				} else {
					Intent i = new Intent(this, HomeScreenActivity.class);
					startActivity(i);
				}
				finish();
			} else {
				Toast.makeText(this, "Facebook login failed", Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "Facebook login failed", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Backend errors and cancels close the screen without a toast.
	 */
	@Override
	public void onError(String errorString, int caller) {
		finish();
		
	}

	@Override
	public void onRequestCancel(String errorString, int caller) {
		finish();
		
	}

}
