/*
 * Lets the user choose one of four contact groups and store an SOS message for it. On each create
 * and resume, initialize binds the views and helpers and prefills the message for the session's
 * active group id. addSpinnerData then fills the spinner with a "Select Group" placeholder and
 * four group names, and preselects the active group. The spinner listener keeps mGroupNameString
 * current. The save button uses that label and the spinner position to write the message and
 * update the active group id.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixvavia.common.SessionManager;
import com.ixvavia.database.DBHelper;

import java.util.ArrayList;

public class SOSActivity extends Activity {
	private Spinner mGroupSpinner;
	private ArrayList<String> mGroupNameArrayList;
	/**
	 * Label of the current spinner entry, written by CustomListner and compared with the
	 * placeholder by the save handler.
	 */
	private String mGroupNameString;
	private EditText mMessageEditText;
	private DBHelper mDb;
	private Button mSaveImageButton;
	private SessionManager mSession;

	@Override
	protected void onResume() {
		// Runs again on every resume so that group names or an active id changed elsewhere show
		// up; on first display it runs after onCreate has already done the same work.
		initialize();
		addSpinnerData();
		super.onResume();
	}
	@Override
	public void onBackPressed() {

		Intent settingsActivity = new Intent(SOSActivity.this, HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();

		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sos);
		initialize();
		addSpinnerData();

		mSaveImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of trim, a message made only of whitespace counts as empty.
				if(mMessageEditText.getText().toString().trim().length() == 0){
					Toast.makeText(SOSActivity.this, "Please Fill Vaild Message", Toast.LENGTH_SHORT)
					.show();
				}else if(mGroupNameString.equals("Select Group")){
					Toast.makeText(SOSActivity.this, "Please Select Group", Toast.LENGTH_SHORT)
					.show();
				}else{
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String userId = tm.getDeviceId();
					// The spinner position serves as the group id, and position 0 is the
					// placeholder, so a saved id is 1 to 4; for example, picking the third name
					// stores "3".
					String GroupIDString = String.valueOf(mGroupSpinner.getSelectedItemPosition());

					mDb.AddGroupDetails(userId,
							mMessageEditText.getText().toString().trim(),
							mGroupNameString,GroupIDString);
					// Storing this id makes the next visit preselect this group and load its
					// message in initialize.
					mSession.saveActiveGroupId(GroupIDString);
					Toast.makeText(SOSActivity.this, "Saved Successfully", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
	}

	private void addSpinnerData() {

		//Creates Arraylist object for the group names
		mGroupNameArrayList = new ArrayList<String>();
		

		//Fill the list with the saved group names or the default names
		mGroupNameArrayList.add("Select Group");
		// A null saved name falls back to the default label, so the four groups always sit at
		// indices 1 to 4 in this order.
		String Group1name = mSession.getGroup1Name();
		if(Group1name != null){
			mGroupNameArrayList.add(Group1name);
		}else{
			mGroupNameArrayList.add("Friends");
		}
		String Group2name = mSession.getGroup2Name();
		if(Group2name != null){
			mGroupNameArrayList.add(Group2name);
		}else{
			mGroupNameArrayList.add("Family");
		}
		String Group3name = mSession.getGroup3Name();
		if(Group3name != null){
			mGroupNameArrayList.add(Group3name);
		}else{
			mGroupNameArrayList.add("Relatives");
		}
		String Group4name = mSession.getGroup4Name();
		if(Group4name != null){
			mGroupNameArrayList.add(Group4name);
		}else{
			mGroupNameArrayList.add("Others");
		}


		//Create ArrayAdapter and add the arrayList in it

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SOSActivity.this,
				android.R.layout.simple_spinner_item, mGroupNameArrayList);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//Assign adapter to the spinner

		mGroupSpinner.setAdapter(dataAdapter);

		//Get the active Group id from the session
		String ActiveGroupId = mSession.getActiveGroupId();

		//if Group id is null then select the group by default else select active value
		if(ActiveGroupId != null){

			// Ids other than 1 to 3 map to group 4; the list holds each group's saved name or its
			// default label. If several entries share the name, the last match is selected.
			for(int j = 0; j < mGroupNameArrayList.size(); j++){
				System.out.println(ActiveGroupId);
				String ActiveGroup;
				// With id "2" and default names, ActiveGroup is "Family", so only j = 2 matches
				// and position 2 is selected.
				if(ActiveGroupId.equals("1")){
					ActiveGroup = mGroupNameArrayList.get(1);
				}else if(ActiveGroupId.equals("2")){
					ActiveGroup = mGroupNameArrayList.get(2);
				}else if(ActiveGroupId.equals("3")){
					ActiveGroup = mGroupNameArrayList.get(3);
				}else{
					ActiveGroup = mGroupNameArrayList.get(4);
				}
				if(mGroupNameArrayList.get(j).equals(ActiveGroup)){
					mGroupSpinner.setSelection(j);
				}
			}
		}else{
			// With no active id the placeholder stays selected, and save refuses until a group is
			// chosen.
			mGroupSpinner .setSelection(0);
		}


		// Each call attaches a new listener, replacing the one set on the previous pass.
		mGroupSpinner
		.setOnItemSelectedListener(new CustomListner());
	}


	private void initialize() {
		mSaveImageButton = (Button)findViewById(R.id.saveButton);
		mGroupSpinner = (Spinner)findViewById(R.id.groupSpinner);
		mDb = new DBHelper(this);
		mSession = new SessionManager(this);
		mMessageEditText = (EditText)findViewById(R.id.messageEditMessage);
		// Prefills the message stored for the last saved group; with no active id the field is
		// left unchanged.
		String GroupId = mSession.getActiveGroupId();
		if (GroupId != null) {
			mMessageEditText.setText(mDb.getMessageText(GroupId));
		}
	}

	public class CustomListner implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Keeps the label only; the save handler reads the position separately through
			// getSelectedItemPosition.
			mGroupNameString = parent.getItemAtPosition(pos).toString();
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

}
