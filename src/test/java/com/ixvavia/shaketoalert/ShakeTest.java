package com.ixvavia.shaketoalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.ShakeListenerService;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shake to alert: ShakeListenerService, ShakeListener and ShakeAlertActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private SessionManager session;
	private ShadowSensorManager sensors;
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void startService() {
		ShakeListener.isShaking = 0;
		session = new SessionManager(TestSupport.app());
		sensors = shadowOf((SensorManager) TestSupport.app().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		Robolectric.buildService(ShakeListenerService.class).create().startCommand(0, 1);
		shadowOf(TestSupport.app()).clearNextStartedActivities();
	}

	/**
	 * Strong readings in alternating directions, more than the three a shake needs. ShakeListener
	 * times them by the real clock, so it first waits out its 500 ms pause: the readings then start
	 * a fresh run instead of joining the one the last shake left.
	 */
	private void shake() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i < 4; i++) {
			float s = i % 2 == 0 ? 1 : -1;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 30 * s, 10 * s, 5 * s }).build());
		}
	}

	private ShakeAlertActivity shakeAndOpenAlert() {
		session.saveShakeAlertStatus(true);
		shake();
		assertEquals(ShakeAlertActivity.class.getName(), shadowOf(TestSupport.app()).getNextStartedActivity().getComponent().getClassName());
		return Robolectric.setupActivity(ShakeAlertActivity.class);
	}

	@Test
	public void shakeOpensTheAlertAndYesStartsTheSos() {
		ShakeAlertActivity alert = shakeAndOpenAlert();
		assertEquals(200, shadowOf((Vibrator) alert.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestSupport.sosStarted());
		assertTrue(alert.isFinishing());
		assertEquals(0, ShakeListener.isShaking);
	}

	@Test
	public void shakeAlertBranches() {
		// Shake alert off: a shake opens nothing.
		shake();
		assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());

		// NO sends nothing, not even when the countdown would have run out.
		ShakeAlertActivity alert = shakeAndOpenAlert();
		TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertFalse(TestSupport.sosStarted());
		assertTrue(alert.isFinishing());

		// Turned during the countdown: NO on the new screen sends nothing either.
		Robolectric.buildActivity(ShakeAlertActivity.class).setup().recreate();
		TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertFalse(TestSupport.sosStarted());

		// No answer: the countdown sends the SOS.
		shakeAndOpenAlert();
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertTrue(TestSupport.sosStarted());
	}

	@Test
	public void aServiceStartedTwiceLeavesNoListenerOnceDestroyed() {
		int before = sensors.getListeners().size();
		Robolectric.buildService(ShakeListenerService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		assertEquals(before, sensors.getListeners().size());
	}
}
