/*
 * Checks where the buttons of the home, groups, settings and more screens lead, what the share
 * button offers, and which settings tab each TAB_NO extra opens. Each click's result is read as
 * the next activity recorded by the application, so each click must be followed by exactly one
 * read to keep the queue in step.
 */
package com.ixvavia.delhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvavia.TestSupport;
import com.ixvavia.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/** Sharing the app and the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Clicks the button and turns the started intent's component into a class so tests compare
	 * classes directly; an unknown class name becomes an assertion failure.
	 */
	private static Class<?> opened(Activity from, int button) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
		try {
			return Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void shareOffersTheDownloadText() {
		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		// Two clicks are needed: btn_share_home first, then btn_share, which starts the chooser
		// read below.
		home.findViewById(R.id.btn_share_home).performClick();
		home.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT; only its text is checked.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Be Safe...! Download the Himmat app from: https://play.google.com/store/apps/details?id=com.ixvavia.delhi",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tabBarAndBackArrowsOpenTheirScreens() {
		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		assertEquals(GroupActivity.class, opened(home, R.id.btn_groups_home));
		assertEquals(SettingTabActivity.class, opened(home, R.id.btn_settings_home));
		assertEquals(MoreTabActivity.class, opened(home, R.id.btn_more_home));

		GroupActivity groups = Robolectric.setupActivity(GroupActivity.class);
		assertEquals(HomeScreenActivity.class, opened(groups, R.id.btn_home_home));
		assertEquals(SettingTabActivity.class, opened(groups, R.id.btn_settings_home));
		assertEquals(MoreTabActivity.class, opened(groups, R.id.btn_more_home));
		// On each tab screen the arrow leads back to HomeScreenActivity.
		assertEquals(HomeScreenActivity.class, opened(groups, R.id.arrow));

		SettingTabActivity settings = Robolectric.setupActivity(SettingTabActivity.class);
		assertEquals(HomeScreenActivity.class, opened(settings, R.id.btn_home_home));
		assertEquals(GroupActivity.class, opened(settings, R.id.btn_groups_home));
		assertEquals(MoreTabActivity.class, opened(settings, R.id.btn_more_home));
		assertEquals(HomeScreenActivity.class, opened(settings, R.id.arrow));

		MoreTabActivity more = Robolectric.setupActivity(MoreTabActivity.class);
		assertEquals(HomeScreenActivity.class, opened(more, R.id.btn_home_home));
		assertEquals(GroupActivity.class, opened(more, R.id.btn_groups_home));
		assertEquals(SettingTabActivity.class, opened(more, R.id.btn_settings_home));
		assertEquals(HomeScreenActivity.class, opened(more, R.id.arrow));

		// The index is the TAB_NO value: 0 opens SOSActivity, 1 FacebookActivity, 2
		// NotifyMeStampActivity and 3 UserDetailsActivity.
		Class<?>[] tabs = { SOSActivity.class, FacebookActivity.class, NotifyMeStampActivity.class, UserDetailsActivity.class };
		for (int tab = 0; tab < tabs.length; tab++) {
			Intent open = new Intent(TestSupport.app(), SettingTabActivity.class).putExtra("TAB_NO", tab);
			settings = Robolectric.buildActivity(SettingTabActivity.class, open).setup().get();
			// The current tab's content intent names the activity class of the tab that TAB_NO
			// selected.
			ShadowTabHost.ShadowTabSpec shown = shadowOf(shadowOf(settings.getTabHost()).getCurrentTabSpec());
			assertEquals(tabs[tab].getName(), shown.getContentAsIntent().getComponent().getClassName());
		}
	}
}
