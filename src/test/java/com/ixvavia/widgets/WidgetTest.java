/*
 * Drives the home-screen widget and WidgetCallActivity under Robolectric. Each test builds
 * WidgetCallActivity from an Intent that carries one of MyWidgetProvider's action strings, works
 * the dialog the activity shows, and then checks the outcome. The outcome is one of these: whether
 * TestSupport reports an SOS as started, which Intent was started next, or whether the activity is
 * finishing.
 */
package com.ixvavia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ixvavia.TestSupport;
import com.ixvavia.delhi.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widget and WidgetCallActivity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Gives the Intent only a target and an action, and setup() takes the activity through create,
	 * start and resume, so the dialog the activity opens on launch is already showing when this
	 * returns.
	 */
	private static WidgetCallActivity open(String action) {
		Intent intent = new Intent(TestSupport.app(), WidgetCallActivity.class).setAction(action);
		return Robolectric.buildActivity(WidgetCallActivity.class, intent).setup().get();
	}

	@Test
	public void messageButtonOpensTheSosConfirmAndYesSends() {
		TestSupport.registerUserWithGroup();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestSupport.app()));
		int widget = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		// The click's launch is read back below from the shadow application, which records started
		// activities, instead of from the widget.
		widgets.getViewFor(widget).findViewById(R.id.Message).performClick();
		Intent message = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(MyWidgetProvider.MESSAGEACTION, message.getAction());

		// Reuses the recorded Intent as it is, so the activity sees exactly the action and extras
		// the widget sent.
		WidgetCallActivity call = Robolectric.buildActivity(WidgetCallActivity.class, message).setup().get();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestSupport.sosStarted());
		assertTrue(call.isFinishing());
	}

	@Test
	public void turnedDuringTheCountdownNoSendsNothing() {
		Intent message = new Intent(TestSupport.app(), WidgetCallActivity.class).setAction(MyWidgetProvider.MESSAGEACTION);
		// recreate() destroys and rebuilds the activity, as a screen rotation does, so the No
		// answer below is given after the rebuild.
		Robolectric.buildActivity(WidgetCallActivity.class, message).setup().recreate();
		TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		// Runs every message posted to the main looper for up to 16 seconds ahead, so a send still
		// scheduled after No would show up in sosStarted.
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertFalse(TestSupport.sosStarted());
	}

	@Test
	public void callActionCallsTheEmergencyNumberOrExplains() {
		// Before registerUserWithGroup runs, the CALL action has no emergency number and shows the
		// caution dialog whose text is checked below.
		TestSupport.setDeviceId();
		WidgetCallActivity call = open(MyWidgetProvider.CALLACTIONEMERGENCY);
		TextView caution = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog);
		assertEquals("No Emergency Contact Assigned To CALL Key. Go To Settings >> User Details >> Enter Emergency Contact Number.",
				caution.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(call.isFinishing());

		// Once a user is registered, the same action starts an ACTION_CALL Intent instead, and the
		// tel: URI it carries is the emergency number that TestSupport registers.
		TestSupport.registerUserWithGroup();
		call = open(MyWidgetProvider.CALLACTIONEMERGENCY);
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:09811000009", dial.getDataString());
	}
}
