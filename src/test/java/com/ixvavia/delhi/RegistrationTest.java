/*
 * Drives the registration dialog that HomeScreenActivity shows on start by filling its key field
 * and terms box and clicking save. It then checks what reached SessionManager, DBHelper, the
 * toasts and the started activities. openApp gives each test a fresh home screen, so the latest
 * dialog at the start of a test is that screen's registration dialog. The server accepts HMT-1001,
 * returning the user's names and numbers, and refuses HMT-0000. Outcomes that depend on the
 * server's reply are read through TestSupport.waitFor, since they are not settled when the click
 * returns.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.database.DBHelper;
import com.ixvavia.database.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration through the stand-in control-room server (it must be running, see README). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private HomeScreenActivity home;
	private SessionManager session;

	@Before
	public void openApp() {
		// The device id is set before the activity starts, so a registration is filed under
		// TestSupport.DEVICE_ID, the id the first test reads the user back with.
		TestSupport.setDeviceId();
		home = Robolectric.setupActivity(HomeScreenActivity.class);
		session = new SessionManager(home);
	}

	/**
	 * Submits whichever dialog is latest, so callers must call it while the registration dialog is
	 * on top. Returning the dialog lets a test check later whether it stayed open or was replaced.
	 */
	private Dialog submit(String key, boolean terms) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.regNoidauser)).setText(key);
		((CheckBox) dialog.findViewById(R.id.upTAndCBox)).setChecked(terms);
		dialog.findViewById(R.id.btnDistrictSave).performClick();
		return dialog;
	}

	@Test
	public void validKeyIsStoredWithTheUsersDetails() throws Exception {
		submit("HMT-1001", true);
		TestSupport.waitFor(() -> session.getNPRegistrationNo() != null);
		assertEquals("HMT-1001", session.getNPRegistrationNo());
		// Registration also stores the details the server returns under the device id, which is
		// why the names and numbers come from DBHelper and were never typed into the form.
		UserDetails user = new DBHelper(home).getUserData(TestSupport.DEVICE_ID);
		assertEquals("Asha", user.getUName());
		assertEquals("Verma", user.getlName());
		assertEquals("09811000001", user.getMobile());
		assertEquals("09811000002", user.getAlternateNumber());
		assertEquals("09811000009", user.getEmergencyNumber());
	}

	@Test
	public void wrongKeyIsRefusedAndTheDialogReopens() throws Exception {
		Dialog first = submit("HMT-0000", true);
		TestSupport.waitFor(() -> "Please Enter valid Registration Key".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(session.getNPRegistrationNo());
		// A refused key replaces the first dialog with a new one, so the latest dialog must be a
		// different object, and it must be showing.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void dialogRefusesEmptyKeyUntickedTermsAndNoNetwork() {
		Dialog dialog = submit("", true);
		assertEquals("Please Enter Registration Key ", ShadowToast.getTextOfLatestToast());
		submit("HMT-1001", false);
		assertEquals("In order to use our services, you must agree to Himmat Terms of Service.", ShadowToast.getTextOfLatestToast());
		// The empty-key and unticked-terms refusals are made while online, and only then is the
		// network cut. Each refusal is just a toast: the same dialog stays open and no key is
		// stored.
		TestSupport.setOffline();
		submit("HMT-1001", true);
		assertEquals("No Internet Connection. ", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(session.getNPRegistrationNo());
	}

	@Test
	public void dialogLinksOpenRegistrationInfoAndTerms() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tAndCView).performClick();
		TestSupport.idle();
		TextView terms = (TextView) home.findViewById(R.id.txtHelp);
		assertTrue(terms.getText().toString().contains("Himmat Terms and Conditions"));

		// Going back from the terms screen and setting up a new home screen brings up a fresh
		// registration dialog, whose reg_link opens the info dialog checked below.
		home.onBackPressed();
		Robolectric.setupActivity(HomeScreenActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_link).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("http://www.metroconstabulary.example/", ((TextView) info.findViewById(R.id.url_noida)).getText().toString());
		info.findViewById(R.id.butn_ok_regInfo).performClick();
		Intent browser = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.metroconstabulary.example/", browser.getDataString());
	}
}
