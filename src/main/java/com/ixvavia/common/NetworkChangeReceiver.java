/*
 * Broadcast receiver that shows a long toast saying whether the device can reach the internet,
 * each time it receives a broadcast.
 */
package com.ixvavia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver 
{

		private ConnectionDetector mConnectionDetector;
	   @Override
	   public void onReceive(final Context context, final Intent intent) {
	      
	       // Built from the context of each broadcast; no state carries over from one call to the
	       // next.
	       mConnectionDetector = new ConnectionDetector(context);      
	       if(mConnectionDetector.isConnectingToInternet())
	       {
	    	   Toast.makeText(context, "Connections Available", Toast.LENGTH_LONG).show();
	       }
	       else
	       {
	    	   Toast.makeText(context, "No Internet Connection Available", Toast.LENGTH_LONG).show();
	       }
	       
	      
	   }
}
