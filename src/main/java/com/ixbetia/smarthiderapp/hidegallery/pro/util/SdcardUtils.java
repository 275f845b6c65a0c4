/*
 * Chooses the storage root that holds the vault and saves it. doVaultCheck acts only while
 * external storage is mounted and the saved vault folder is missing. It then calls
 * findMeBestVault, which ranks the roots from getStorages by how many picture and video entries
 * their vault holds, and stores that root joined with PrefrenceManagerActivity.vaultLoc through
 * setVaultLoc.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class SdcardUtils {

	public static void doVaultCheck(PrefrenceManagerActivity prefmanager) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File vault = new File(prefmanager.getVaultLoc());
			// An existing saved folder is kept as it is; when no root wins, the preference is left
			// unchanged.
			if (vault == null || !vault.exists()) {
				String bestStorage = findMeBestVault();
				if (bestStorage != null) {
					File bestVault = new File(bestStorage, PrefrenceManagerActivity.vaultLoc);
					prefmanager.setVaultLoc(bestVault.getAbsolutePath());
				}
			}
		}

	}

	public static String findMeBestVault() {
		/* Finding best vault location */
		String bestLoc = null;
		ArrayList<String> storages = getStorages();
		ArrayList<String> vaults = new ArrayList<String>(storages.size());
		for (String storage : storages) {

			File f = new File(storage, PrefrenceManagerActivity.vaultLoc);
			if (f != null && f.exists() && f.isDirectory()) {
				vaults.add(storage);
			}
		}
		if (vaults.size() > 0) {
			int max = 0;
			for (String p : vaults) {
				// The score is the number of entries directly inside the fixed Pictures and Videos
				// folders under the root; a missing folder adds nothing.
				int count = 0;
				File pictures = new File(p, "ProgramData/Android/Language/.fr/Pictures");
				File videos = new File(p, "ProgramData/Android/Language/.fr/Videos");
				if (pictures != null && pictures.exists()) {
					String[] l = pictures.list();
					if (l != null && l.length > 0) {
						count = count + l.length;
					}
				}
				if (videos != null && videos.exists()) {
					String[] l = videos.list();
					if (l != null && l.length > 0) {
						count = count + l.length;
					}
				}
				Log.i("Alex", "count:" + count + ":for:" + p);

				// Strict greater-than keeps the first root on a tie and never picks a score of
				// zero, so if every vault is empty the result is null. Example: scores 5 then 7
				// pick the second root.
				if (count > max) {
					max = count;
					bestLoc = p;
				}
			}
		}
		Log.i("Alex", "best vault:" + bestLoc);
		return bestLoc;
	}

	/**
	 * Returns the primary external storage path, plus the mount point from the first line of
	 * vold.fstab when that line starts with dev_mount. Exceptions are swallowed, so if the fstab
	 * cannot be opened the list holds the primary storage only.
	 */
	public static ArrayList<String> getStorages() {
		ArrayList<String> storages = new ArrayList<String>();
		String storage1 = Environment.getExternalStorageDirectory().getAbsolutePath();
		storages.add(storage1);
		try {
			File vold = new File("/system/etc/vold.fstab"); // /system/etc/vold.fstab
															// is a
															// path
			FileReader fr = new FileReader(vold);
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			line = br.readLine();
			fr.close();
			if (br != null)
				br.close();
			// An empty fstab makes line null; the resulting exception is swallowed, leaving only
			// the primary path in the list.
			if (line.startsWith("dev_mount")) {
				String[] tokens = line.split("\\s"); // split on each whitespace character
				if (tokens.length > 2) {
					String storage = tokens[2]; // mount_point
					storages.add(storage);

				}

			}
			line = br.readLine();
			fr.close();
			if (br != null)
				br.close();
			fr.close();
			if (br != null)
				br.close();

		} catch (Exception e) {
		}
		return storages;
	}
}
