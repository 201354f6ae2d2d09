package com.ixvavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the phone's device id, its network, and waiting for the server's replies. */
public class TestSupport {

	public static final String DEVICE_ID = "356938035643809";

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void setDeviceId() {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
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

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
