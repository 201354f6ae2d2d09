/*
 * Exercises the two Settings screens through their views. SOSActivity saves an SOS message for the
 * group picked in a spinner, and UserDetailsActivity saves names and phone numbers under the
 * device id. Each case checks what the screen shows (a toast, a dialog or a field error), what
 * DBHelper and SessionManager then hold, and what a newly set-up activity prefills. Spinner
 * positions are used as group ids: position 3 shows Relatives and is stored as "3", position 2
 * shows Family, and position 0 draws the Please Select Group refusal.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;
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

/** The Settings tabs SOS message (SOSActivity) and User details (UserDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private DBHelper db;

	@Before
	public void setUp() {
		TestSupport.setDeviceId();
		db = new DBHelper(TestSupport.app());
	}

	/**
	 * idle runs the spinner's selection callback, which Android delivers after setSelection
	 * returns, so the activity knows the new group before save is clicked.
	 */
	private static void save(SOSActivity sos, String message, int group) {
		((EditText) sos.findViewById(R.id.messageEditMessage)).setText(message);
		((Spinner) sos.findViewById(R.id.groupSpinner)).setSelection(group);
		TestSupport.idle();
		sos.findViewById(R.id.saveButton).performClick();
	}

	@Test
	public void sosMessageIsSavedForTheGroupThatBecomesActive() {
		Robolectric.setupActivity(GroupActivity.class);
		save(Robolectric.setupActivity(SOSActivity.class), " Help me, I am at risk ", 3);
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Help me, I am at risk", db.getMessageText("3"));
		assertEquals("3", new SessionManager(TestSupport.app()).getActiveGroupId());

		SOSActivity reopened = Robolectric.setupActivity(SOSActivity.class);
		assertEquals("Help me, I am at risk", ((EditText) reopened.findViewById(R.id.messageEditMessage)).getText().toString());
		assertEquals("Relatives", ((Spinner) reopened.findViewById(R.id.groupSpinner)).getSelectedItem());
	}

	@Test
	public void aGroupWithNoSavedNameIsSelectedAgainOnReopening() {
		save(Robolectric.setupActivity(SOSActivity.class), "Help", 2);
		// Group 2 has no saved name here, yet a reopened SOSActivity still selects it by position,
		// showing the entry Family.
		assertEquals("Family", ((Spinner) Robolectric.setupActivity(SOSActivity.class).findViewById(R.id.groupSpinner)).getSelectedItem());
	}

	@Test
	public void sosMessageRefusesAnEmptyMessageAndNoGroup() {
		SOSActivity sos = Robolectric.setupActivity(SOSActivity.class);
		// A message of only spaces is refused like an empty one. Neither refusal sets an active
		// group, as the final check shows.
		save(sos, "  ", 2);
		assertEquals("Please Fill Vaild Message", ShadowToast.getTextOfLatestToast());
		save(sos, "Help", 0);
		assertEquals("Please Select Group", ShadowToast.getTextOfLatestToast());
		assertNull(new SessionManager(TestSupport.app()).getActiveGroupId());
	}

	private static void fill(UserDetailsActivity details, String first, String phone, String alternate, String emergency) {
		((EditText) details.findViewById(R.id.edtFirstName)).setText(first);
		((EditText) details.findViewById(R.id.edtLastName)).setText("Verma");
		((EditText) details.findViewById(R.id.edtPhone)).setText(phone);
		((EditText) details.findViewById(R.id.edtAlternatePhone)).setText(alternate);
		((EditText) details.findViewById(R.id.edtEmergencyPhone)).setText(emergency);
		details.findViewById(R.id.btnUserSave).performClick();
	}

	/** The error the form shows on the field, cleared for the next try. */
	private static String error(UserDetailsActivity details, int field) {
		EditText text = (EditText) details.findViewById(field);
		// getError yields a CharSequence or null. Clearing it afterwards stops a later assertion
		// from passing on an error left by an earlier fill.
		String error = text.getError() == null ? null : text.getError().toString();
		text.setError(null);
		return error;
	}

	@Test
	public void userDetailsAreSavedUnderTheDeviceIdAndPrefilled() {
		fill(Robolectric.setupActivity(UserDetailsActivity.class), "Asha", "09811000001", "09811000002", "09811000009");
		// Success is reported in a dialog, not a toast, so its text is read from textViewDialog of
		// the latest dialog.
		assertEquals("User Details Saved Successfully.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());
		UserDetails saved = db.getUserData(TestSupport.DEVICE_ID);
		assertEquals("Asha", saved.getUName());
		assertEquals("09811000009", saved.getEmergencyNumber());

		// A fresh activity fills every field from the row saved for the device id, including the
		// last name that fill always sets to Verma.
		UserDetailsActivity reopened = Robolectric.setupActivity(UserDetailsActivity.class);
		assertEquals("Asha", ((EditText) reopened.findViewById(R.id.edtFirstName)).getText().toString());
		assertEquals("Verma", ((EditText) reopened.findViewById(R.id.edtLastName)).getText().toString());
		assertEquals("09811000001", ((EditText) reopened.findViewById(R.id.edtPhone)).getText().toString());
		assertEquals("09811000002", ((EditText) reopened.findViewById(R.id.edtAlternatePhone)).getText().toString());
		assertEquals("09811000009", ((EditText) reopened.findViewById(R.id.edtEmergencyPhone)).getText().toString());
	}

	@Test
	public void userDetailsValidation() {
		UserDetailsActivity details = Robolectric.setupActivity(UserDetailsActivity.class);
		// Each fill changes one value from the valid set used in the previous test. The cases are
		// a blank first name, a ten-digit mobile, a ten-digit emergency number, and then an
		// emergency number equal first to the mobile and then to the alternate. The ten-digit
		// numbers are the valid eleven-digit ones with one digit dropped.
		fill(details, " ", "09811000001", "09811000002", "09811000009");
		assertEquals("Please Enter Valid Name.", error(details, R.id.edtFirstName));
		fill(details, "Asha", "0981100000", "09811000002", "09811000009");
		assertEquals("Please Enter Valid Mobile Number(Start with 0).", error(details, R.id.edtPhone));
		fill(details, "Asha", "09811000001", "09811000002", "0981100000");
		assertEquals("Please Enter Valid Emergency Number(Start with 0).", error(details, R.id.edtEmergencyPhone));
		fill(details, "Asha", "09811000001", "09811000002", "09811000001");
		assertEquals("Emergency Number Should Differ From User and Alternate Number.", error(details, R.id.edtEmergencyPhone));
		fill(details, "Asha", "09811000001", "09811000002", "09811000002");
		assertEquals("Emergency Number Should Differ From User and Alternate Number.", error(details, R.id.edtEmergencyPhone));
		// None of the five refused saves may write a row.
		assertEquals(0, db.getUserDetailsCountRow());
	}
}
