/*
 * Runs MonitorAlarmService once per alarm, with a registered user and network location enabled,
 * and reads the server's verdict from the notification ticker. The four fixes go outside, inside,
 * inside again and outside the zone. The expected tickers therefore show that only a crossing of
 * the zone border is announced, and any other fix reports no change.
 */
package com.ixvavia.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;

import com.ixvavia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Monitor Me: each alarm starts MonitorAlarmService, which reports a network fix to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

	private final NotificationManager manager = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	/** One alarm: the service takes a network fix, and the server's answer gives the expected notification. */
	private void alarmWithFixAt(double latitude, double longitude, String expected) throws Exception {
		// Cancelling first empties the list, so notification 0 can only be the one this alarm
		// posts. Without it the wait could be met by the previous alarm's ticker.
		manager.cancelAll();
		Robolectric.buildService(MonitorAlarmService.class).create();
		TestSupport.fix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
		TestSupport.waitFor(() -> notifications.size() > 0 && expected.equals(notifications.getNotification(0).tickerText.toString()));
	}

	@Test
	public void enteringAndLeavingTheZoneNotifyOnceEach() throws Exception {
		TestSupport.registerUserWithGroup();
		LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		alarmWithFixAt(19.0760, 72.8777, "No change in location");
		alarmWithFixAt(28.6139, 77.2090, "You have entered the Delhi police monitored Zone");
		// 28.6500, 77.2300 is inside the zone, as the previous fix was, so staying inside gives no
		// change.
		alarmWithFixAt(28.6500, 77.2300, "No change in location");
		alarmWithFixAt(19.0760, 72.8777, "You have left the Delhi police monitored Zone");
	}
}
