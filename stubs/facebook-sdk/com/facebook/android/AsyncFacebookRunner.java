/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner: answers "me" with the signed-in
 * account's profile and keeps a POST to "me/feed" on that account's feed. It answers at once, on
 * the caller's thread.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the supported graph requests from the Facebook stub's map of tokens to accounts and
 * reports each result through a RequestListener callback.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, String httpMethod,
			RequestListener listener, Object state) {
		Facebook.Account account = fb.account();
		if (account == null) {
			listener.onFacebookError(new FacebookError("Invalid OAuth access token"), state);
			return;
		}
		try {
			JSONObject response = new JSONObject();
			if (graphPath.equals("me") && httpMethod.equals("GET")) {
				response.put("email", account.email);
				response.put("id", account.id);
			} else if (graphPath.equals("me/feed") && httpMethod.equals("POST")
					&& parameters.getString("message") != null) {
				account.feed.add(parameters.getString("message"));
				response.put("id", account.id + "_" + account.feed.size());
			} else {
				// Any other path or method ends here in this stub, unlike the SDK, which sends any
				// graph path to the Graph API.
				listener.onFileNotFoundException(new FileNotFoundException(graphPath), state);
				return;
			}
			listener.onComplete(response.toString(), state);
		} catch (JSONException e) {
			listener.onIOException(new IOException(e), state);
		}
	}
}
