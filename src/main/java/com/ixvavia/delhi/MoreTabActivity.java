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

import com.ixvavia.common.ConnectionDetector;

/**
 * Hosts four content activities as tabs, and its bottom-bar buttons leave this screen by finishing
 * it, so back does not return here.
 */
public class MoreTabActivity extends TabActivity {
	
	private TabHost mTabs;                                                   //Object of TabHost class
	private TabHost.TabSpec tab;                                             	 //TabSpec class Object 
	private Button mHomeButton,mSettingButton,mGroupsButton;
	private Button mMoreButton;
	private Button mFeedbackButton , mBackArrowButton;
	private ConnectionDetector mConnectionDetector; 	//This class checks the internet connectivity inside the phone.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_tab);
		// Must run after setContentView, because findViewById returns null until the layout is
		// inflated.
		initialize(); //Function call to initialize all the objects and variables

		// mTabs must be set before loadTabs, which dereferences it.
		mTabs = getTabHost();                                             //Getting Tabhost objects
		loadTabs(0);
		
		//setting the home button to open HomeScreenActivity.
		mHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settings = new Intent(MoreTabActivity.this,HomeScreenActivity.class);
				// SINGLE_TOP reuses HomeScreenActivity if it is already on top of the task instead
				// of stacking a second copy.
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});

		//setting the settings button to open SettingTabActivity.
		mSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settings = new Intent(MoreTabActivity.this,SettingTabActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});
		
		//setting group settings button to open GroupActivity
		mGroupsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this intent carries no flags.
				Intent intent = new Intent(MoreTabActivity.this,GroupActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		//onclicking the back arrow button goes to HomeScreenActivity
		mBackArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settings = new Intent(MoreTabActivity.this,HomeScreenActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});
		
		//Setting the onclick listener to feedback icon which lets the user send a feedback e-mail
		mFeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

				// The message/rfc822 type limits the chooser to apps that handle e-mail messages;
				// createChooser asks the user every time instead of using a default app.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Send Feedback"));
			}
		});
		
	
	}

	
	//this function is initializing all the buttons and setting all the objects which are being used in the code.
	private void initialize() {
		mHomeButton = (Button)findViewById(R.id.btn_home_home);
		mSettingButton = (Button)findViewById(R.id.btn_settings_home);
		mGroupsButton = (Button) findViewById(R.id.btn_groups_home);
		mMoreButton = (Button) findViewById(R.id.btn_more_home);
		// Marks More as the active section of the bottom bar.
		mMoreButton.setBackgroundResource(R.drawable.more_active);
		mFeedbackButton = (Button)findViewById(R.id.iconFeedback);
		mBackArrowButton = (Button)findViewById(R.id.arrow);
		mConnectionDetector = new ConnectionDetector(this);
	}

	//This function is being used to load the tabs which include Help , Safety Tips , About Nirbhaya , Terms and Conditions.
	private void loadTabs(int tabNo) {

		// Tabs are indexed in the order they are added (0 Help, 1 Safety tips, 2 About, 3 Terms),
		// and tabNo must use that numbering.
		tab = mTabs.newTabSpec("Help");                                      //Creating New TabSpec objects
		mTabs.setup();                                                         //setting up the TabHost
		// Given an Intent, the TabActivity starts that activity inside the tab instead of as a
		// separate screen.
		tab.setContent(new Intent(this,HelpActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));  //Specifying the Intent of the new Tab
		// The indicator is a custom view inflated from a layout rather than a plain text label.
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_help));                                                     //Setting tabicon & title
		mTabs.addTab(tab);                                                     //Adding TabSpec to TabHost

		tab = mTabs.newTabSpec("Safetytips");                                      //Creating New TabSpec objects
		mTabs.setup();                                                         //setting up the TabHost
		tab.setContent(new Intent(this,SafetyTipsActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));  //Specifying the Intent of the new Tab
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_safety_tips));                                                     //Setting tab icon & title
		mTabs.addTab(tab);                                                     //Adding TabSpec to TabHost


		tab = mTabs.newTabSpec("AbtNirbhaya");                                      //Creating New TabSpec objects
		mTabs.setup();                                                         //setting up the TabHost
		tab.setContent(new Intent(this,AboutNirbhayaActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));  //Specifying the Intent of the new Tab
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_feedback));                                                      //Setting tab icon & title
		mTabs.addTab(tab);  

		tab = mTabs.newTabSpec("TermsCondition");                                      //Creating New TabSpec objects
		tab.setContent(new Intent(this,TermsAndConditionsActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));  //Specifying the Intent of the new Tab
		tab.setIndicator(new MyTabIndicator(this, R.layout.tab_indicator_tc));                                                       //Setting tab icon & title
		mTabs.addTab(tab);

		// Runs only after all four tabs exist, so tabNo must be in 0..3.
		mTabs.setCurrentTab(tabNo);                                            //Selecting the requested tab
	}

	/**
	 * Static, so it holds no reference to the enclosing activity; id is a layout resource whose
	 * views are inflated into this LinearLayout.
	 */
	public static class MyTabIndicator extends LinearLayout {

		// Initialization
		public MyTabIndicator(Context context, int id) {
			super(context);
			LayoutInflater.from(context).inflate(id, this);
		}

	}
}
