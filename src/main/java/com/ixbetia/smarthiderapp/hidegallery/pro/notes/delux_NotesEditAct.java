/*
 * Edits a single note, new or existing, and reports the outcome through the activity result.
 * onCreate fills the note from the intent extras; an id of 0 means the note has not been saved
 * yet. Save adds or updates non-blank text, and blanking an existing note deletes it. Cancel and
 * the back key close at once when the trimmed text is unchanged, and otherwise ask whether to
 * save.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils.NoteObjectAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils.NotesDatabaseAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

public class delux_NotesEditAct extends LogoutAct implements View.OnClickListener {

	NoteObjectAct note = new NoteObjectAct() ; 
	NotesDatabaseAct db ;
	EditText edit ;
	
	/**
	 * The zero id is what separates the add path from the update and delete paths in
	 * onSavePressed.
	 */
	private boolean isNew() {
		return note.id == 0 ;
	}
	
	private AlertDialog confirmCancelDialog() {
		return new AlertDialog.Builder(this).setMessage(R.string.delux_save_changes_)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onSavePressed();
				dialog.dismiss();
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setCancelled();
			}
		}).create() ;
	}

	private static final int _confirmDialog = 1 ;
	
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog d = null ;
		switch (id) {
		case _confirmDialog:
			d = confirmCancelDialog();
			break ;
		}
		return d;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_notes_activity_edit);

		db = new NotesDatabaseAct(this, prefs.getVaultLoc()) ;
		Button btnSave, btnCancel ;
		btnSave = (Button) findViewById(R.id.delux_button1);
		btnCancel = (Button) findViewById(R.id.delux_button2);	
		edit = (EditText) findViewById(R.id.delux_editText1);		
		
		Intent intent = getIntent();
		note.fromBundle(intent.getExtras());
		if (note.id == 0) {
			// Gives onCancelPressed an empty baseline, so a new note with only whitespace typed
			// closes without a prompt.
			note.noteText = "" ;
			setTitle(R.string.delux_create_new_note);
		} else {
			setTitle(R.string.delux_editing_note);
		}
		edit.setText(note.noteText);
		
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	
	/**
	 * Back is consumed and sent through the same unchanged check as the cancel button, so unsaved
	 * edits are not dropped silently.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false ;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = true ;
			onCancelPressed();
			break ;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret ;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delux_button1:
			onSavePressed();
			break;
		case R.id.delux_button2:
			onCancelPressed();
			break;
		}
	}
	
	
	/**
	 * For a new note, blank text does nothing and the screen stays open. For an existing note,
	 * blank text deletes it and ends with RESULT_FIRST_USER. Otherwise the note returned by the
	 * database replaces the field before it is sent back.
	 */
	private void onSavePressed() {
		String text = edit.getText().toString();

		if (isNew()) {
			if (text != null && text.trim().length() > 0) {
				note = db.addNote(text);
				setSuccess();
			} 
		} else {
			if (text != null && text.trim().length() > 0) {
				note.noteText = text;
				note = db.updateNote(note);
				setSuccess();
			} else {
				db.deleteNote(note);
				setFinish();
			}
		}
	}
	
	private void onCancelPressed() {
		String text = edit.getText().toString();
		// Both texts are trimmed before comparing. Text that differs only by surrounding
		// whitespace counts as unchanged and closes with no prompt.
		if (note.noteText.trim().equals(text.trim())) setCancelled();
		else showDialog(_confirmDialog);
	}
	

	/**
	 * Returns the saved note's bundle so the caller can show the stored version.
	 */
	private void setSuccess() {
		Intent intent = new Intent();
		intent.putExtras(note.toBundle());
		setResult(RESULT_OK, intent);
		finish() ;
	}
	
	private void setCancelled() {
		setResult(RESULT_CANCELED);
		finish() ;
	}
	
	/**
	 * A separate result code lets the caller tell a deleted note apart from a cancel.
	 */
	private void setFinish() {
		setResult(RESULT_FIRST_USER);
		finish() ;
	}
}
