/*
 * Runs first-time setup: when primary external storage is mounted, the
 * ProgramData/Android/Language/.fr directory exists and the setupCompleted preference is true, it
 * goes straight to delux_DisguisAct; otherwise it shows a numeric keypad. The user types a PIN and
 * presses OK, then types it again and presses OK; a match saves it with lock type "password", and
 * three recovery-question dialogs follow in a chain. The last dialog starts SetupVaultTask, which
 * builds the vault folder tree on a worker thread behind a progress dialog, copies a bundled
 * asset, marks setup complete and opens delux_DisguisAct. A PIN mismatch or a Cancel on any
 * question also opens the disguise screen and finishes this activity. The keypad handler keeps its
 * state in inputs, confirmCount, firstPin and textpass, which persist between clicks.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.delux_DisguisAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.SdcardUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class delux_ChoosePasswordActivity extends LogoutAct implements
		View.OnClickListener {

	/**
	 * Maps image extensions, with their leading dot, to replacement extensions; it is filled once
	 * in the static block below, and both .jpeg and .jpg map to .bin.
	 */
	private static HashMap<String, String> swappedNames = new HashMap<String, String>();

	static {
		swappedNames.put(".jpeg", ".bin");
		swappedNames.put(".jpg", ".bin");
		swappedNames.put(".png", ".dll");
		swappedNames.put(".gif", ".dat");
		swappedNames.put(".bmp", ".cue");
	}

	private ImageView delux_delete;
	private LinearLayout ll0;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private LinearLayout ll5;
	private LinearLayout ll6;
	private LinearLayout ll7;
	private LinearLayout ll8;
	private LinearLayout ll9;
	private LinearLayout ll_ok;

	private TextView txt_head;
	/**
	 * Empty files created directly in ProgramData/Android when no vault is found; the last,
	 * .nomedia, is the standard Android marker that tells the media scanner to skip that
	 * directory.
	 */
	private String[] fileNames = {"TRK_UNIT202_GR","TRK_UNIT204_GR","TRK_UNIT205_GR",
			"TRK_UNIT206_GR","TRK_UNIT207_GR","TRK_UNIT208_GR","TRK_UNIT209_GR",
			".nomedia"};

	/**
	 * Directories created beside those files; index 7 must stay "Language" because doInBackground
	 * picks the vault's parent by that index, so reordering this array moves the vault.
	 */
	private String[] folderNames = {"AMT", "apd", "basedata", "EADM",  "GUIAPT", "IGX14", "Lua",
			"Language", "props", "postFX",  "T2B", "VDB"};

	private TextView delux_login_input;
	/**
	 * Holds the first PIN entry between the two OK presses; being static, it is shared by every
	 * instance of this activity in the process.
	 */
	private static String firstPin = "";
	boolean shouldFinish;
	ProgressDialog dialog;
	int max = 19;
	int progress = 0;
	boolean checkLogin = true;

	/**
	 * Shows a dialog scaled 0 to 20 and starts the task; dialog must be assigned before execute
	 * because onProgressUpdate and onPostExecute use it on the main thread.
	 */
	private void startVaultSetup() {
		dialog = new ProgressDialog(this);
		dialog.setMax(20);
		dialog.setProgress(0);
		dialog.setTitle("Setting Up..");
		dialog.show();
		new SetupVaultTask().execute();
	}

	/**
	 * Builds the vault on a worker thread, publishing 4, 10, 10 and 17 to the dialog;
	 * onPostExecute jumps it to the maximum of 20 before dismissing.
	 */
	private class SetupVaultTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Always writes under the primary external storage root, even when the vault that
		 * findMeBestVault found lies elsewhere. The loop stops when read returns -1 at end of stream. An IOException
		 * is only logged.
		 */
		private void copyDataBase() {
			String path = Environment.getExternalStorageDirectory().getAbsoluteFile()+File.separator+"ProgramData"+File.separator+
					"Android"+File.separator+"Language" + File.separator
					+ ".fr"+File.separator+"Extras"+File.separator;
			// The asset keeps its name at the destination, and FileOutputStream overwrites any
			// file already there, so a rerun replaces it.
			String bookmarksPath = path+"bookmarks.mp3";
			// mkdirs makes every missing parent; without it the FileOutputStream would throw
			// FileNotFoundException, an IOException that is only logged, and no copy would happen.
			new File(path).mkdirs();
			try {
				InputStream input = r.getAssets().open("bookmarks.mp3");
				FileOutputStream output = new FileOutputStream(bookmarksPath);
				byte[] buffer = new byte[8192];
				int length = 0;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				output.flush();
				output.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("~~~~~~~~~~~~~~~", "baaaaaaaaaaaaaaaaaaaaack");

            File root=Environment.getExternalStorageDirectory();
			// A null result takes the branch that creates the whole tree under primary storage;
			// any other result is treated as a base directory to which the fixed vault subpath is
			// appended.
			String vault = SdcardUtils.findMeBestVault();
			if (vault == null) {
				File folder = new File(Environment.getExternalStorageDirectory(),
						"ProgramData/Android/"); 
				folder.mkdirs();

				int count = folderNames.length;
				for (int i = 0; i < count; i++) {
					// Plain mkdir is enough because the parent was made just above; the result is
					// ignored, so directories that already exist are left as they are.
					new File(folder, folderNames[i]).mkdir();

				}
				count = fileNames.length;
				for (int i = 0; i < count; i++) {
					try {
						// createNewFile returns false and leaves an existing file untouched, so a
						// rerun does not truncate these files; an IOException skips only that one
						// file.
						new File(folder, fileNames[i]).createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				publishProgress(4);
				// folderNames[7] is "Language", so vaultDir becomes ProgramData/Android/Language/.fr
				// under the storage root.
				folder = new File(folder, folderNames[7]);
				File vaultDir = new File(folder, ".fr"); 
				vaultDir.mkdir();

				// These dot-directories sit beside .fr in Language; only .fr receives content
				// below.
				new File(folder, ".en").mkdir();

				new File(folder, ".de").mkdir();

				new File(folder, ".sb").mkdir();

				new File(folder, ".cs").mkdir();

				new File(folder, ".gk").mkdir();

				new File(folder, ".sg").mkdir();

				new File(folder, ".tp").mkdir();

				new File(folder, ".ru").mkdir();

				File photosDir = new File(vaultDir, "Pictures");
				
				// Each media directory and its New Album subfolder are made only when the media
				// directory is absent, so a rerun keeps existing albums, and an existing directory
				// without New Album does not get one.
				if (!photosDir.exists()) {
					photosDir.mkdir();
					File sub = new File(photosDir, "New Album");
					sub.mkdir();
				}

				File vidDir = new File(vaultDir, "Videos");
				
				if (!vidDir.exists()) {
					vidDir.mkdir();
					File sub = new File(vidDir, "New Album");
					sub.mkdir();
				}

				File audioDir = new File(vaultDir, "Audio");
				
				if (!audioDir.exists()) {
					audioDir.mkdir();
					File sub = new File(audioDir, "New Album");
					sub.mkdir();
				}
				
				publishProgress(10);
				
				try {
					// A .myVault directory at the storage root is copied into the new vault only
					// when both exist and are writable; any exception is logged and setup carries
					// on.
					File oldVault = new File(root, ".myVault");
					
					if (oldVault.exists() && oldVault.canWrite() && vaultDir.exists() && vaultDir.canWrite() ) {
						FileUtilsAct.IO.copyDirectory(oldVault, vaultDir, null);
						}
							} catch (Exception e) {
						e.printStackTrace();
						}
				vault = vaultDir.getAbsolutePath();
			} else {
				// Only the path is formed here, no directories are made; for example a result of
				// /mnt/ext gives /mnt/ext/ProgramData/Android/Language/.fr.
				vault = new File(vault, "ProgramData/Android/Language/.fr/")
						.getAbsolutePath();
			}
			publishProgress(10);
			try {
				// copyDataBase handles IOException itself, so this catch only sees runtime
				// exceptions, which are logged so setup still completes.
				copyDataBase();

			} catch (Exception e) {
				e.printStackTrace();
			}
			publishProgress(17);

			prefs.completeSetup();

			// This is a plain string-prefix test: with root /storage/emulated/0, a vault there is
			// not stored, while one at /mnt/ext/ProgramData/Android/Language/.fr is saved through
			// setVaultLoc.
			if (!vault.startsWith(root.getAbsolutePath()))
				prefs.setVaultLoc(vault);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.e("~~~~~~~~~~~~~~~", "onpoooooooooooost");
			// Filling the bar to its maximum of 20 first covers the gap after the last published
			// value of 17.
			dialog.setProgress(dialog.getMax());
			dialog.dismiss();
			Intent intent = new Intent(delux_ChoosePasswordActivity.this,
					delux_DisguisAct.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(new Intent(delux_ChoosePasswordActivity.this, delux_DisguisAct.class));

			Log.e("~~~~~~~~~~~~~~~", "Starting Activity..");
			finish();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each publishProgress call passes exactly one value, so only the first element is
			// read.
			dialog.setProgress(values[0]);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.delux_hide_it_pro_setup);
		getSupportActionBar().hide();
		SharedPreferences appPrefs = PreferenceManager
				.getDefaultSharedPreferences(delux_ChoosePasswordActivity.this);

		// When storage is not mounted the skip check is bypassed and the keypad screen still loads
		// below.
		String state = Environment.getExternalStorageState();
		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			Crouton.makeText(this, getString(R.string.delux_error_nosd),
					Style.ALERT);
		} else {
			// Both conditions must hold; the check looks only at the .fr path under primary
			// storage. The return after finish keeps setContentView and the view lookups below
			// from running.
			if (new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ProgramData/Android/Language/.fr/").exists()
					&& appPrefs.getBoolean("setupCompleted", false)) {
				startActivity(new Intent(getApplicationContext(), delux_DisguisAct.class));
						finish();
				return;
			}
		}

		setContentView(R.layout.delux_set_pass);

		txt_head = (TextView) findViewById(R.id.txt_head);
		delux_delete = (ImageView) findViewById(R.id.delux_delete);
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll5 = (LinearLayout) findViewById(R.id.ll5);
		ll6 = (LinearLayout) findViewById(R.id.ll6);
		ll7 = (LinearLayout) findViewById(R.id.ll7);
		ll8 = (LinearLayout) findViewById(R.id.ll8);
		ll9 = (LinearLayout) findViewById(R.id.ll9);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);

		// This activity is the single listener for all eleven keys; onClick dispatches on the view
		// id.
		delux_delete.setOnClickListener(this);
		ll0.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll6.setOnClickListener(this);
		ll7.setOnClickListener(this);
		ll8.setOnClickListener(this);
		ll9.setOnClickListener(this);
		ll_ok.setOnClickListener(this);

		delux_login_input = (TextView) findViewById(R.id.delux_login_input);

	}

	/**
	 * OK on this message leads into the first recovery question, the start of the chain that ends
	 * in vault setup.
	 */
	public void showPinSavedDialog(String success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				delux_ChoosePasswordActivity.this);

		builder.setMessage(success);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						 showRecoveryQuestionDialog1();

					}
				});

		builder.create().show();
	}

	/**
	 * OK here calls startVaultSetup, the only path from the keypad flow to building the vault.
	 */
	public void showAnswersSavedDialog(String success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				delux_ChoosePasswordActivity.this);

		builder.setMessage(success);
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
		
						startVaultSetup();

					}
				});

		builder.create().show();
	}

	
	/**
	 * The questions chain 1 → 2 → 3 → showAnswersSavedDialog. Answers are lowercased with the default locale
	 * before saving. Cancel starts setup again through the disguise screen.
	 */
	public void showRecoveryQuestionDialog1() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				delux_ChoosePasswordActivity.this);

		View view = getLayoutInflater().inflate(R.layout.delux_edittext, null);
		final EditText input = (EditText) view
				.findViewById(R.id.delux_editText1);
		input.setHint(r.getString(R.string.delux_setup_rQues_hint));

		alertDialog.setView(view);

		alertDialog.setMessage(r
				.getString(R.string.delux_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.delux_setup_rQues_1));
		alertDialog.setTitle(r
				.getString(R.string.delux_setup_rQues_dialogTitle));
		alertDialog.setPositiveButton(getString(android.R.string.ok),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (input.getText().toString().equals("")) {
							Toast.makeText(
									delux_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT).show();
							// The OK button has closed the dialog, so the question is asked again.
							showRecoveryQuestionDialog1();
						} else {
							String answer = input.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialog.dismiss();
							prefs.setRecoveryQues1(answer);
							showRecoveryQuestionDialog2();
						}
					}
				});

		alertDialog.setNegativeButton(
				r.getString(R.string.delux_cancel),
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(delux_ChoosePasswordActivity.this, delux_DisguisAct.class));
						finish();
					}
				});
		AlertDialog alert = alertDialog.create();
		// With setCancelable(false), back and outside taps are ignored, so the dialog closes only
		// through OK or Cancel; the second and third questions do the same.
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Same flow as the first question, with the second question text and setRecoveryQues2; a
	 * non-empty answer leads to the third question.
	 */
	public void showRecoveryQuestionDialog2() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				delux_ChoosePasswordActivity.this);

		View view = getLayoutInflater().inflate(R.layout.delux_edittext, null);
		final EditText input = (EditText) view
				.findViewById(R.id.delux_editText1);
		input.setHint(r.getString(R.string.delux_setup_rQues_hint));

		alertDialog.setView(view);

		alertDialog.setMessage(r
				.getString(R.string.delux_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.delux_setup_rQues_2));
		alertDialog.setTitle(r
				.getString(R.string.delux_setup_rQues_dialogTitle));
		alertDialog.setPositiveButton(getString(android.R.string.ok),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (input.getText().toString().equals("")) {
							Toast.makeText(
									delux_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT).show();
							// The OK button has closed the dialog, so the question is asked again.
							showRecoveryQuestionDialog2();
						} else {
							String answer = input.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialog.dismiss();
							prefs.setRecoveryQues2(answer);
							showRecoveryQuestionDialog3();
						}
					}
				});

		alertDialog.setNegativeButton(
				r.getString(R.string.delux_cancel),
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(delux_ChoosePasswordActivity.this, delux_DisguisAct.class));
						finish();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.setCancelable(false);
		alert.show();

	}

	/**
	 * A non-empty answer is saved with setRecoveryQues3, and the success message, formatted with
	 * this third answer, goes to showAnswersSavedDialog.
	 */
	public void showRecoveryQuestionDialog3() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				delux_ChoosePasswordActivity.this);

		View view = getLayoutInflater().inflate(R.layout.delux_edittext, null);
		final EditText input = (EditText) view
				.findViewById(R.id.delux_editText1);
		input.setHint(r.getString(R.string.delux_setup_rQues_hint));

		alertDialog.setView(view);

		alertDialog.setMessage(r
				.getString(R.string.delux_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.delux_setup_rQues_3));
		alertDialog.setTitle(r
				.getString(R.string.delux_setup_rQues_dialogTitle));
		alertDialog.setPositiveButton(getString(android.R.string.ok),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (input.getText().toString().equals("")) {
							Toast.makeText(
									delux_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT).show();
							// The OK button has closed the dialog, so the question is asked again.
							showRecoveryQuestionDialog3();
						} else {
							String answer = input.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialog.dismiss();
							prefs.setRecoveryQues3(answer);
							showAnswersSavedDialog(String.format(
									getString(R.string.delux_setup_rQues_success),
									answer));
						}
					}
				});

		alertDialog.setNegativeButton(
				r.getString(R.string.delux_cancel),
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(delux_ChoosePasswordActivity.this, delux_DisguisAct.class));
						finish();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Digits typed so far, one string per press; temp is rebuilt from it after every change, so
	 * the display always equals the list joined, e.g. presses 1, 2, then delete show 12, then 1.
	 */
	ArrayList<String> inputs = new ArrayList<String>();
	String temp = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll1:
			// Each digit key appends and redraws the whole entry; there is no length limit.
			inputs.add("1");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll2:
			inputs.add("2");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll3:
			inputs.add("3");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll4:
			inputs.add("4");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll5:
			inputs.add("5");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll6:
			inputs.add("6");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll7:
			inputs.add("7");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll8:
			inputs.add("8");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll9:
			inputs.add("9");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll0:
			inputs.add("0");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.delux_delete:
			Log.e("btn_delete", "~~~~~~~~~~  clicked");
			try {
				// On an empty list remove(-1) throws IndexOutOfBoundsException, which is caught,
				// so delete with nothing typed leaves an empty display.
				inputs.remove(inputs.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
		case R.id.ll_ok:
			// The first OK stores the entry and clears the keypad. The second compares. A third or
			// later press matches neither branch and does nothing. An OK with no first entry
			// typed does nothing.
			if (confirmCount == 0 && inputs.isEmpty()) break;
			confirmCount++;
			if (confirmCount == 1) {
				
				txt_head.setText("Confirm Your Pin");
				// The display text equals the joined inputs, so firstPin holds exactly the digits
				// typed.
				firstPin = delux_login_input.getText().toString();
				delux_login_input.setText("");
				// A fresh list makes the confirmation entry start from nothing.
				inputs = null;
				inputs = new ArrayList<String>();

			} else if (confirmCount == 2) {
				
					// The first entry is never empty, so an empty PIN never matches.
					if (delux_login_input.getText().toString().equals(firstPin)) {
						// textpass starts empty and confirmCount reaches 2 only once, so this runs
						// a single time and textpass equals the confirmed PIN, e.g. presses 4, 7,
						// 1, 9 give "4719".
						for (int i = 0; i < inputs.size(); i++) {
							textpass = textpass + inputs.get(i);
						}
										
					try {
						// If saving throws NumberFormatException, the PIN hint message is shown as
						// a toast and the recovery questions are not reached.
						prefs.setPassword(textpass);
						
						prefs.setLockType("password");
						showPinSavedDialog((String.format(
								getString(R.string.delux_setup_pwd_success),
								textpass)));
					} catch (NumberFormatException e) {
						showToast(r
								.getString(R.string.delux_setup_pin_dialogMsg));
					}
				} else
				{
					Toast.makeText(this, "Pin not matched..Try again",
							Toast.LENGTH_SHORT).show();
					// A mismatch ends setup here by opening the disguise screen and finishing, so
					// the user never gets a third entry.
					startActivity(new Intent(this, delux_DisguisAct.class));
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts accepted OK presses: 1 after the first entry, 2 after the confirmation; it starts at
	 * 0 for each instance.
	 */
	private int confirmCount = 0;
	/**
	 * The confirmed PIN, built in the confirmation branch and passed to setPassword and the
	 * success message.
	 */
	String textpass = "";
}
