/*
 * Shows four settings screens as tabs inside one TabActivity, under a bar of navigation buttons.
 * onCreate inflates the layout, binds the buttons in initialize, reads an optional "TAB_NO" int
 * extra into mTabNo, and then loadTabs builds the tabs in a fixed order and selects that index.
 * The Home, More, Group and back-arrow buttons each start another activity and finish this one.
 * MyTabIndicator inflates a given layout into itself so that it can serve as a tab header.
 */
package com.ixvavia.delhi;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.ixvavia.facebook.FacebookActivity;

public class SettingTabActivity extends TabActivity 
{
	private TabHost mTabs;
	private TabHost.TabSpec tab;
	private Button mHomeButton,mSettingButton,mGroupButton,mMoreButton;
	/**
	 * Stays 0 when the intent has no extras, so the first tab, "SOS Screen", opens by default.
	 */
	private int mTabNo=0;
	private Button mBackArrowButton;

	@Override
	protected void onResume() {
		if(getIntent().getExtras() != null)
		{
			// Bundle.getInt returns 0 when "TAB_NO" is absent, so a bundle without that key also
			// selects tab 0.
			mTabNo=getIntent().getExtras().getInt("TAB_NO");
			System.out.println("On Resume Setting Tab, Tab No. :"+mTabNo);
		}
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_tab);
		initialize();	
		if(getIntent().getExtras() != null)
		{
			mTabNo=getIntent().getExtras().getInt("TAB_NO");
			System.out.println("On Resume Setting Tab, Tab No. :"+mTabNo);
		}
		// getTabHost needs the layout set above, so this comes after setContentView.
		mTabs = getTabHost();
		loadTabs(mTabNo);

		mHomeButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingTabActivity.this, HomeScreenActivity.class);
				// With FLAG_ACTIVITY_SINGLE_TOP, an instance that is already on top of the stack
				// is reused instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		mMoreButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingTabActivity.this,MoreTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		mGroupButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Unlike the other buttons, this one sets no flags.
				Intent intent = new Intent(SettingTabActivity.this, GroupActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mBackArrowButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingTabActivity.this, HomeScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initialize()
	{
		mHomeButton=(Button)findViewById(R.id.btn_home_home);
		mSettingButton = (Button)findViewById(R.id.btn_settings_home);
		mGroupButton = (Button)findViewById(R.id.btn_groups_home);
		mMoreButton = (Button)findViewById(R.id.btn_more_home);
		// The settings button is only styled as the active one and gets no click listener.
		mSettingButton.setBackgroundResource(R.drawable.setting_active);
		mBackArrowButton = (Button) findViewById(R.id.arrow);
	}

	private void loadTabs(int tabNo) 
	{
		// Tabs are added in the order SOS, Facebook, Shake, User Detail, so indexes 0 to 3 map to
		// them; for example, TAB_NO 3 opens UserDetailsActivity.
		tab = mTabs.newTabSpec("SOS Screen");
		mTabs.setup();
		tab.setContent(new Intent(this, SOSActivity.class));
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_sos));
		mTabs.addTab(tab);

		tab = mTabs.newTabSpec("Facebook Screen");
		mTabs.setup();
		tab.setContent(new Intent(this, FacebookActivity.class));
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_fb));
		mTabs.addTab(tab);

		tab = mTabs.newTabSpec("Shake Screen");
		tab.setContent(new Intent(this, NotifyMeStampActivity.class));
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_shake2alert));

		mTabs.addTab(tab);

		tab = mTabs.newTabSpec("User Detail Screen");
		tab.setContent(new Intent(this, UserDetailsActivity.class));
		tab.setIndicator(new MyTabIndicator(this,R.layout.tab_indicator_userdetails));
		mTabs.addTab(tab);

		// TabHost ignores an index outside 0 to 3, so such a value leaves the first tab selected.
		mTabs.setCurrentTab(tabNo);
	}
	//Custom Tab Indicator
	public static class MyTabIndicator extends LinearLayout 
	{
		/**
		 * Inflates the layout resource id with this view as its root, so the layout's views become
		 * this indicator's children.
		 */
		public MyTabIndicator(Context context, int id) 
		{
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(id, this);
		}
	}
}
