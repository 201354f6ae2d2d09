/*
 * Drives the Alerts tab's three check boxes and help buttons under Robolectric. Each effect is
 * verified through SessionManager flags, icon drawables, started or stopped services and scheduled
 * alarms. setUp clears recorded service starts so getNextStartedService sees only this test's
 * starts. The offline test relies on a flag saved through one activity instance and read by a
 * second one created after the network is removed.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.monitor.MonitorAlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Alerts tab (NotifyMeStampActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	private ShadowApplication app;
	private SessionManager session;

	@Before
	public void setUp() {
		app = shadowOf(TestSupport.app());
		app.clearStartedServices();
		session = new SessionManager(TestSupport.app());
	}

	/**
	 * Returns the resource id the icon's background drawable was built from, letting tests tell
	 * enabled from disabled icons without comparing images.
	 */
	private static int icon(NotifyMeStampActivity alerts, int id) {
		return shadowOf(((ImageView) alerts.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void switchesSaveTheirFlagsAndStartWhatTheyStart() {
		NotifyMeStampActivity alerts = Robolectric.setupActivity(NotifyMeStampActivity.class);
		CheckBox shake = (CheckBox) alerts.findViewById(R.id.shakeToAlert);
		shake.performClick();
		assertTrue(session.isShakeAlertActive());
		// Checking the shake box saves its flag and starts ShakeListenerService; the second click
		// unchecks it and must stop that same service.
		assertEquals(ShakeListenerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.shake_icon, icon(alerts, R.id.shakeToAlertIcon));
		shake.performClick();
		assertFalse(session.isShakeAlertActive());
		assertEquals(ShakeListenerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.shake_icon_disabled, icon(alerts, R.id.shakeToAlertIcon));

		((CheckBox) alerts.findViewById(R.id.PowerButtonAlert)).performClick();
		assertTrue(session.isPowerButtonActive());
		assertEquals(R.drawable.power_icon, icon(alerts, R.id.PowerButtonAlertIcon));
		// The power-button switch only saves a flag and swaps its icon; a null here proves it
		// started no service.
		assertNull(app.getNextStartedService());

		((CheckBox) alerts.findViewById(R.id.monitorBox)).performClick();
		assertTrue(session.isMonitorMeActive());
		assertEquals(R.drawable.monitor_me_icon_enabled, icon(alerts, R.id.monitorAlertIcon));
		// Monitor Me schedules a repeating alarm instead of starting a service; its interval of
		// 90000 ms is 90 seconds, and its PendingIntent targets MonitorAlarmService.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) alerts.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(90000L, alarm.interval);
		assertEquals(MonitorAlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void monitorMeIsTurnedOffWhenTheTabOpensOffline() {
		((CheckBox) Robolectric.setupActivity(NotifyMeStampActivity.class).findViewById(R.id.monitorBox)).performClick();
		assertTrue(session.isMonitorMeActive());
		TestSupport.setOffline();
		// A fresh activity is built after going offline, so the check runs during its setup. It
		// must uncheck the box, clear the saved flag, show the disabled icon and leave no alarm
		// scheduled.
		NotifyMeStampActivity alerts = Robolectric.setupActivity(NotifyMeStampActivity.class);
		assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) alerts.findViewById(R.id.monitorBox)).isChecked());
		assertFalse(session.isMonitorMeActive());
		assertEquals(R.drawable.monitor_me_icon_disabled, icon(alerts, R.id.monitorAlertIcon));
		assertNull(shadowOf((AlarmManager) alerts.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void helpDialogsOpenAndResumeRestoresTheSwitches() {
		// Flags saved before the activity starts must show on its boxes, so the screen takes its
		// state from SessionManager when it opens.
		session.saveShakeAlertStatus(true);
		session.savePowerButtonStatus(true);
		NotifyMeStampActivity alerts = Robolectric.setupActivity(NotifyMeStampActivity.class);
		assertTrue(((CheckBox) alerts.findViewById(R.id.shakeToAlert)).isChecked());
		assertTrue(((CheckBox) alerts.findViewById(R.id.PowerButtonAlert)).isChecked());
		assertFalse(((CheckBox) alerts.findViewById(R.id.monitorBox)).isChecked());

		// The two arrays pair by index: each help button must open a dialog whose heading is the
		// matching text.
		int[] buttons = { R.id.shakeAlert_help, R.id.powerBtn_help, R.id.monitor_help };
		String[] headings = { "Shake To Alert", "Power Button Alert", "Monitor Me Alert" };
		for (int i = 0; i < buttons.length; i++) {
			alerts.findViewById(buttons[i]).performClick();
			TextView heading = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogHeading);
			assertEquals(headings[i], heading.getText().toString());
		}
	}
}
