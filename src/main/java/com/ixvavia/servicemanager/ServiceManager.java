/*
 * Builds the form parameters for each app request and hands them to a new HttpTask with the
 * matching caller type and endpoint. Each public method starts one asynchronous request and
 * returns immediately, and results arrive later through the IServiceCallBacks given to the
 * constructor. Exceptions while building or starting a request are printed and swallowed.
 * Endpoints come from string resources; some are joined to BASE_URL and some are used alone as
 * full URLs.
 */
package com.ixvavia.servicemanager;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.delhi.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The caller type codes passed to HttpTask are handed back to the callbacks so they can tell which
 * request finished. POST_VIDEO and PING_SERVER also select the upload and ping paths.
 */
public class ServiceManager {
	private Context mContext;
	private IServiceCallBacks mServiceCallBacks;

	public ServiceManager(Context context, IServiceCallBacks callBacks) {
		mContext = context;
		mServiceCallBacks = callBacks;
	}

	/**
	 * Sends the resource credentials, the Facebook email and id, and the device registration id,
	 * with a progress dialog. addNewFBUserWS is passed without BASE_URL, so postData uses it as
	 * the complete URL.
	 */
	public void faceBookLogin(String email, String fbId, String regid) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("access_id", mContext
					.getResources().getString(R.string.access_id)));
			nameValuePairs.add(new BasicNameValuePair("secret_key", mContext
					.getResources().getString(R.string.secret_key)));

			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("fb_id", fbId));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));
			nameValuePairs.add(new BasicNameValuePair("device_pin", regid));

			HttpTask loginTask = new HttpTask(mContext, mServiceCallBacks,
					IServiceCallBacks.FACEBOOK_LOGIN, mContext.getResources().getString(
							R.string.addNewFBUserWS));
			loginTask.setShowProgress(true);
			loginTask.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendNPdetail(String Latitude, String Longitude, String type,
			String registerKey) {
		try {
			System.out.println("------------>" + type);
			// The capacity of 2 is only an initial size; the list grows to four pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2); 
			// String.valueOf on a String returns it unchanged, except that a null reference
			// becomes the text "null".
			nameValuePairs.add(new BasicNameValuePair("latitude", String
					.valueOf(Latitude)));
			nameValuePairs.add(new BasicNameValuePair("longitude", String
					.valueOf(Longitude)));

			nameValuePairs.add(new BasicNameValuePair("registerKey",
					registerKey));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			System.out.println("nameValuePairs = "
					+ nameValuePairs.toString());
			// No progress dialog is shown for this request, and UP_POLICE is handed back to the
			// callbacks.
			HttpTask upPolice = new HttpTask(mContext, mServiceCallBacks,
					IServiceCallBacks.UP_POLICE, mContext.getResources().getString(
							R.string.BASE_URL)
							+ mContext.getResources().getString(
									R.string.upPoliceWs));

			upPolice.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendNpRegistration(String regid) {
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, which String.valueOf below turns into "null". It throws
			// SecurityException without phone-state permission, and that exception is caught at
			// the end of the method.
			String deviceImei = tm.getDeviceId();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			System.out.println("NO " + deviceImei);
			nameValuePairs.add(new BasicNameValuePair("imei", String
					.valueOf(deviceImei)));
			nameValuePairs
					.add(new BasicNameValuePair("registerKey", String
							.valueOf(regid)));
			HttpTask upPolice = new HttpTask(mContext, mServiceCallBacks,
					IServiceCallBacks.NOIDA_REG, mContext.getResources().getString(
							R.string.BASE_URL)
							+ mContext.getResources().getString(
									R.string.loginUserWs));
			upPolice.setShowProgress(true);
			upPolice.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the file at filenmae, with or without a dialog. upload reads only the first pair's
	 * value as registerKey and sends its own fixed type, so registerKey must stay first.
	 */
	public void SendVideoFile(String filenmae, String regKey, boolean isShowProgress) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs
					.add(new BasicNameValuePair("registerKey", String
							.valueOf(regKey)));
			nameValuePairs
					.add(new BasicNameValuePair("type", "Update"));
			// the task's URL slot carries the local file path for uploads
			HttpTask upPolicevideo = new HttpTask(mContext, mServiceCallBacks,
					IServiceCallBacks.POST_VIDEO, filenmae);
			upPolicevideo.setShowProgress(isShowProgress);
			upPolicevideo.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the previous and current coordinates as decimal strings, for example 28.6 becomes
	 * "28.6". The URL is monitorNotificationWS, used on its own as the full URL.
	 */
	public void monitorMeRequest(String registerKey, double previous_lat,
			double previous_lng, double current_lat, double current_lng) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("registerKey",
					registerKey));
			nameValuePairs.add(new BasicNameValuePair("lastLatitude", String
					.valueOf(previous_lat)));
			nameValuePairs.add(new BasicNameValuePair("lastLongitude", String
					.valueOf(previous_lng)));
			nameValuePairs.add(new BasicNameValuePair("currLatitude", String
					.valueOf(current_lat)));
			nameValuePairs.add(new BasicNameValuePair("currLongitude", String
					.valueOf(current_lng)));

			HttpTask notifyMeTask = new HttpTask(mContext, mServiceCallBacks,
					IServiceCallBacks.NOTIFY_ME, mContext.getResources().getString(
							R.string.monitorNotificationWS));

			notifyMeTask.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pingServer() {
		try {
			// The list stays empty. It is passed only so the task receives a non-null first
			// argument.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			HttpTask event = new HttpTask(
					mContext, mServiceCallBacks,
					IServiceCallBacks.PING_SERVER, mContext.getResources()
							.getString(R.string.IP_BASE_URL_TO_PING));
			event.setmCallerType(IServiceCallBacks.PING_SERVER);
			event.execute(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
