package com.ixvavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixvavia.common.SessionManager;
import com.ixvavia.database.DBHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the phone's device id, its network, and waiting for the server's replies. */
public class TestSupport {

	public static final String DEVICE_ID = "356938035643809";
	public static final String KEY = "HMT-1001";
	/** Where .ci/run's stand-in control-room server keeps what it is sent. */
	public static final File RECORDS = new File("target/control-room");

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void setDeviceId() {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
	}

	/** A registered user (as registration stores it) whose active group "Family" has two contacts and a message. */
	public static void registerUserWithGroup() {
		setDeviceId();
		new SessionManager(app()).saveNPUserId(KEY);
		DBHelper db = new DBHelper(app());
		db.AddUserDetails(DEVICE_ID, "Asha", "Verma", "09811000001", "09811000002", "09811000009");
		db.AddSmsNumbers(DEVICE_ID, "Mother", "09900000001", "Family", "2");
		db.AddSmsNumbers(DEVICE_ID, "Brother", "09900000002", "Family", "2");
		db.AddGroupDetails(DEVICE_ID, "I am in danger", "Family", "2");
		new SessionManager(app()).saveActiveGroupId("2");
	}

	public static void fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	public static String reports() throws Exception {
		File log = new File(RECORDS, "reports.log");
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	public static void setOffline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds; HttpTask's replies reach it from other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Presses a button of the newest AlertDialog and runs what it posts. */
	public static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** An SOS has started: its type is New and GPS is asked for fixes. */
	public static boolean sosStarted() {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		return "New".equals(new SessionManager(app()).getSOStype())
				&& !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
