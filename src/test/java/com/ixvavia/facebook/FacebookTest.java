/*
 * Tests the Facebook tab's posting switch. Clicking its check box starts FacebookLogin, which
 * signs in with the account chosen through Facebook.signInAccount and has the control-room server
 * check it. If the account is accepted, the session is marked logged in and Facebook active, and
 * the login returns to the home screen. openFacebookTab clears any account and sets up a fresh
 * tab, so each test picks its own account or none. The last test runs a sign-in and a full SOS to
 * check what reaches the account's feed.
 */
package com.ixvavia.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.CheckBox;

import com.facebook.android.Facebook;
import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.delhi.HomeScreenActivity;
import com.ixvavia.delhi.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Posting SOS alerts on Facebook, through the SDK stand-in and the stand-in control-room server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private SessionManager session;
	private ActivityController<FacebookActivity> tab;

	@Before
	public void openFacebookTab() {
		// Null name and id leave no account signed in until a test sets one.
		Facebook.signInAccount(null, null);
		session = new SessionManager(TestSupport.app());
		tab = Robolectric.buildActivity(FacebookActivity.class).setup();
	}

	/** Switches posting on; FacebookLogin, which that opens, runs to its end. */
	private FacebookLogin switchOn() {
		CheckBox box = (CheckBox) tab.get().findViewById(R.id.facebookBox);
		box.performClick();
		Intent login = shadowOf(tab.get()).getNextStartedActivity();
		// Robolectric records the login intent without running it, so FacebookLogin is built from
		// that intent and set up here.
		return Robolectric.buildActivity(FacebookLogin.class, login).setup().get();
	}

	@Test
	public void switchingOnSignsInThroughTheServerAndEnablesPosting() throws Exception {
		Facebook.signInAccount("asha.verma@mail.example", "1000001");
		FacebookLogin login = switchOn();
		TestSupport.waitFor(() -> session.isLoggedIn());
		assertTrue(session.isFacebookActive());
		// After sign-in the session's user id is the registration key HMT-1001.
		assertEquals("HMT-1001", session.getUserId());
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Pausing and resuming makes the tab show the saved state again, so the ticked box must
		// come from what sign-in stored, not from the earlier click.
		tab.pause().resume();
		assertTrue(((CheckBox) tab.get().findViewById(R.id.facebookBox)).isChecked());
	}

	@Test
	public void reopeningWithTheSavedTokenSignsInThroughTheServerAgain() throws Exception {
		Facebook.signInAccount("asha.verma@mail.example", "1000001");
		switchOn();
		TestSupport.waitFor(() -> session.isLoggedIn());
		// Built with no intent, a second FacebookLogin starts from the token the first sign-in
		// saved and must still reach the home screen.
		FacebookLogin again = Robolectric.buildActivity(FacebookLogin.class).setup().get();
		TestSupport.waitFor(() -> again.isFinishing());
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAccountTheServerRefusesEndsTheLoginWithAMessage() throws Exception {
		Facebook.signInAccount("stranger@mail.example", "1000009");
		FacebookLogin login = switchOn();
		// A refused account still finishes the login, with a toast, and leaves the session logged
		// out.
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());
		assertFalse(session.isLoggedIn());
	}

	@Test
	public void withNoAccountNothingIsSaved() {
		FacebookLogin login = switchOn();
		assertTrue(login.isFinishing());
		tab.pause().resume();
		assertFalse(((CheckBox) tab.get().findViewById(R.id.facebookBox)).isChecked());
		assertFalse(session.isFacebookActive());
		assertFalse(session.isLoggedIn());
		// No access token may be left in FacebookLogin's own preferences.
		assertNull(login.getPreferences(0).getString("access_token", null));
	}

	@Test
	public void sosIsPostedOnTheSignedInAccountsFeed() throws Exception {
		Facebook.signInAccount("asha.verma@mail.example", "1000001");
		switchOn();
		TestSupport.waitFor(() -> session.isLoggedIn());

		TestSupport.registerUserWithGroup();
		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		home.findViewById(R.id.btn_sos_home).performClick();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		TestSupport.fix(LocationManager.GPS_PROVIDER, 28.6104, 77.2104);
		// The feed receives only the location line, without the name and number the texts append.
		assertEquals(Arrays.asList("network http://maps.google.com/maps?q=28.6104,77.2104"), Facebook.feed());
	}
}
