/*
 * Builds and shows pop-ups on the activity given at construction: a message box with one OK
 * button, an OK/Cancel confirmation box, a registration-info box that opens a web page, and a
 * non-cancelable spinner. The two message boxes follow one pattern: a full-screen translucent
 * dialog without a title, text views filled from the arguments, and a shrink animation on the
 * inner layout that leaves it visible when it ends. The progress dialog is the only state kept
 * between calls, so showProgressDialog and cancelProgressDialog must be called on the same
 * instance.
 */
package com.ixvavia.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavia.delhi.R;

public class CustomDialogBox 
{
	/**
	 * Set by showProgressDialog; null until its first call.
	 */
	private ProgressDialog mProgressDialog;
	private Activity mActivityContext;

	public CustomDialogBox(Activity context) 
	{
		mActivityContext = context;
	}

	public void showCustomDialog(String message, String Heading)
	{
		// The no-title feature is requested before setContentView, because Android only accepts
		// requestWindowFeature before content is added.
		final Dialog dialog = new Dialog(mActivityContext, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_message_dialog_box);
		final RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutDialog);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.textViewDialog);
		messageTextView.setText(message);

		TextView headingTextView = (TextView) dialog.findViewById(R.id.textViewDialogHeading);
		headingTextView.setText(Heading);

		final Animation fade1 = AnimationUtils.loadAnimation(mActivityContext,
				R.anim.shrink);
		relativeLayout.startAnimation(fade1);
		fade1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {

				relativeLayout.clearAnimation();
				relativeLayout.setVisibility(View.VISIBLE);
			}
		});

		Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				relativeLayout.setVisibility(View.GONE);

			}
		});
		dialog.show();
	}

	public void showCustomConfirmationDialog(String message, String Heading)
	{
		final Dialog dialog = new Dialog(mActivityContext, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_confirmation_dialog);

		final RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutConfirmationDialog);

		TextView messageHeadingTextView = (TextView) dialog.findViewById(R.id.textViewDialogConfirmationHeading);
		messageHeadingTextView.setText(Heading);

		TextView messageTextView = (TextView) dialog.findViewById(R.id.textViewAddressDialog);
		messageTextView.setText(message);

		

		final Animation fade1 = AnimationUtils.loadAnimation(mActivityContext,
				R.anim.shrink);
		relativeLayout.startAnimation(fade1);
		fade1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {

				relativeLayout.clearAnimation();
				relativeLayout.setVisibility(View.VISIBLE);
			}
		});


		Button okButton = (Button) dialog.findViewById(R.id.btn_ok_stamp);
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_stamp);

		// Both buttons only dismiss: the method takes no listener and returns nothing, so the
		// caller cannot learn which one was pressed.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();
	}
	
	
	public void showProgressDialog() 
	{

		try 
		{
			// Each call replaces the field, so a dialog still held is dismissed first; otherwise
			// cancelProgressDialog could no longer reach it.
			if (mProgressDialog != null) 
			{
				mProgressDialog.dismiss();
			}
			mProgressDialog = new ProgressDialog(mActivityContext, R.style.Theme_MyDialog);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setInverseBackgroundForced(true);
			// Not cancelable, so the back key cannot remove the spinner; only cancelProgressDialog
			// or the next showProgressDialog does.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// Set after show so it replaces the default layout the dialog builds when first shown,
			// leaving only the custom background.
			mProgressDialog.setContentView(R.layout.custom_progress_background);
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public  void cancelProgressDialog() 
	{
		try 
		{
			// Before any showProgressDialog call the field is null; the exception that follows is
			// caught here and only its trace printed.
			if (mProgressDialog.isShowing()) 
			{
				mProgressDialog.dismiss();
			}
		}

		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	
	   /**
	    * The dialog is built on the constructor's activity, while the activity argument is the one
	    * that opens the browser and is then finished.
	    */
	   public void showCustomDialogRegInfo(final Activity activity) {

			final Dialog dialog = new Dialog(mActivityContext, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.police_reg_info);
			// Not cancelable, so the back key does nothing and the OK button is the only way out.
			dialog.setCancelable(false);
			
			TextView link=(TextView) dialog.findViewById(R.id.url_noida);
			link.setClickable(true);
			// LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps,
			// opening the page directly from the text.
			link.setMovementMethod(LinkMovementMethod.getInstance());
			String text="<a href='http://www.metroconstabulary.example/'>http://www.metroconstabulary.example/</a>";
			link.setText(Html.fromHtml(text));


			


			Button btn_ok = (Button) dialog.findViewById(R.id.butn_ok_regInfo);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Dismissed before finish so the dialog does not outlive its activity; the
					// page opens in whichever app handles ACTION_VIEW for the address.
					dialog.dismiss();
					 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.metroconstabulary.example/"));
					activity.startActivity(browserIntent);
					activity.finish();

				}
			});
			dialog.show();
		}

}
