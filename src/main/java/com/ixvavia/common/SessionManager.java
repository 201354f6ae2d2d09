/*
 * Stores the user's session and settings in a private preferences file named NIRBHAYA: login data,
 * four group names, the active group, an SOS id, last coordinates and on/off flags for several
 * features. One editor, made in the constructor, serves every save method, and each save commits
 * at once, so the value is on disk before the method returns. String getters return null and
 * boolean getters false when their key was never saved. Separate instances built on any context of
 * the app read and write the same file.
 */
package com.ixvavia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The lint check is silenced because the editor is opened once in the constructor while commits
 * happen later, in each save method.
 */
@SuppressLint("CommitPrefEdits") public class SessionManager 
{

	// Shared Preferences
	private SharedPreferences pref;

		// Editor for Shared preferences
	private SharedPreferences.Editor editor;

	// Context
	private Context _context;

	// Shared pref mode
	private int PRIVATE_MODE = 0;


	// Shared preferences file name
	private final String PREF_NAME = "NIRBHAYA";
	// All Shared Preferences Keys
	private final String IS_LOGIN = "IsLoggedIn";
	private final String KEY_NAME = "name";
	private final String USER_ID = "userId";
	private final String API_KEY = "apiKey";
	private final String GROUP1 = "group1";
	private final String GROUP2 = "group2";
	private final String GROUP3 = "group3";
	private final String GROUP4 = "group4";
	private final String SHAKE_ALERT = "shake_alert";
	private final String FACEBOOK_ACTIVE = "FACEBOOK_ACTIVE";
	private final String POWER_BUTTON_ACTIVE = "POWER_BUTTON_ACTIVE";
	private final String MONITOR_ME_ACTIVE = "MONITOR_ME_ACTIVE";
	private final String MONITOR_ENTER_STATUS = "MONITOR_ENTER_STATUS";
	private final String TRACK_ME_ACTIVE = "TRACK_ME_ACTIVE";
	
	/**
	 * These key strings are what is written to disk; renaming one leaves values saved under the
	 * old name unreachable.
	 */
	private final String SOS_ID ="sos_id";
	private final String GROUP_ID="group_id";
	private final String OLD_LATTITUDE="old_lat";
	private final String  OLD_LOGITUDE="old_long" ;
	
	/**
	 * Written by saveNPUserId and read by getNPRegistrationNo.
	 */
	private final String NOIDA_POLICE_USER_UNIQUE_ID="noida_police_user_id" ;


	// Constructor
	@SuppressLint("CommitPrefEdits")public SessionManager(Context context)
	{
		this._context = context;
		// Mode 0 is private mode: only this app can read the file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// Reused for every write; each save calls commit right after its puts, so one method's
		// changes are not left waiting on the shared editor for another.
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String name, String userId, String mobileNo, String apiKey)
	{
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		// Storing name in pref
		editor.putString(KEY_NAME, name);

		// Storing user id in pref
		editor.putString(USER_ID, userId);

		// Storing user api key in pref
		editor.putString(API_KEY, apiKey);
		
		// commit changes
		editor.commit();
		
	}
	
	/**
	 * Both coordinates go into one commit, so getOldLat and getOldLng later read a matching pair;
	 * they are kept as strings, not numbers.
	 */
	public void saveLatLong(String Lat,String Long)
	{
		editor.putString(OLD_LATTITUDE, Lat);
		editor.putString(OLD_LOGITUDE, Long);
		editor.commit();
	}
	/**
	 * Read back by getSOStype under the same key.
	 */
	public void saveSOSId(String id)
	{
		editor.putString(SOS_ID, id);
		editor.commit();
	}
	/**
	 * Each of the four group names has its own key; saving one leaves the others untouched.
	 */
	public void saveGroupName1(String name)
	{
		editor.putString(GROUP1, name);
		editor.commit();
	}
	
	public void saveGroupName2(String name)
	{
		editor.putString(GROUP2, name);
		editor.commit();
	}
	
	public void saveGroupName3(String name)
	{
		editor.putString(GROUP3, name);
		editor.commit();
	}
	
	public void saveGroupName4(String name)
	{
		editor.putString(GROUP4, name);
		editor.commit();
	}
	
	/**
	 * Read back by getActiveGroupId.
	 */
	public void saveActiveGroupId(String GroupId)
	{
		editor.putString(GROUP_ID, GroupId);
		editor.commit();
	}
	
	/**
	 * The boolean statuses saved below are read by the matching is... methods, which return false
	 * until the first save.
	 */
	public void saveShakeAlertStatus(boolean bool)
	{
		
		editor.putBoolean(SHAKE_ALERT, bool);
		editor.commit();
	}
	
	public void savePowerButtonStatus(boolean bool)
	{

		editor.putBoolean(POWER_BUTTON_ACTIVE, bool);
		editor.commit();
	}
	
	
	public void saveFacebookStatus(boolean bool)
	{

		editor.putBoolean(FACEBOOK_ACTIVE, bool);
		editor.commit();
	}
	
	public void saveMonitorMeStatus(boolean bool)
	{

		editor.putBoolean(MONITOR_ME_ACTIVE, bool);
		editor.commit();
	}
	
	public void saveMonitorEnterStatus(boolean bool)
	{

		editor.putBoolean(MONITOR_ENTER_STATUS, bool);
		editor.commit();
	}
	
	public void saveTrackMeStatus(boolean bool)
	{

		editor.putBoolean(TRACK_ME_ACTIVE, bool);
		editor.commit();
	}
	
	
	/**
	 * The value passes through a one-entry map and comes back unchanged, so the result equals a
	 * plain getString; null if never saved. The other string getters follow the same pattern.
	 */
	public String getActiveGroupId()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(GROUP_ID, pref.getString(GROUP_ID, null));

		String name = user.get(GROUP_ID);

		return name;
		
		
	}
	
	public String getGroup1Name()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(GROUP1, pref.getString(GROUP1, null));

		String name = user.get(GROUP1);

		return name;
		
		
	}
	
	public String getGroup2Name()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(GROUP2, pref.getString(GROUP2, null));

		String name = user.get(GROUP2);

		return name;
		
		
	}
	
	public String getGroup3Name()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(GROUP3, pref.getString(GROUP3, null));

		String name = user.get(GROUP3);

		return name;
		
		
	}
	
	public String getGroup4Name()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(GROUP4, pref.getString(GROUP4, null));

		String name = user.get(GROUP4);

		return name;
		
		
	}

	/**
	 * Null until createLoginSession has stored an id.
	 */
	public String getUserId()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(USER_ID, pref.getString(USER_ID, null));

		String userId = user.get(USER_ID);

		return userId;
		
		
	}
	
	public String getOldLat()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(OLD_LATTITUDE, pref.getString(OLD_LATTITUDE, null));

		String oldLat = user.get(OLD_LATTITUDE);

		return oldLat;
		
		
	}
	
	public String getOldLng()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(OLD_LOGITUDE, pref.getString(OLD_LOGITUDE, null));

		String oldLng = user.get(OLD_LOGITUDE);

		return oldLng;
		
		
	}

	/**
	 * Null until createLoginSession has stored a key.
	 */
	public String getAPIKey()
	{
		
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(API_KEY, pref.getString(API_KEY, null));

		String apiKey = user.get(API_KEY);

		return apiKey;
	}

	/**
	 * False until createLoginSession runs; no method here sets it back to false or removes the
	 * login values.
	 */
	public boolean isLoggedIn()
	{
		return pref.getBoolean(IS_LOGIN, false);
	}
	
	
	public boolean isShakeAlertActive()
	{
		return pref.getBoolean(SHAKE_ALERT, false);
	}
	
	public boolean isFacebookActive()
	{
		return pref.getBoolean(FACEBOOK_ACTIVE, false);
	}
	
	public boolean isPowerButtonActive()
	{
		return pref.getBoolean(POWER_BUTTON_ACTIVE, false);
	}
	
	public boolean isMonitorMeActive()
	{
		return pref.getBoolean(MONITOR_ME_ACTIVE, false);
	}
	
	
	public boolean isMonitorEntered()
	{
		return pref.getBoolean(MONITOR_ENTER_STATUS, false);
	}
	
	public boolean isTrackMeActive()
	{
		return pref.getBoolean(TRACK_ME_ACTIVE, false);
	}
	
	/**
	 * Stored under the same key that getNPRegistrationNo reads.
	 */
	public void saveNPUserId(String regId)
	{
		
		editor.putString(NOIDA_POLICE_USER_UNIQUE_ID, regId);
		editor.commit();
	}


	public String getNPRegistrationNo()
	{

		HashMap<String, String> user = new HashMap<String, String>();

		user.put(NOIDA_POLICE_USER_UNIQUE_ID, pref.getString(NOIDA_POLICE_USER_UNIQUE_ID, null));
		String UniqReg = user.get(NOIDA_POLICE_USER_UNIQUE_ID);

		return UniqReg;
	}

	/**
	 * Returns whatever saveSOSId stored; null if nothing was saved.
	 */
	public String getSOStype()
	{

		HashMap<String, String> user = new HashMap<String, String>();

		user.put(SOS_ID, pref.getString(SOS_ID, null));

		String sosid = user.get(SOS_ID);

		return sosid;
	}

}
