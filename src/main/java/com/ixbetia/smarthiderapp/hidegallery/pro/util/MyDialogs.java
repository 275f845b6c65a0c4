/*
 * Builds and shows the app's dialogs and popups: a folder-name prompt, sort pickers for files and
 * folders, folder pickers that list a directory's non-hidden entries, unhide and rename prompts, a
 * delayed message popup, a delete confirmation and an audio action menu. Callers learn the outcome
 * only through the nested listener interfaces. OnSelectionListener keeps three outcomes apart: a
 * confirmed value, the cancel button, and a back press or outside tap. The folder pickers share
 * the static itemNo to carry the tapped row to their OK handler. The unhide prompt keeps its
 * dialog in a static field so a button inside its layout can close it.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.File;
import java.util.Arrays;

public class MyDialogs {
	
	/**
	 * Callbacks for the audio menu in ContextDialog, one per row, in row order play, unhide,
	 * delete, rename, share.
	 */
	public interface AudioOptionsListener {
		void onPlayClicked();
		void onUnhideClicked();
		void onDeleteClicked();
		void onRenameClicked();
		void onShareClicked();
	}
	
	/**
	 * onSelected gets the confirmed string, onCancelled the cancel button, and onDismissed a back
	 * press or outside tap, only in dialogs that register a cancel listener.
	 */
	public interface OnSelectionListener {
		void onSelected(String result);
		void onCancelled();
		void onDismissed();
	}
	
	/**
	 * Receives the index of the tapped sort row; the same index means a different order in the
	 * file and folder dialogs.
	 */
	public interface OnSortListener {
		void onSort(int sortType);
	}
	
	/**
	 * Called only for the positive answer of deleteConfirmDialog; declining gives no callback.
	 */
	public interface OnDeleteConfirmedListener {
		void onConfirmed();
	}
	
	/**
	 * Row index shared by both folder pickers: set to 0 or the preselected row when a picker
	 * opens, overwritten on each tap, then read by OK. Because it is static, opening a later
	 * picker resets what an earlier one held.
	 */
	static int itemNo;
	/**
	 * Returns the prompt unshown, so the caller must call show(). defaultName is used as a parent
	 * directory: if given, FileUtilsAct.IO.newFileName derives a name from that directory and the
	 * localized default, and on any exception the plain default is kept. The positive button hands
	 * over the trimmed text, which may be empty.
	 */
	public static AlertDialog getCreateFolderDialog(final Activity act,
			final OnSelectionListener listener, String defaultName) {
		AlertDialog.Builder br = new AlertDialog.Builder(act);
		 System.out.println("----------AleertDialog-------------------");
		br.setTitle(R.string.delux_create_folder);
		 System.out.println("----------AleertDialog-----------11111--------");
		 
		 LayoutInflater li = act.getLayoutInflater();
		 View layout = li.inflate(R.layout.delux_edittext, null);
		  System.out.println("----------AleertDialog------------22222-------");
		 final EditText et = (EditText)layout.findViewById(R.id.delux_editText1);
		 // Select-all on focus lets typing replace the suggested name at once.
		 et.setSelectAllOnFocus(true);
		  System.out.println("----------AleertDialog-------------33333------");
		 String suggestedFileName = act.getString(R.string.delux_new_folder);
		 
		 if(defaultName != null) {
			 try {
				 File newFolder = new File(defaultName, suggestedFileName);
				 suggestedFileName = FileUtilsAct.IO.newFileName(newFolder).getName();
				 System.out.println("----------AleertDialog---------44444----------");
			} catch (Exception e) {
				// keep the default folder name
			}
		 }
		 
		 et.setText(suggestedFileName);
		 et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
		 et.setLines(1);
		 et.requestFocus();
		 
		 br.setView(layout);
		 br.setPositiveButton(R.string.delux_create_folder, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("----------AleertDialog------------555555-------");
				
				String newFolderName = et.getText().toString().trim();
				listener.onSelected(newFolderName);
				
			}
		});
		 
		 br.setNegativeButton(android.R.string.cancel, 
				 new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("----------AleertDialog--------6666666-----------");
						listener.onCancelled();						
					}
				});
		 // A back press or outside tap ends up here rather than in onCancelled, so callers can
		 // tell it from the cancel button.
		 br.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onDismissed();
				
			}
		});
		 
		AlertDialog dr = br.create();
		// Asks for the soft keyboard whenever the dialog gains focus, so the focused name field is
		// ready to type into.
		dr.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dr;
	}
	
	/**
	 * Shows six rows with checkedItem marked (-1 marks none). A tap reports the row index as the
	 * sort code, in the order of the string resources below: 0 and 1 by name, 2 and 3 by date, 4
	 * and 5 by size.
	 */
	public static void showFilesSortDialog(final Activity act, int checkedItem, final OnSortListener listener)
	{
		String nameAtoZ = act.getString(R.string.delux_name_a_to_z);
		String nameZtoA = act.getString(R.string.delux_name_z_to_a);
		String dateOlder = act.getString(R.string.delux_date_older_first);
		String dateNewer = act.getString(R.string.delux_date_newer_first);
		String sizeSmaller = act.getString(R.string.delux_size_smaller_first);
		String sizeLarger = act.getString(R.string.delux_size_larger_first);
		
		
		AlertDialog.Builder adb = new AlertDialog.Builder(act);
		DialogInterface.OnClickListener listenr = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					listener.onSort(0);
					break;
					
				case 1:
					listener.onSort(1);
					break;
					
				case 2:
					listener.onSort(2);
					break;
					
				case 3:
					listener.onSort(3);
					break;
					
				case 4:
					listener.onSort(4);
					break;
				case 5:
					listener.onSort(5);
				}
				// A single-choice list only moves its check mark on tap and does not close by
				// itself, so the dialog is dismissed here.
				dialog.dismiss();
			}
		};
		
		adb.setSingleChoiceItems(new CharSequence[] {nameAtoZ, nameZtoA, dateOlder, dateNewer,sizeSmaller,sizeLarger},checkedItem,listenr);
		adb.setTitle(R.string.delux_Sort);
		
		AlertDialog dr = adb.create();
		dr.show();
	
	}
		/**
		 * Four rows only, so codes 2 and 3 mean the size orders here, not the date orders they
		 * mean in showFilesSortDialog; a handler shared by both must tell them apart.
		 */
		public static void showFolderSortDialog(final Activity act, int checkedItem, final OnSortListener listener)
	{
		final String nameAtoZ = act.getString(R.string.delux_name_a_to_z);
		final  String nameZtoA = act.getString(R.string.delux_name_z_to_a);
		final String sizeSmaller = act.getString(R.string.delux_size_smaller_first);
		final String sizeLarger = act.getString(R.string.delux_size_larger_first);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(act);
		DialogInterface.OnClickListener listenr = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		
				switch (which) {
				case 0:
					
					listener.onSort(0);
					break;
					
				case 1:
					
					listener.onSort(1);
					break;
				
				case 2:
					
					listener.onSort(2);
					break;
				case 3:
					
					listener.onSort(3);
					break;
				}
				
				dialog.dismiss();
			}
		};
		
		adb.setSingleChoiceItems(new CharSequence[] {nameAtoZ,nameZtoA, sizeSmaller, sizeLarger}, checkedItem, listenr);
		adb.setTitle(R.string.delux_Sort);
		 AlertDialog dr = adb.create();
		 dr.show();
	
	
	
	}
	
	
	/**
	 * No parent path is passed, so the suggested name stays the plain localized default.
	 */
	public static void createFolderDialog(Activity act, OnSelectionListener listener) {
		getCreateFolderDialog(act, listener, null).show();
	}
	
	/**
	 * curPath lets the suggested name be derived for that directory.
	 */
	public static void createFolderDialog(Activity act, OnSelectionListener listener, String curPath) {
		 System.out.println("----------Mydialog in Create a Folder");
		getCreateFolderDialog(act, listener, curPath).show();
	}
	
	
	/**
	 * Uses the platform OK and Cancel labels and the localized select-folder title; the first row
	 * starts checked.
	 */
	public static void showFoldersDialog(final Activity act,
			final String curPath, final OnSelectionListener listener) {
		showFoldersDialog(act,
				curPath, 
				listener, 
				act.getString(android.R.string.ok),
				act.getString(android.R.string.cancel),
				act.getString(R.string.delux_select_folder));
	}
	
	// Index of the given name in the array, or 0 when it is not there.
	static private Integer findStringIndexInArray(String find, String[] array){
		
		Integer count = 0;
		for (String string : array) {
			if(string.equals(find)){
				return count;
			}
			count++;
		}
		return 0;
	}
	
	
	/**
	 * Creates curPath if absent and lists its entries through the FileUtilsAct filter. If
	 * File.list returns null, as for a non-directory or an I/O error, nothing is shown and no
	 * callback fires. OK reports the bare name at itemNo, not a full path.
	 */
	public static void showFoldersDialog(final Activity act,
			final String curPath, final String preSelectedFolder, final OnSelectionListener listener,
			String OkbtnText, String cancelbtnText, String dialogTitle) {
		itemNo = 0;
		File curFile = new File(curPath);
		curFile.mkdirs(); //create folder for first time;
		final String[] file_list=curFile.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());		
		if(file_list != null)
		{
			try{
				// String order is case-sensitive: ["b", "A", "c"] becomes ["A", "b", "c"]. On any
				// exception the directory order stays.
				Arrays.sort(file_list);
			}catch (Exception e) {
				
			}
			if(preSelectedFolder != null){
				// With the sorted list above and preSelectedFolder "c", itemNo becomes 2 and that
				// row starts checked; an unknown name gives row 0.
				itemNo =  findStringIndexInArray(preSelectedFolder, file_list);
			}
			AlertDialog.Builder br = new AlertDialog.Builder(act);
			br.setSingleChoiceItems(file_list, itemNo, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only records the tap; the choice is reported when OK is pressed.
					itemNo =  which; 
				}
			});
			
			br.setPositiveButton(OkbtnText, new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Guards an empty directory: itemNo stays 0, 0 > 0 fails, and OK closes without a
				// callback.
				if (file_list.length > itemNo) {
					listener.onSelected(file_list[itemNo]);
				} 
				
			}
		});
			
			br.setNegativeButton(cancelbtnText, new DialogInterface.OnClickListener() {
						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
					
					listener.onCancelled();
					
				}
			});
			
			br.setTitle(dialogTitle);
			
			br.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
					listener.onDismissed();
					
				}
			});
			
			AlertDialog dr = br.create();
			dr.show();
		}
				
	}
	
	/**
	 * Same picker without a preselected name, so the first row starts checked.
	 */
	public static void showFoldersDialog(final Activity act,
			final String curPath, final OnSelectionListener listener,
			String OkbtnText, String cancelbtnText, String dialogTitle) {
		itemNo = 0;
		File curFile = new File(curPath);
		curFile.mkdirs(); //create folder for first time;
		final String[] file_list=curFile.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());		
		if(file_list != null)
		{
			try{
				Arrays.sort(file_list);
			}catch (Exception e) {
				
			}
			AlertDialog.Builder br = new AlertDialog.Builder(act);
			br.setSingleChoiceItems(file_list, itemNo, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					itemNo =  which; 
				}
			});
			
			br.setPositiveButton(OkbtnText, new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if (file_list.length > itemNo) {
					listener.onSelected(file_list[itemNo]);
				} 
				
			}
		});
			
			br.setNegativeButton(cancelbtnText, new DialogInterface.OnClickListener() {
						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
					
					listener.onCancelled();
					
				}
			});
			
			br.setTitle(dialogTitle);
			
			br.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
					listener.onDismissed();
					
				}
			});
			
			AlertDialog dr = br.create();
			dr.show();
		}
				
	}
	
	
	
	/**
	 * Reuses the folder picker for moving, with a fixed English title.
	 */
	public static void moveFoldersDialog(final Activity act, final String curPath,
			final OnSelectionListener listener) {
		showFoldersDialog(act,
				curPath, 
				listener, 
				act.getString(android.R.string.ok),
				act.getString(android.R.string.cancel),
				"Move to?");
	}
	
	/**
	 * Holds the most recently created unhide dialog, so the close button in its layout, which gets
	 * no DialogInterface, can dismiss it.
	 */
	static AlertDialog unhideDialog = null;
	/**
	 * The positive button reports the trimmed text, the layout's image button reports onCancelled
	 * and closes, and the cancel button only closes. A back press calls no listener, since no
	 * cancel listener is set.
	 */
	public static void unhideDialog(final Activity act, final String suggestedFileName, final OnSelectionListener listener) {
		
		AlertDialog.Builder br = new AlertDialog.Builder(act);
		LayoutInflater li = act.getLayoutInflater();
		View layout = li.inflate(R.layout.delux_unhidedialog, null);
		final EditText et = (EditText)layout.findViewById(R.id.delux_editText1);
		et.setText(suggestedFileName);
		et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
		
		ImageButton btn = (ImageButton) layout.findViewById(R.id.delux_imageButton1);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCancelled();
				unhideDialog.dismiss();
				
			}
		});
		
		
		
		br.setMessage("Select a folder where you want to put the file");
		br.setView(layout);
		br.setPositiveButton(R.string.delux_Unhide, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String newFolderName = et.getText().toString().trim();
				listener.onSelected(newFolderName);
				dialog.dismiss();
				
			}
		});
		 
		br.setNegativeButton(android.R.string.cancel, 
				 new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				});
		 
		 
		unhideDialog = br.create();
		unhideDialog.show();
	}
	
	/**
	 * Uses a bare EditText as the view; a back press reports nothing, as no cancel listener is
	 * set.
	 */
	public static void showRenameDialog(final Activity act, final String originalname, final OnSelectionListener listener) {
		final EditText et = new EditText(act);
		et.setText(originalname);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(act);
		adb.setTitle(R.string.delux_Rename);
		adb.setView(et);
		adb.setPositiveButton(R.string.delux_Rename, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newFolderName = et.getText().toString().trim();
				listener.onSelected(newFolderName);
				
			}
		});
		
		adb.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancelled();
				
			}
		});
		 
		AlertDialog dr = adb.create();
		dr.show();
	}
	
	/**
	 * The popup is built 300 ms later by a Handler tied to the calling thread's Looper, so this
	 * must be called from a thread that has one, usually the UI thread.
	 */
	public static void showPopupWindow(Context c, final View button, String mes){
		
		final FrameLayout frame = new FrameLayout(c);
		
		final Resources rs = c.getResources();
		// Converts 10 dp to pixels for the current density, e.g. 20 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rs.getDisplayMetrics());
		
		TextView tv1 = new TextView(c);
		tv1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		tv1.setPadding(padding, padding, padding, padding);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv1.setText(mes);
		tv1.setTextColor(Color.WHITE);
		frame.addView(tv1);
		
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			// The last argument false makes it non-focusable, so keys and touches keep reaching
			// the activity.
			PopupWindow	pw = new PopupWindow(frame, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);
				pw.setBackgroundDrawable(rs.getDrawable(R.color.blue));
				pw.showAsDropDown(button);
				
				Log.i("Alex", "popup displayed");
				
			}
		}, 300);
		
		
	}
	
	
	/**
	 * Yes calls onConfirmed; No only closes, and a back press gives no callback either.
	 */
	public static void deleteConfirmDialog(final Activity act, String mes, final OnDeleteConfirmedListener listener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(act);
		adb.setMessage(mes);
		adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				listener.onConfirmed();
			}
		});
		
		adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}
		});
		
		AlertDialog dr = adb.create();
		dr.show();
	}
	
	public static class ContextDialog {
		
		/**
		 * The tapped index picks the callback. A plain item list closes itself after a tap, so no
		 * dismiss call is needed.
		 */
		public static void showAudioOptionsPopup(Activity act, final AudioOptionsListener listener){
			
			AlertDialog.Builder adb = new AlertDialog.Builder(act);
			
			String play = act.getString(R.string.delux_Play);
			String unhide = act.getString(R.string.delux_Unhide);
			String delete = act.getString(R.string.delux_Delete);
			String rename = act.getString(R.string.delux_Rename);
			String share = act.getString(R.string.delux_Share);
			
			
			DialogInterface.OnClickListener listenr = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					switch (which) {
					case 0:
						
						listener.onPlayClicked();
						break;
						
					case 1:
						listener.onUnhideClicked();
						break;
					
					case 2:
						listener.onDeleteClicked();
						break;
					case 3:
						listener.onRenameClicked();
						break;
					case 4:
						listener.onShareClicked();
						break;
					}
					
				}
			};
			
			
			adb.setItems(new CharSequence[] {play, unhide, delete, rename, share}, listenr);
			AlertDialog dr = adb.create();
			dr.show();
			
		}
	}

}
