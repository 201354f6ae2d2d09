/*
 * Lets the user pick one of four contact groups, or jump to the home, settings or more screens.
 * Each group button's label comes from SessionManager, and a tap opens AddContactActivity with
 * that label as "GroupName" and the slot number as "GroupKey". initialize runs in onCreate and
 * again in every onResume, so the view fields and labels are reloaded each time the screen
 * returns. Every navigation tap finishes this activity, so it never stays under the screen it
 * opens.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvavia.common.SessionManager;

public class GroupActivity extends Activity
{
	/**
	 * Reassigned by each initialize call; listeners set in onCreate stay attached because
	 * findViewById returns the same view objects while the content view is unchanged.
	 */
	private Button
	mHomeButton,
	mSettingButton,
	mMoreButton,
	mBackArrowButton,
	mGroup1Button,
	mGroup2Button,
	mGroup3Button,
	mGroup4Button;

	private SessionManager
	mSession;

	@Override
	protected void onResume() {
		// Runs before super.onResume so the labels show any group names saved since the screen was
		// created, not just those read in onCreate.
		initialize();
		super.onResume();
	}

	@Override
	public void onBackPressed() 
	{
		// Back always opens the home screen and finishes this one, instead of returning to
		// whatever screen was underneath.
		Intent settingsActivity = new Intent(this, HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group);
		initialize();

		mGroup1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(GroupActivity.this,AddContactActivity.class);
				// The label is read at tap time and trimmed, so a renamed group passes its current
				// name. "GroupKey" names the slot ("1" here) whatever the label says.
				settings.putExtra("GroupName", mGroup1Button.getText().toString().trim());
				settings.putExtra("GroupKey", "1");
				// SINGLE_TOP reuses AddContactActivity if it is already on top of the stack, and
				// finish removes this screen from the back stack.
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});

		mGroup2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(GroupActivity.this,AddContactActivity.class);
				settings.putExtra("GroupName", mGroup2Button.getText().toString().trim());
				settings.putExtra("GroupKey", "2");
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();

			}
		});		


		mGroup3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(GroupActivity.this,AddContactActivity.class);
				settings.putExtra("GroupName", mGroup3Button.getText().toString().trim());
				settings.putExtra("GroupKey", "3");
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});


		mGroup4Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(GroupActivity.this,AddContactActivity.class);
				settings.putExtra("GroupName", mGroup4Button.getText().toString().trim());
				settings.putExtra("GroupKey", "4");
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});


		// The home and back-arrow buttons do the same thing: open HomeScreenActivity with
		// SINGLE_TOP and finish this screen.
		mHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(GroupActivity.this,HomeScreenActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});
		mSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent settings = new Intent(GroupActivity.this,SettingTabActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});

		mBackArrowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent settings = new Intent(GroupActivity.this,HomeScreenActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();

			}
		});


		mMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent settings = new Intent(GroupActivity.this,MoreTabActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});


	}

	private void initialize() {

		mHomeButton = (Button)findViewById(R.id.btn_home_home);
		mSettingButton = (Button)findViewById(R.id.btn_settings_home);
		mMoreButton =(Button)findViewById(R.id.btn_more_home);
		mBackArrowButton = (Button)findViewById(R.id.arrow);



		// Each group slot follows the same rule: a stored name replaces the button text, and no
		// stored name stores the button text instead.
		mSession = new SessionManager(GroupActivity.this);
		mGroup1Button = (Button)findViewById(R.id.btn_grp1);
		String name1 = mSession.getGroup1Name();
		if(name1 != null){
			mGroup1Button.setText(name1);
		}else{
			// When no name is stored yet, the layout's default label is saved. After that the
			// getter returns non-null, so from then on the stored value decides the label.
			mSession.saveGroupName1(mGroup1Button.getText().toString().trim());
		}
		mGroup2Button = (Button)findViewById(R.id.btn_grp2);
		String name2 = mSession.getGroup2Name();
		if(name2 != null){
			mGroup2Button.setText(name2);
		}else{
			mSession.saveGroupName2(mGroup2Button.getText().toString().trim());
		}

		mGroup3Button = (Button)findViewById(R.id.btn_grp3);
		String name3 = mSession.getGroup3Name();
		if(name3 != null){
			mGroup3Button.setText(name3);
		}else{
			mSession.saveGroupName3(mGroup3Button.getText().toString().trim());
		}
		mGroup4Button = (Button)findViewById(R.id.btn_grp4);

		String name4 = mSession.getGroup4Name();
		if(name4 != null){
			mGroup4Button.setText(name4);
		}else{
			mSession.saveGroupName4(mGroup4Button.getText().toString().trim());
		}

	}

}
