/*
 * Lists the stored notes and opens them for viewing or editing. It also has a multi-select mode
 * for deleting several notes at once. On each resume, loadData reads all notes from
 * NotesDatabaseAct on a worker thread and swaps them into list. MyAdapter renders that list below
 * a fixed header row. The header opens a blank editor, and other rows open the viewer. In select
 * mode, tapping a row instead toggles its index in selectedIndices. The menu item toggles that
 * mode, and the bar's delete button leads to the confirmation dialog, which removes the chosen
 * notes from the database and from list.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils.NoteObjectAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils.NotesDatabaseAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

public class delux_ListAct extends LogoutAct {

	/**
	 * Stays null until the first load finishes, so getCount reports 0 in the meantime. Each load
	 * replaces it with a new list rather than editing it in place.
	 */
	private ArrayList list = null;
	private NotesDatabaseAct db;
	private LayoutInflater mInflater;
	private MyAdapter adapter;
	private ProgressBar pBar;
	Thread dbThread;

	/**
	 * Holds Integer indices into list, already shifted past the header row. They are kept in tap
	 * order and are only meaningful while isMarkMultiple is true.
	 */
	private ArrayList selectedIndices = new ArrayList(10);
	private boolean isMarkMultiple = false;
	private View markMultipleBar;
    private InterstitialAd interstitial;

	/**
	 * The bar is inflated from its stub on the first entry only; later entries just show it again.
	 * Its delete button opens the confirmation only when something is selected, and otherwise
	 * shows a toast.
	 */
	private void enterMarkMultiple() {
		if (markMultipleBar == null) {
			markMultipleBar = ((ViewStub)findViewById(R.id.delux_viewStub1)).inflate();
			markMultipleBar.findViewById(R.id.delux_button1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (selectedIndices.size() > 0)
								showDialog(_confirm_delete);
							else showToast(R.string.delux_nothing_is_selected);
						}
					});
			markMultipleBar.findViewById(R.id.delux_button2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exitMarkMultiple();
						}
					});
		}
		isMarkMultiple = true;
		markMultipleBar.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		updateTitle();
	}
	
	/**
	 * Clearing the selection and refreshing the adapter removes every highlight, and the title
	 * goes back to the plain heading.
	 */
	private void exitMarkMultiple() {
		if (markMultipleBar != null) {
			selectedIndices.clear();
			markMultipleBar.setVisibility(View.GONE);
		}
		isMarkMultiple = false;
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * The database read runs off the UI thread. The list swap and adapter refresh are posted back
	 * to the UI thread so the adapter never sees the list change from another thread. Because
	 * onResume calls this, coming back from the editor or viewer shows current data.
	 */
	private void loadData() {
		pBar.setVisibility(View.VISIBLE);
		dbThread = new Thread() {
			@Override
			public void run() {			
				final ArrayList notes = db.getNotes();
				
				runOnUiThread(new Runnable() {
					@Override public void run() {
						list = notes ;
						adapter.notifyDataSetChanged();
						pBar.setVisibility(View.GONE);
					}});
			}
		};
		dbThread.start();
	}
	
	/**
	 * With no selection, the title prompts a tap; otherwise it shows the count, e.g. two picks
	 * give "2 note(s) selected".
	 */
	private void updateTitle() {
		if (isMarkMultiple) {
			int count = selectedIndices.size();
			switch (count) {
			case 0:
				setTitle("Tap to select an item");
				break;
			default:
				setTitle(count + " note(s) selected");
				break;
			}
		} else {
			setTitle("Notes");
		}
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (list == null) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the note; callers read list directly instead of
			// using this.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.delux_notes_activity_list_listview, parent, false);
				
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.delux_textView1);
				holder.date = (TextView) convertView.findViewById(R.id.delux_textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled row views keep their old background, so each branch sets or clears it every
			// time a row is bound.
			if (isMarkMultiple && selectedIndices.indexOf(position) > -1)
				convertView.setBackgroundColor(0xcc0099cc);
			else convertView.setBackgroundDrawable(null);
			
			NoteObjectAct note = (NoteObjectAct) list.get(position);
			holder.date.setText(DateUtils.getRelativeTimeSpanString(delux_ListAct.this, note.lastUpdated, false));
			holder.tv.setText(note.noteTitle);
			
			return convertView;
		}
	}
	
	/**
	 * Caches the two text views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv, date ;
	}
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private final static int _confirm_delete = 11 ;
	
	public AlertDialog confirm_delete() {
		return new AlertDialog.Builder(this)
		.setMessage("Are you sure ?")
		.setPositiveButton("Delete", new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				// Note objects are collected first and removed with removeAll. Removing by index
				// one at a time would shift the later indices and remove the wrong notes.
				ArrayList notes = new ArrayList(selectedIndices.size());
				for (Iterator iter = selectedIndices.iterator(); iter.hasNext();) {
					Integer idx = (Integer)iter.next();
					notes.add(list.get(idx));
				}
				db.deleteNotes(notes);
				// Drops the notes from the in-memory list so the screen updates without a reload.
				// exitMarkMultiple then clears the stale indices and refreshes the adapter.
				list.removeAll(notes);
				exitMarkMultiple();
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
	}
	
	/**
	 * The framework builds each id's dialog once and reuses it on later showDialog calls.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog d = null ;
		switch (id) {
		case _confirm_delete:
			d = confirm_delete();
			break;
		}
		return d;
	}
	
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case _confirm_delete:
			((AlertDialog)dialog).setMessage("Delete " + selectedIndices.size() + " note(s) ?");
			break;
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_notes_activity_list);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.delux_AD_Banner));

        LinearLayout layout = (LinearLayout) findViewById(R.id.delux_linearLayout);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		db = new NotesDatabaseAct(this, prefs.getVaultLoc()) ;
	
		ListView lv = (ListView) findViewById(R.id.delux_listView1);		
		mInflater = getLayoutInflater();
		View headerView = mInflater.inflate(R.layout.delux_notes_activity_notes_list_listview_header, null);
		// The header takes position 0, so every row position is one past its list index. A tap at
		// position 3 refers to list index 2.
		lv.addHeaderView(headerView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				if (isMarkMultiple) {
					if (position > 0) {
						int idx = position - 1 ;
						int slot = selectedIndices.indexOf(idx);
						// slot is an int, so this calls remove(int) and drops the entry at that slot,
						// not the entry equal to it.
						if (slot > -1) selectedIndices.remove(slot);
						else selectedIndices.add(idx);
						adapter.notifyDataSetChanged();
						updateTitle();
					}
				} else switch (position) {
				// The header opens the editor with no extras, which the editor treats as a new
				// note.
				case 0:
					startActivity(new Intent(delux_ListAct.this, delux_NotesEditAct.class));
					break;					
				default:
					Intent intent = new Intent(delux_ListAct.this, delux_ViewAct.class);
					NoteObjectAct note = (NoteObjectAct) list.get(position - 1);
					intent.putExtras(note.toBundle());
					startActivity(intent);
				}
			}
		});
		adapter = new MyAdapter() ;
		lv.setAdapter(adapter);
		
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		
		updateTitle();
	}
	
	
	@Override
    public void onResume() {
        super.onResume();
        // Runs on first start and again on every return to this screen.
        loadData();
    }
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notes_list, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The same menu item both enters and leaves select mode.
		case R.id.delux_item1:
			if (isMarkMultiple) exitMarkMultiple();
			else enterMarkMultiple();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
