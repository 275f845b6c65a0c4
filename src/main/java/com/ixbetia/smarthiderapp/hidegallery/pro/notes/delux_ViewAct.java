/*
 * Shows one note passed in through the intent extras, with its title as the screen title. A menu
 * item opens the editor for result. When the editor reports a save, the returned bundle refreshes
 * the displayed note. A cancel or a delete closes this screen.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils.NoteObjectAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

public class delux_ViewAct extends LogoutAct {

	NoteObjectAct note ;
	TextView text ;
	/**
	 * Matched in onActivityResult so only results from this editor launch refresh the note.
	 */
	private final static int _edit_request_code = 11 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_notes_activity_view);
		note = new NoteObjectAct();
		// The caller must supply the note's bundle; fillData shows whatever fields it carries.
		note.fromBundle(getIntent().getExtras());
		text = (TextView) findViewById(R.id.delux_textView1);
		fillData();
	}

	private void fillData() {
		text.setText(note.noteText);
		setTitle(note.noteTitle);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notes_view, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delux_item1:
			Intent intent = new Intent(this, delux_NotesEditAct.class);
			intent.putExtras(note.toBundle());
			startActivityForResult(intent, _edit_request_code);
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After RESULT_OK the screen stays and shows the saved note; the other results close it.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == _edit_request_code) {
				// The extras come from the editor's success path and hold the stored note,
				// including any changes the database made.
				note.fromBundle(data.getExtras());
				fillData();
			}
			break;
		case RESULT_CANCELED:
		case RESULT_FIRST_USER:
			finish();
			break;
		}	
	}
}
