/*
 * Walks the app under Robolectric from the vault through the settings menu to the remove-ads
 * screen, then writes the TapjoyConnect stub's static point balance directly and starts that
 * screen again to check the gold left and the ad preference. The balance is static and
 * package-private, so it carries across the restarts and can be set only from this package.
 */
package com.tapjoy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.AppFlow;
import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 32, remove ads: unpaid earns nothing; points given here turn ads off at the code's threshold. */
@RunWith(RobolectricTestRunner.class)
public class FilesRemoveAdsTest {

	@Test
	public void unpaidKeepsAds_pointsPastThresholdTurnThemOff() {
		Activity vault = AppFlow.toVault();
		vault.onOptionsItemSelected(new RoboMenuItem(R.id.delux_settings));
		PreferenceActivity settings = (PreferenceActivity) AppFlow.next(vault);
		Activity gold = AppFlow.start(settings.findPreference("removeAds").getIntent());
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(gold);
		assertEquals("Gold left to earn : 150", ((TextView) gold.findViewById(R.id.delux_textView1)).getText().toString());
		// The stub's offer wall only logs, so this click adds no points.
		gold.findViewById(R.id.delux_textView4).performClick();
		assertTrue(prefs.showAds());
		// 150 needed minus 140 held gives the 10 expected below.
		TapjoyConnect.points = 140;
		gold = AppFlow.start(gold.getIntent());
		assertEquals("Gold left to earn : 10", ((TextView) gold.findViewById(R.id.delux_textView1)).getText().toString());
		assertTrue(prefs.showAds());
		// This assignment replaces the balance, so the earlier 140 is gone.
		TapjoyConnect.points = 6;
		gold = AppFlow.start(gold.getIntent());
		// Only spendTapPoints lowers the balance, so 0 means all 6 were spent.
		assertEquals(0, TapjoyConnect.points);
		assertFalse(prefs.showAds());
	}
}
