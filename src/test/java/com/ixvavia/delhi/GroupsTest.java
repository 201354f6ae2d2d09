/*
 * Tests the Groups screen and a group's contact list on top of TestSupport.registerUserWithGroup,
 * whose group "Family" with key "2" starts with two contacts. Started activities are read from the
 * application's shadow, so next consumes them in order and fails when the wrong screen opens. The
 * tests cover default and saved group names, deleting a contact after confirming it, opening the
 * picker, renaming on back, and refusing a blank name or an eleventh contact.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavia.TestSupport;
import com.ixvavia.common.SessionManager;
import com.ixvavia.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Groups tab and a group's contacts. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	private SessionManager session;
	private DBHelper db;

	@Before
	public void setUp() {
		TestSupport.registerUserWithGroup();
		session = new SessionManager(TestSupport.app());
		db = new DBHelper(TestSupport.app());
	}

	/**
	 * Pops the oldest recorded started activity, asserts its class and returns the intent so
	 * extras can be checked.
	 */
	private Intent next(Class<?> expected) {
		Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private AddContactActivity openFamily() {
		Intent open = new Intent(TestSupport.app(), AddContactActivity.class).putExtra("GroupName", "Family").putExtra("GroupKey", "2");
		return Robolectric.buildActivity(AddContactActivity.class, open).setup().get();
	}

	@Test
	public void groupsShowStoredNamesAndOpenTheirContacts() {
		// After a first launch the stored names are the defaults: Friends for the first group and
		// Others for the fourth.
		Robolectric.setupActivity(GroupActivity.class);
		assertEquals("Friends", session.getGroup1Name());
		assertEquals("Others", session.getGroup4Name());
		session.saveGroupName2("Neighbours");
		// A second launch is needed to show the name saved after the first one.
		GroupActivity groups = Robolectric.setupActivity(GroupActivity.class);
		Button second = (Button) groups.findViewById(R.id.btn_grp2);
		assertEquals("Neighbours", second.getText().toString());
		second.performClick();
		Intent open = next(AddContactActivity.class);
		assertEquals("Neighbours", open.getStringExtra("GroupName"));
		assertEquals("2", open.getStringExtra("GroupKey"));
	}

	@Test
	public void contactsAreListedDeletedAddedAndTheGroupRenamed() {
		AddContactActivity contacts = openFamily();
		ListView list = (ListView) contacts.findViewById(R.id.selectedContactsListView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Emergency No : 09811000009", ((TextView) contacts.findViewById(R.id.upPoliceNo)).getText().toString());

		// Builds a row view from the adapter and clicks its delete button; the contact is removed
		// only once the confirmation's positive button is pressed.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
		TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Brother", db.getPhoneNumbers("2").get(0).getUName());

		contacts.findViewById(R.id.btnAddContact).performClick();
		Intent pick = next(ExportContactActivity.class);
		assertEquals("Family", pick.getStringExtra("GroupName"));
		assertEquals("2", pick.getStringExtra("GroupKey"));

		contacts = openFamily();
		((EditText) contacts.findViewById(R.id.edtGroupName)).setText(" Neighbours ");
		contacts.onBackPressed();
		assertEquals("Neighbours", session.getGroup2Name());
		next(GroupActivity.class);
	}

	@Test
	public void emptyNameAndAnEleventhContactAreRefused() {
		AddContactActivity contacts = openFamily();
		((EditText) contacts.findViewById(R.id.edtGroupName)).setText("  ");
		contacts.onBackPressed();
		assertEquals("Please Enter Valid Group Name", ShadowToast.getTextOfLatestToast());
		assertFalse(contacts.isFinishing());
		contacts.findViewById(R.id.btnAddContact).performClick();
		assertEquals("Please Enter Valid Group Name", ShadowToast.getTextOfLatestToast());

		// Adds eight contacts, for i from 3 to 10, to the two already there, reaching ten; i = 3
		// gives the number 09900000013.
		for (int i = 3; i <= 10; i++) {
			db.AddSmsNumbers(TestSupport.DEVICE_ID, "Friend " + i, "099000000" + (10 + i), "Family", "2");
		}
		contacts = openFamily();
		contacts.findViewById(R.id.btnAddContact).performClick();
		assertEquals("You have already added maximum number of contacts(10). Please delete one of the contacts to add new contact.",
				ShadowToast.getTextOfLatestToast());
		// Null proves the limit toast came instead of the picker opening.
		assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
	}
}
