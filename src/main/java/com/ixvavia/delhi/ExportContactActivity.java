/*
 * Lists each phone entry from the device contacts in a searchable single-choice list and adds the
 * chosen name and number to the group's SMS contacts. The group name and key come in as intent
 * extras and are passed back to AddContactActivity after a successful add and on back press. A tap
 * stores the selection parsed from the row text, the Done button checks it, and AddSMSNumbers
 * matches it against the loaded contacts before checking the database for a duplicate.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvavia.classes.ContactDetails;
import com.ixvavia.common.CustomDialogBox;
import com.ixvavia.database.DBHelper;

import java.util.ArrayList;

/*
* Class Info: Open window when new contacts added with contacts option and by clicking
* on Add contats button in AddContactActivity.
 */
public class ExportContactActivity extends Activity {

	private Button mDoneButton;
	private EditText mInputSearchEditText;
	private ListView mContactList;
	private ArrayAdapter<String> mContactListAdapter;
	private ArrayList<ContactDetails> mContactArrayList = null;
	private String[] mNameStrings;
	private DBHelper mDb;
	/**
	 * Both start empty, so pressing Done before any tap brings up the select-a-contact dialog.
	 */
	private String selectedNumber = "";
	private String selectedName = "";
	private String fromGroupNameString;
	private String fromGroupKeyString;
	private CustomDialogBox mCustomDialogBox;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ExportContactActivity.this, AddContactActivity.class);
		intent.putExtra("GroupName", fromGroupNameString);
		intent.putExtra("GroupKey", fromGroupKeyString);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_contact);
		mDb = new DBHelper(this);
		mCustomDialogBox = new CustomDialogBox(this);
		getContacts();
		if (getIntent().getExtras() != null) {
			fromGroupNameString = getIntent().getExtras().getString("GroupName");
			fromGroupKeyString = getIntent().getExtras().getString("GroupKey");
		}
		mContactList = (ListView) findViewById(R.id.listContacts);
		mInputSearchEditText = (EditText) findViewById(R.id.inputSearch);
		mDoneButton = (Button) findViewById(R.id.btnDone);

		// A row label is the name alone when it equals the number; otherwise it is name, newline,
		// number, newline. For example "Home" with "0123456789" becomes "Home\n0123456789\n",
		// which onItemClick splits back into its parts.
		mNameStrings =  new String[mContactArrayList.size()];
		for (int i = 0; i < mContactArrayList.size(); i++) {
			ContactDetails contact = mContactArrayList.get(i);
			mNameStrings[i] = contact.getContactName();
			String name = contact.getContactName(); 
			String number = contact.getContactNum();
			String contactDetails = name.equals(number)?name:name + "\n" + number + "\n";
			mNameStrings[i] = contactDetails;
		}
		
		mContactListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mNameStrings);
		mContactList.setAdapter(mContactListAdapter);		

		mContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Splitting on newline drops the trailing empty piece, so a two-part label gives
				// name and number, and a one-part label means a bare number that serves as both.
				String[] splitString = mContactList.getItemAtPosition(position).toString().split("\n");
				if (splitString.length > 1) {
					selectedNumber = splitString[1];
				} else {
					selectedNumber = splitString[0];
				}
				selectedName = splitString[0];
			}
		});

		mDoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedName.matches("") || selectedName.length()<1){
					mCustomDialogBox.showCustomDialog("Please select atleast one contact.","Caution");
				} else if(selectedNumber.length()<10){
					mCustomDialogBox.showCustomDialog("Invalid number","Caution");
				} else {
					AddSMSNumbers();
				}
			}
		});

		mInputSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Filtering changes which rows the adapter serves, and getItemAtPosition reads
				// from those filtered rows, so a tap still takes the label that is shown.
				mContactListAdapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void getContacts() {
		// Queries every phone row sorted by display name; a contact with several numbers gives one
		// entry per number.
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI,null,null,null, Phone.DISPLAY_NAME+" ASC");

		mContactArrayList = new ArrayList<ContactDetails>();
		while (phones.moveToNext())
		{
			ContactDetails conDetail = new ContactDetails();
			String name=phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
			String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
			// Single quotes are removed from names here, and the selection comes from labels built
			// from these stripped names, so the match in AddSMSNumbers compares like with like.
			name = name.replace("'", "");
			conDetail.setContactName(name);
			conDetail.setContactNum(phoneNumber);
			mContactArrayList.add(conDetail);
		}
		phones.close();
	}

	//Add number to the database if it does not exist
	protected void AddSMSNumbers() {	
		String sms_name = null;
		String sms_number = null;			

		for(int i=0;i< mContactArrayList.size();i++){
			ContactDetails contact = mContactArrayList.get(i);
			String name1 = contact.getContactName();
			String num1 = contact.getContactNum();

			Log.d("name:num from list:", name1 + num1 + "; selectedName2= " + selectedName);

			if(name1 == null)
				name1 = num1;
			if(name1.contentEquals(selectedName) && num1.contentEquals(selectedNumber)){
				sms_name = name1;
				sms_number = num1;
				break;
			}
		}

		TelephonyManager tm = (TelephonyManager) ExportContactActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String userId = tm.getDeviceId();
		Boolean flag = mDb.isNumberInSMS(userId,sms_name,sms_number,fromGroupKeyString);
		if(!flag)
		{			
			mDb.AddSmsNumbers(userId,sms_name,sms_number,fromGroupNameString,fromGroupKeyString);

			System.out.println("Group Name : " + fromGroupNameString);
			System.out.println("Group Id : " + fromGroupKeyString);
			// After a successful add, the extras carry the group back so AddContactActivity
			// reloads the same group, and the selection is reset.
			Intent toReportCrime = new Intent(ExportContactActivity.this,AddContactActivity.class);	
			toReportCrime.putExtra("Added_Name", sms_name);
			toReportCrime.putExtra("Added_Number", sms_number);
			toReportCrime.putExtra("GroupName", fromGroupNameString);
			toReportCrime.putExtra("GroupKey", fromGroupKeyString);
			startActivity(toReportCrime);
			finish();
			selectedName = "";
			selectedNumber = "";
		}
		else{
			// A duplicate keeps this screen open with a caution dialog, so another contact can be
			// chosen.
			CustomDialogBox dailogBox = new CustomDialogBox(ExportContactActivity.this);
			dailogBox.showCustomDialog("This number already exists.","Caution");
		}		
	}
}
