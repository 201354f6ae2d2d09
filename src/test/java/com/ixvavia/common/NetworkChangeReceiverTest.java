/*
 * Checks that a connectivity-change broadcast makes the app toast whether a network is available.
 * It runs first with Robolectric's default connected network, then after TestSupport.setOffline
 * removes the active network.
 */
package com.ixvavia.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixvavia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

	@Test
	public void connectivityChangeShowsWhetherConnected() {
		TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper so the receiver's toast is posted before it is read.
		TestSupport.idle();
		assertEquals("Connections Available", ShadowToast.getTextOfLatestToast());
		TestSupport.setOffline();
		TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idle();
		assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
	}
}
