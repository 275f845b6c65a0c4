package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Test helper: walks the app the way a user does, from the launcher entry on. */
public class AppFlow {

	public static final String PIN = "1357";

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Builds and resumes the activity that an intent names, as the system would. */
	public static Activity start(Intent intent) {
		try {
			ComponentName cn = intent.getComponent();
			ActivityInfo info = context().getPackageManager().getActivityInfo(cn, 0);
			String target = info.targetActivity != null ? info.targetActivity : cn.getClassName();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> klass = (Class<? extends Activity>) Class.forName(target);
			Activity a = Robolectric.buildActivity(klass, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the launcher entry of the app. */
	public static Activity launch() {
		Context c = context();
		return start(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
	}

	/** Starts the next activity that the given one asked for. */
	public static Activity next(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) throw new AssertionError("nothing started from " + from);
		return start(i);
	}

	/** Marks setup done with PIN and makes the vault, as first-run setup leaves them. */
	public static PrefrenceManagerActivity setUp() {
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(context());
		prefs.setPassword(PIN);
		prefs.setLockType("password");
		prefs.completeSetup();
		new File(prefs.getVaultLoc()).mkdirs();
		// The vault home checks for updates at most every few days: count it as just done, so
		// tests that pass through it reach no server unless they ask for the check.
		PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putLong("lastUpdateChecked", System.currentTimeMillis()).commit();
		return prefs;
	}

	/** Types the digits on a keypad screen (views ll0..ll9, then ll_ok). */
	public static void type(Activity a, String digits) {
		for (char ch : digits.toCharArray()) {
			click(a, a.getResources().getIdentifier("ll" + ch, "id", a.getPackageName()));
		}
		click(a, R.id.ll_ok);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) throw new AssertionError("no view " + id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher through login to the vault home. */
	public static Activity toVault() {
		setUp();
		Activity login = next(launch());
		type(login, PIN);
		return next(login);
	}
}
