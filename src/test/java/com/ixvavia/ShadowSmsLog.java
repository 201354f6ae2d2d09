package com.ixvavia;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/** Robolectric's SmsManager shadow keeps only the last text; this one keeps every "number: text" (set for all tests in robolectric.properties). */
@Implements(SmsManager.class)
public class ShadowSmsLog extends ShadowSmsManager {

	public static final List<String> sent = new ArrayList<String>();

	@Implementation
	@Override
	protected void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		sent.add(destinationAddress + ": " + text);
	}
}
