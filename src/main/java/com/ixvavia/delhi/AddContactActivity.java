/*
 * Lets the user rename one of four contact groups and manage up to ten saved contacts in that
 * group. The group name and key arrive as intent extras, and the contact list is loaded from
 * DBHelper by group key. The add button passes the edited name and the key to
 * ExportContactActivity, which comes back here after adding a contact. Deleting a row asks for
 * confirmation, removes the entry from the database and rebuilds the adapter from a fresh query.
 * Going back stores the name through SessionManager in the slot matching the key, then opens
 * GroupActivity.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavia.common.SessionManager;
import com.ixvavia.database.DBHelper;
import com.ixvavia.database.SendSmsMobile;

import java.util.ArrayList;

/*
* Class Info: This open activity_add_contact.xml, in which it shows "Add contacts" to
* send SMS when new contacts add
 */
public class AddContactActivity extends Activity {

	private Button mAddContactButton;
	private Context mContext;
	SessionManager mSessionManager;
	private EditText mGroupNameEditText;
	/**
	 * Group name and key from the launching intent; the key selects both the database rows and the
	 * SessionManager slot the name is saved to.
	 */
	private String fromGroupNameString;
	private String fromGroupKeyString;
	/**
	 * Shows the emergency number looked up in onResume.
	 */
	private TextView mNPcontrolNum;
	/**
	 * Contacts of the current group; the list is replaced with a fresh query result after each
	 * delete.
	 */
	private ArrayList<SendSmsMobile> callContacts = null;
	private SelectedContactAdapter selcontactAdapter = null;
	private DBHelper mDb;
	private ListView mSmsList;

	/**
	 * Leaving needs a non-blank name; with a blank name the screen stays open and a toast is
	 * shown. Keys other than "1" to "4" save no name but still go on to GroupActivity.
	 */
	@Override
	public void onBackPressed() {
		if(mGroupNameEditText.getText().toString().trim().length() != 0){
			if (fromGroupKeyString.equals("1")){		
				mSessionManager.saveGroupName1(mGroupNameEditText.getText().toString().trim());
			}
			else if (fromGroupKeyString.equals("2")){		
				mSessionManager.saveGroupName2(mGroupNameEditText.getText().toString().trim());
			}
			else if (fromGroupKeyString.equals("3")){		
				mSessionManager.saveGroupName3(mGroupNameEditText.getText().toString().trim());
			}
			else if (fromGroupKeyString.equals("4")){		
				mSessionManager.saveGroupName4(mGroupNameEditText.getText().toString().trim());
			}
			Intent settingsActivity = new Intent(this,GroupActivity.class);
			startActivity(settingsActivity);
			finish();
			super.onBackPressed();
		}
		else{
			Toast toast = Toast.makeText(this, "Please Enter Valid Group Name", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	/**
	 * Re-reads the extras, then looks up the emergency number stored for this device's ID; when
	 * none is found the label keeps its layout text.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getExtras() != null) {
			fromGroupNameString = getIntent().getExtras().getString("GroupName");
			fromGroupKeyString = getIntent().getExtras().getString("GroupKey");
		}
		//To get IMEI of phone
		TelephonyManager tm = (TelephonyManager) AddContactActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String userId = tm.getDeviceId();
		String EmergencyNumber = mDb.getEmergencyNumber(userId);
		if (EmergencyNumber !=null){
			mNPcontrolNum.setText("Emergency No : "+EmergencyNumber);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		mContext = this;
		initialize();
		mAddContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cap is ten contacts per group: with a count of 9 the picker opens, and with
				// 10 the long toast is shown instead.
				if(mDb.getMobileNumberCount(fromGroupKeyString) < 10){
					if(mGroupNameEditText.getText().toString().trim().length() != 0){
						Intent intent = new Intent(AddContactActivity.this, ExportContactActivity.class);
						System.out.println(fromGroupNameString + " : " + fromGroupKeyString);
						// The edited name is forwarded instead of the original extra, so the
						// picker and the return trip carry the new name.
						intent.putExtra("GroupName", mGroupNameEditText.getText().toString().trim());
						intent.putExtra("GroupKey", fromGroupKeyString);
						startActivity(intent);
						// This instance is finished because ExportContactActivity starts a new
						// AddContactActivity when it returns.
						finish();}
					else{
						Toast toast = Toast.makeText(AddContactActivity.this, "Please Enter Valid Group Name", Toast.LENGTH_SHORT);
						toast.show();
					}
				}else{
					Toast toast = Toast.makeText(AddContactActivity.this, "You have already added maximum number of contacts(10). Please delete one of the contacts to add new contact.", Toast.LENGTH_LONG);
					toast.show();
				}				
			}
		});
	}

	/**
	 * Extras must be read before the views are filled, because the name seeds the edit text and
	 * the key drives the database query for the list.
	 */
	private void initialize() {
		if (getIntent().getExtras() != null) {
			fromGroupNameString = getIntent().getExtras().getString("GroupName");
			fromGroupKeyString = getIntent().getExtras().getString("GroupKey");
		}
		mAddContactButton = (Button) findViewById(R.id.btnAddContact);
		mSmsList = (ListView) findViewById(R.id.selectedContactsListView);
		mGroupNameEditText = (EditText) findViewById(R.id.edtGroupName);
		mGroupNameEditText.setText(fromGroupNameString);
		mSessionManager = new SessionManager(this);
		
		callContacts = new ArrayList<SendSmsMobile>();
		// DBHelper is built on mContext, so onCreate has to set mContext before calling this
		// method.
		mDb = new DBHelper(mContext);
		callContacts =  mDb.getPhoneNumbers(fromGroupKeyString);
		selcontactAdapter = new SelectedContactAdapter(this, R.layout.custom_contact_list, callContacts);
		mSmsList.setAdapter(selcontactAdapter);
		
		
		mNPcontrolNum = (TextView) findViewById(R.id.upPoliceNo);
	}

	/**
	 * Shows each contact's name with a visible delete button; it keeps its own reference to the
	 * list, so getView reads the same items the adapter was built with.
	 */
	public class SelectedContactAdapter extends ArrayAdapter<SendSmsMobile> {
		private ArrayList<SendSmsMobile> items;
		public SelectedContactAdapter(Context context, int textViewResourceId, ArrayList<SendSmsMobile> items){
			super(context, textViewResourceId, items);
			this.items=items;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=convertView;

			// A row is inflated only when no recycled view is offered, and every bind sets a new
			// listener, so a delete always targets the contact at the current position.
			if(v==null){	    	  
				LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v=vi.inflate(R.layout.custom_contact_list, null);
			}
			SendSmsMobile obj=items.get(position);
			if(obj!=null){
				TextView name=(TextView) v.findViewById(R.id.GrpConName);
				ImageButton btn=(ImageButton) v.findViewById(R.id.btn_delete);
				btn.setVisibility(View.VISIBLE);
				Log.e("name and contact in getview:"+obj.getPhone()+"::"+obj.getUName(), "NN");
				name.setText(obj.getUName());
				btn.setOnClickListener(new OnItemClickListener(position,obj.getUName(),obj.getPhone(),btn, "delete"));

			}
			return v;
		}
	}
	/**
	 * Carries a row's name, number and action into a click handler; only the "delete" action opens
	 * the confirmation dialog.
	 */
	private class OnItemClickListener implements View.OnClickListener{ 
		private String text;
		private ImageButton btn;
		private String number;
		private String action;
		OnItemClickListener(int position, String text,String number, ImageButton delete,String action){ 
			this.text = text;
			this.btn = delete;
			this.number = number;
			this.action = action;
		}
		@Override 
		public void onClick(View arg0) {
			btn.setVisibility(View.VISIBLE);

			final String num = number;
			final String nam = text;

			if (action.contentEquals("delete")){

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						AddContactActivity.this);

				// Setting Dialog Title
				alertDialog.setTitle("Warning!");

				// Setting Dialog Message
				alertDialog.setMessage("Do you really want to delete this contact?");

				// Setting Icon to Dialog
				alertDialog.setIcon(android.R.drawable.ic_dialog_info);

				// Setting Positive "Yes" Button
				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
					// On confirmation the entry is deleted by device ID, name, number and group
					// key. The list is then re-queried and a new adapter is set, so the view shows
					// the database state instead of an edited copy of the old list.
					public void onClick(DialogInterface dialog, int which) {
						Log.e("in deleting num:"+num, "kk");
						
						//To get IMEI of phone
						TelephonyManager tm = (TelephonyManager) AddContactActivity.this
								.getSystemService(Context.TELEPHONY_SERVICE);
						String userId = tm.getDeviceId();
						if (getIntent().getExtras() != null) {
							fromGroupNameString = getIntent().getExtras().getString("GroupName");
							fromGroupKeyString = getIntent().getExtras().getString("GroupKey");
						}
						mDb.DeleteSmsNumber(userId, nam, num, fromGroupKeyString);

						callContacts.clear();
						callContacts =  mDb.getPhoneNumbers(fromGroupKeyString);
						Log.e("callcontact size="+callContacts.size(), "NN");

						selcontactAdapter = new SelectedContactAdapter(AddContactActivity.this, R.layout.custom_contact_list, callContacts);
						mSmsList.setAdapter(selcontactAdapter);
						System.out.println(fromGroupNameString + " : " + fromGroupKeyString);
					}
				});

				// Setting Negative "NO" Button
				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
					// Choosing NO only closes the dialog and leaves the database unchanged.
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				// Showing Alert Message
				alertDialog.show();
			}
		}
	}  
}
