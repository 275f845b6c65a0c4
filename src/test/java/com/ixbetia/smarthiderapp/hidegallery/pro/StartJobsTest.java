/*
 * Drives the launcher, first setup, login, the disguise screens and the settings under
 * Robolectric, checking which screens, dialogs, toasts, launcher entries and preferences result.
 * Before each test a StubServer starts on a free port and the JVM's http proxy properties point at
 * it, so the app's network calls reach it. After each test the server stops, the properties are
 * cleared and both isCaught flags are reset. AsyncTasks run inside execute, so work started by a
 * click is finished when the click returns. Helpers press dialog buttons, fill the dialog's text
 * field, search the view tree for text, open preference rows, and send preference changes straight
 * to their listeners.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;
import android.preference.*;
import android.view.*;
import android.widget.*;

import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_ChoosePasswordActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.File;

import stubserver.StubServer;

/** Jobs 1-12 from the launcher, with the stub server behind the proxy and AsyncTasks run in place. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	static final Class<?> LOGIN = delux_pswdLoginAct.class;
	/**
	 * Static so down can stop the server that whiteLightAndJokes starts again in mid-test.
	 */
	static StubServer server;

	@Before
	public void up() throws Exception {
		// Port 0 lets the server take any free port; port() reports the one it got.
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void down() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Both flags are static, so one test's decoy login would otherwise carry into the next.
		delux_VaultAct.isCaught = SingleTon.isCaught = false;
	}

	static AlertDialog dlg() {
		// Returns null when no alert dialog has been shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int which) {
		dlg().getButton(which).performClick();
		// Idling lets the work that the click posted to the main thread run before the test reads
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answer(String text) {
		((EditText) dlg().findViewById(R.id.delux_editText1)).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		// The loop condition checks ViewGroup before casting, so a plain view ends the search at
		// once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	static View content(Activity a) {
		// Takes the first child of the first child of the content frame, which in these tests is
		// the help WebView or the disguise ListView.
		return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	static Activity menu(Activity a, int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
		return AppFlow.next(a);
	}

	static String helpPage(Activity vault) {
		// Opens help from the vault menu and reads the URL that its WebView last loaded.
		return shadowOf((android.webkit.WebView) content(menu(vault, R.id.delux_menu_help))).getLastLoadedUrl();
	}

	static Intent open(PreferenceActivity s, String key) {
		PreferenceScreen screen = s.getPreferenceScreen();
		// Clicks every root row whose key matches; checkbox rows toggle, and a row that starts
		// nothing leaves a null result.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) screen.onItemClick(null, null, i, 0);
		return shadowOf(s).getNextStartedActivity();
	}

	static void change(PreferenceActivity s, String key, String value) {
		Preference p = s.findPreference(key);
		// Sends the value to the preference's change listener as if the user had picked it; the
		// preference must have a listener.
		p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	@Test
	public void launchRoutesToSetupOrLogin() {
		// Before setup the launcher leads to the PIN chooser; after AppFlow.setUp it leads to
		// login.
		assertTrue(AppFlow.next(AppFlow.launch()) instanceof delux_ChoosePasswordActivity);
		AppFlow.setUp();
		assertEquals(LOGIN, AppFlow.next(AppFlow.launch()).getClass());
		Activity exit = AppFlow.start(new Intent(AppFlow.context(), delux_DisguisAct.class).putExtra("EXIT", true));
		// The EXIT extra finishes the disguise screen without starting anything.
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());
		// commit writes at once, so the next launch already reads the new value.
		PreferenceManager.getDefaultSharedPreferences(AppFlow.context()).edit().putBoolean("showDisguise", false).commit();
		Activity router = AppFlow.launch();
		assertEquals(LOGIN.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
		// Only one activity is started, so login is not started twice.
		assertNull(shadowOf(router).getNextStartedActivity());
	}

	@Test
	public void setupMismatchCancelThenVault() {
		Activity setup = AppFlow.next(AppFlow.launch());
		// Two empty entries in a row show no dialog and move on to no confirm step.
		AppFlow.type(setup, "");
		AppFlow.type(setup, ""); // OK with no digits takes no PIN
		assertNull(dlg());
		AppFlow.type(setup, "1234");
		assertEquals("Confirm Your Pin", ((TextView) setup.findViewById(R.id.txt_head)).getText().toString());
		// A confirm PIN that differs from the first one is rejected with a toast.
		AppFlow.type(setup, "9999");
		assertEquals("Pin not matched..Try again", ShadowToast.getTextOfLatestToast());
		// On the first run, answering question 1 and pressing Cancel on question 2 starts setup
		// again; the second run leaves question 2 open.
		for (int run = 0; run < 2; run++) { // the first run cancels question 2 and starts again
			setup = AppFlow.next(AppFlow.next(setup));
			AppFlow.type(setup, AppFlow.PIN);
			AppFlow.type(setup, AppFlow.PIN);
			press(AlertDialog.BUTTON_POSITIVE);
			answer("Red");
			if (run == 0) press(AlertDialog.BUTTON_NEGATIVE);
		}
		// An empty answer is refused and the same question stays open.
		answer("");
		assertEquals("You must answer the Question", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg().isShowing()); // asked again
		answer("Cat");
		answer("ROME");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(LOGIN, AppFlow.next(AppFlow.next(setup)).getClass());
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(setup);
		assertTrue(prefs.isSetupCompleted());
		// Answers are stored in lower case: Red, Cat and ROME become red, cat and rome.
		assertEquals(AppFlow.PIN + "red cat rome", prefs.getPassword() + prefs.getRecoveryQues1() + " " + prefs.getRecoveryQues2() + " " + prefs.getRecoveryQues3());
		// Setup creates the folder tree under ProgramData/Android, including the language folders
		// and an empty album for each media type.
		File root = new File(Environment.getExternalStorageDirectory(), "ProgramData/Android");
		for (String f : new String[]{"AMT", "VDB", ".nomedia", "Language/.en", "Language/.fr/Pictures/New Album",
				"Language/.fr/Videos/New Album", "Language/.fr/Audio/New Album"})
			assertTrue(f, new File(root, f).exists());
		assertTrue(new File(prefs.getVaultLoc(), "Extras/bookmarks.mp3").length() > 0);
	}

	@Test
	public void loginWrongAndEscapePin() {
		AppFlow.setUp();
		Activity login = AppFlow.next(AppFlow.launch());
		// A wrong PIN starts nothing, clears the input and shows the error text.
		AppFlow.type(login, "0000");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", ((TextView) login.findViewById(R.id.delux_login_input)).getText().toString());
		assertTrue(shows(login.getWindow().getDecorView(), login.getString(R.string.delux_password_error_wrongpass)));
		// 2222 opens a vault at a location ending in /.xx, whose help page is help_escape.html.
		AppFlow.type(login, "2222");
		Activity vault = AppFlow.next(login);
		assertEquals(delux_VaultAct.class, vault.getClass());
		assertTrue(new PrefrenceManagerActivity(vault).getVaultLoc().endsWith("/.xx"));
		assertEquals("file:///android_asset/help_escape.html", helpPage(vault));
	}

	@Test
	public void forgotPin() {
		PrefrenceManagerActivity prefs = AppFlow.setUp();
		prefs.setRecoveryQues1("red"); prefs.setRecoveryQues2("cat"); prefs.setRecoveryQues3("rome");
		Activity login = AppFlow.next(AppFlow.launch());
		// Each failed answer ends the attempt, so forgot has to be tapped again before the next
		// try.
		AppFlow.click(login, R.id.ll_forgot);
		answer("");
		assertEquals("You must answer the Question", ShadowToast.getTextOfLatestToast());
		AppFlow.click(login, R.id.ll_forgot);
		answer("blue");
		assertEquals("Your answer is not matched. Try again", ShadowToast.getTextOfLatestToast());
		AppFlow.click(login, R.id.ll_forgot);
		// Matching ignores case: Red and Rome match the stored red and rome; after all three
		// answers the dialog shows the PIN.
		answer("Red");
		answer("cat");
		answer("Rome");
		assertTrue(shadowOf(dlg()).getMessage().toString().endsWith(AppFlow.PIN));
	}

	/**
	 * Set when the class loads, from the app context that AppFlow supplies.
	 */
	static PackageManager pm = AppFlow.context().getPackageManager();
	static String pkg = AppFlow.context().getPackageName();

	static int launchers() {
		// Counts the package's launcher activities that are enabled right now.
		return pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0).size();
	}

	/** Leaves only this launcher entry enabled. */
	static Activity launchAs(String entry) {
		for (String name : new String[]{"AudioDisguiseEntryDefault", "WhiteLightDisguiseEntry", entry})
			pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + "." + name), name == entry ? 1 : 2, 0);
		return AppFlow.launch();
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void whiteLightAndJokes() throws Exception {
		AppFlow.setUp();
		Activity light = launchAs("WhiteLightDisguiseEntry");
		AppFlow.click(light, R.id.delux_button1);
		// The first tap sets full brightness (1); the second sets a negative value, which means
		// the system default.
		assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0);
		AppFlow.click(light, R.id.delux_button1);
		assertTrue(light.getWindow().getAttributes().screenBrightness < 0);
		light.findViewById(R.id.delux_button1).performLongClick();
		assertEquals(LOGIN, AppFlow.next(AppFlow.next(light)).getClass());

		Activity jokes = launchAs("JokesDisguiseEntryDefault");
		TextView joke = (TextView) jokes.findViewById(R.id.delux_textView2);
		assertTrue(joke.getText().length() > 0 && jokes.findViewById(R.id.delux_textView1).isShown());
		// With the server stopped the request fails and the joke view shows the offline text; the
		// new server gets a new port, so the proxy port property is updated.
		server.stop(); // no server
		AppFlow.click(jokes, R.id.delux_linearLayout1);
		assertEquals("No Internet connection. Tap to refresh", joke.getText().toString());
		System.setProperty("http.proxyPort", "" + (server = StubServer.start(0)).port());
		AppFlow.click(jokes, R.id.delux_linearLayout1);
		assertTrue(joke.getText().length() > 0 && !joke.getText().toString().startsWith("No Internet"));
		// A long press on the joke area starts login directly.
		jokes.findViewById(R.id.delux_linearLayout1).performLongClick();
		assertEquals(LOGIN.getName(), started(jokes));
	}

	@Test
	public void currencyConverter() {
		AppFlow.setUp();
		Activity cur = launchAs("CurrencyDisguiseEntryDefault");
		EditText amount = (EditText) cur.findViewById(R.id.delux_editText1), result = (EditText) cur.findViewById(R.id.delux_editText2);
		// 1 USD shows 1 / 0.01202, about 83.19.
		assertEquals(1 / 0.01202, Float.parseFloat(result.getText().toString()), 0.01); // 1 USD in INR
		for (String a : new String[]{"3", "", "."}) { // an amount with no digits leaves the last result
			amount.setText(a);
			AppFlow.click(cur, R.id.delux_imageButton1);
			// After "3" the result is 3 / 0.01202, about 249.58, and it stays that way for "" and
			// ".".
			assertEquals(3 / 0.01202, Float.parseFloat(result.getText().toString()), 0.01);
		}
		cur.findViewById(R.id.delux_button1).performLongClick();
		assertEquals(LOGIN.getName(), started(cur));
	}

	@Test
	public void pickersLeaveOneLauncherEntry() {
		PreferenceActivity s = (PreferenceActivity) menu(AppFlow.toVault(), R.id.delux_settings);
		Activity pick = AppFlow.start(open(s, "pickDisguise"));
		ListView disguises = (ListView) content(pick);
		// Visibility 0 is VISIBLE and 8 is GONE, so only the first row carries the active mark.
		assertEquals("[0, 8]", marks(disguises)); // Audio Manager active
		disguises.performItemClick(null, 1, 1);
		press(AlertDialog.BUTTON_NEGATIVE); // Activate White Light
		// Activating a disguise leaves exactly one launcher entry enabled.
		assertEquals(1, launchers());
		assertEquals("[8, 0]", marks(disguises));
		disguises.performItemClick(null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE); // Demo Audio Manager
		assertEquals(LOGIN, AppFlow.next(AppFlow.next(pick)).getClass());
		Activity light = AppFlow.launch();
		light.findViewById(R.id.delux_button1).performLongClick();
		assertEquals(LOGIN, AppFlow.next(AppFlow.next(light)).getClass());
		// An intent with the app's launch action aimed at the disguise screen still leads to
		// login.
		assertEquals(LOGIN, AppFlow.next(AppFlow.start(new Intent("com.example.hideitpro.launch").setClass(pick, delux_DisguisAct.class))).getClass());

		Activity icons = AppFlow.start(open(s, "pickIcon"));
		ListAdapter rows = ((ListView) icons.findViewById(R.id.delux_listView1)).getAdapter();
		// Activating from the icon list starts a screen for a result; that screen's result is
		// handed back by hand through receiveResult.
		rows.getView(2, null, null).findViewById(R.id.delux_button2).performClick(); // Activate Jokes
		Intent req = shadowOf(icons).getNextStartedActivity();
		Activity jokes = AppFlow.start(req);
		jokes.findViewById(R.id.delux_button1).performLongClick();
		shadowOf(icons).receiveResult(req, shadowOf(jokes).getResultCode(), shadowOf(jokes).getResultIntent());
		assertEquals(1, launchers());
		assertEquals(delux_JokeACT.class, AppFlow.launch().getClass());
		java.util.List<Intent> sent = shadowOf((Application) AppFlow.context()).getBroadcastIntents();
		// The last broadcast sent names this package and carries the PIN in its pin extra.
		Intent hidden = sent.get(sent.size() - 1); // the hide-icon broadcast carries the PINs
		assertEquals(AppFlow.PIN + " " + pkg, hidden.getStringExtra("pin") + " " + hidden.getPackage());

		rows.getView(0, null, null).findViewById(R.id.delux_button1).performClick(); // Preview Audio Manager
		Activity preview = AppFlow.start(shadowOf(icons).getNextStartedActivity());
		// Previewing the current disguise finishes at once and starts nothing.
		assertTrue(preview.isFinishing());
		assertNull(shadowOf(preview).getNextStartedActivity());
		rows.getView(0, null, null).findViewById(R.id.delux_button2).performClick(); // Activate Audio Manager
		req = shadowOf(icons).getNextStartedActivity();
		Activity audio = AppFlow.start(req);
		shadowOf(icons).receiveResult(req, shadowOf(audio).getResultCode(), shadowOf(audio).getResultIntent());
		assertEquals(1, launchers());
		assertEquals(delux_DisguisAct.class, AppFlow.launch().getClass());
		rows.getView(3, null, null).findViewById(R.id.delux_button2).performClick(); // Activate No Icon
		// Activating No Icon starts an intent aimed at this package.
		assertEquals(pkg, shadowOf(icons).getNextStartedActivity().getPackage());
		// From here on Robolectric checks that each started activity resolves.
		shadowOf((Application) AppFlow.context()).checkActivities(true); // no app answers it
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons(); // the earlier notes
		rows.getView(3, null, null).findViewById(R.id.delux_button1).performClick(); // Preview No Icon
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(icons.getWindow().getDecorView(), "No preview for this screen"));
	}

	/** The active marker's visibility on each row of the disguise list. */
	static String marks(ListView lv) {
		// Idling first lets the list lay out its rows; only rows that are attached are read.
		shadowOf(Looper.getMainLooper()).idle();
		String m = "";
		for (int i = 0; i < lv.getChildCount(); i++) m += (m.isEmpty() ? "" : ", ") + lv.getChildAt(i).findViewById(R.id.delux_imageView2).getVisibility();
		return "[" + m + "]";
	}

	@Test
	public void vaultHome() {
		AppFlow.setUp();
		// launchCount 9 makes this launch the 10th, and removing lastUpdateChecked forces an
		// update check against the stub server.
		PreferenceManager.getDefaultSharedPreferences(AppFlow.context()).edit().putInt("launchCount", 9)
				.remove("lastUpdateChecked").commit();
		Activity first = AppFlow.next(AppFlow.launch());
		AppFlow.type(first, AppFlow.PIN);
		Activity vault = AppFlow.next(first);
		String titles = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) titles += shadowOf(d).getTitle() + ";";
		assertEquals("Like Us ?;Update available;", titles); // 10th launch; server version 2 > 1
		GridView grid = (GridView) vault.findViewById(R.id.delux_GridView01);
		assertEquals(3, grid.getAdapter().getCount());
		for (int tile = 0; tile < 3; tile++) {
			grid.performItemClick(null, tile, tile);
			Intent i = shadowOf(vault).getNextStartedActivity();
			// Tile 0 opens the picture browser with folderType 0; tiles 1 and 2 open the folder
			// list with folderType 2 and 3; substring(1) drops the leading dot of the short class
			// name.
			assertEquals(tile == 0 ? "picture.PicsBrowserNew 0" : "audio.delux_FolderCreated " + (tile + 1),
					i.getComponent().getShortClassName().substring(1) + " " + i.getIntExtra("folderType", 0));
		}
		assertEquals("file:///android_asset/help_new.html", helpPage(vault));
		assertTrue(menu(vault, R.id.delux_settings) instanceof PreferenceActivity);
		vault.onOptionsItemSelected(new RoboMenuItem(R.id.delux_menu_vault_mediascanner));
		// The media scanner menu item scans the whole external storage root.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory().getPath()));
		// Clears the dialog record so that only the next launch's dialogs are counted.
		ShadowDialog.reset();
		Activity login = AppFlow.next(AppFlow.launch());
		AppFlow.type(login, AppFlow.PIN);
		AppFlow.next(login); // 11th launch, update checked already
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void settingsEntriesAndVaultEditor() {
		PreferenceActivity s = (PreferenceActivity) menu(AppFlow.toVault(), R.id.delux_settings);
		// Pairs of preference key and expected class-name ending; the loop steps by two, and i
		// keeps the last intent, the vault editor's.
		String[] rows = {"pickDisguise", "PickActDisguise", "pickIcon", "PickIconDisguiseAct", "moveVault", "MoveVaultAct",
				"hiddenApps", "HiddenAppsActivity", "notes", "ListAct", "fileManager", "FileManagerAct",
				"otherApps", "OtherAppsActivity", "removeAds", "VirtualGodsAct", "vaultEditor", "VaultEditionAct"};
		Intent i = null;
		for (int k = 0; k < rows.length; k += 2)
			assertTrue(rows[k], (i = open(s, rows[k])).getComponent().getClassName().endsWith(rows[k + 1]));
		Activity editor = AppFlow.start(i);
		((GridView) editor.findViewById(R.id.delux_GridView01)).performItemClick(null, 1, 1); // hide Videos
		// Back after hiding a tile asks for confirmation, and the positive button applies the
		// change.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		Activity vault = AppFlow.next(editor);
		GridView grid = (GridView) vault.findViewById(R.id.delux_GridView01);
		// With Videos hidden the grid has two tiles, and the second now opens folderType 3.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(3, shadowOf(vault).getNextStartedActivity().getIntExtra("folderType", 0));
	}

	@Test
	public void settingsPrefsLockAndThemes() {
		Activity vault = AppFlow.toVault();
		PreferenceActivity s = (PreferenceActivity) menu(vault, R.id.delux_settings);
		// 4444 becomes the escape PIN; the two rows after it are checkboxes that are toggled by
		// clicking them.
		change(s, "escapePin", "4444");
		open(s, "lockOnScreenOff");
		open(s, "showDisguise");
		Activity login = AppFlow.next(AppFlow.launch()); // straight past the disguise
		AppFlow.type(login, "4444");
		Activity decoy = AppFlow.next(login);
		// Logging in with the escape PIN opens a screen marked with the isCaught extra.
		assertTrue(decoy.getIntent().getBooleanExtra("isCaught", false));
		decoy.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // screens made with lock on close
		shadowOf(Looper.getMainLooper()).idle();
		// Screen off finishes the vault and the settings opened under lock, but not the decoy.
		assertTrue(vault.isFinishing() && s.isFinishing() && !decoy.isFinishing());

		PreferenceActivity slides = (PreferenceActivity) AppFlow.start(new Intent(decoy, s.getClass()).putExtra("showSlideshow", true));
		// The showSlideshow extra opens the slideshow screen, which has no theme row.
		assertEquals("slideshow", slides.getPreferenceScreen().getKey());
		assertNull(slides.findPreference("theme"));
		change(slides, "slideshowDuration", "10000");
		change(slides, "slideshowOrder", "random");
		change(slides, "slideshowAnimation", "zoom");
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(s);
		assertEquals("10000 random zoom", prefs.slideshowDuration() + " " + prefs.slideshowOrder() + " " + prefs.slideshowAnim());

		// Splitting at the leading slash gives an empty first name, so theme 0 maps to style
		// MyTheme, 1 to MyThemeLight and so on, ten in all; the style name is the assertion
		// message.
		String[] themes = "/Light/Office/Linen/Carbon/Hexabump/LightGrey/LightSwirl/LightNet/LightGrid".split("/");
		for (int t = 0; t < 10; t++) {
			change(s, "theme", "" + t);
			assertEquals(themes[t], s.getResources().getIdentifier("MyTheme" + themes[t], "style", pkg), AppFlow.launch().getThemeResId());
		}
	}

}
