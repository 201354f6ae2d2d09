package com.ixvavia.delhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavia.common.CustomDialogBox;

/**
 * JavaScript is turned on deliberately for the local asset page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SafetyTipsActivity  extends Activity {
	private CustomDialogBox mCustomDialogBox;
	private static String URL = "file:///android_asset/www/first_aid.html"; //Local asset page shown in this tab
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the help layout, so that layout must contain R.id.webview.
		setContentView(R.layout.activity_help);

		// Create the dialog box used for the progress dialog
		mCustomDialogBox = new CustomDialogBox(SafetyTipsActivity.this);

		// Locate the WebView in activity_help.xml
		WebView mWebview = (WebView) findViewById(R.id.webview);
		// Activate Javascript
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Scroll bar style create a blank space in right side
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Implementation of WebViewClient object
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Close Dialog
				mCustomDialogBox.cancelProgressDialog();
			}
		});

		// Load the HTML URL
		mWebview.loadUrl(URL);

		// Showing Loading dialog 
		mCustomDialogBox.showProgressDialog();
	}
	@Override
	public void onBackPressed() {

		Intent settingsActivity = new Intent(SafetyTipsActivity.this, HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();

		super.onBackPressed();
	}

}
