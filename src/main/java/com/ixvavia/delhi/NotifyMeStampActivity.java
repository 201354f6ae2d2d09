package com.ixvavia.delhi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvavia.common.ConnectionDetector;
import com.ixvavia.common.CustomDialogBox;
import com.ixvavia.common.SessionManager;
import com.ixvavia.monitor.MonitorAlarmService;

/**
 * Three alert toggles. Each one's state is saved through SessionManager and shown by its icon.
 */
public class NotifyMeStampActivity extends Activity {
	
	private CheckBox mShakeAlertCheckBox,mPowerButtonCheckBox,mMonitorCheckBox;
	private Button mShakeAlertHelpButton,mPowerButtonAlertHelp,mMonitorButton;
	private ImageView mShakeAlertIconView,mPowerButtonAlertIconView,mMonitorIconView;
	private CustomDialogBox mCustomDialogBox;
	private Intent shakeIntent; //this shakeIntent is used to stop and play a service of ShakeListenerService class
	private SessionManager mSessionManager;
	private PendingIntent mMonitorAlarmSender; //this is a pending intent used for monitor me functionality for the alarm to start.
	private PendingIntent mTrackMeRepeatingAlarm; // this is a pending intent to set repeating alarm for the trackme functionality.
	//This class checks the internet connectivity inside the phone.
	private ConnectionDetector mConnectionDetector;
	
	/**
	 * Restores only the enabled states. setChecked(true) on an unchecked monitor box fires its
	 * checked-change listener, which schedules the alarm again or, with no internet, unchecks it
	 * again.
	 */
	@Override
	protected void onResume() {
		//SessionManager uses sharedpreferences to save data in the phone and get data from the phone
		//So we are creating an object and get values from SessionManager.
		mSessionManager = new SessionManager(this);
		
		boolean monitorMe = mSessionManager.isMonitorMeActive();
		if(monitorMe){
			// Set first: offline, setChecked(true) turns Monitor Me off and shows the disabled icon.
			mMonitorIconView.setBackgroundResource(R.drawable.monitor_me_icon_enabled);
			mMonitorCheckBox.setChecked(true);
		}
		
		boolean ShakeMe = mSessionManager.isShakeAlertActive();
		if(ShakeMe){
			// Shake uses a click listener, so this restore does not start ShakeListenerService;
			// only a user tap does.
			mShakeAlertCheckBox.setChecked(mSessionManager.isShakeAlertActive());
			mShakeAlertIconView.setBackgroundResource(R.drawable.shake_icon);
		}
		
		boolean PowerButtonAlert = mSessionManager.isPowerButtonActive();
		if(PowerButtonAlert){
			mPowerButtonCheckBox.setChecked(true);
			mPowerButtonAlertIconView.setBackgroundResource(R.drawable.power_icon);
		}
		super.onResume();
	}
	
	/**
	 * Back always goes to HomeScreenActivity, not to the previous screen.
	 */
	@Override
	public void onBackPressed() { 								//if the back button of the mobile is pressed this function is being called.
		Intent settingsActivity = new Intent(NotifyMeStampActivity.this, HomeScreenActivity.class);
		startActivity(settingsActivity);
		finish();

		super.onBackPressed();
	}

	/**This Handler Object is used to cancel the trackme alarm
     */
	private final Handler mHandlerReceiver = new Handler();
    
    /**This runnable cancels the trackme repeating alarm and
	* removes itself from the handler queue */
	Runnable mUpdateTimeReceiver = new Runnable() {
	@Override
	public void run() {
		
		//Cancelling or stopping the alarm
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(mTrackMeRepeatingAlarm);    
		mSessionManager.saveTrackMeStatus(false);
		
			//removing the runnable from the queue
			mHandlerReceiver.removeCallbacks(mUpdateTimeReceiver);						
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_me_stamp);
		initialize();
		
		
		////This is the change listener to check the monitor me checkbox is checked or not.
		mMonitorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				// isChecked and the box state are the same value here.
				if(mMonitorCheckBox.isChecked()){ //starting the monitor me alarm
					if(mConnectionDetector.isConnectingToInternet()){  		//if there is an internet connection available on the mobile.
	    			// First trigger is now, so the first alarm fires immediately.
	    			long firstTime = SystemClock.elapsedRealtime();
			    	 
			    	 //Schedule the alarm!
			    	 AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			    	 // Elapsed time since boot, counting sleep, and wakes the device. 90000 ms
			    	 // gives a 90-second (1.5-minute) repeat interval.
			    	 am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,   
			    			 firstTime, 90000L,
			    			 mMonitorAlarmSender);        
			    	 // Saved only after scheduling, so the stored flag stays false when there is
			    	 // no connection.
			    	 mSessionManager.saveMonitorMeStatus(true);
			    	 
			    	 mMonitorIconView.setBackgroundResource(R.drawable.monitor_me_icon_enabled);
	    			}else{
	    				Toast.makeText(NotifyMeStampActivity.this,"No Internet Connection Available",Toast.LENGTH_SHORT).show();
	    				// Unchecking inside this listener does not call it again, so it is run here
	    				// with false, which cancels the alarm, saves false and shows the disabled icon.
	    				mMonitorCheckBox.setChecked(false);
	    				onCheckedChanged(buttonView, false);
	    			}
				}else{   // if monitor me alarm is going on you can cancel it from here
					
					//Cancelling or stopping the alarm
	    			  AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
	    			  // Cancel matches the PendingIntent made in initialize (same service intent,
	    			  // request code 0).
	    			  am.cancel(mMonitorAlarmSender);    
	    			  
	    			  mMonitorIconView.setBackgroundResource(R.drawable.monitor_me_icon_disabled);
						mSessionManager.saveMonitorMeStatus(false);
				}
				
			}
		});
		
				
		// A click listener fires only on user taps, not on setChecked calls from code.
		mShakeAlertCheckBox.setOnClickListener(new View.OnClickListener() {    //Shake to alert checkbox starts or stops the shake listener service.
			
			@Override                                                           // This region is setting shakeAlert functionality according to checkbox.  
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked is the new
				// state.
				if(((CheckBox)v).isChecked()){
					mSessionManager.saveShakeAlertStatus(true);
					startService(shakeIntent);
					mShakeAlertIconView.setBackgroundResource(R.drawable.shake_icon);
				}else{
					mSessionManager.saveShakeAlertStatus(false);
					stopService(shakeIntent);
					mShakeAlertIconView.setBackgroundResource(R.drawable.shake_icon_disabled);
				}
				
			}
		});
		
			
			// Only persists the flag and swaps the icon; it starts and stops nothing.
			mPowerButtonCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //Saves the power button alert setting

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if(mPowerButtonCheckBox.isChecked()){

						mSessionManager.savePowerButtonStatus(true);
						mPowerButtonAlertIconView.setBackgroundResource(R.drawable.power_icon);

					}else{

						mSessionManager.savePowerButtonStatus(false);
						mPowerButtonAlertIconView.setBackgroundResource(R.drawable.power_icon_disabled);
					}
				}
			});
		
		
		//Help dialog box for shake to alert functionality by clicking on the question mark of shake to Alert option.
		mShakeAlertHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialogBox.showCustomDialog("Everytime you shake your phone 3-4 times, you will be " +
						"asked - whether you want to send an SOS alert or not. If you choose yes, your " +
						"location will be tracked and configured number will be alerted for 2 hours " +
						"(in case new location) with sos sms. In case you are not able to choose Yes or No," +
						" even then the SMS SOS alert will activate.","Shake To Alert");
			}
		});
		
		//Help dialog box for power button alert functionality by clicking on the question mark for Power Button Alert.
		mPowerButtonAlertHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialogBox.showCustomDialog("Press power button of your phone 3-4 times, you will be " +
						"asked - whether you want to send an SOS alert or not. If you choose yes, your " +
						"location will be tracked and configured number will be alerted for 2 hours " +
						"(in case new location) with sos sms. In case you are not able to choose Yes or No," +
						" even then the SMS SOS alert will activate.","Power Button Alert");
			}
		});
		
		//Help dialog box for monitor me alert functionality by clicking on the question mark button.
		mMonitorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialogBox.showCustomDialog("Monitor Me is a feature that can be disabled or enabled " +
						"from the alerts section. This Alert when enabled, if the user enters the Delhi " +
						"Region, user will get a message - You have entered the Delhi police monitored Zone. " +
						"In Case user leaves the Delhi Region, the user will get a message - You have left " +
						"Delhi police monitored Zone.","Monitor Me Alert");
			}
		});
		
	}     //End of onCreate Method 

	//it is used to initialise the buttons and objects variables 
	private void initialize() {
	//taking pending intent and setting it to the MonitorAlarm Service service.
		mMonitorAlarmSender = PendingIntent.getService(this, 0,new Intent(this, MonitorAlarmService.class), 0);
		//session manager
		mSessionManager = new SessionManager(this);
		//creating object of custom dialog box to show alerts to the user
		mCustomDialogBox = new CustomDialogBox(this);
		//This class checks the internet connectivity inside the phone.
		mConnectionDetector = new ConnectionDetector(this);
		//intent for the service which listens for shaking
		 shakeIntent = new Intent(this,ShakeListenerService.class);                           
         
		mShakeAlertCheckBox = (CheckBox)findViewById(R.id.shakeToAlert);
		mPowerButtonCheckBox  = (CheckBox)findViewById(R.id.PowerButtonAlert); 
		mMonitorCheckBox = (CheckBox)findViewById(R.id.monitorBox);
		mShakeAlertHelpButton = (Button)findViewById(R.id.shakeAlert_help);
		mPowerButtonAlertHelp = (Button)findViewById(R.id.powerBtn_help);
		mMonitorButton = (Button)findViewById(R.id.monitor_help);
		mShakeAlertIconView = (ImageView)findViewById(R.id.shakeToAlertIcon);
		mPowerButtonAlertIconView = (ImageView)findViewById(R.id.PowerButtonAlertIcon);
		mMonitorIconView = (ImageView)findViewById(R.id.monitorAlertIcon);
	}
}
