/*
 * A short-lived service that listens for network-provider locations for about 15 seconds and asks
 * the backend whether the device crossed a monitored zone boundary. onCreate starts updates
 * through GeneralLocationListener and starts a worker thread running mTask, which stops the
 * updates and then the service. When the listener reports a move, OnLocationChanged sends
 * monitorMeRequest and stops the updates. The reply in onRequestComplete compares fenceCode with
 * the stored entered flag and notifies only when that flag changes.
 */
package com.ixvavia.monitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.HomeScreenActivity;
import com.ixvavia.delhi.R;
import com.ixvavia.servicemanager.ServiceManager;

import org.json.JSONObject;

public class MonitorAlarmService extends Service implements IServiceCallBacks {

	private NotificationManager mNM;
	private LocationManager towerLocationManager;
	private GeneralLocationListener towerLocationListener;
	/**
	 * Assigned only in OnLocationChanged and read in onRequestComplete, so a reply is expected
	 * only after a reported move; a null here would be swallowed by that method's catch.
	 */
	private SessionManager mSessionManager;

	// Waits up to 15 seconds, stopping location updates, then stops the service
	Runnable mTask = new Runnable() {
		public void run() {
			long endTime = System.currentTimeMillis() + 15 * 1000;

			while (System.currentTimeMillis() < endTime) {
				// mBinder serves as the lock object; wait returns after the remaining time unless
				// notified, and exceptions are swallowed so the loop keeps checking the deadline.
				synchronized (mBinder) {
					try {
						mBinder.wait(endTime - System.currentTimeMillis());
						System.out.println("in mtask");
						StopGpsManager();
					} catch (Exception e) {
					}
				}
			}
			MonitorAlarmService.this.stopSelf();
		}
	};

	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		StartGpsManager();

		Thread thr = new Thread(null, mTask, "AlarmService_Service");
		thr.start();
	}

	@Override
	public void onDestroy() {
		mNM.cancel(R.string.alarm_service_started);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * A plain Binder with default transaction handling, returned from onBind and also used as the
	 * monitor in mTask.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	private void StartGpsManager() {

		if (towerLocationListener == null)
			towerLocationListener = new GeneralLocationListener(this);

		towerLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Requests updates at most every 1000 ms with no minimum distance, so every network fix
		// reaches the listener's own 200 threshold check.
		towerLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
				towerLocationListener);
	}

	protected void StopGpsManager() {
		if (towerLocationListener != null) {
			// towerLocationManager is set by StartGpsManager, which onCreate calls before starting
			// the worker that reaches this.
			towerLocationManager.removeUpdates(towerLocationListener);
		}
	}

	protected void RestartGpsManagers() {
		StopGpsManager();
		StartGpsManager();
	}

	protected void StopManagerAndResetAlarm() {
		StopGpsManager();
	}

	void OnLocationChanged(Location loc, String oldLat, String oldLon) {
		mSessionManager = new SessionManager(this);
		ServiceManager serviceManager = new ServiceManager(this, this);
		serviceManager.monitorMeRequest(
				mSessionManager.getNPRegistrationNo(),
				Double.parseDouble(oldLat), Double.parseDouble(oldLon),
				loc.getLatitude(), loc.getLongitude());
		// Stops further fixes after one report; only a provider change, through
		// RestartGpsManagers, starts updates again.
		StopManagerAndResetAlarm();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(MonitorAlarmService monitorAlarmService,
			String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		String title = getResources().getString(R.string.app_name);
		Intent notificationIntent = new Intent(this, HomeScreenActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, title, message, intent);
		// Auto-cancel removes the notification when tapped, and the fixed id 0 makes each new
		// notification replace the previous one.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.notify(0, notification);
	}

	@Override
	public void onRequestComplete(String data, int caller) {
		try {
			JSONObject jsonResponse = new JSONObject(data);
			if (jsonResponse.getString("status").equalsIgnoreCase("true")) {
				String fenceCode = jsonResponse.getString("fenceCode");
				Log.i("Monitor", "isEntered "
						+ mSessionManager.isMonitorEntered());
				// Example: with the stored flag true, left-delhi sets it to false and notifies
				// once, and a repeated left-delhi does nothing. Other fenceCode values are
				// ignored, and a status other than true in any case posts "No change in location".
				if (fenceCode.equalsIgnoreCase("left-delhi")) {
					if (mSessionManager.isMonitorEntered()) {
						String notifyMsg = "You have left the Delhi police monitored Zone";
						
						mSessionManager.saveMonitorEnterStatus(false);
						showNotification(this, notifyMsg);
					}
				} else if (fenceCode.equalsIgnoreCase("entered-delhi")) {
					if (!mSessionManager.isMonitorEntered()) {
						String notifyMsg = "You have entered the Delhi police monitored Zone";
						mSessionManager.saveMonitorEnterStatus(true);
						showNotification(this, notifyMsg);
					}
				}
			} else {
				showNotification(this, "No change in location");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(String errorString, int caller) {

	}

	@Override
	public void onRequestCancel(String errorString, int caller) {

	}

}
