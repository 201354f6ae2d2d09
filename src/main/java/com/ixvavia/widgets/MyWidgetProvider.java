/*
 * Renders this app's home-screen widget and wires its Message view to WidgetCallActivity. Each
 * update rebuilds the layout for every placed instance and attaches a PendingIntent whose action,
 * MESSAGEACTION, tells the activity to run its SOS-message flow. onUpdate also stores the manager,
 * context and ids in fields, and the double-tap callbacks show their toasts through that stored
 * context.
 */
package com.ixvavia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvavia.delhi.R;

import java.util.Random;

public class MyWidgetProvider extends AppWidgetProvider implements
		GestureDetector.OnDoubleTapListener {

	public int[] mAppWidgetIds;
	public AppWidgetManager mAppWidgetManager;
	public Context mContext;
	public static String CALLACTIONEMERGENCY = "com.ixvavia.scream.CALLACTIONEMERGENCY";
	public static String MESSAGEACTION = "com.ixvavia.scream.MESSAGEACTION";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		mAppWidgetManager = appWidgetManager;
		mContext = context;
		mAppWidgetIds = appWidgetIds;

		ComponentName thisWidget = new ComponentName(mContext,
				MyWidgetProvider.class);
		// Reads the ids from the manager instead of using appWidgetIds, so every instance of this
		// provider is refreshed on each update.
		int[] allWidgetIds = mAppWidgetManager.getAppWidgetIds(thisWidget);

		for (int widgetId : allWidgetIds) {
			// create some random data
			int number = (new Random().nextInt(100));

			RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_layout);
			// The random number is only written to the log; the widget does not show it.
			Log.w("WidgetExample", String.valueOf(number));

			Intent Msgintent = new Intent(mContext, WidgetCallActivity.class);

			Msgintent.setAction(MESSAGEACTION);
			// Every instance uses request code 0 and flags 0 with the same intent, so all of them
			// share one pending intent to the activity.
			PendingIntent MpendingIntent = PendingIntent.getActivity(mContext,
					0, Msgintent, 0);

			remoteViews.setOnClickPendingIntent(R.id.Message, MpendingIntent);

			mAppWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Depends on mContext having been set by an earlier onUpdate.
		Toast.makeText(mContext, "onDoubleTap", Toast.LENGTH_LONG).show();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Toast.makeText(mContext, "onDoubleTapEvent", Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Toast.makeText(mContext, "onSingleTapConfirmed", Toast.LENGTH_LONG).show();
		return false;
	}

}
