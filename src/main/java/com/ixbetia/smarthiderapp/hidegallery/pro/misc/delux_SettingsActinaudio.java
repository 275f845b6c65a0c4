package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_MoveVaultAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_VaultEditionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.delux_PickActDisguise;
import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.delux_PickIconDisguiseAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.filemanager.FileManagerAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.delux_ListAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.otherapps.OtherAppsActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutPreferenceAct;

/**
 * Settings screen. The check boxes keep their own keys; theme (an int), escape PIN and the
 * slideshow values are not persisted by their preferences but written through prefs. With the
 * extra showSlideshow only the slideshow settings are shown.
 */
public class delux_SettingsActinaudio extends LogoutPreferenceAct implements Preference.OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.delux_settings);
		((ListPreference) findPreference("theme")).setValue(String.valueOf(prefs.getTheme()));
		((ListPreference) findPreference("slideshowOrder")).setValue(prefs.slideshowOrder());
		((ListPreference) findPreference("slideshowAnimation")).setValue(prefs.slideshowAnim());
		((ListPreference) findPreference("slideshowDuration")).setValue(String.valueOf(prefs.slideshowDuration()));
		((EditTextPreference) findPreference("escapePin")).setText(prefs.getEscapePin());
		for (String key : new String[]{"theme", "slideshowOrder", "slideshowAnimation", "slideshowDuration", "escapePin"}) {
			findPreference(key).setOnPreferenceChangeListener(this);
		}
		setEntry("vaultEditor", new Intent(this, delux_VaultEditionAct.class));
		setEntry("pickDisguise", new Intent(this, delux_PickActDisguise.class));
		setEntry("pickIcon", new Intent(this, delux_PickIconDisguiseAct.class));
		setEntry("moveVault", new Intent(this, delux_MoveVaultAct.class));
		setEntry("hiddenApps", new Intent(this, delux_HiddenAppsActivity.class));
		setEntry("notes", new Intent(this, delux_ListAct.class));
		setEntry("fileManager", new Intent(this, FileManagerAct.class));
		setEntry("otherApps", new Intent(this, OtherAppsActivity.class).putExtra("from", getPackageName()));
		setEntry("removeAds", new Intent(this, delux_VirtualGodsAct.class));
		if (getIntent().getBooleanExtra("showSlideshow", false)) {
			// Opened from the slideshow: its sub-screen becomes the whole screen, and the
			// slideshow rereads the values when this result comes back.
			setPreferenceScreen((PreferenceScreen) findPreference("slideshow"));
			setResult(RESULT_OK);
		}
	}

	private void setEntry(String key, Intent intent) {
		findPreference(key).setIntent(intent);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		String value = (String) newValue;
		if (key.equals("theme")) {
			// Read with getInt, so it is stored as an int, never as the list's String.
			prefs.setTheme(Integer.parseInt(value));
		} else if (key.equals("slideshowOrder")) {
			prefs.setSlideshowOrder(value);
		} else if (key.equals("slideshowAnimation")) {
			prefs.setSlideshowAnim(value);
		} else if (key.equals("slideshowDuration")) {
			prefs.setSlideshowDuration(value);
		} else if (key.equals("escapePin")) {
			prefs.setEscapePin(value);
		}
		return true;
	}
}
