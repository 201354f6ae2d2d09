/*
 * Checks the More tab's four pages, the feedback action, DevelopedByActivity's page and
 * CustomDialogBox's progress dialog. loadsPage starts each tab's content intent as its own
 * activity. It checks the URL given to the WebView and also reads the asset itself, because the
 * shadow WebView only records the URL.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvavia.TestSupport;
import com.ixvavia.common.CustomDialogBox;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The More tab's pages, Feedback and DevelopedByActivity. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/** Opens the activity, checks that its WebView loads the given asset page and that the page exists. */
	private static void loadsPage(Intent open, String page) throws Exception {
		// The activity class comes from the intent's component, so one helper serves every tab and
		// DevelopedByActivity alike.
		Activity activity = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
		InputStream asset = activity.getAssets().open(page);
		assertTrue(new String(asset.readAllBytes()).contains("<h2>"));
		asset.close();
	}

	@Test
	public void tabsLoadTheirPagesAndFeedbackOpensEmail() throws Exception {
		MoreTabActivity more = Robolectric.setupActivity(MoreTabActivity.class);
		// Tags and pages pair by index, and Help must be the tab shown first.
		String[] tags = { "Help", "Safetytips", "AbtNirbhaya", "TermsCondition" };
		String[] pages = { "www/help.html", "www/first_aid.html", "about.html", "www/nirbhaya_terms_conditions.html" };
		assertEquals("Help", more.getTabHost().getCurrentTabTag());
		for (int i = 0; i < tags.length; i++) {
			ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(more.getTabHost()).getSpecByTag(tags[i]));
			loadsPage(tab.getContentAsIntent(), pages[i]);
		}

		more.findViewById(R.id.iconFeedback).performClick();
		Intent chooser = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real email intent in EXTRA_INTENT, so it is unpacked before its
		// type and recipients are checked.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		loadsPage(new Intent(TestSupport.app(), DevelopedByActivity.class), "developedby.html");
	}

	@Test
	public void aProgressDialogShownTwiceIsStillCancelled() {
		CustomDialogBox box = new CustomDialogBox(Robolectric.setupActivity(HelpActivity.class));
		box.showProgressDialog();
		// The first dialog is kept so the test can check that cancelling after a repeated show
		// closes it too, not only the latest one.
		Dialog first = ShadowDialog.getLatestDialog();
		box.showProgressDialog();
		box.cancelProgressDialog();
		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
