/*
 * Runs the main screen: an SOS button, a share panel, navigation tabs and a one-time registration
 * dialog. The SOS button opens a confirmation dialog with a 15-second countdown. YES or the
 * countdown running out both save the SOS id "New", start GPS through Utils and open
 * VideoCaptureActivity with a timestamped file name. While SessionManager has no registration
 * number, initialize shows a dialog that sends the entered key through ServiceManager. The reply
 * comes back through the IServiceCallBacks methods, which either store the user or reopen the
 * dialog. A shared-preference flag set by MainApp makes the GPS prompt appear once per app start.
 */
package com.ixvavia.delhi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavia.common.ApplicationState;
import com.ixvavia.common.ConnectionDetector;
import com.ixvavia.common.CustomDialogBox;
import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.common.SessionManager;
import com.ixvavia.common.TermsAndConditionsFragments;
import com.ixvavia.common.Utils;
import com.ixvavia.database.DBHelper;
import com.ixvavia.servicemanager.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends FragmentActivity implements IServiceCallBacks 
{
	private Utils
	mUtils;

	private SessionManager
	mSessionManager;

	private DBHelper
	mDb;

	private ConnectionDetector
	mConnectionDetector;

	private CustomDialogBox
	mCustomDialogBox;

	private ImageButton
	mSOSButton;

	private Button
	mShareInButton,
	mShareOutButton,
	mSettingButton,
	mGroupButton,
	mMoreButton,
	mHomeButton,
	mShareButton;

	private RelativeLayout
	relative_share_out_container;

	/**
	 * Holds the SOS countdown. YES and NO cancel it and set it to null so it can't send a second
	 * time, and onDestroy cancels it.
	 */
	private CountDownTimer
	waitTimer;

	private FragmentManager fragmentManager;
	private FragmentTransaction  fragmentTransaction;
	/**
	 * Created once and reused each time the terms link is tapped.
	 */
	private TermsAndConditionsFragments mTandC_fragment = new TermsAndConditionsFragments();




	@Override
	public void onBackPressed() 
	{
		// After the normal back handling, the screen always finishes. While there is no
		// registration number, it restarts with its own launch intent, and initialize then shows
		// the registration dialog again, so back can't skip registration.
		super.onBackPressed();
		finish();
		if(mSessionManager.getNPRegistrationNo() == null){
			Intent intent = getIntent();
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	/**
	 * A countdown left running would send the SOS from this closed screen.
	 */
	@Override
	protected void onDestroy() 
	{
		if(waitTimer !=null){
			waitTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		// Keeps the display on while this screen is in front, so the SOS button stays on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initialize();
		
		// MainApp sets "YES" at each process start. Writing "NO" before prompting means a later
		// re-creation of this screen in the same run won't prompt again.
		if(ApplicationState.sharedInstance().getValuFromSharedPrefrenceForKey("shouldShowGPSPopUP", getApplicationContext()).equals("YES")) {
			ApplicationState.sharedInstance().saveValuInSharedPrefrenceForKey("shouldShowGPSPopUP", "NO", getApplicationContext());
			enableGPSIfNotEnabled();
		}
		
		mSOSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{


				final AlertDialog alertDialog = new AlertDialog.Builder(HomeScreenActivity.this).create();

				alertDialog.setMessage("Do you really want to send SOS messages?");

				// The dialog's body view. The countdown writes the remaining seconds into it.
				final TextView input = new TextView(HomeScreenActivity.this);
				input.setPadding(10, 10, 10, 10);

				alertDialog.setView(input);

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						SessionManager
						mSession = new SessionManager(HomeScreenActivity.this);

						// Same three steps as the countdown's onFinish: mark a new SOS, start the
						// GPS manager, then open video capture.
						mSession.saveSOSId("New");

						mUtils.StartGpsManager();

						startRecording();

						// Cancelling here stops onFinish from running the SOS steps a second time
						// after the user has already confirmed.
						if(waitTimer !=null){
							waitTimer.cancel();
							waitTimer = null;
							Log.e("waittimer", "finished");
						}

						alertDialog.dismiss();	
					} 
				}); 

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						alertDialog.dismiss();
						if(waitTimer !=null){
							waitTimer.cancel();
							waitTimer = null;
							Log.e("waittimer", "finished");
						}
					}

				});

				// Back and outside touches can't close the dialog, so only YES, NO or the end of
				// the countdown closes it.
				alertDialog.setCancelable(false);

				alertDialog.setCanceledOnTouchOutside(false);

				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) 
					{
						alertDialog.dismiss();
					}
				});


				alertDialog.show();

				// Sends the SOS automatically once the countdown runs out
				waitTimer = new CountDownTimer(15000,1000) {

					public void onTick(long millisUntilFinished) {

						// Integer division of the remaining time, with no zero padding. Ticks come
						// about once a second over 15000 ms, so 9400 ms left shows "Timer: 00:9".
						input.setText("Timer: 00:" + millisUntilFinished/1000);
					}


					@Override
					public void onFinish() {

						SessionManager
						mSession = new SessionManager(HomeScreenActivity.this);

						mSession.saveSOSId("New");

						mUtils.StartGpsManager();

						startRecording();

						alertDialog.dismiss();
					}

				}.start();



			}

		});	

		mShareInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Share-in and share-out toggle between the collapsed button and the expanded
				// share container, so only one is visible at a time.
				mShareInButton.setVisibility(View.GONE);
				relative_share_out_container.setVisibility(View.VISIBLE);
			}
		});

		mShareOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				mShareInButton.setVisibility(View.VISIBLE);
				relative_share_out_container.setVisibility(View.GONE);
			}
		});

		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int SHARE_REQUEST =1;
				String shareBody = "Be Safe...! Download the "+ HomeScreenActivity.this.getString(R.string.app_name) +" app from: https://play.google.com/store/apps/details?id=com.ixvavia.delhi";
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download "+ HomeScreenActivity.this.getString(R.string.app_name));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// Wrapped in a chooser so the user picks which app sends the plain-text invite.
				startActivityForResult(Intent.createChooser(sharingIntent,"Complete action using"), SHARE_REQUEST);


			}
		});

		mSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(HomeScreenActivity.this,SettingTabActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});

		mGroupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the group screen without SINGLE_TOP and finishes this one.
				Intent intent = new Intent(HomeScreenActivity.this, GroupActivity.class);
				startActivity(intent);
				finish();
			}
		});


		mMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent settings = new Intent(HomeScreenActivity.this,MoreTabActivity.class);
				settings.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(settings);
				finish();
			}
		});





	}

	private void initialize() 
	{
		mSOSButton = (ImageButton) findViewById(R.id.btn_sos_home);
		mShareInButton = (Button)findViewById(R.id.btn_share_home);
		mShareOutButton = (Button)findViewById(R.id.btn_share_open_home);
		mSettingButton = (Button)findViewById(R.id.btn_settings_home);
		mGroupButton =(Button)findViewById(R.id.btn_groups_home);
		mMoreButton =(Button)findViewById(R.id.btn_more_home);
		mHomeButton = (Button)findViewById(R.id.btn_home_home);
		// Marks the home tab as the active one in the bottom bar.
		mHomeButton.setBackgroundResource(R.drawable.sos_actv);

		mDb = new DBHelper(HomeScreenActivity.this);
		mUtils = new Utils(HomeScreenActivity.this);
		mSessionManager = new SessionManager(HomeScreenActivity.this); 
		mConnectionDetector  = new ConnectionDetector(HomeScreenActivity.this); 
		mCustomDialogBox = new CustomDialogBox(HomeScreenActivity.this);


		//Sharesection
		mShareButton = (Button) findViewById(R.id.btn_share);

		relative_share_out_container =(RelativeLayout) findViewById(R.id.relative_share_out_container);

		// The registration dialog appears on every creation for as long as SessionManager returns
		// no registration number.
		if(mSessionManager.getNPRegistrationNo() == null){
			showCustomUpPoliceDialog();
		}


	}

	//GPS Setting
	private void enableGPSIfNotEnabled() {

		// When Utils reports GPS off, a dialog offers to open the location settings. When it's on,
		// only a log line is written.
		if(mUtils.isGPSTurnedON()){
			System.out.println("GPS is ON");
		}else{

			System.out.println("GPS is OFF. Start Forcefully for OSs below 4.0 = "+Build.VERSION.SDK_INT);

			System.out.println("Build.VERSION.SDK_INT "+Build.VERSION.SDK_INT);

			turnGPSOnThroughSettings();
		}


	}

	private void turnGPSOnThroughSettings() {


		// Back and outside touches can't close this dialog. YES opens the system location
		// settings, and NO cancels, which fires the OnCancelListener that dismisses it.
		final AlertDialog alertDialog = new AlertDialog.Builder(HomeScreenActivity.this).create();

		// set dialog message
		alertDialog.setMessage("GPS is disabled on your device. Would you like to enable it?");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				Intent callGPSSettingIntent = new Intent(

						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

				startActivity(callGPSSettingIntent);
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();

			}
		});
		
		alertDialog.setCancelable(false);

		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) 
			{
				alertDialog.dismiss();
			}
		});


		alertDialog.show();


	}


	//VideoRecording
	@SuppressLint("SimpleDateFormat")
	private void startRecording() 
	{
		String mvideoFile;
		Toast.makeText(HomeScreenActivity.this, "Started video recording", Toast.LENGTH_LONG).show();
		
		
		
		// Day-month-year is followed directly by hours, minutes and seconds, giving 16 characters.
		// The time has second resolution, so two recordings started in the same second get the
		// same name.
		SimpleDateFormat sdftime = new SimpleDateFormat("dd-MM-yyyyHHmmss");
		Date now = new Date();
		String strDate = sdftime.format(now);
		
		mvideoFile=  "/sosvideofile"+strDate+".mp4";
		
		Intent intent = new Intent(HomeScreenActivity.this,VideoCaptureActivity.class);
		// VideoCaptureActivity receives only the slash-prefixed file name under "filename".
		intent.putExtra("filename", mvideoFile);
		startActivity(intent);
	}

	private void showCustomUpPoliceDialog()
	{
		// A full-screen, title-less dialog that back can't cancel. It closes only through submit,
		// the registration-info link or the terms link.
		final Dialog dialog = new Dialog(HomeScreenActivity.this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_phone_list);
		dialog.setCancelable(false);
		final RelativeLayout upPoliceRl = (RelativeLayout) dialog.findViewById(R.id.upPoliceRl);
		final EditText nameReg = (EditText) dialog.findViewById(R.id.regNoidauser);
		TextView mCheckView = (TextView) dialog.findViewById(R.id.tAndCView);
		
		final CheckBox mTandCBox = (CheckBox) dialog.findViewById(R.id.upTAndCBox);


		String styledText = "<font color='#09AAFE'> Terms </font>";

		// Html.fromHtml turns the font tag into colored styled text for the terms link.
		mCheckView.setText(Html.fromHtml(styledText)); // Set text

		TextView	link = (TextView) dialog.findViewById(R.id.reg_link);

		link.setClickable(true);
		
		link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Replaces this dialog with the registration-info dialog from CustomDialogBox.
				dialog.dismiss();
				CustomDialogBox mCustomDialogBox = new CustomDialogBox(HomeScreenActivity.this);

				mCustomDialogBox.showCustomDialogRegInfo(HomeScreenActivity.this);
				

			}
		});

		mCheckView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{


				int version = Build.VERSION.SDK_INT;
				System.out.println(version);

				// The terms fragment is shown only on Honeycomb or later. Older versions show a
				// toast and leave the dialog open.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				{
					dialog.dismiss();

					getResources().getConfiguration();

					fragmentManager = getSupportFragmentManager();

					fragmentTransaction = fragmentManager.beginTransaction();

					// Added over the activity's root content view, with the registration dialog
					// dismissed first.
					fragmentTransaction.add(android.R.id.content, mTandC_fragment);

					// Back from the terms reaches onBackPressed, which finishes this screen and,
					// while unregistered, restarts it, so the registration dialog reappears.
					fragmentTransaction.addToBackStack("mTAndC");

					fragmentTransaction.commit();



				}else{
					Toast.makeText(HomeScreenActivity.this, "Not Supported", Toast.LENGTH_SHORT).show();
				}

			}
		});


		// After the shrink animation ends, its listener clears it and makes the container visible
		// so it stays on screen.
		Animation fade1 = AnimationUtils.loadAnimation(this, R.anim.shrink);
		upPoliceRl.startAnimation(fade1);
		fade1.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}


			public void onAnimationRepeat(Animation animation) {
			}


			public void onAnimationEnd(Animation arg0) {
				// clear animation and keep the layout visible
				upPoliceRl.clearAnimation();
				upPoliceRl.setVisibility(View.VISIBLE);

			}
		});

		Button submit = (Button)dialog.findViewById(R.id.btnDistrictSave);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: empty key, unchecked terms box, then connectivity. The
				// request is sent only when all three pass.
				if(nameReg.getText().toString().equals("")){
					Toast.makeText(HomeScreenActivity.this, "Please Enter Registration Key "
							, Toast.LENGTH_SHORT).show();
				}else if (!mTandCBox.isChecked()) {
					Toast.makeText(HomeScreenActivity.this,
							"In order to use our services, you must agree to Himmat Terms of Service.",
							Toast.LENGTH_LONG).show();
				}else{
					if(mConnectionDetector.isConnectingToInternet()){

						// This activity is passed as the IServiceCallBacks receiver, so the result
						// reaches onRequestComplete, onError or onRequestCancel.
						ServiceManager service = new ServiceManager(HomeScreenActivity.this,HomeScreenActivity.this);
						service.sendNpRegistration(nameReg.getText().toString());
						// The dialog closes as soon as the request is sent. Failure paths in the
						// callbacks reopen it.
						dialog.dismiss();
					}else{
						Toast.makeText(HomeScreenActivity.this, "No Internet Connection. ", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.show();

	}

	/**
	 * A reply whose status is the string "true" stores the registerKey and the user details, keyed
	 * by the device id. Any other status, and a reply that cannot be read, reopens the
	 * registration dialog.
	 */
	@Override
	public void onRequestComplete(String data, int caller) {

		try {
			JSONObject detailStat = new JSONObject(data);

			if(detailStat.getString("status").equals("true")){

				// The success toast comes before the user fields are read, so a reply with a
				// missing field shows it and then, through the JSONException, reopens the dialog.
				Toast.makeText(HomeScreenActivity.this, "Successfully Logged In ",Toast.LENGTH_SHORT).show();

				JSONObject detail = detailStat.getJSONObject("userInfo");

				String name = detail.getString("firstName");
				String lastname = detail.getString("lastName");
				String mobile = detail.getString("primaryMobile");
				String alternate_mobile = detail.getString("secondaryMobile");
				String emergencyContactNo = detail.getString("emergencyContactNo");
				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The telephony device id is used as the user id for the stored details row.
				String userId = tm.getDeviceId();
				String RegID = detail.getString("registerKey");
				SessionManager mSessionManager = new SessionManager(HomeScreenActivity.this);
				// The server's registerKey is stored through saveNPUserId.
				mSessionManager.saveNPUserId(RegID);

				mDb.AddUserDetails(userId, name,lastname, mobile,alternate_mobile,emergencyContactNo);



			}else{
				Toast.makeText(HomeScreenActivity.this, "Please Enter valid Registration Key",Toast.LENGTH_SHORT).show();
				showCustomUpPoliceDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showCustomUpPoliceDialog();
		}
	}

	/**
	 * Any failed or cancelled request shows the same connectivity message and reopens the
	 * registration dialog, so the key can be sent again.
	 */
	@Override
	public void onError(String errorString, int caller) {
		Toast.makeText(HomeScreenActivity.this, "Set Internet Connection on.", Toast.LENGTH_SHORT).show();
		showCustomUpPoliceDialog();
	}

	@Override
	public void onRequestCancel(String errorString, int caller) {
		Toast.makeText(HomeScreenActivity.this, "Set Internet Connection on.", Toast.LENGTH_SHORT).show();
		showCustomUpPoliceDialog();
	}
}
