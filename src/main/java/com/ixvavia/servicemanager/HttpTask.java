/*
 * Runs one service request off the main thread. It can show a spinner dialog first, then in the
 * background calls the CallWebService method chosen by the caller type. When that finishes it
 * dismisses the dialog and reports the string result to IServiceCallBacks. An empty or "ERROR"
 * result goes to onError and anything else to onRequestComplete, both tagged with the caller type.
 * Call setShowProgress before execute, because it creates the dialog that onPreExecute shows.
 */
package com.ixvavia.servicemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.delhi.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpTask extends AsyncTask<List<NameValuePair>, Integer, String> {
	private Context mContext;
	private IServiceCallBacks mCallBacks;
	/**
	 * PING_SERVER selects the ping and POST_VIDEO the upload; any other value performs a form
	 * POST.
	 */
	private int mCallerType;
	/**
	 * Holds a local file path for POST_VIDEO and a bare host for PING_SERVER; otherwise the full
	 * request URL.
	 */
	private String mURLString;

	public HttpTask(Context mContext, IServiceCallBacks mCallBacks,
			int mCallerType, String URLString) {
		this.mContext = mContext;
		this.mCallBacks = mCallBacks;
		this.mCallerType = mCallerType;
		this.mURLString = URLString;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public IServiceCallBacks getmCallBacks() {
		return mCallBacks;
	}

	public void setmCallBacks(IServiceCallBacks mCallBacks) {
		this.mCallBacks = mCallBacks;
	}

	public int getmCallerType() {
		return mCallerType;
	}

	public void setmCallerType(int mCallerType) {
		this.mCallerType = mCallerType;
	}

	public String getmURLString() {
		return mURLString;
	}

	public void setmURLString(String mURLString) {
		this.mURLString = mURLString;
	}

	public boolean isShowProgress() {
		return isShowProgress;
	}

	/**
	 * The dialog is created only on the first call with true, using mContext, which must be set by
	 * then. Later calls reuse it, and passing false leaves an existing dialog in place but
	 * unshown.
	 */
	public void setShowProgress(boolean isShowProgress) throws Exception {
		this.isShowProgress = isShowProgress;
		if (isShowProgress) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mContext,R.style.Theme_MyDialog);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setInverseBackgroundForced(true);
				mProgressDialog.setCancelable(false);
			}
		}
	}

	// member variables
	private boolean isShowProgress = false;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// A failure to show the dialog is printed and swallowed, so the request still runs.
		if (isShowProgress) {
			try {
				showProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	public void setProgressDialog(ProgressDialog mProgressDialog) {
		this.mProgressDialog = mProgressDialog;
	}

	private void showProgressDialog() throws Exception {
		if (mProgressDialog != null) {
			mProgressDialog.show();
			// The custom layout is set after show and replaces the dialog's default spinner
			// content.
			mProgressDialog.setContentView(R.layout.custom_progress_background);				
		}
	}

	private void cancelProgressDialog() throws Exception {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... nameValuePairs) {

		String response = "";
		try {
			// Only the first list is used. Calling execute() with no argument throws here and is
			// caught, leaving "". A ping ignores the list's contents but still needs a non-null
			// list to reach the call.
			if (nameValuePairs[0] != null) {
				String serviceURL = mURLString;
				if(nameValuePairs.length != 0 && nameValuePairs[0] != null){
					// For a ping, mURLString is used as the host. For an upload, it is the file
					// path and the first list supplies registerKey.
					if (mCallerType == IServiceCallBacks.PING_SERVER)
						response = CallWebService.isServerReachable(
								mContext, serviceURL);
					else if (mCallerType == IServiceCallBacks.POST_VIDEO)	
						response = CallWebService.upload(serviceURL,
								nameValuePairs[0], mContext);
					else
						response = CallWebService.postData(serviceURL,
								nameValuePairs[0]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// The dialog is cancelled on every outcome, before either callback runs.
			cancelProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();

		}
		super.onPostExecute(result);
		// A whitespace-only body also counts as an error. A ping's "false" is not empty or
		// "ERROR", so it reaches onRequestComplete.
		if (result.trim().equalsIgnoreCase("")
				|| result.equalsIgnoreCase("ERROR")) {
			// The message passed is always empty, so the callback learns only the caller type.
			mCallBacks.onError("", mCallerType);
		} else {
			mCallBacks.onRequestComplete(result, mCallerType);
		}

	}

}
