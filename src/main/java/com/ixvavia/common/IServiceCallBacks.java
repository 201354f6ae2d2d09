/*
 * Callback contract for service requests: the caller is told of completion, error or cancellation,
 * each call carrying a number that names the service it came from.
 */
package com.ixvavia.common;

public interface IServiceCallBacks 
{
	 /**
	  * Request codes run from 0 through 13 and are all distinct; a new service needs an unused
	  * number.
	  */
	 public static final int USER_LOGIN_STATUS = 0;
	 public static final int ALL_SAFETY_PINS = 1; 
	 public static final int PUBLISH_STAMPS = 2;
	 public static final int ADD_STAMPS =3 ;
	 public static final int FACEBOOK_LOGIN =4 ;
	 public static final int ADD_CHAT_FRIEND = 5;
	 public static final int ACCEPTED_FRIEND = 6;
	 public static final int ALL_SAFE_STAMPS = 7;
	 public static final int ALL_UNSAFE_STAMPS = 8;
	 public static final int NOTIFY_ME = 9;
	 public static final int UP_POLICE = 10;
	 public static final int NOIDA_REG = 11;
	 public static final int POST_VIDEO = 12;
	 public static final int PING_SERVER = 13;
	
	 public void onRequestComplete(String result, final int serviceNumber); 
	
	 public void onError(String error, final int serviceNumber);
	 
	 public void onRequestCancel(String error, final int serviceNumber);
			
}
