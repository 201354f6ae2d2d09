/*
 * Shows the help page bundled in the app's assets inside a WebView with JavaScript enabled. A
 * progress dialog covers the page while it loads and is closed by the WebViewClient's
 * onPageFinished callback.
 */
package com.ixvavia.delhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavia.common.CustomDialogBox;

@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends Activity {
	private CustomDialogBox
	mCustomDialogBox;

	/**
	 * Points into the APK's assets folder, so the page loads with no network access.
	 */
	private static String URL="file:///android_asset/www/help.html";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mCustomDialogBox = new CustomDialogBox(HelpActivity.this);
		WebView mWebview  = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.setWebViewClient(new WebViewClient() {
			 @Override
	         public void onPageFinished(WebView view, String url) {
				 // Runs on the main thread once loading ends, which closes the dialog opened at
				 // the end of onCreate.
				 mCustomDialogBox.cancelProgressDialog();
			 }
		});
		mWebview.loadUrl(URL);
		// loadUrl returns before the page finishes, so showing the dialog after the call still
		// happens before onPageFinished fires.
		mCustomDialogBox.showProgressDialog();
	}

	@Override
	public void onBackPressed() 
	{
		// Back opens the home screen explicitly and finishes, so it doesn't depend on what was
		// underneath.
		Intent settingsActivity = new Intent(this, HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();
		super.onBackPressed();
	}

}
