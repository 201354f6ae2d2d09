/*
 * Fragment that shows the terms and conditions as styled text. onCreateView inflates a layout
 * holding one text view and fills it with a fixed HTML string converted by Html.fromHtml. The text
 * is compiled into the class, so changing the terms means editing the string and rebuilding.
 * Nothing is loaded beyond the layout, and the fragment keeps no state other than the text view
 * and the inflater it was given.
 */
package com.ixvavia.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavia.delhi.R;

/**
 * Silences lint's warnings about calls above the minimum API level for this class; the Fragment
 * base comes from the support library.
 */
@SuppressLint("NewApi")
public class TermsAndConditionsFragments extends Fragment
{

	/**
	 * Holds the inflater handed to the most recent onCreateView call.
	 */
	LayoutInflater stamp_inflater;

	/**
	 * Set on each onCreateView; null before the view is first created.
	 */
	TextView txtHelp;

	/**
	 * Rendered with Html.fromHtml, which supports only a limited tag set. Tags it does not know,
	 * such as header, center and body, are dropped while their text is kept. Entities like &ldquo;
	 * are decoded, and curly quotes are typed as literal characters.
	 */
	String html_help = "	<header><center><h2>Himmat Terms and Conditions</h2></center></header>"+
			"<body >"+
			"<b><h3>1. GENERAL</h3><p>"+
			"1.1. Himmat is a mobile application or &ldquo;App&rdquo; in short, developed by Metro Constabulary in partnership with Acme Apps Ltd to alert and inform your trusted ones about an physical emergency situation you may find yourself in. "+
			"On initiating the SOS, the App is designed to send a sms to your emergency contacts & facebook chosen by you while registering on Metro Constabulary website .It provides your location to Metro Constabulary Control Room as a link on Google/Maps along with 30 sec video & audio of the surrounding during the emergency. "+
			"It relies on your mobile phone network provider and Maps for providing this service timely and accurately. This App is in no way a substitute whatsoever for directly contacting Police authorities, family and friends."+
			"<br/>1.2  Himmat App needs user to register and authenticate at the website of Metro Constabulary and provide certain details before the user can start using the application."+
			"<br/>1.3 By downloading and installing this Application - Himmat from the website of Metro Constabulary, you agree to abide by these terms of use (“appterms”). "+
			"Please read them carefully before installation and acceptance.  The application and software are provided on an “as is” basis without warranty of any kind."+
			"<br/><h3>2. PROPRIETARY RIGHTS AND LICENCE</h3><p>"+
			"2.1. All trademarks, copyright, database rights and other intellectual property rights of any nature in the Application together with the underlying software code are owned by Metro Constabulary."+
			"</p><h3>3. DEFINITIONS</h3>"+
			"<p>3.1 The “Application” or “App” in short named as “Himmat” shall mean the software developed by Metro Constabulary in partnership with Acme Apps Ltd, "+
			"for use by members of the public after it is downloaded from the website of Metro Constabulary and to be used on devices running on Android OS ver 2.2 or above and to offer services "+
			"related to any upgrades from time to time and any other software which enables the use of the Application.</p>"+
			"<h3>4. SYSTEM REQUIREMENTS</h3>"+
			"<p><b>4.1. In order to use the Application, you are required to have a compatible mobile telephone or handheld device with GPS, internet access, and the necessary minimum specifications ('Software Requirements').<br/>"+
			"4.2. The Software Requirements are as follows: Android OS devices running Android OS 2.2 up above; Language: English.<br/>"+
			"4.3. The version of the Application software may be upgraded from time to time to add support for new functions and services.</b></p>"+
			"<h3>5. AVAILABILITY</h3>"+
			"<p>5.1. This Application is available to handheld mobile devices running on Android OS Operating Systems between and including the Android OS ver_2.2 and above. "+
			"Metro Constabulary and Acme Apps Ltd will make reasonable efforts to make the Application available at all times. "+
			"However acknowledgement of the Application is provided over the internet and mobile networks and so the quality and availability of the Application may be affected by factors over which Metro Constabulary and Acme Apps Ltd have no control, such as Mobile network availability, prepaid connection balance, active sim and active connection with Mobile Provider etc."+
			"<br/>" +
			"<p>5.2. Once the application is uninstalled or deleted or initial configuration settings are removed - the application and any support associated will cease to exist. Metro Constabulary reserves rights to discontinue the application and associated support with a prior email notification to the user." +
			
			"<br/><h3>6. CONDITIONS OF USE</h3><p>6.1. Metro Constabulary will send speedy help to all users initiating SOS on Himmat application in Metro City and remain in Metro City jurisdiction. "+
			"The Himmat application user initiating call from NCR region other than Metro City shall be extended support through Corresponding Control room by Hot line/wireless communication. "+
			"It will not be possible to respond in case you roam out of NCR region."+
			"<br/>6.2. You  will not allow third parties on your behalf to (i) make and distribute copies of the Application, extract code (ii) attempt to copy, reproduce, alter, modify, reverse engineer, disassemble, decompile, transfer, exchange or translate the Application; or  create derivative works of the Application of any kind whatsoever.<br/>"+
			"6.3. The Application is currently made available to you free of charge "+
			"solely for your personal and non-commercial use. Metro Constabulary reserves the right to amend or withdraw the Application or service provided to you in accordance "+
			"with these app terms, at any time and for any reason."+
			"<br/>6.4. Your acknowledgement for the terms of agreement with your respective mobile network provider will continue to apply when using the Application. "+
			"As a result, you may be charged by the Mobile Provider for access to network connection services for the duration of the connection while accessing the Application or any such third party charges as may arise."+
			"<br/>6.5. If you are not the bill payer for the mobile phone or handheld device being used to access the Application, you will be assumed to have received permission from the bill payer for using the Application."+
			"<br/><h3>7. DATA PROTECTION</h3>"+
			"<p>7.1 In case of an emergency, the personal information you have provided while registering, installing or using the application will be used by Metro Constabulary to know your location, "+
			"contact details, emergency numbers, friends and family contact numbers etc. Such personal information may be responsibly shared further with appropriate authorities only in the context "+
			"of the emergency. The video and audio data captured will be used by Metro Constabulary to only help you and in further investigations as the situation warrants.</p>"+


			
			"<h3>8. Termination</h3>"+
			"<p>8.1 In case of an emergency, the personal information you have provided while registering, installing or using the application will be used by Metro Constabulary to know your location, "+
			"contact details, emergency numbers, friends and family contact numbers etc. Such personal information may be responsibly shared further with appropriate authorities only in the context "+
			"of the emergency. The video and audio data captured will be used by Metro Constabulary to only help you and in further investigations as the situation warrants.</p>"+
			"<p>8.2 Metro Constabulary will terminate the service of Himmat on receiving three deliberate and successive false alarms by user after giving notice through email/sms/social websites.</p>"+
			"<p>8.3 Upon any termination, (a) the rights and licenses granted shall terminate; (b) you must cease all use of the Software thereafter;</p>"
			+"</b>"+"</body>";
	/**
	 * Called each time the fragment needs its view, including after the view is destroyed and
	 * recreated, so the text is rebuilt every time from the same string.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching here as well would clash with that.
		View v = inflater.inflate(R.layout.fragment_stamp_help, container, false);

		// The layout must contain a view with id txtHelp, or this returns null and the next line
		// fails.
		txtHelp = (TextView) v.findViewById(R.id.txtHelp);
		// fromHtml returns styled text: h2 and h3 become bold, enlarged lines, p and br start new
		// lines, and entities are turned into characters.
		txtHelp.setText(Html.fromHtml(html_help));
		

		stamp_inflater = inflater;

		// The returned view becomes the fragment's view; the text view inside it already holds the
		// formatted terms.
		return v;
	}


}
