/*
 * Keeps one shared instance, created on first use, whose public fields carry a video file path and
 * a selected group between screens, plus helpers that store strings in the preferences file named
 * Session.
 */
package com.ixvavia.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class ApplicationState 
{

	private static ApplicationState applicationState;
	public  String mFilePathForVideo = "";

	public JSONObject mJSONObjectSelecedGroup ;

	public static ApplicationState sharedInstance()
	{
		if (applicationState == null) {
			applicationState = new ApplicationState();
		}

		return applicationState;
	}
	
    /**
     * Mode 0 is private mode, and commit writes synchronously; this file is not the one
     * SessionManager uses, so keys saved here are not seen there.
     */
    public void saveValuInSharedPrefrenceForKey(String key, String value, Context context) {
    	
        SharedPreferences pref = context.getSharedPreferences("Session",0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }
    
    
    /**
     * Returns null when the key was never saved.
     */
    public String getValuFromSharedPrefrenceForKey(String key, Context context) {
    	SharedPreferences pref = context.getSharedPreferences("Session",0);
        String value = pref.getString(key, null);
        return value;
    }
}
