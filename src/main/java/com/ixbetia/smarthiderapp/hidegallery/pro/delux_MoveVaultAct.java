/*
 * Shows the current vault location and the storages SdcardUtils reports, and moves the vault
 * folder to the storage the user taps. The tap turns the storage into a destination folder and,
 * unless the vault already sits there, starts MoveTask. MoveTask blocks the screen with a dialog
 * and moves the folder off the UI thread. It then either saves the new path in prefs and updates
 * the label, or fills the failure area with a message and an email button.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.SdcardUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the storages and moves the vault folder to the one tapped.
 */
public class delux_MoveVaultAct extends LogoutAct {

	/**
	 * Backs the adapter, so a tapped position indexes straight into it.
	 */
	private ArrayList<String> storages;
	private TextView current;
	private LinearLayout failure;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.delux_settings_moveVault);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		current = new TextView(this);
		current.setText(getString(R.string.delux_move_vault_current, prefs.getVaultLoc()));
		layout.addView(current);
		failure = new LinearLayout(this);
		failure.setOrientation(LinearLayout.VERTICAL);
		layout.addView(failure);
		ListView list = new ListView(this);
		TextView empty = new TextView(this);
		empty.setText(R.string.delux_move_vault_no_storage);
		layout.addView(empty);
		// The list hides this text while it has storages and shows it when there are none.
		list.setEmptyView(empty);
		layout.addView(list);
		setContentView(layout);
		storages = SdcardUtils.getStorages();
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, storages));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The destination is the folder that would hold the vault on that storage: for
				// storage /mnt/ext and a vaultLoc of x/y it is /mnt/ext/x.
				File dest = new File(storages.get(position), PrefrenceManagerActivity.vaultLoc).getParentFile();
				// Comparing parent folders means a tap on the storage that already holds the vault
				// only shows a toast.
				if (new File(prefs.getVaultLoc()).getParentFile().equals(dest)) {
					showToast(R.string.delux_move_vault_already_there);
				} else {
					new MoveTask().execute(dest);
				}
			}
		});
	}

	class MoveTask extends AsyncTask<File, Void, File> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// Only the failure of the latest attempt stays on screen.
			failure.removeAllViews();
			// Not cancelable, so no other storage can be tapped while this move runs.
			dialog = ProgressDialog.show(delux_MoveVaultAct.this, null, getString(R.string.delux_moving), true, false);
		}

		@Override
		protected File doInBackground(File... params) {
			File vault = new File(prefs.getVaultLoc());
			params[0].mkdirs();
			// moveDirectory picks this same free name inside the destination and returns nothing,
			// so the move counts as done when the new folder exists and the old one is gone.
			File moved = FileUtilsAct.IO.newFileName(new File(params[0], vault.getName()));
			FileUtilsAct.IO.moveDirectory(vault, params[0]);
			return moved.exists() && !vault.exists() ? moved : null;
		}

		@Override
		protected void onPostExecute(File moved) {
			dialog.dismiss();
			if (moved != null) {
				// The next tap and the next move read this path.
				prefs.setVaultLoc(moved.getAbsolutePath());
				current.setText(getString(R.string.delux_move_vault_current, moved.getAbsolutePath()));
				showSuccess(R.string.delux_move_vault_success);
				return;
			}
			TextView message = new TextView(delux_MoveVaultAct.this);
			message.setText(R.string.delux_move_vault_failed);
			failure.addView(message);
			Button send = new Button(delux_MoveVaultAct.this);
			send.setText(R.string.delux_move_vault_send_message);
			send.setOnClickListener(new View.OnClickListener()
			{
			  @Override
			  public void onClick(View paramView)
			  {
			    // Lets the user pick an email app for the intent that prefs builds.
			    delux_MoveVaultAct.this.startActivity(Intent.createChooser(delux_MoveVaultAct.this.prefs.getEmailIntent(), "Send message"));
			  }
			});
			failure.addView(send);
		}
	}
}
