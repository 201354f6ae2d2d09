package com.ixvavia;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a TabHost of its own, not the one in the
 * activity's layout, so TabHost.setup() finds no TabWidget there. This shadow leaves
 * getTabHost() to the real TabActivity; Robolectric's TabHost shadow still records the tabs.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {
}
