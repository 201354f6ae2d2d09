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
*Class Info: This open activity_help webview to show developedby info and terms/condition
 */
public class DevelopedByActivity extends Activity {
	
	private WebView mWebview;
	private final static String URL = "file:///android_asset/developedby.html";
	private CustomDialogBox mCustomDialogBox;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mCustomDialogBox = new CustomDialogBox(this);
		
		mWebview = (WebView) findViewById(R.id.webview);
		//Following lines of code initialises and set WebView to start loading html pages
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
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
