/*
 * Shows a bundled HTML page from the app's assets in a WebView and covers the load with a progress
 * dialog. The dialog is shown right after loading starts and is dismissed by the WebViewClient
 * when the page finishes. Pressing back opens the home screen rather than returning to the
 * previous screen.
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

/*
*Class Info: This open activity_help webview 'Nirbhaya'
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutNirbhayaActivity extends Activity {
	
	private WebView mWebview;
	private CustomDialogBox mCustomDialogBox;
	private final static String URL = "file:///android_asset/about.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mCustomDialogBox = new CustomDialogBox(this);
		
		mWebview = (WebView) findViewById(R.id.webview);
		
		//Following lines of code initialises and set WebView to start loading html pages
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Installing a WebViewClient keeps page loads inside this WebView, and its onPageFinished
		// is where the progress dialog shown below gets cancelled.
		mWebview.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url){
				
				mCustomDialogBox.cancelProgressDialog();
			}
		});
		mWebview.loadUrl(URL);
		mCustomDialogBox.showProgressDialog();

	}
	@Override
	public void onBackPressed() {
		//Following lines of code starts HomeScreenActivity
		Intent settingsActivity = new Intent(this,HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();
		super.onBackPressed();
	}

}
