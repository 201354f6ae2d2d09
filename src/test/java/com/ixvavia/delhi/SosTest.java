/*
 * Presses the home screen SOS button and follows the alert through. The path runs from the confirm
 * dialog to the started VideoCaptureActivity, then the fix given by TestSupport.fix, the texts
 * captured in ShadowSmsLog.sent, the reports the server records, and the clip upload. openHome
 * clears the captured texts and registers a user with a group before the home screen starts, so
 * every test begins with key HMT-1001 and two group numbers. Timed steps are reached by advancing
 * the main looper clock: the countdown, the recording length, the ten-minute location refresh and
 * the one-hour end.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ixvavia.ShadowSmsLog;
import com.ixvavia.TestSupport;
import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.common.SessionManager;
import com.ixvavia.common.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sending an SOS, with the stand-in control-room server running (see README). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

	/**
	 * The first group member's text up to the coordinates; tests append the expected
	 * latitude,longitude.
	 */
	private static final String MOTHER = "09900000001: I am in danger : network http://maps.google.com/maps?q=";
	private HomeScreenActivity home;
	private SessionManager session;
	private LocationManager lm;

	@Before
	public void openHome() {
		ShadowSmsLog.sent.clear();
		TestSupport.registerUserWithGroup();
		home = Robolectric.setupActivity(HomeScreenActivity.class);
		session = new SessionManager(home);
		lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
	}

	private AlertDialog pressSos() {
		home.findViewById(R.id.btn_sos_home).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sosTextsTheGroupReportsToPoliceAndUploadsTheClip() throws Exception {
		// Reports are compared only from this length on, so entries left by earlier tests cannot
		// satisfy the checks.
		int earlier = TestSupport.reports().length();
		pressSos();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		Intent recording = shadowOf(home).getNextStartedActivity();
		// Robolectric records the recording intent without running it, so the activity that
		// records and uploads the clip is built from that intent here.
		VideoCaptureActivity video = Robolectric.buildActivity(VideoCaptureActivity.class, recording).setup().get();

		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6101, 77.2101);
		// Robolectric's Geocoder finds no address, so the text carries the map link.
		String where = "network http://maps.google.com/maps?q=28.6101,77.2101 - Asha (09811000001)";
		assertEquals(Arrays.asList("09900000001: I am in danger : " + where, "09900000002: I am in danger : " + where,
				"09811000009: Help :  : " + where), ShadowSmsLog.sent);
		// The first report is sent with type New; once it is taken, the session's SOS type becomes
		// Update, which the clip name and later reports use.
		TestSupport.waitFor(() -> "Update".equals(session.getSOStype()));
		assertTrue(TestSupport.reports().substring(earlier).contains("HMT-1001|New|28.6101|77.2101|"));

		// The camera's clip: the file at the path VideoCaptureActivity names, recorded for about 21 s.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The nanosecond clock makes these bytes unique, so the loop below cannot match a file
		// left in the clips folder by an earlier run.
		byte[] clip = ("clip " + System.nanoTime()).getBytes();
		// The file is written one second in, before the 21 s of recording run out, at external
		// storage plus the filename extra the activity was started with.
		Files.write(new File(Environment.getExternalStorageDirectory() + recording.getStringExtra("filename")).toPath(), clip);
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> video.isFinishing());
		File[] clips = new File(TestSupport.RECORDS, "clips").listFiles((dir, name) -> name.startsWith("HMT-1001-Update-"));
		boolean stored = false;
		// Any stored file named with the key and Update whose bytes equal this clip counts as the
		// upload.
		for (File f : clips) {
			stored |= Arrays.equals(clip, Files.readAllBytes(f.toPath()));
		}
		assertTrue(stored);

		// Ten minutes on, GPS is asked again; a fix more than 200 m away goes to the server again.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		// 28.6301 lies 0.02 degrees of latitude north of 28.6101, about 2.2 km, far past the 200 m
		// threshold, so a new Update report must follow.
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6301, 77.2101);
		TestSupport.waitFor(() -> TestSupport.reports().substring(earlier).contains("HMT-1001|Update|28.6301|77.2101|"));
	}

	@Test
	public void offlineOrFailedPingSendsTheLocationToPoliceBySms() throws Exception {
		TestSupport.setOffline();
		pressSos();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6102, 77.2102);
		String police = ShadowSmsLog.sent.get(ShadowSmsLog.sent.size() - 1);
		assertTrue(police, police.startsWith("9220092200: delhisos New|28.6102|77.2102|HMT-1001|20"));

		ShadowSmsLog.sent.clear();
		Utils utils = new Utils(home);
		// A new Utils fed the last fix and told the ping failed ("false") covers the online path
		// where the server cannot be reached. Exactly one police text must follow; texts caused by
		// the location change itself are cleared first.
		utils.onLocationChanged(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		ShadowSmsLog.sent.clear();
		utils.onRequestComplete("false", IServiceCallBacks.PING_SERVER);
		assertEquals(1, ShadowSmsLog.sent.size());
		assertTrue(ShadowSmsLog.sent.get(0).startsWith("9220092200: delhisos New|28.6102|77.2102|HMT-1001|"));

		// Ten minutes on, a fix more than 200 m away goes by SMS with the new position.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		// A 0.02 degree move again exceeds 200 m. On this SMS path the type stays New, unlike the
		// Update seen online.
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6302, 77.2102);
		police = ShadowSmsLog.sent.get(ShadowSmsLog.sent.size() - 1);
		assertTrue(police, police.startsWith("9220092200: delhisos New|28.6302|77.2102|HMT-1001|"));
	}

	@Test
	public void anHourAfterTheFirstFixTheSosRunsOnWithoutACrash() {
		pressSos();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6315, 77.2167);
		assertTrue(ShadowSmsLog.sent.get(0).startsWith(MOTHER + "28.6315,77.2167"));
		// The hour's end stops GPS for good: no restart asks for it again.
		ShadowLooper.idleMainLooper(71, TimeUnit.MINUTES);
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void withNoUserStoredForThePhoneTheGroupIsStillTexted() {
		// With a device id that matches no stored user, the texts fall back to the name Himmat
		// User with empty brackets. The emergency number, which comes from the user's details,
		// gets no text.
		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		pressSos();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6105, 77.2105);
		String where = "network http://maps.google.com/maps?q=28.6105,77.2105 - Himmat User ()";
		assertEquals(Arrays.asList("09900000001: I am in danger : " + where, "09900000002: I am in danger : " + where), ShadowSmsLog.sent);
	}

	@Test
	public void aClipThatCannotBeUploadedIsReportedAsNotUploaded() throws Exception {
		// The SOS type is set by hand because no SOS ran, and the filename points to a file that
		// is never written, so the upload has nothing to send.
		session.saveSOSId("Update");
		Intent recording = new Intent(home, VideoCaptureActivity.class).putExtra("filename", "/no-clip.mp4");
		VideoCaptureActivity video = Robolectric.buildActivity(VideoCaptureActivity.class, recording).setup().get();
		ShadowLooper.idleMainLooper(22, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> video.isFinishing());
		assertEquals("No Internet while uploading video", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noCancelsTheSosAndTheCountdownSendsIt() {
		pressSos();
		TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		// 16 s is longer than the countdown, so the empty checks below show that NO cancelled it,
		// not merely that it had not yet run out.
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(session.getSOStype());

		AlertDialog confirm = pressSos();
		// With no answer, the countdown alone dismisses the dialog, starts the SOS and the
		// recording, and the texts follow on the first fix.
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertFalse(confirm.isShowing());
		assertTrue(TestSupport.sosStarted());
		assertEquals(VideoCaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6103, 77.2103);
		assertTrue(ShadowSmsLog.sent.get(0).startsWith(MOTHER + "28.6103,77.2103"));
	}

	@Test
	public void turningThePhoneDuringTheCountdownSendsNothing() {
		ActivityController<HomeScreenActivity> turned = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		turned.get().findViewById(R.id.btn_sos_home).performClick();
		// recreate destroys the activity that started the countdown. Its replacement must not
		// carry it on, so nothing starts when the original deadline passes.
		turned.recreate();
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertFalse(TestSupport.sosStarted());
	}
}
