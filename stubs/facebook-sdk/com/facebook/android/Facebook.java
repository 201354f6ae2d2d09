/*
 * Stand-in for the Facebook Android SDK's Facebook class (no Facebook account can be reached here).
 * It signs in only the account that a test's own call has set with signInAccount; with none set,
 * authorize reports that the user cancelled. Tokens it issues are kept with the account they
 * belong to, so AsyncFacebookRunner can answer for them.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	/** A signed-in account: its profile and the posts on its feed. */
	static class Account {
		final String email;
		final String id;
		final List<String> feed = new ArrayList<String>();

		Account(String email, String id) {
			this.email = email;
			this.id = id;
		}
	}

	private static final long SIXTY_DAYS = 60L * 24 * 3600 * 1000;
	private static Account sAccount;
	static final Map<String, Account> sTokens = new HashMap<String, Account>();

	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
	}

	/** Test hook: the account that the next authorize signs in; null signs in none. */
	public static void signInAccount(String email, String id) {
		sAccount = email == null ? null : new Account(email, id);
	}

	/** Test hook: the messages posted on the signed-in account's feed. */
	public static List<String> feed() {
		return sAccount == null ? new ArrayList<String>() : sAccount.feed;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		if (sAccount == null) {
			listener.onCancel();
			return;
		}
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + SIXTY_DAYS;
		sTokens.put(mAccessToken, sAccount);
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** A token with expiry 0 never expires. */
	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	Account account() {
		return isSessionValid() ? sTokens.get(mAccessToken) : null;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
}
