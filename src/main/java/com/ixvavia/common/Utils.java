/*
 * Drives an emergency alert from the device's location. StartGpsManager registers this object for
 * GPS fixes every ten minutes. Twenty seconds later, a Timer and a Handler also register it for
 * network fixes. The first fix texts the active group's contacts and the stored emergency number,
 * may post a status, and reports to a server or by SMS. Later fixes are reported only when they
 * are over 200 m from the last reported one, and the ten-minute restart loop ends one hour after
 * the first fix. Server replies return through onRequestComplete, which chains a ping to a details
 * upload and then an optional video upload; both Handlers need the object to be created on a
 * thread with a Looper.
 */
package com.ixvavia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ixvavia.database.DBHelper;
import com.ixvavia.database.SMSText;
import com.ixvavia.database.SendSmsMobile;
import com.ixvavia.database.UserDetails;
import com.ixvavia.facebook.FacebookActivity;
import com.ixvavia.servicemanager.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener and service callback, so fixes and server replies both come
 * back into this instance and share its fields.
 */
@SuppressLint({ "HandlerLeak", "UnlocalizedSms" })
public class Utils implements LocationListener,IServiceCallBacks{

	// Both managers hold the same system LocationManager; the names only mark which provider each
	// call uses.
	private LocationManager towerLocationManager;
	private LocationManager gpsLocationManager;
	// 3,600,000 ms; the delay after the first fix before the providers and the restart callback
	// are removed.
	private final int ONE_HOUR=3600*1000;//1hour 
	// 600,000 ms, used both as the minimum time between updates and as the restart interval.
	private final int TEN_MINUTES=60*10*1000;//10mins
	private Context mContext;
	// Last reported fix; it is null until the first fix, which is what limits onLocationChanged's
	// one-time work to a single run.
	private Location mLocation= null;
	private DBHelper mDbHelper;
	private SessionManager mSessionManager;
	// Registration and removal must pass the same object to match; StartGpsManager sets it to
	// this.
	private Utils mLocationListener;
	private Timer timer;
	// Created with the object, so it binds to the constructing thread's Looper and runs
	// mUpdateTimeReceiver there.
	private final Handler mHandlerReceiver = new Handler();
	
	public Utils(Context context ){
		this.mContext = context;
		gpsLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		towerLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

	}

	// Reports whether the GPS provider setting is on, not whether a fix is available.
	public boolean isGPSTurnedON(){
		boolean isGPSON = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); 
		return isGPSON;
	}



	// Clears the video path, so only a path set after this start can be uploaded. Also re-posts
	// itself through mUpdateTimeReceiver every TEN_MINUTES (600,000 ms) until the one-hour
	// shutdown removes the callback. This instance is the listener, so its own fixes stop the
	// providers and its own shutdown removes the callback it posted.
	public void StartGpsManager(){
		ApplicationState.sharedInstance().mFilePathForVideo="";
		if(mLocationListener == null){
			mLocationListener = this;
		} 
		gpsLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		gpsLocationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, TEN_MINUTES, 0, mLocationListener);
		mHandlerReceiver.postDelayed(mUpdateTimeReceiver, TEN_MINUTES);
		
			 
		// One timer thread serves every restart.
		if(timer == null){
			timer= new Timer();
		}
		timer.schedule(new GetLastLocation(), 20000);
	}
	
	
	// Removes the listener from both providers; onLocationChanged calls it on every fix, so the
	// next update waits for the ten-minute restart.
	private void StopGpsManager(){
		if(mLocationListener == null){
			mLocationListener = new Utils(mContext);
		} 
		gpsLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		towerLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		gpsLocationManager.removeUpdates(mLocationListener);
		
		towerLocationManager.removeUpdates(mLocationListener);

	}

	// Haversine great-circle distance in meters: the radius is in miles and 1609 converts miles to
	// meters. Example: (0,0) to (1,0) gives c ≈ 0.017453, about 69.09 miles, about 111,170 m.
	@SuppressLint("UseValueOf")
	public  float distFrom(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2-lat1);
		double dLng = Math.toRadians(lng2-lng1);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
				Math.sin(dLng/2) * Math.sin(dLng/2);
		double c = 2*Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double dist = earthRadius * c;

		int meterConversion = 1609;

		return new Float(dist * meterConversion).floatValue();
	}




	// Builds the address text from mLocation, which onLocationChanged sets before calling, texts
	// the contacts, and then posts a status when the session says that is active.
	private void prepareSms(Location location){
		String smsBody=" (Unable to retrieve address) ";
		if(android.os.Build.VERSION.RELEASE.startsWith("2.3")){
			Log.e("geocoder not supported", "NN");
		}else{
			smsBody = getAddress(mLocation.getLatitude(), mLocation.getLongitude());
		}
		Log.d("NIRBHAYA", " widget link = "+ smsBody);
		sendSOSMessage(smsBody);
		// Assigned here and read by sendNpSOSAlert and onRequestComplete, so prepareSms must run
		// before them.
		mSessionManager= new SessionManager(mContext);
		
		// facebook code: send post on facebook.
		System.out.println("About to post on facebook");
		if(mSessionManager.isFacebookActive()){
			System.out.println("Facebook Is Enabled so trying to post on facebook ");
			FacebookActivity fb = new FacebookActivity();
			fb.postStatusUpdate(smsBody);
		}
			
	}

	// Returns a leading newline, each geocoded address line followed by a newline, and then a map
	// link. On releases starting with "2.3", or when the geocoder throws, only the link is
	// returned.
	public String getAddress(double lattitude,double longitude){
		String smsBody = " network " +"http://maps.google.com/maps?q="+lattitude+","+longitude;
		if(android.os.Build.VERSION.RELEASE.startsWith("2.3")){
			Log.e("geocoder not supported", "NN");
			smsBody = " network " +"http://maps.google.com/maps?q="+lattitude+","+longitude;
		}else{
			
			Log.e("geocoder supported", "NN");
			Geocoder mGeocoder = new Geocoder(mContext, Locale.ENGLISH);
			try {
				List<Address> addresses = mGeocoder.getFromLocation(lattitude, longitude, 1);
				if (addresses != null) {
					// An empty list makes get(0) throw, and the catch then turns the body into the
					// link alone.
					Address returnedAddress = addresses.get(0);
					StringBuilder strReturnedAddress = new StringBuilder("\n");
					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
					}
					if(strReturnedAddress.length() > 0)
						smsBody = strReturnedAddress.toString();
					smsBody = smsBody + "network " +"http://maps.google.com/maps?q="+lattitude+","+longitude;
					return smsBody;
				}
				smsBody= smsBody + "network " +"http://maps.google.com/maps?q="+lattitude+","+longitude;

			} catch (Exception e) {
				e.printStackTrace();
				smsBody = "network " +"http://maps.google.com/maps?q="+lattitude+","+longitude;
			}
		}
		return smsBody;
	}
	@Override
	public void onLocationChanged(Location location) {
		// The first fix is stored, notified and given the one-hour shutdown; later fixes skip this
		// block.
		if(mLocation == null){
			System.out.println("Older Location was null");
			mLocation= location;
			 
			prepareSms(location);
			sendNpSOSAlert(location);
			// code to turn off the gps sensors after 1 hour
			final Handler refresh = new Handler();
			// postDelayed calls the Thread's run on this Handler's thread; no new thread is
			// started.
			refresh.postDelayed(new Thread( new Runnable() {
		                public void run() {
		                	towerLocationManager.removeUpdates(mLocationListener);
							gpsLocationManager.removeUpdates(mLocationListener);
							mHandlerReceiver.removeCallbacks(mUpdateTimeReceiver);
		                }
		            } )
		        ,ONE_HOUR);
			
		} 
		// Unregisters after every fix; the ten-minute restart registers again.
		StopGpsManager();
		// On the first fix both points are the same, so the distance is 0 and no second alert is
		// sent.
		float distance = distFrom(mLocation.getLatitude(), mLocation.getLongitude(), location.getLatitude(), location.getLongitude());
		System.out.println("distance : "+ distance);
		System.out.println("old lattitude : "+mLocation.getLatitude()+" old longitude : "+ mLocation.getLongitude() 
				+ " new lattitude : "+location.getLatitude() + " new longitude : "+ location.getLongitude());


		// Later fixes alert again only beyond 200 m from the last alerted point. A 250 m move
		// replaces mLocation; a 150 m move keeps the old point, so small moves add up against it.
		if(distance >200.0f || distance == -1){
			sendNpSOSAlert(location);
			mLocation = location;
		}
		
	}

	

	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}	

	
	// With internet, the server is pinged and the reply arrives in onRequestComplete with caller
	// PING_SERVER. Without it, the location goes by SMS in the pipe-separated form "delhisos
	// type|lat|lon|regKey|date".
	private void sendNpSOSAlert(Location location){
		System.out.println("sending SOSAlert");
		 // A null location sends nothing.
		 if(location != null){
			 ConnectionDetector con  = new ConnectionDetector(mContext); 
			 if(con.isConnectingToInternet()){
				 System.out.println("Pinging to server");
				 ServiceManager serviceManager = new ServiceManager(mContext , this);
				 serviceManager.pingServer();
			 }else{
				 Toast.makeText(mContext, "No Internet Connection. Sending Location via SMS to Delhi Police", Toast.LENGTH_SHORT).show();
				 
				 // The SOS type comes from the mSessionManager field set in prepareSms, while the
				 // registration key comes from this new session.
				 SessionManager msSessionManager = new SessionManager(mContext);
				 String regKey = msSessionManager.getNPRegistrationNo();
				 String lat = String.valueOf(location.getLatitude());
				 String lon = String.valueOf(location.getLongitude());
				 String SMSText="delhisos "+mSessionManager.getSOStype()+"|"+lat+"|"+lon+"|"+regKey+"|"+getDate();
					SmsManager smsManager = SmsManager.getDefault(); 
					 smsManager.sendTextMessage("9220092200", null, SMSText, null, null);
			 }
			 
			 
				 
		 }
		
	}
	
	// Restart callback. Each run registers GPS again, posts itself again and schedules another
	// network request 20 s later, until the one-hour shutdown removes it.
	Runnable mUpdateTimeReceiver = new Runnable() {
	public void run() {
		
		Log.e("Turning ON gps", "NNN");
		StartGpsManager();
	}
	};
	
	
	
	// Runs on the Timer thread, so it only posts a message and the request itself runs on the
	// handler's thread.
	public class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			Message myMsg = getNetworkLocationHandler.obtainMessage();
			getNetworkLocationHandler.sendMessage(myMsg);
		}
	}

	// Bound to the creating thread's Looper; requestLocationUpdates without a Looper argument
	// needs one on the calling thread.
	private Handler getNetworkLocationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			System.out.println("In Timer");
			if(mLocationListener == null){
				mLocationListener = new Utils(mContext);
			} 
			gpsLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			towerLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
			towerLocationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, TEN_MINUTES, 0, mLocationListener);
			towerLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		}
		
	};
	
	// Texts every number in the active group, then the stored emergency number, each as "text :
	// address - name (mobile)".
	private void sendSOSMessage(String address){

		mDbHelper =new DBHelper(mContext);
		 SessionManager mSessionManager =  new SessionManager(mContext);
	        String ActiveGroupId = mSessionManager.getActiveGroupId();
	        if(ActiveGroupId != null){
	        	// Only the group's first SMS text is used; an empty list throws here.
	        	SMSText smsTextobj= mDbHelper.getSMSTexts(ActiveGroupId).get(0);
		        String smsText=smsTextobj.getSmsText();
		        
		        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String userId = tm.getDeviceId();
				UserDetails userDetails = mDbHelper.getUserData(userId);
				// The user record is looked up by device ID; a missing record leaves the name null
				// and the mobile empty.
				String userName= userDetails == null ? null : userDetails.getUName();
				String mobileString= userDetails == null ? "" : userDetails.getMobile();
				// Falls back to a default name when no user is stored or the stored user has none.
				if(null==userName){
					userName = "Himmat User";
				}
		        ArrayList<SendSmsMobile> objArrayList =mDbHelper.getPhoneNumbers(ActiveGroupId);
		        
		        for (int i = 0; i < objArrayList.size(); i++) {
		        	SendSmsMobile objDetails = objArrayList.get(i);
		            SmsManager smsManager = SmsManager.getDefault(); 
		            smsManager.sendTextMessage(objDetails.getPhone(), null, smsText+" : "+ address +" - "+userName+" ("+mobileString+")", null, null);
		        }
	        }
	        
	        //sending sms to emergency number at last i.e. sequentially
	        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String userId = tm.getDeviceId();
			UserDetails userDetails = mDbHelper.getUserData(userId);
			// The emergency message is sent only when user details are stored.
			if(userDetails!=null){
			String userName= userDetails.getUName();
			 
			String mobileString=userDetails.getMobile();
			String emergencyNo =userDetails.getEmergencyNumber();
			SmsManager smsManager = SmsManager.getDefault(); 
            smsManager.sendTextMessage(emergencyNo, null, "Help : "+" : "+ address +" - "+userName+" ("+mobileString+")", null, null);
      
			}
	}
	
	
	@SuppressLint("SimpleDateFormat")
		private String getDate() {
				// Zero-padded 24-hour local time, used as the last field of the SMS alert.
				SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date now = new Date();
				String strDate = sdfdate.format(now);
				return strDate;
	}
		
	@Override
	public void onError(String errorString, int caller) {
	}
	@Override
	public void onRequestCancel(String errorString, int caller) {
	}
	// Acts only on the ping and upload caller codes; other callers fall through and do nothing.
	@Override
	public void onRequestComplete(String data, int caller) {
		JSONObject jObject;
		try {
			// ping result
			if(caller==PING_SERVER){
				SessionManager msSessionManager = new SessionManager(mContext);
				String regKey = msSessionManager.getNPRegistrationNo();
				// mLocation is the last alerted fix, set before the ping was sent.
				String lat = String.valueOf(mLocation.getLatitude());
				String lon = String.valueOf(mLocation.getLongitude());

				if(data.equals("true")){
					System.out.println("Ping Success utils - Delhi Police");
					ServiceManager serviceManager = new ServiceManager(mContext , this);
					System.out.println("mSessionManager.getSOStype() "+mSessionManager.getSOStype());
					serviceManager.sendNPdetail(lat, lon,mSessionManager.getSOStype(),regKey);
				}else{
					// Send SMS to verify the SOS
					String SMSText="delhisos "+mSessionManager.getSOStype()+"|"+lat+"|"+lon+"|"+regKey+"|"+getDate();
					Toast.makeText(mContext, "No Internet Connection. Sending Location via SMS to Delhi Police", Toast.LENGTH_SHORT).show();
					SmsManager smsManager = SmsManager.getDefault(); 
					smsManager.sendTextMessage("9220092200", null, SMSText, null, null);

				}
				
			// SOS details upload result
			}else if(caller== UP_POLICE){
				System.out.println("sending SOSAlert as network is available");
					// The upload reply must be JSON with a "status" key; otherwise JSONException
					// leads to the failure toast.
					jObject = new JSONObject(data);
					String status = jObject.getString("status");
					if(status.equals("true")){
						Toast.makeText(mContext, "Location updated to server", Toast.LENGTH_SHORT).show();
						SessionManager mSessionManager = new SessionManager(mContext);
						ConnectionDetector con =new ConnectionDetector(mContext);
						if(con.isConnectingToInternet()){
							ServiceManager service = new ServiceManager(mContext, this);
							System.out.println("Video Capture Activity: mSessionManager.getSOStype()"+mSessionManager.getSOStype());
							System.out.println("Video Capture Activity: ApplicationState.sharedInstance().mFilePathForVideo"+ApplicationState.sharedInstance().mFilePathForVideo);
							// A video is sent only for a "New" SOS, and only when a path was set
							// after the last StartGpsManager cleared it.
							if(mSessionManager.getSOStype().equals("New") && ApplicationState.sharedInstance().mFilePathForVideo.length() != 0 ){
								service.SendVideoFile(ApplicationState.sharedInstance().mFilePathForVideo, mSessionManager.getNPRegistrationNo(),false);
							}
						}
						// Stores "Update" after any successful upload, whether or not a video was
						// sent.
						mSessionManager.saveSOSId("Update");
					}else{
						Toast.makeText(mContext, "Failed to update your location to server", Toast.LENGTH_SHORT).show();
					}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Failed to update your location to server", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	
}
