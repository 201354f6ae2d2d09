/*
 * Tests the contact picker against a fake Contacts provider registered under the ContactsContract
 * authority, so the activity's queries get three fixed rows. Each test opens the picker for group
 * key "1". One test checks that search, select and Done store the contact and return to
 * AddContactActivity. The other checks that Done refuses an empty choice, a too-short number and a
 * number already stored.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavia.TestSupport;
import com.ixvavia.database.DBHelper;
import com.ixvavia.database.SendSmsMobile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking a phone contact for a group. */
@RunWith(RobolectricTestRunner.class)
public class ExportContactTest {

	/** Stands for the phone's Contacts provider: three phone numbers, sorted by name. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Returns the same rows for every query, ignoring projection, selection and sort
			// order, so any narrowing seen in the list is done by the activity itself.
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			phones.addRow(new Object[] { "Mother", "09900000001" });
			phones.addRow(new Object[] { "Ravi's Office", "01123456789" });
			phones.addRow(new Object[] { "Short", "12345" });
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ExportContactActivity export;
	private ListView list;

	@Before
	public void openPicker() {
		TestSupport.setDeviceId();
		// The provider is registered before the activity is built, since the list already holds
		// three rows right after setup.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Intent open = new Intent(TestSupport.app(), ExportContactActivity.class).putExtra("GroupName", "Friends").putExtra("GroupKey", "1");
		export = Robolectric.buildActivity(ExportContactActivity.class, open).setup().get();
		list = (ListView) export.findViewById(R.id.listContacts);
	}

	/**
	 * Clicks Done and returns the text of the dialog that answers it; used to read each refusal
	 * message.
	 */
	private String done() {
		export.findViewById(R.id.btnDone).performClick();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString();
	}

	@Test
	public void searchSelectAndDoneSaveTheContactToTheGroup() throws Exception {
		assertEquals(3, list.getAdapter().getCount());
		// Each item is name, newline, number, newline; the apostrophe in "Ravi's Office" is
		// dropped for display and again in the stored name.
		assertEquals("Ravis Office\n01123456789\n", list.getAdapter().getItem(1));
		((EditText) export.findViewById(R.id.inputSearch)).setText("Ravi");
		// The search filter may finish off the main thread, so the test polls until one row is
		// left instead of asserting at once.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		export.findViewById(R.id.btnDone).performClick();

		SendSmsMobile saved = new DBHelper(export).getPhoneNumbers("1").get(0);
		assertEquals("Ravis Office", saved.getUName());
		assertEquals("01123456789", saved.getPhone());
		Intent back = shadowOf(export).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("GroupKey"));
	}

	@Test
	public void doneRefusesNoSelectionShortNumbersAndSavedNumbers() {
		assertEquals("Please select atleast one contact.", done());
		// Row 2 is "Short" with a five-digit number, which Done must reject as invalid.
		shadowOf(list).performItemClick(2);
		assertEquals("Invalid number", done());
		// The same number is first stored in another group, so picking Mother is refused even
		// though group 1 is still empty.
		new DBHelper(export).AddSmsNumbers(TestSupport.DEVICE_ID, "Mother", "09900000001", "Family", "2");
		shadowOf(list).performItemClick(0);
		assertEquals("This number already exists.", done());
		// None of the three refusals stored anything in group 1.
		assertEquals(0, new DBHelper(export).getPhoneNumbers("1").size());
	}
}
