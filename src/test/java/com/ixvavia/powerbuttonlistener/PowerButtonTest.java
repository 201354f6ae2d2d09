/*
 * Turns screen off/on broadcasts and headset hook key events into button presses and checks when
 * the listener opens ShakeAlertActivity. The app's start has already asked for
 * EarPhoneListenerService, which startListening verifies and then runs by hand, because
 * Robolectric only records started services. MediaButtonReceiver.count is static, so it is reset
 * before each test to keep presses from an earlier test from counting.
 */
package com.ixvavia.powerbuttonlistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.EarPhoneListenerService;
import com.ixvavia.shaketoalert.ShakeAlertActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** Power button and earphone button alerts, from the service that the app's start starts. */
@RunWith(RobolectricTestRunner.class)
public class PowerButtonTest {

	private ShadowApplication app;
	private SessionManager session;

	@Before
	public void startListening() {
		MediaButtonReceiver.count = 0;
		app = shadowOf(TestSupport.app());
		session = new SessionManager(TestSupport.app());
		assertEquals(EarPhoneListenerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(EarPhoneListenerService.class).create().startCommand(0, 1);
	}

	private void pressPower(int times) {
		for (int i = 0; i < times; i++) {
			// Successive power presses show up as alternating screen changes, so four presses send
			// off, on, off, on.
			TestSupport.app().sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			TestSupport.idle();
		}
	}

	private void pressEarphone(int action) {
		Intent media = new Intent(Intent.ACTION_MEDIA_BUTTON);
		media.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
		TestSupport.app().sendBroadcast(media);
		// idle lets the broadcast reach its receiver before the next press is sent.
		TestSupport.idle();
	}

	private String opened() {
		Intent next = app.getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void fourPowerPressesOrTwoEarphonePressesOpenTheAlert() {
		// Power button alerts are switched on first, and the earphone presses below run with the
		// same setting.
		session.savePowerButtonStatus(true);
		pressPower(4);
		assertEquals(ShakeAlertActivity.class.getName(), opened());
		pressEarphone(KeyEvent.ACTION_DOWN);
		pressEarphone(KeyEvent.ACTION_DOWN);
		assertEquals(ShakeAlertActivity.class.getName(), opened());
	}

	@Test
	public void pressesOpenNothingWhenOffTooFewOrTooSlow() {
		pressPower(4);
		pressEarphone(KeyEvent.ACTION_DOWN);
		pressEarphone(KeyEvent.ACTION_DOWN);
		assertNull(opened());

		session.savePowerButtonStatus(true);
		// The first wait separates this burst from the four presses made while the alert was off.
		// The second splits three presses from one, so the four do not add up to an alert.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		pressPower(3);
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		pressPower(1);
		pressEarphone(KeyEvent.ACTION_DOWN);
		// A down followed by an up does not count as two headset presses.
		pressEarphone(KeyEvent.ACTION_UP);
		assertNull(opened());
	}
}
