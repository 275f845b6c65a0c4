/*
 * Wraps the app's default SharedPreferences for one Context, giving typed getters and setters for
 * lock credentials, recovery questions, sort orders, theme, slideshow and display switches. Each
 * getter falls back to a fixed default while its key is unset. Setters write through commit(), so
 * the value is on disk when they return, and most report whether it succeeded. The vault root from
 * getVaultLoc() is the base for the Audio, Pictures and Videos paths and follows
 * delux_VaultAct.isCaught on every call. getVaultDisplayedOpts() feeds getVaultIcons() and
 * getVaultTitles(), which pick entries by index or return the full arrays when no selection is
 * stored.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_VaultAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_VaultCacheAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PrefrenceManagerActivity {
	 /**
	  * Relative to a storage root: getVaultLoc() appends it to the external storage path for its
	  * default, and verifyVault() resolves it under the root it is given.
	  */
	 public static final String vaultLoc = "/ProgramData/Android/Language/.fr";
	/**
	 * Theme codes stored under "theme", which changeThemes() maps to styles; they are declared out
	 * of numeric order, so match them by name, not by position.
	 */
	private static final int THEME_BLACK = 0;
	private static final int THEME_WHITE = 1;
	private static final int THEME_LIGHT_NET = 8;
	private static final int THEME_BLACK_LINEN = 3;
	private static final int THEME_BLACK_OFFICE = 2;
	private static final int THEME_BLACK_HEXABUMP = 5;
	private static final int THEME_BLACK_CARBON = 4;
	private static final int THEME_LIGHT_SWIRL = 7;
	private static final int THEME_LIGHT_GREY = 6;
	private static final int THEME_LIGHT_GRID = 9;
	private SharedPreferences prefManager;
	private Context context;
	/**
	 * Cache for isLowMemory(): lowMeminit marks that the stored flag has been read once, and
	 * isLowMem holds the value used from then on, per instance.
	 */
	private boolean lowMeminit=false;
	private boolean isLowMem=false;
	static HashMap reverseSwappedNames  = new HashMap();
	/**
	 * Keys for switchers(String), which treats any unset key as true.
	 */
	public static final String BROWSER_POPUP = "showBrowserPop";
	public static final String ENCRYPTION_POPUP = "showEncPop";
	public static final String ROOT_POPUP = "showRootPop";
	public static final String DISGUISE_FIRST_RUN = "disguiseFirstRun";

	/**
	 * Every accessor reads the context's default preferences, so all instances share stored
	 * values; only the low-memory cache belongs to one instance.
	 */
	public PrefrenceManagerActivity(Context context) {
		this.context = context;
		this.prefManager = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void changeThemes(Activity activity) {
		// A stored code outside 0..9 matches no case and leaves the activity's current theme.
		// setTheme only affects views inflated afterwards, so this has to run before the content
		// view is set.
		switch (getTheme()) {
			case THEME_BLACK:
				activity.setTheme(R.style.MyTheme);
				break;
			case THEME_WHITE:
				activity.setTheme(R.style.MyThemeLight);
				break;
			case THEME_BLACK_OFFICE:
				activity.setTheme(R.style.MyThemeOffice);
				break;
			case THEME_BLACK_LINEN:
				activity.setTheme(R.style.MyThemeLinen);
			break;
			case THEME_BLACK_CARBON:
				activity.setTheme(R.style.MyThemeCarbon);
			break;
			case THEME_BLACK_HEXABUMP:
				activity.setTheme(R.style.MyThemeHexabump);
			break;
			case THEME_LIGHT_GREY:
				activity.setTheme(R.style.MyThemeLightGrey);
			break;
			case THEME_LIGHT_SWIRL:
				activity.setTheme(R.style.MyThemeLightSwirl);
			break;
		case THEME_LIGHT_NET:
			activity.setTheme(R.style.MyThemeLightNet);
		break;
			case THEME_LIGHT_GRID:
				activity.setTheme(R.style.MyThemeLightGrid);
				break;

		}
	}

	public boolean completeSetup() {
		return prefManager.edit().putBoolean("setupCompleted", true).commit();
	}

	public boolean functionalDisguise(){
		return prefManager.getBoolean("functionalDisguise", true);
	}

	public Intent getAdFreeEmailIntent() {
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context; the
		// support-mail builders differ only in their subject, and the body is always empty.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[]{"support@vault.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Hide it Pro[Ad free]");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return emailIntent;
	}

	public int getAudioSortOrder() {
		return prefManager.getInt("sortAudioInt", 0);
	}

	public String getCurrentSDPath() {
		return prefManager.getString("currentSDPath", null);
	}

	public String getDefaultSystemVideoPlayerActivity() {
		return prefManager.getString("videoPlayerActivityName", null);
	}

	public String getDefaultSystemVideoPlayerPackage() {
		return prefManager.getString("videoPlayerPackageName", null);
	}

	public Intent getEmailIntent() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[]{"support@vault.example"});
		// The subject carries the version string from resources; a version of "2.1" gives a
		// subject ending in "v2.1".
		emailIntent.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				new StringBuilder().append("Hide it Pro v")
						.append(context.getString(R.string.delux_appVersion))
						.toString());
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return emailIntent;
	}

	/**
	 * The escape credentials have their own keys and defaults, separate from getPin() and
	 * getPassword().
	 */
	public String getEscapePassword() {
		return prefManager.getString("escapePassword", "2222");
	}

	public String getEscapePin() {
		return prefManager.getString("escapePin", "2222");
	}

	public int getFolderSortOrder() {
		return prefManager.getInt("sortFolderInt", 0);
	}

	public Intent getForgotPasswordEmailIntent() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[]{"support@vault.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Hide it Pro[Forgot Password]");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return emailIntent;
	}

	public String getLockType() {
		return prefManager.getString("lockType", "pin");
	}

	public String getLongPressTime(){
		// Stored as a string, not an int; "-1" is returned while the key is unset.
		return prefManager.getString("longPress", "-1");
	}

	public Intent getMediaRecoveryEmailIntent() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[]{"support@vault.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Hide it Pro[Media recovery]");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return emailIntent;
	}

	public String getMyAudio() {
		// Rebuilt from getVaultLoc() on each call, so it follows a changed vault path or the
		// isCaught switch; a root of /x/.fr gives /x/.fr/Audio.
		return new StringBuilder().append(getVaultLoc()).append("/Audio").toString();
	}

	public String getMyPictures() {
		return new StringBuilder().append(getVaultLoc()).append("/Pictures").toString();
	}

	public String getMyVideos() {
		return new StringBuilder().append(getVaultLoc()).append("/Videos").toString();
	}

	public String getPassword() {
		return prefManager.getString("password", "8888");
	}

	public int getPicturesAlbumSortOrder() {
		return prefManager.getInt("pasort", 0);
	}

	public int getPicturesSortOrder() {
		return prefManager.getInt("sortInt", 0);
	}

	public String getPin() {
		return prefManager.getString("pin", "8888");
	}

	public String getRecoveryQues1() {
		return prefManager.getString("recoveryQues1", "");
	}

	public String getRecoveryQues2() {
		return prefManager.getString("recoveryQues2", "");
	}

	public String getRecoveryQues3() {
		return prefManager.getString("recoveryQues3", "");
	}

	public String getRecoveryHint() {
		return prefManager.getString("recoveryHint", "");
	}

	private String getSdcard() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public int getTheme() {
		return prefManager.getInt("theme", 0);
	}

	public String getUniqueId() {
		// if set, return unique id
		// else set unique ID and return

		String uniqueId = prefManager.getString("uniqueId", null);
		// The first call that finds no stored id asks the telephony service and saves the result,
		// so later calls return the saved id without touching the service.
		if (uniqueId == null) {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			uniqueId = tm.getDeviceId();
			// With no device id, a fixed fallback is saved instead, so every such device ends up
			// with the same id.
			if (uniqueId == null)
				uniqueId = "123456789";
			prefManager.edit().putString("uniqueId", uniqueId).commit();
		}
		return uniqueId;
	}

	public Integer[] getVaultDisplayedOpts() {
		String s = prefManager.getString("vaultDisplayedOptsNew", null);
		String[] strings;
		Integer[] options;
		// An unset key leaves s null, so split throws inside the try and null is returned;
		// getVaultIcons() and getVaultTitles() read null as showing every entry.
		try {
			strings = s.split(":");
			options = new Integer[strings.length];
		} catch (Exception ex) {
			return null;
		}
		// Parsing sits outside the try, so a non-numeric piece such as "1:a" throws
		// NumberFormatException to the caller; "0:3:4" gives [0, 3, 4].
		for (int i = 0; i < strings.length; i++) {
			options[i] = Integer.parseInt(strings[i]);
		}
		return options;
	}

	public Integer[] getVaultIcons(Integer[] options) {
		Integer[] images = delux_VaultCacheAct.images;
		if (options != null) {
			int len = options.length;
			Integer[] icons = new Integer[len];
			// Each option is an index into the shared image table: options [2, 0] give [images[2],
			// images[0]], and an index past its end throws.
			for (int i = 0; i < len; ++i) {
				icons[i] = images[options[i]];
			}
			return icons;
		}
		// With no selection, the shared array itself is returned, not a new one.
		return images;
	}

	public String getVaultLoc() {
		// A stored vaultLocPath wins; otherwise the default is the external storage root followed
		// by vaultLoc.
		String loc = prefManager.getString("vaultLocPath", new StringBuilder().append(getSdcard()).append(vaultLoc).toString());
		// While delux_VaultAct.isCaught is set, every ".fr" in the path, whether stored or
		// default, becomes ".xx", so all vault subpaths switch along with it.
		if(delux_VaultAct.isCaught)
			loc = loc.replace(".fr", ".xx");
		return loc;
	}

	public String[] getVaultTitles(Resources res, Integer[] options) {
		String[] titles = res.getStringArray(R.array.vault_titles);
		if (options != null) {
			int len = options.length;
			String[] shownTitles = new String[len];
			// Uses the same index selection as getVaultIcons(), so titles and icons line up when
			// both get the same options.
			for (int i = 0; i < len; ++i) {
				shownTitles[i] = titles[options[i]];
			}
			return shownTitles;
		}
		return titles;
	}

	public int getVideoSortOrder() {
		return prefManager.getInt("sortVideoInt", 0);
	}

	public boolean hideAppIcon() {
		return prefManager.getBoolean("hideAppIcon", false);
	}


	public boolean isLowMemory() {
		// Only the first call on an instance reads storage; a value stored later by another
		// instance is not seen here.
		if(!lowMeminit) {
			lowMeminit = true;
			isLowMem = prefManager.getBoolean("lowmem", false);
		}
		return isLowMem;
	}
	
	/**
	 * Updates the cache and storage together, unlike tempIsLowMemory().
	 */
	public boolean isLowMemory(boolean isIt){
		isLowMem = isIt;
		return prefManager.edit().putBoolean("lowmem", isIt).commit();
	}
	
	public boolean isSetupCompleted() {
		return prefManager.getBoolean("setupCompleted", false);
	}

	public boolean lockOnScreenOff() {
		return prefManager.getBoolean("lockOnScreenOff", true);
	}

	public void scanMedia() {
		// Rescans all external storage, so hidden files leave the media index and unhidden ones return.
		MediaScannerConnection.scanFile(context, new String[]{getSdcard()}, null, null);
	}

	public boolean setAudioSortOrder(Integer o) {
		return prefManager.edit().putInt("sortAudioInt", o).commit();
	}

	public boolean setCurrentSDPath(String path) {
		return prefManager.edit().putString("currentSDPath", path).commit();
	}

	public boolean setDefaultSystemVideoPlayer(String applicationPackage,
			String applicationName) {
		// Both names go through one editor, so a single commit stores them together.
		SharedPreferences.Editor ed = prefManager.edit();
		ed.putString("videoPlayerPackageName", applicationPackage);
		ed.putString("videoPlayerActivityName", applicationName);
		return ed.commit();
	}

	/**
	 * The void setters drop commit()'s result, so their callers get no report of a failed write.
	 */
	public void setEscapePassword(String password) {
		prefManager.edit().putString("escapePassword", password).commit();
	}

	public void setEscapePin(String pin) {
		prefManager.edit().putString("escapePin", pin).commit();
	}

	public boolean setFolderSortOrder(int o) {
		return prefManager.edit().putInt("sortFolderInt", o).commit();
	}

	public boolean setHideAppIcon(Boolean val) {
		return prefManager.edit().putBoolean("hideAppIcon", val).commit();
	}

	public void setLockType(String val) {
		prefManager.edit().putString("lockType", val).commit();
	}

	public void setPassword(String string) {
		prefManager.edit().putString("password", string).commit();
	}

	public boolean setPicturesAlbumSortOrder(int o) {
		return prefManager.edit().putInt("pasort", o).commit();
	}
	public boolean setPicturesSortOrder(int o) {
		return prefManager.edit().putInt("sortInt", o).commit();
	}

	public void setPin(String pin) {
		prefManager.edit().putString("pin", pin).commit();
	}

	public void setRecoveryQues1(String ques) {
		prefManager.edit().putString("recoveryQues1", ques).commit();

	}

	public void setRecoveryQues2(String ques) {
		prefManager.edit().putString("recoveryQues2", ques).commit();

	}

	public void setRecoveryQues3(String ques) {
		prefManager.edit().putString("recoveryQues3", ques).commit();
	}

	public boolean setSlideshowAnim(String s) {
		return prefManager.edit().putString("slideshowAnimation", s).commit();
	}

	public boolean setSlideshowDuration(String s) {
		return prefManager.edit().putString("slideshowDuration", s).commit();
	}

	public boolean setSlideshowOrder(String s) {
		return prefManager.edit().putString("slideshowOrder", s).commit();
	}

	public boolean setTheme(int theme) {
		return prefManager.edit().putInt("theme", theme).commit();
	}

	public boolean setVaultDisplayedOpts(String o) {
		return prefManager.edit().putString("vaultDisplayedOptsNew", o).commit();
	}

	public boolean setVaultLoc(String path){
		// The vault path rides along, so the broadcast goes to this app's own package only.
		Intent i = new Intent("com.example.vault.galleryvault.hidepictures.vaultchanged").setPackage(context.getPackageName());
		i.putExtra("vaultPath", path);
		// The broadcast goes out before the new path is committed; receivers get the path from the
		// extra.
		context.sendBroadcast(i);
		return prefManager.edit().putString("vaultLocPath", path).commit();
	}

	public boolean setVideoSortOrder(Integer o) {
		return prefManager.edit().putInt("sortVideoInt", o).commit();
	}

	public boolean showAds() {
		return prefManager.getBoolean("showAds", true);
	}

	public boolean showAds(Boolean val) {
		return prefManager.edit().putBoolean("showAds", val).commit();
	}

	public boolean showDisguise() {
		return prefManager.getBoolean("showDisguise", true);
	}

	public boolean showLockOnHiding() {
		return prefManager.getBoolean("showLockOnHide", false);
	}

	public String slideshowAnim() {
		return prefManager.getString("slideshowAnimation", "fade");
	}

	public int slideshowDuration() {
		// The duration is stored as a string of milliseconds: "3000" gives 3000, while text that
		// does not parse leaves 5000.
		int duration = 5 * 1000;
		try {
			duration = Integer.parseInt(prefManager.getString(
					"slideshowDuration", "5000"));
		} catch (Exception e) {
			// keep the default duration
		}
		return duration;
	}

	public String slideshowOrder() {
		return prefManager.getString("slideshowOrder", "sequential");
	}

	public Boolean supportsPinchZoom() {
		return prefManager.getBoolean("supportsPinchZoom", true);
	}

	public boolean switchers(String key) {
		// Generic on/off store: any key reads true until it is set, including the popup keys
		// above.
		return prefManager.getBoolean(key, true);
	}

	public boolean switchers(String key, boolean value) {
		return prefManager.edit().putBoolean(key, value).commit();
	}

	public void tempIsLowMemory(boolean isIt) {
		// Changes only this instance's cached value; storage keeps the old one, so a new instance
		// reads that back.
		isLowMem = isIt;
	}

	public boolean useCustomDPIFixInAlbums() {
		return prefManager.getBoolean("useCustomDPIFixInAlbums", false);
	}

	public boolean verifyVault(String rootPath) {
		File vaultRoot = new File(rootPath, vaultLoc);
		File folder = new File(vaultRoot, "Pictures");
		if (folder != null && folder.list(FileUtilsAct.Filters.nonHiddenFileNameFilter()).length < 1) {
		}
		return false;
	}

	public boolean whichVideoPlayer() {
		return prefManager.getBoolean("whichPlayer", false);
	}

	public static boolean isValidEmail(String email) {
		String emailPattern = "[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
				+ "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+";
		return Pattern.compile(emailPattern).matcher(email).matches();
	}

}
