/*
 * Shows a terms page bundled in the app's assets in a WebView with JavaScript enabled. A progress
 * dialog opens right after loading starts, and the WebViewClient closes it in onPageFinished. Back
 * opens the home screen and finishes this activity.
 */
package com.ixvavia.delhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavia.common.CustomDialogBox;

@SuppressLint("SetJavaScriptEnabled")
public class TermsAndConditionsActivity extends Activity{

	private String URL="file:///android_asset/www/nirbhaya_terms_conditions.html";
	private CustomDialogBox mCustomDialogBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mCustomDialogBox = new CustomDialogBox(this);
		WebView mWebview=(WebView)findViewById(R.id.webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				// Runs when the page finishes loading, closing the dialog that was shown after
				// loadUrl.
				mCustomDialogBox.cancelProgressDialog();
			}
		});
		mWebview.loadUrl(URL);
		mCustomDialogBox.showProgressDialog();
	}
	@Override
	public void onBackPressed() 
	{
		// Back always leads to HomeScreenActivity rather than to whichever screen opened this one.
		Intent settingsActivity = new Intent(this,HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();
		
		super.onBackPressed();
	}
}
