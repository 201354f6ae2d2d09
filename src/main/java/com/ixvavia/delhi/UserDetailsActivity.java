/*
 * Edits the user's first and last name, own phone, alternate phone and emergency phone, stored
 * through DBHelper under the device ID from TelephonyManager. onCreate binds the views and creates
 * the helper in initialize, then fills the fields from the stored row when the user-details table
 * has any rows. The save button checks the fields in a fixed order, shows the first failure as an
 * error on its field, and otherwise calls AddUserDetails and shows a confirmation dialog. Back
 * opens the home screen.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvavia.common.CustomDialogBox;
import com.ixvavia.database.DBHelper;
import com.ixvavia.database.UserDetails;

public class UserDetailsActivity extends Activity{

	private EditText  mUserPhoneEditText,mEmergencyEditText,mFirstNameEditText,mLastNameEditText,mAlternatePhoneEditText;
	private Button mSaveDetailsImageButton;
	private DBHelper mDb;
	
	@Override
	public void onBackPressed() 
	{
		Intent settingsActivity = new Intent(this,HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);
		initialize();
		// The stored row is looked up only when the count is nonzero; populateFields then reads it
		// by the same device ID that the save path writes with.
		if(mDb.getUserDetailsCountRow()!=0)
		{
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			String userId = tm.getDeviceId();
			populateFields(userId);
		}
		mSaveDetailsImageButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				String userName=mFirstNameEditText.getText().toString();
				String userLastName=mLastNameEditText.getText().toString();
				String userPhone=mUserPhoneEditText.getText().toString();
				String alternateNumber=mAlternatePhoneEditText.getText().toString();
				String EmergencyNumber=mEmergencyEditText.getText().toString();
				// The black span colours the setError popup text, and each failing check wraps its
				// message in it.
				int ecolor = getResources().getColor(R.color.black);
				ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			// Only the first failing check reports; for example, a name of only spaces trims to
			// length 0 and stops here, so the phone fields are not checked.
			if(mFirstNameEditText.getText().toString().trim().length()==0)
			{
				String estring="Please Enter Valid Name.";
				SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
				ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
				mFirstNameEditText.setError(ssbuilder);
				mFirstNameEditText.requestFocus();
			}
			else 
			{
				// Only the trimmed length is checked, not the leading digit; for example,
				// "0123456789" has 10 characters and fails, while any 11 characters pass.
				if(mUserPhoneEditText.getText().toString().trim().length()<11)
				{
					String estring="Please Enter Valid Mobile Number(Start with 0).";
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
					mUserPhoneEditText.setError(ssbuilder);
					mUserPhoneEditText.requestFocus();
				}
				else if (mEmergencyEditText.getText().toString().trim().length() < 11) 
				{
					String estring="Please Enter Valid Emergency Number(Start with 0).";
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
					mEmergencyEditText.setError(ssbuilder);
					mEmergencyEditText.requestFocus();
				}
				else if(userPhone.equals(EmergencyNumber) || alternateNumber.equals(EmergencyNumber))
				{
					// Reached when the emergency number equals the user or alternate number,
					// compared untrimmed as typed. An empty alternate number never matches here,
					// because the emergency number already has at least 11 characters.
					String estring="Emergency Number Should Differ From User and Alternate Number.";
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
					mEmergencyEditText.setError(ssbuilder);
					mEmergencyEditText.requestFocus();
				}
				else
				{
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String userId = tm.getDeviceId();
					// The device ID is the key, so saving again on the same device writes under
					// the same ID that populateFields reads.
					mDb.AddUserDetails(userId,userName,userLastName,userPhone,alternateNumber,EmergencyNumber);
					
					CustomDialogBox mQuitDialogBox=new CustomDialogBox(UserDetailsActivity.this);
					mQuitDialogBox.showCustomDialog("User Details Saved Successfully.","Confirmation");
				}
			}
				
			}
		});
		
	}

	/**
	 * Copies the stored row for Uid into the five fields.
	 */
	private void populateFields(String Uid) 
	{
		UserDetails objUserDetail=mDb.getUserData(Uid);
		mFirstNameEditText.setText(objUserDetail.getUName());
		mLastNameEditText.setText(objUserDetail.getlName());
		mAlternatePhoneEditText.setText(objUserDetail.getAlternateNumber());
		mUserPhoneEditText.setText(objUserDetail.getMobile());
		mEmergencyEditText.setText(objUserDetail.getEmergencyNumber());
		
	}

	private void initialize() 
	{
		mUserPhoneEditText = (EditText) findViewById(R.id.edtPhone);
		mEmergencyEditText = (EditText) findViewById(R.id.edtEmergencyPhone);
		mFirstNameEditText = (EditText) findViewById(R.id.edtFirstName);
		mLastNameEditText  = (EditText) findViewById(R.id.edtLastName);
		mAlternatePhoneEditText  = (EditText) findViewById(R.id.edtAlternatePhone);
		mSaveDetailsImageButton = (Button) findViewById(R.id.btnUserSave);
		// mDb is created here, and onCreate uses it right after initialize returns, so initialize
		// must run first.
		mDb = new DBHelper(this);
	}

	
}
