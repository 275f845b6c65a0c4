/*
 * Lets the user browse directories, starting from a "path" intent extra or from external storage,
 * and hands back a writable folder as the result. onCreate builds a directory-only filter, then
 * lists and name-sorts the current folder. setupView wires up the list, buttons and path header.
 * refreshView re-lists the folder after each navigation or folder creation. Tapping a row descends
 * into it, Back climbs to the parent or cancels at the top, and Select returns the path. The field
 * current is the shared state that every step reads.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.folder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.arrowview.delux_ArrowView;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.File;
import java.io.FileFilter;

public class FolderSelectionAct extends Activity {
    delux_ArrowView arrowView;

    /**
     * Built on first use and reused afterwards, so the same input field, with any text left in it,
     * appears each time.
     */
    AlertDialog createFolder = null;

    // Creating a dialog box for creating folder
    public void createFolderDialog() {
    System.out.println("--------------------Folder SElector ===========================2222222======");
	    if (createFolder == null) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Create Folder",
			new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog,
				    int whichButton) {
				String name = input.getText().toString();
				// Uses the folder that is current when the button is clicked. mkdir returns false
				// if the folder already exists or cannot be created, and that shows the error
				// toast.
				File newfolder = new File(current, name);
				if (newfolder.mkdir()) {
				    showToast("Folder Created");
				    refreshView();
				} else
				    showToast("Error Occured while creating the folder");
			    }
			});

		alert.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
				    int whichButton) {
				dialog.dismiss();
			    }
			});

		alert.setMessage("Enter name of folder");
		alert.setTitle("Create a new folder");
		createFolder = alert.create();
	    }
	    createFolder.show();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Item id 1 is the value onOptionsItemSelected switches on.
    menu.add(1, 1, 1, "Create Folder").setIcon(
		    R.drawable.delux_ic_menu_add);
    return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
    	switch (item.getItemId()) {
    	case 1:
		    createFolderDialog();
		    break;
	}
    
	// Returns true for every item, including ids not handled above.
	return true;
    }
    
	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	private ListView lv;
	private FileFilter filter;
	private File sdcard;
	private File current;
	/**
	 * Starts as an empty array so length checks work before the first listing.
	 */
	private File[] fileList = new File[0];
	private boolean showHidden = false;
	private MyAdapter adapter;
	private TextView noFolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	System.out.println("--------------------FolderSelector ==========================11111111111=======");
	super.onCreate(savedInstanceState);
	// To hide the Title bar
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setContentView(R.layout.delux_folderselector);

	sdcard = Environment.getExternalStorageDirectory();
	System.out.println("Unhide Menu ================in Audio Browser44444444"+sdcard);
	current = sdcard;

	// Without a "path" extra, browsing stays at external storage; a path that does not exist also
	// falls back to it.
	String absolutepath = getIntent().getStringExtra("path");
	if (absolutepath != null) {
	    File absolutefile = new File(absolutepath);

	    if (absolutefile != null & absolutefile.exists())
		current = absolutefile;
	    else
		current = sdcard;
	}

	// Hidden folders are shown unless the caller passes false.
	showHidden = getIntent().getBooleanExtra("showHidden", true);

	setupFilter();
	// Lists only directories accepted by the filter and sorts them by name ascending; any
	// exception is printed and onCreate carries on.
	try {
	    fileList = current.listFiles(filter);
	    fileList = FileUtilsAct.Sort.sort(fileList, FileUtilsAct.Sort.SORT_NAME_ASC);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// Must exist before setupView, which attaches it to the list.
	adapter = new MyAdapter();
	setupView();
	if (fileList.length == 0)
	    noFolder.setVisibility(View.VISIBLE);
	else
	    noFolder.setVisibility(View.GONE);
    }
    
    /**
     * Relies on setupView having found arrowView and noFolder.
     */
    public void refreshView() {
	// Re-lists whatever current now points to; notifyDataSetChanged makes the adapter redraw from
	// the new array.
	fileList = current.listFiles(filter);
	fileList = FileUtilsAct.Sort.sort(fileList, FileUtilsAct.Sort.SORT_NAME_ASC);
	arrowView.setText(current.getAbsolutePath());
	adapter.notifyDataSetChanged();
	if (fileList.length == 0)
	    noFolder.setVisibility(View.VISIBLE);
	else
	    noFolder.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
	// Back moves up one level; at the root, or when the parent cannot be read, it cancels and
	// closes. Every key returns false.
	switch (keycode) {
	case KeyEvent.KEYCODE_BACK:
	    File parent = current.getParentFile();
	    if (parent == null || !parent.canRead()) {
		setResult(RESULT_CANCELED);
		finish();
	    } else {
		current = parent;
		refreshView();
	    }
	    break;
	}
	return false;
    }

    public class MyAdapter extends BaseAdapter {

	@Override
	public int getCount() {
	    // Reports 0 rows when fileList is null.
	    int count = 0;
	    try {
		if (fileList != null)
		    count = fileList.length;
	    } catch (Exception e) {
	    }
	    return count;
	}

	@Override
	public Object getItem(int pos) {
	    // Returns the position rather than the File; the click handler indexes fileList directly.
	    return pos;
	}

	@Override
	public long getItemId(int pos) {
	    return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
	    // Inflates a row only when no recycled view is passed in.
	    if (v == null) {
		LayoutInflater mInflater = getLayoutInflater();
		v = mInflater.inflate(R.layout.delux_folderselector_listview,
			null);
	    }

	    TextView txt = (TextView) v.findViewById(R.id.delux_TextView01);

	    txt.setText(fileList[pos].getName());

	    return v;
	}

    }

    public void returnPath() {
	Intent returnIntent = new Intent();
	// The chosen path travels in the intent's action string, so the caller reads it with
	// getAction.
	returnIntent.setAction(current.getAbsolutePath());
	setResult(RESULT_OK, returnIntent);
	finish();
    }

    /**
     * Both filters keep only directories; when hidden folders are off, names starting with "." are
     * dropped as well.
     */
    public void setupFilter() {
	if (!showHidden) {
	    filter = new FileFilter() {
		
		@Override
		public boolean accept(File file) {
		    if (file.getName().startsWith(".") || !file.isDirectory())
			return false;
		    return true;
		}
	    };
	} else {
	    filter = new FileFilter() {

		@Override
		public boolean accept(File file) {
		    if (!file.isDirectory())
			return false;
		    return true;
		}
	    };
	}
    }

    public void setupView() {
    System.out.println("--------------------Folder Selector ============================3333333333333=====");
	noFolder = (TextView) findViewById(R.id.delux_textView1);
	noFolder.setVisibility(View.GONE);

	lv = (ListView) findViewById(R.id.delux_ListView01);

	lv.setAdapter(adapter);

	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView parentView, View itemView, int position,
		    long id) {
		// Descends only into folders that can be read; otherwise current is left unchanged.
		if (fileList[position].canRead()) {
		    current = fileList[position];
		    refreshView();
		} else
		    showToast("Cannot read this folder,Please choose another folder");
	    }

	});

	Button selectButton = (Button) findViewById(R.id.delux_Button01);

	selectButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Only a writable folder can be returned.
		if (current.canWrite()) {
		    returnPath();
		} else
		    showToast("Please choose another folder. We do not have write access to this folder");
	    }

	});

	Button cancelButton = (Button) findViewById(R.id.delux_Button02);

	cancelButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	    }

	});
	
	// An optional "btnTitle" extra relabels the select button.
	Bundle extras = getIntent().getExtras();
	if(extras!=null)
	{
		System.out.println("get in btn Title in move using Folder selector==========");
		String title=extras.getString("btnTitle");
		if(title!=null){
			selectButton.setText(title);
		}
	}

	// Getting the Arrow view ths is a custom/extended view for using the
	// Arrow
	arrowView = (delux_ArrowView) findViewById(R.id.delux_arrowView1);
	// Shows the starting path; refreshView updates this text on later navigation.
	arrowView.setArrowPosition(delux_ArrowView.ARROW_BOTTOM_LEFT);
	arrowView.setText(current.getAbsolutePath());
	arrowView.setArrowSize(20);
	arrowView.setPadding(5);
	arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }
}
