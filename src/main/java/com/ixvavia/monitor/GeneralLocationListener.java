/*
 * Forwards a location fix to MonitorAlarmService only on the first fix, or after a move of more
 * than 200 from the point last saved through SessionManager; provider changes restart the
 * service's location updates.
 */
package com.ixvavia.monitor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ixvavia.common.SessionManager;
import com.ixvavia.common.Utils;

class GeneralLocationListener implements LocationListener {

	/**
	 * Static, so the service from the most recently constructed listener is shared by all
	 * instances.
	 */
	private static MonitorAlarmService monitorService;

	private SessionManager mSessionManager;
	private Utils mUtils;

	GeneralLocationListener(MonitorAlarmService service) {
		monitorService = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stays -1 on the first fix, so only the lat == null branch reports it. Example: if
		// distFrom returns 250, the fix is reported with the saved point as the old position and
		// then saved; at 150 nothing is saved, so later fixes are still measured from the old
		// point.
		float distance = -1.0f;
		try {
			mSessionManager = new SessionManager(monitorService);
			mUtils = new Utils(monitorService);
			String lat = mSessionManager.getOldLat();
			String lng = mSessionManager.getOldLng();
			if (lat == null) {
				monitorService.OnLocationChanged(location,
						String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()));
				mSessionManager.saveLatLong(
						String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()));
			}
			if (lat != null) {
				distance = mUtils.distFrom(Double.parseDouble(lat),
						Double.parseDouble(lng), location.getLatitude(),
						location.getLongitude());
			}
			System.out.println(" mSessionManager :  lat : " + lat + " lng : "
					+ lng + "Distance : " + distance);
			if (distance > 200.0f) {
				monitorService.OnLocationChanged(location,
						mSessionManager.getOldLat(),
						mSessionManager.getOldLng());
				mSessionManager.saveLatLong(
						String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		monitorService.RestartGpsManagers();
	}

	@Override
	public void onProviderEnabled(String provider) {
		monitorService.RestartGpsManagers();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
