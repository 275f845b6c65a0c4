/*
 * Lists the audio files in one folder under the hidden-audio root and lets the user play, share,
 * rename, move, delete or unhide them. Each onResume starts LoadData, which reads the folder on a
 * background thread, sorts the entries and puts them in audioFiles, and MyAdapter draws its rows
 * from that list. Mark-multiple mode collects row positions in selectedFiles. DeleteFiles,
 * MoveFiles and UnHideFiles read those positions, report progress through the shared pDialog, then
 * leave mark mode and reload the list. setupBottomButtons must inflate the bottom bar before mark
 * mode or updateButtons touch it.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.UtilsActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.arrowview.delux_ArrowViewNew;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.internalhide.InternalHiderAudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.VideoFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_AnimationUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class delux_AudioAct extends LogoutAct
{

	/**
	 * Buttons on the bottom bar. They stay null until setupBottomButtons inflates the bar, and
	 * that method checks unhide to inflate only once.
	 */
	private Button unhide, move, delete, selectAll;
	private LinearLayout bottomBar;
	private MyAdapter adapter;
	private Animation slideUp;
	private Animation slideDown;
	/**
	 * Folder name taken from the "directory" extra. It is the default title, the subfolder read
	 * under audioFolder and the tail of the default unhide path.
	 */
	private String currentFolder;
	/**
	 * Root directory for hidden audio, read from prefs. The current folder, move targets and newly
	 * created folders all sit under it.
	 */
	private String audioFolder;
	private Resources resources;
	/**
	 * While true, a tap toggles a row's selection instead of playing it, rows are highlighted, and
	 * back leaves the mode instead of closing the screen.
	 */
	private boolean markMultiple = false;
	/**
	 * Empty-state view, inflated the first time showNoFilesView runs and only toggled after that.
	 */
	private View noFolders;
	/**
	 * Holds boxed Integer positions into audioFiles, not files. The positions only mean something
	 * until LoadData replaces audioFiles, so every batch task leaves mark mode and reloads when it
	 * finishes.
	 */
	private ArrayList selectedFiles = new ArrayList();
	/**
	 * VideoFile entries for the current folder. LoadData and the sort menu replace it, and adapter
	 * positions index straight into it.
	 */
	private ArrayList audioFiles = new ArrayList();
	/**
	 * Single-file target for play, share and rename, set by a tap outside mark mode or by a long
	 * press.
	 */
	private VideoFile selectedFile;
	/**
	 * Destination for unhiding. It stays null until unhideMenu first fills in a default, and then
	 * keeps the last path chosen for as long as this activity lives.
	 */
	private String unhidePath;
	private ListView lv;
	private ProgressBar pBar;
	/**
	 * Request code for the player chooser. onActivityResult here acts only on request code 0, so
	 * the player's result has no effect in this class.
	 */
	private static final int DO_NOT_LOCK = 100;
	/**
	 * One progress dialog shared by the three batch tasks. showProgressDialog creates it once and
	 * resets it on each later use.
	 */
	ProgressDialog pDialog;
	int itemNo=0;
	int progress;

	/**
	 * Interstitial ad, shown by its listener as soon as it loads.
	 */
	private InterstitialAd interstitial;

	/**
	 * Delete from the bottom bar and delete from the long-press popup both land here. Because a
	 * long press leaves exactly one position in selectedFiles, the second path deletes only that
	 * file. DeleteFiles starts only on confirmation.
	 */
	private void confirmDialog()
	{
		MyDialogs.deleteConfirmDialog(this, String.format(getString(R.string.delux_confirm_delete_files), selectedFiles.size()),new MyDialogs.OnDeleteConfirmedListener()
		{
			@Override
			public void onConfirmed()
			{
				new DeleteFiles().execute("");
			}
		});
	}

	/**
	 * Reached from the folder dialog's cancel button, which carries the create-folder label.
	 * Whatever the outcome, it reopens the folder dialog so the new folder can be picked. mkdirs
	 * also returns false when the folder already exists, so an existing name shows the error
	 * toast.
	 */
	private void create_folder_popup()
	{
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener()
		{
			@Override
			public void onCancelled()
			{
				show_folders_popup();
			}

			@Override
			public void onDismissed()
			{
				show_folders_popup();
			}

			@Override
			public void onSelected(String input)
			{
				boolean result = new File(audioFolder, input).mkdirs();
				if (!result)
					showToast(R.string.delux_error_create_folder);
				show_folders_popup();
			}
		});
	}

	/**
	 * The slide-up animation is built once and reused. The bar becomes visible only when the
	 * animation ends. The selection is cleared so a position left over from a long press does not
	 * carry into the mode.
	 */
	private void enterMarkMultiple()
	{
		if (slideUp == null)
		{
			slideUp = delux_AnimationUtils.enterBottom();
			slideUp.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation anim)
				{
				}

				@Override
				public void onAnimationRepeat(Animation anim)
				{
				}

				@Override
				public void onAnimationEnd(Animation anim)
				{
					bottomBar.setVisibility(View.VISIBLE);
				}
			});
		}

		bottomBar.startAnimation(slideUp);
		selectedFiles.clear();
		markMultiple = true;
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * markMultiple turns false at once, so taps play files again right away. Clearing the
	 * selection, hiding the bar and resetting the title wait until the slide-down animation ends.
	 */
	private void exitMarkMultiple()
	{
		if (slideDown == null)
		{
			slideDown = delux_AnimationUtils.exitBottom();
			slideDown.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation anim)
				{
				}

				@Override
				public void onAnimationRepeat(Animation anim)
				{
				}

				@Override
				public void onAnimationEnd(Animation anim)
				{
					selectedFiles.clear();
					adapter.notifyDataSetChanged();
					bottomBar.setVisibility(View.GONE);
					updateButtons();
				}
			});
		}
		markMultiple = false;
		bottomBar.startAnimation(slideDown);
	}

	private void hideNoFilesView()
	{
		if (noFolders != null)
			noFolders.setVisibility(View.GONE);
	}
	
	private void hideProgressDialog()
	{
		if (pDialog != null)
			pDialog.dismiss();
	}

	/**
	 * The dialog opens with the current title. A null or empty entry leaves the file as it is.
	 */
	private void renamePopup()
	{					
			MyDialogs.showRenameDialog(this, selectedFile.title, new MyDialogs.OnSelectionListener(){
				@Override
				public void onCancelled(){
				}

				@Override
				public void onDismissed(){
				}

				@Override
				public void onSelected(String input){
					if(input != null && !input.equals(""))
						new RenameFile().execute(input);
				}
			});
	}

	private void setupBottomButtons()
	{
		// The bottom bar stub can be inflated only once; a null unhide means it has not been
		// inflated yet. bottomBar and selectAll come from here, so this must run before
		// enterMarkMultiple, exitMarkMultiple or updateButtons.
		if (unhide == null)
		{
			ViewStub stub = (ViewStub) findViewById(R.id.delux_viewStub1);
			View bottom = stub.inflate();
			bottomBar = (LinearLayout) bottom.findViewById(R.id.delux_LinearLayout01);
			unhide = (Button) bottom.findViewById(R.id.delux_button1);
			move = (Button) bottom.findViewById(R.id.delux_button2);
			delete = (Button) bottom.findViewById(R.id.delux_button3);
			selectAll = (Button) bottom.findViewById(R.id.delux_button4);

			selectAll.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					// When every row is already selected, the button clears the selection.
					// Otherwise it fills in every position: with 5 files and 2 selected, the list
					// is cleared and 0 to 4 are added.
					if (selectedFiles.size() == audioFiles.size())
					{
						selectedFiles.clear();
					}
					else
					{
						int filesSize = audioFiles.size();
						selectedFiles.clear();
						for (int i = 0; i < filesSize; i++)
						{
							selectedFiles.add(i);
						}
					}
					updateButtons();
					adapter.notifyDataSetChanged();
				}
			});

			// Moving needs a destination, so a non-empty selection opens the folder chooser, and
			// the chooser starts MoveFiles.
			move.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					if (selectedFiles.size() > 0)
					{
						show_folders_popup();
					}
					else
					{
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});

			unhide.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					System.out.println("Unhide Bottom Button ================in Audio Browser00000000");

					if (selectedFiles.size() > 0)
					{
						System.out.println("Unhide Bottom Button ================in 111111");
						unhideMenu();
					}
					else
					{
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});

			delete.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					if (selectedFiles.size() > 0)
					{
						confirmDialog();
					}
					else
					{
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});
		}
	}

	/**
	 * Only starts LoadData. Because onResume calls it, the list refreshes whenever the user
	 * returns from adding files, settings or another screen.
	 */
	private void setupDirStr()
	{
		new LoadData().execute();
	}

	/**
	 * Binds the list and its click handlers. It is called once from onCreate, after the layout is
	 * set. The list data itself arrives later, from LoadData.
	 */
	private void setupViews()
	{
		setTitle(currentFolder);
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		lv = (ListView) findViewById(R.id.delux_list);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView parentView, View childView, int position, long id)
			{
				if (markMultiple)
				{
					// selectedFiles is a raw ArrayList, so remove with an int argument removes by
					// index, not by value. lastIndexOf finds the index of the boxed position
					// first. For example, with positions [4, 1] stored, tapping row 1 finds index
					// 1 and removes it.
					if (selectedFiles.contains(position))
					{
						int index = selectedFiles.lastIndexOf(position);
						selectedFiles.remove(index);
					}
					else
						selectedFiles.add(position);

					updateButtons();
					adapter.notifyDataSetChanged();
				}
				else
				{
					// Outside mark mode a tap plays the tapped file.
					selectedFile = (VideoFile) audioFiles.get(position);
					startAudioPlayer();
				}
			}

		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView parentView, View childView, int position, long id)
			{
				// A long press makes this file both selectedFile and the only entry in
				// selectedFiles. The popup's delete and unhide work on selectedFiles, so they act
				// on this file alone, and any selection made in mark mode is dropped.
				selectedFile = (VideoFile) audioFiles.get(position);
				selectedFiles.clear();
				selectedFiles.add(position);
				showOptionsPopup();
				return true;
			}

		});

	}

	/**
	 * Inflates the stub on first use, because a ViewStub can be inflated only once. Later calls
	 * just show the existing view.
	 */
	private void showNoFilesView()
	{
		if (noFolders == null)
		{
			ViewStub stub = (ViewStub) findViewById(R.id.delux_no_folders_stub);
			noFolders = stub.inflate();
			delux_ArrowViewNew arrowView = (delux_ArrowViewNew) noFolders.findViewById(R.id.delux_arrowView);
			arrowView.getTextView().setText(R.string.delux_no_files_arrowview);
			arrowView.setArrowPosition(delux_ArrowViewNew.ARROW_TOP_RIGHT);
			arrowView.setCornerRadius(0f);
			View showHelp = noFolders.findViewById(R.id.delux_button1);
			showHelp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(getApplicationContext(), delux_UserManualEntryAct.class));
				}
			});
		}
		noFolders.setVisibility(View.VISIBLE);
	}

	/**
	 * Play, share and rename act on selectedFile. Delete and unhide go through the batch paths,
	 * which use the one-entry selectedFiles left by the long press.
	 */
	private void showOptionsPopup()
	{
		MyDialogs.AudioOptionsListener listener = new MyDialogs.AudioOptionsListener()
		{

			@Override
			public void onDeleteClicked()
			{
				confirmDialog();
			}

			@Override
			public void onPlayClicked()
			{
				startAudioPlayer();
			}

			@Override
			public void onRenameClicked()
			{
				renamePopup();
			}

			@Override
			public void onShareClicked()
			{
				// The file URI is sent with the audio/mp3 type whatever the file's extension.
				Uri uri = Uri.fromFile(new File(selectedFile.filePath));
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/mp3");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Send"));
			}

			@Override
			public void onUnhideClicked()
			{
				unhideMenu();
			}
		};

		MyDialogs.ContextDialog.showAudioOptionsPopup(this, listener);
	}

	/**
	 * Progress and max are reset to 0 here. Each task's doInBackground then sets max to the number
	 * of selected files.
	 */
	private void showProgressDialog(String text)
	{
		try
		{
			if (pDialog == null)
			{
				pDialog = new ProgressDialog(this);
				pDialog.setCancelable(false);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
			pDialog.setProgress(0);
			pDialog.setMax(0);
			pDialog.setMessage(text);
			pDialog.show();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * The dialog lists folders under audioFolder. Its cancel button opens create_folder_popup,
	 * which returns here afterwards. A trimmed name equal to currentFolder starts no move, since
	 * the files are already there.
	 */
	private void show_folders_popup()
	{
			MyDialogs.showFoldersDialog(this, audioFolder, new MyDialogs.OnSelectionListener()
			{

				@Override
				public void onSelected(String selectedFolder)
				{
					if (!selectedFolder.trim().equals(currentFolder))
					{
						new MoveFiles().execute(selectedFolder);
					}
				}

				@Override
				public void onDismissed()
				{
				}

				@Override
				public void onCancelled()
				{
					create_folder_popup();
				}

			}, getString(android.R.string.ok), getString(R.string.delux_create_folder), getString(R.string.delux_Move));
	}

	/**
	 * On first use the default path is external storage plus currentFolder, for example
	 * <external>/Music when the folder is Music. The dialog's cancel button opens
	 * FolderSelectionAct with request code 0. onActivityResult stores the chosen path and reopens
	 * this dialog. Choosing a path stores it and starts UnHideFiles.
	 */
	private void unhideMenu()
	{
		System.out.println("Unhide Menu ================in Audio Browser");

		if (unhidePath == null)
		{
			unhidePath = Environment.getExternalStorageDirectory() + "/" + currentFolder;
			System.out.println("Unhide Menu ================in Audio Browse1111111" + unhidePath);
		}

		MyDialogs.unhideDialog(this, unhidePath, new MyDialogs.OnSelectionListener()
		{
			@Override
			public void onCancelled()
			{
				System.out.println("Unhide Menu ================in Audio Browser2122222");
				startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
			}

			@Override
			public void onDismissed()
			{
			}

			@Override
			public void onSelected(String input)
			{
				unhidePath = input;
				new UnHideFiles().execute();
			}
		});
	}

	/**
	 * Needs selectAll to be non-null, so setupBottomButtons must have run. With one or more rows
	 * selected, the title shows the count.
	 */
	private void updateButtons()
	{
		int selectedCount = selectedFiles.size();

		switch (selectedCount) {
		case 0:
			// Out of mark mode the title is the folder name again.
			setTitle(markMultiple ? getString(R.string.delux_select_files) : currentFolder);
			break;

		default:
			setTitle(String.format(getString(R.string.delux_files_selected), selectedCount));
			break;
		}

		// When every row is selected the button offers None, otherwise All. With 0 files and 0
		// selected the counts match, so it offers None.
		if (selectedCount == audioFiles.size())
		{
			selectAll.setText(R.string.delux_None);
			selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_selectall), null, null);
		}
		else
		{
			selectAll.setText(R.string.delux_All);
			selectAll.setCompoundDrawablesWithIntrinsicBounds(null, UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_list), null, null);
		}
	}

	/**
	 * FolderSelectionAct returns the chosen directory in the action string of its result intent. A
	 * cancelled pick leaves unhidePath unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
			{
				unhidePath = data.getAction();
				unhideMenu();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resources = getResources();
		setContentView(R.layout.delux_audio_browser_child);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry the "directory" extra. Every file path and the title
		// depend on it.
		currentFolder = extras.getString("directory");

		audioFolder = prefs.getMyAudio();
		

		// Create the adView.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.delux_AD_Banner));

		LinearLayout layout = (LinearLayout) findViewById(R.id.delux_linearLayout);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.delux_AD_Inter));

		// Create ad request.
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(interstitialRequest);

		// Set Ad Listener to use the callbacks below
		interstitial.setAdListener(new AdListener()
		{
			// The interstitial is shown as soon as it finishes loading, on top of the list.
			@Override
			public void onAdLoaded()
			{
				if (interstitial.isLoaded())
				{
					interstitial.show();
				}
				else
				{
					Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
			}
		});
		// Runs after setContentView, because it looks up views in the layout. The list data is not
		// loaded until onResume.
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.generic_child, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In mark mode, back leaves the mode and returns false without calling super, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			boolean shouldExit = false;
			if (markMultiple)
			{
				shouldExit = false;
				exitMarkMultiple();
			}
			else
			{
				shouldExit = true;
			}

			return shouldExit ? super.onKeyDown(keyCode, event) : false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns to delux_FolderCreated's music list. CLEAR_TOP finishes activities
			// above an existing instance instead of stacking a new one.
			Intent myIntent = new Intent(getApplicationContext(),delux_FolderCreated.class);
			myIntent.putExtra("folderType", delux_FolderCreated.AUDIO_FOLDER);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;
		case R.id.delux_markMultiple:
			// Inflates the bottom bar on first use, so the mark-mode methods and updateButtons
			// have their views.
			setupBottomButtons();
			if (markMultiple)
			{
				exitMarkMultiple();
			}
			else
				enterMarkMultiple();
			break;

		case R.id.delux_menu_add:
			// Opens the adder for audio, pointed at this folder. The list refreshes through
			// onResume on return.
			Intent internal = new Intent(getApplicationContext(),InternalHiderAudio.class);
			internal.putExtra("type", InternalHiderAudio.TYPE_AUDIO);
			internal.putExtra("folder", currentFolder);
			startActivity(internal);
			break;

		case R.id.delux_sortBy:
			MyDialogs.showFilesSortDialog(this, prefs.getAudioSortOrder(), new MyDialogs.OnSortListener()
			{
				@Override
				public void onSort(int sortType)
				{
					try
					{
						// The new order is saved first, so the next LoadData sorts the same way.
						// The current list is then re-sorted right away.
						prefs.setAudioSortOrder(sortType);
						audioFiles = delux_VideoSortAct.sort(audioFiles, sortType);
						adapter.notifyDataSetChanged();
					}
					catch (Exception ex)
					{
					}
				}
			});
			break;
		case R.id.delux_details:
			// Starts the details calculation on the absolute path of the folder being shown.
			delux_CalculatorAct.startCalculation(this, new File(audioFolder, currentFolder).getAbsolutePath());
			break;
			
		case R.id.delux_settings:
			Intent settings = new Intent(this, delux_SettingsActinaudio.class);
			startActivity(settings);
			break;

		case R.id.delux_menu_help:
			Intent help = new Intent(this, delux_UserManualEntryAct.class);
			startActivity(help);
			break;

		}
		// Every item counts as handled, including ids not matched above.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem markMultipleItem = menu.findItem(R.id.delux_markMultiple);
		if (markMultipleItem != null)
		{
			// The menu label follows the current mode, offering exit while marking and mark
			// otherwise.
			if (markMultiple)
				markMultipleItem.setTitle(resources.getString(R.string.delux_menu_exitMarkMultiple));
			else
				markMultipleItem.setTitle(resources.getString(R.string.delux_menu_markMultiple));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setupDirStr();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// Returns the current list as the retained object across a configuration change.
		return audioFiles;
	}

	/**
	 * Opens a chooser with a view intent for selectedFile, so the user picks the player app.
	 */
	public void startAudioPlayer() {
		Intent audio = new Intent(android.content.Intent.ACTION_VIEW);
		audio.setDataAndType(Uri.fromFile(new File(selectedFile.filePath)),"audio/mp3");
		startActivityForResult(Intent.createChooser(audio, "Select a Player"),DO_NOT_LOCK);
	}
	
	
	/**
	 * Deletes each selected file in turn. The Boolean it returns means an error happened, not
	 * success: true when at least one delete failed.
	 */
	private class DeleteFiles extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params)
		{
			int size = selectedFiles.size();
			// Set by any file that could not be handled.
			boolean haveError = false;
			pDialog.setMax(size);
			for (int i = 0; i < size; i++)
			{
				// Looks up each selected position in audioFiles, which must not have been replaced
				// since the selection was made.
				File file = new File(((VideoFile) audioFiles.get((Integer) selectedFiles.get(i))).filePath);
				if (file.delete())
				{
					// Only successful deletes report progress, using the 0-based index. With 3
					// files that all delete, the bar shows 0, 1 and 2 of max 3 before it is
					// dismissed.
					publishProgress(i);
				}
				else
				{
					haveError = true;
				}
			}

			return haveError;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result)
				showToast(resources.getString(R.string.delux_error_delete_files));
			else
				showToast(resources.getString(R.string.delux_success_delete_files));

			hideProgressDialog();
			// The stored positions no longer match the folder, so mark mode ends and the list is
			// reloaded.
			if (markMultiple)
				exitMarkMultiple();
			setupDirStr();
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(getString(R.string.delux_deleting));
			pDialog.setProgress(0);
		}
		
		protected void onProgressUpdate(Integer... values)
		{
			pDialog.setProgress(values[0]);
		}
	}

	/**
	 * Lists the names in audioFolder/currentFolder that pass the non-hidden filter and wraps each
	 * one in a VideoFile. An empty folder gives an empty list.
	 */
	private class LoadData extends AsyncTask<Void, Void, ArrayList<VideoFile>>
	{
		@Override
		protected ArrayList<VideoFile> doInBackground(Void[] params)
		{
			ArrayList<VideoFile> temp = new ArrayList<VideoFile>();
			File audioDir = new File(audioFolder, currentFolder);

			if (audioDir != null)
			{
				String[] list = audioDir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
				// list() returns null when the directory is missing or cannot be read. That case
				// also falls through to the empty list.
				if (list != null)
				{
					System.out.println("Array--------------------------------" + list.length);
					int size = list.length;
					if (size > 0)
					{
						for (int i = 0; i < size; i++)
						{
							temp.add(new VideoFile(new File(audioDir, list[i])));
						}
						return temp;
					}
				}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoFile> audioFileList)
		{
			// Shown in the saved sort order.
			audioFiles = delux_VideoSortAct.sort(audioFileList, prefs.getAudioSortOrder());
			lv.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			lv.setVisibility(View.VISIBLE);

			// An empty folder shows the empty-state view instead of a blank list.
			if (audioFileList.size() > 0)
			{
				hideNoFilesView();
			}
			else
			{
				showNoFilesView();
			}

			pBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute()
		{
			pBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves each selected file to audioFolder/folder under its own file name. An exception on one
	 * file is swallowed so the rest still move. No error toast is shown, and onPostExecute ignores
	 * the result.
	 */
	private class MoveFiles extends AsyncTask<String, Integer, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params)
		{

			final String folder = params[0];
			int size = selectedFiles.size();
			pDialog.setMax(size);
			for (int i = 0; i < size; i++)
			{
				try
				{
					// Progress is set on the dialog directly here instead of through
					// publishProgress.
					pDialog.setProgress(i);
					VideoFile audioFile = (VideoFile) audioFiles.get((Integer) selectedFiles.get(i));
					String fileName = audioFile.fileName;					
					FileUtilsAct.IO.renameFile(new File(audioFile.filePath), new File(audioFolder,folder + "/" + fileName), false);
				}
				catch (Exception ex)
				{
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			hideProgressDialog();
			// The positions are now stale, so mark mode ends and the folder is reloaded.
			if (markMultiple)
				exitMarkMultiple();
			setupDirStr();
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(getString(R.string.delux_moving));
		}
		
		protected void onProgressUpdate(Integer... values)
		{
			pDialog.setProgress(values[0]);
		}
	}

	/**
	 * The row count and row contents come from audioFiles. Selected rows are highlighted only
	 * while markMultiple is set.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyAdapter(Activity activity)
		{
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			System.out.println("--------------------------------Audio--" + audioFiles.size());
			return audioFiles.size();
		}

		/**
		 * Returns the position, not the file. Callers look files up in audioFiles themselves.
		 */
		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A recycled row reuses its cached ViewHolder, so the text views are looked up only
			// when a row is first inflated.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.delux_audio_browser_child_listview, parent, false);
				holder = new ViewHolder();

				holder.title = (TextView) convertView.findViewById(R.id.delux_fileName);
				holder.fileSize = (TextView) convertView.findViewById(R.id.delux_fileSize);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Log.e("~~~~~~~~~~~~~~~~~~~~~~~~", "looooooooooooodu  pos = " + position);
			VideoFile file = (VideoFile) audioFiles.get(position);
			holder.title.setText(file.title);
			holder.fileSize.setText(file.sizeStr);

			if (markMultiple && selectedFiles.contains(position))
			{
				convertView.setBackgroundResource(R.drawable.delux_list_activated_holo);
			}
			else
			{
				// A recycled view may still carry another row's highlight, so any row that is not
				// selected has its background cleared.
				convertView.setBackgroundDrawable(null);
			}

			return convertView;
		}
	}

	/**
	 * Moves each selected file into unhidePath, with the target name passed through
	 * FileUtilsAct.IO.newFileName. Each file that moves gets a MediaStore row. Like DeleteFiles,
	 * it returns true when any move failed.
	 */
	private class UnHideFiles extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params)
		{
			int size = selectedFiles.size();
			// Set by any file that could not be handled.
			boolean haveError = false;
			pDialog.setMax(size);
			for (int i = 0; i < size; i++)
			{
				VideoFile vf = (VideoFile) audioFiles.get((Integer) selectedFiles.get(i));
				String fileName = vf.fileName;
				File from = new File(vf.filePath);
				// Creates the destination directory if it is missing. The call repeats for every
				// file, because the loop has no separate setup step.
				new File(unhidePath).mkdirs();
				File to = FileUtilsAct.IO.newFileName(new File(unhidePath, fileName));
				if (!(FileUtilsAct.IO.renameFile(from, to, false)))
				{
					haveError = true;
				}
				else
				{
					// Back in the media store, so music players list it again.
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, to.getPath());
					values.put(MediaStore.MediaColumns.TITLE, to.getName());
					getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
					publishProgress(i);
				}
			}

			return haveError;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			hideProgressDialog();
			if (result)
				showToast(resources.getString(R.string.delux_error_unhide_files));
			else
				showToast(resources.getString(R.string.delux_success_unhide_files));
			// Asks for a media scan after the batch, in addition to the MediaStore rows inserted
			// for each file.
			prefs.scanMedia();
			if (markMultiple)
				exitMarkMultiple();
			setupDirStr();
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(getString(R.string.delux_unhiding));
			pDialog.setProgress(0);
		}
		
		protected void onProgressUpdate(Integer... values)
		{
			pDialog.setProgress(values[0]);
		}
	}

	/**
	 * Caches the two text views of a row, stored as the row view's tag.
	 */
	static class ViewHolder
	{
		TextView title;
		TextView fileSize;
	}

	/**
	 * Renames selectedFile inside its current folder, in audioFolder/currentFolder. An existing
	 * target is refused. After a successful rename the entry is reloaded in place instead of
	 * re-reading the folder.
	 */
	private class RenameFile extends AsyncTask<String, String, Boolean>{
		@Override
		protected Boolean doInBackground(String... input){		
			// The typed name is the title; the file keeps its extension.
			String name = input[0] + FileUtilsAct.IO.splitName(selectedFile.fileName)[1];
			File from = new File(selectedFile.filePath);
			File to = new File(audioFolder + "/" + currentFolder + "/" + name);
			// Refusing an existing name keeps the rename from replacing another file. The result
			// is false, which shows the rename error.
			if(to.exists())
				return false;
			else
			{
				if(from.renameTo(to)){
					// The new path goes to onProgressUpdate, which reloads selectedFile on the
					// main thread.
					publishProgress(to.getAbsolutePath());
					return true;
				}
				else
					return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success){
			if(success){
				// selectedFile came out of audioFiles, so reloading it in place updates that row.
				// Notifying the adapter redraws it without a new LoadData.
				adapter.notifyDataSetChanged();
			}else
				showError(R.string.delux_error_rename_file);
		}

		@Override
		protected void onProgressUpdate(String... values){
			selectedFile.reloadFile(new File(values[0]));
		}
	}
}
