/*
 * Checks what the application and the first home screen do on start. The app instance must be
 * registered with MainApp and the music stream set to its maximum. The registration dialog must
 * appear for an unregistered device, and the GPS prompt only while GPS is off. Robolectric creates
 * the application before each test, so MainApp's start-up work has already run when a test body
 * begins.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;

import com.ixvavia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startSetsUpTheAppAndAsksForRegistration() {
		Context app = TestSupport.app();
		// MainApp's static instance must be the very application object the test context returns.
		assertSame(app, MainApp.getInstance());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		Robolectric.setupActivity(HomeScreenActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.regNoidauser));
	}

	@Test
	public void gpsPromptShowsOncePerStartWhileGpsIsOff() {
		LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is disabled on your device. Would you like to enable it?", shadowOf(prompt).getMessage().toString());
		// Yes on the prompt must open the system location settings screen.
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		// reset forgets the first prompt, so getLatestAlertDialog returns null unless the second
		// home screen shows a prompt of its own. The prompt belongs to the start, not to each home
		// screen.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(HomeScreenActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noGpsPromptWhileGpsIsOn() {
		LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched on explicitly so the result does not depend on the shadow's default
		// provider state.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.setupActivity(HomeScreenActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
