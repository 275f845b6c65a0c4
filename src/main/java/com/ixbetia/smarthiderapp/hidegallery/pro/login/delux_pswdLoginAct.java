/*
 * Runs a PIN lock screen. Each digit tap adds to a list of entered digits, and the joined digits
 * are echoed to the input view. OK joins them into the attempt that checkLogin compares with the
 * password and the escape PIN from prefs. A password match either opens the vault or, when the
 * launching intent set shouldFinish, returns RESULT_OK to the caller; the escape PIN opens the
 * vault flagged as caught, and anything else shows an error and clears the entry. The forgot
 * button runs three recovery questions in a fixed order and shows the stored PIN only after all
 * three are answered correctly.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_VaultAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.delux_VaultCacheAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_ChoosePasswordActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener for the digit keys, delete, OK and forgot buttons, all dispatched
 * by view id in onClick.
 */
public class delux_pswdLoginAct extends NoTitleLogoutAct implements View.OnClickListener{

	/**
	 * Read from the launching intent; when true, a correct PIN ends this screen with RESULT_OK
	 * instead of opening the vault, and the escape PIN is not accepted.
	 */
	boolean shouldFinish;
	private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6,ll7,ll8,ll9,ll0;
	private TextView delux_login_input;
	private LinearLayout ll_forgot,ll_ok;
	private ImageView delux_delete;
	/**
	 * Cleared after a successful unlock so further OK taps do nothing while the activity is
	 * finishing.
	 */
	boolean checkLogin = true;
	/**
	 * Attempt being checked; the OK handler builds it by appending the joined inputs, and it is
	 * reset to empty only after a failed check.
	 */
	String textpass ="";
	/**
	 * One single-digit string per tapped key, in tap order; after each key or delete the display
	 * shows them joined.
	 */
	ArrayList<String> inputs = new ArrayList<String>();
	/**
	 * Scratch buffer rebuilt on each key or delete, e.g. inputs ["4","0","7"] gives "407".
	 */
	String temp = "";
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_enter_pass);
		getSupportActionBar().hide();
        // Both conditions must hold to redirect: a missing vault location with setup already
        // completed still shows the login, and the password chooser replaces this screen since it
        // finishes right after.
        if (!(new File(prefs.getVaultLoc())).exists() && !prefs.isSetupCompleted()) {
            startActivity(new Intent(getApplicationContext(), delux_ChoosePasswordActivity.class));
            finish();
        } else {
        	// Defaults to false, so a plain launch opens the vault on a correct PIN.
        	shouldFinish = getIntent().getBooleanExtra("shouldFinish", false);

            // Only warns; the keypad is still set up and usable without mounted external storage.
            if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Toast.makeText(this, getResources().getString(R.string.delux_error_nosd), Toast.LENGTH_LONG).show();
            }
            
            delux_delete=(ImageView)findViewById(R.id.delux_delete);

            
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
            
            ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);
            ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
            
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
            ll_forgot.setOnClickListener(this);
            ll_ok.setOnClickListener(this);
            

            
            delux_login_input = (TextView) findViewById(R.id.delux_login_input);
          
            // The cache in delux_VaultCacheAct is static, so it is filled from resources only when
            // found empty and is reused by later launches in the same process.
            if (delux_VaultCacheAct.cacheMap.size() == 0) {
                delux_VaultCacheAct.addToCache(getResources());
            }

			
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clears the displayed digits each time the screen comes back to the foreground.
		delux_login_input.setText("");
	}
	
	/**
	 * Expects textpass to have been filled by the OK handler; the password is tested first, so if
	 * the escape PIN equals the password the normal vault path wins.
	 */
	public void checkLogin() {

		if(checkLogin) {
			String password = prefs.getPassword();

			if(password.equals(textpass)){
				// Without shouldFinish, a correct PIN opens the vault and closes the lock screen
				// so it is not left underneath.
				if (!shouldFinish) {
					System.out.println("~~~~~~~~~~check~~~~~~~~~~~~~~~~~>>>>>1");
					checkLogin = false;
					// Clears the shared caught flag before the normal vault opens; the escape
					// branch instead passes isCaught true as an intent extra.
					SingleTon.isCaught = false;
					startActivity(new Intent(this, delux_VaultAct.class));
					finish();
				} else {

					// A caller that started this screen for a result gets RESULT_OK; nothing else
					// is launched.
					setResult(RESULT_OK);
					finish();
				}
			}
			else if (!shouldFinish && textpass.equals(prefs.getEscapePin())) {
				// The escape PIN opens the decoy vault.
				checkLogin = false;
				startActivity(new Intent(this, delux_VaultAct.class).putExtra("isCaught", true));
				finish();
			}
			else{
				System.out.println("~~~~~~~~~~check~~~~~~~~~~~~~~~~~>>>>>3");

				// Reached on a wrong PIN, or on the escape PIN while shouldFinish is set; the
				// entry is wiped so the next attempt starts with no digits.
				showError(r.getString(R.string.delux_password_error_wrongpass));
				// A new list replaces the old one, so digits typed before the failure are not
				// carried into the next attempt.
				inputs = null;
				inputs = new ArrayList<String>();

				
				// Needed because the OK handler appends to textpass instead of assigning it;
				// without this, a failed "12" followed by "34" would check "1234".
				textpass = "";
				delux_login_input.setText("");
			}
		}
	}
	
	/**
	 * Opens a system chooser around the recovery email intent built by prefs, with a localized
	 * chooser title.
	 */
	public void launchEmailIntent() {
	    startActivity(Intent.createChooser(prefs.getForgotPasswordEmailIntent(), r.getString(R.string.delux_password_send_message)));
	}

	@Override
	public void onClick(View view) {
		// Each digit key appends its digit and redraws the entry from the whole list; e.g. taps 1,
		// 2, 3 leave inputs ["1","2","3"] and show "123".
		switch (view.getId()) {
		case R.id.ll0:
			inputs.add("0");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll1:
			inputs.add("1");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.ll2:
			inputs.add("2");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll3:
			inputs.add("3");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll4:
			inputs.add("4");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll5:
			inputs.add("5");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;

		case R.id.ll6:
			inputs.add("6");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.ll7:
			inputs.add("7");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.ll8:
			inputs.add("8");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.ll9:
			inputs.add("9");
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.delux_delete:
			Log.e("btn_delete", "~~~~~~~~~~  clicked");
			try {
				// On an empty list this is remove(-1), which throws IndexOutOfBoundsException; it
				// is caught, so the entry simply stays empty.
				inputs.remove(inputs.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp+inputs.get(i);
			}
			delux_login_input.setText(temp);
			break;
			
		case R.id.ll_ok:
			
			// Appends the entered digits to textpass and then checks; inputs is left unchanged
			// here and is only reset by a failed check.
			for (int i = 0; i < inputs.size(); i++) {
				textpass = textpass+ inputs.get(i);
			}
			checkLogin();
		
			break;
			
		case R.id.ll_forgot:
			// Starts the recovery chain at the first question.
			showRecoveryQuestionDialog1();
			break;

		default:
			break;
		}
	}
	
	/**
	 * First recovery step: a non-empty answer, lower-cased with the default locale, must equal
	 * prefs.getRecoveryQues1() exactly, so the stored answer only matches if it has no upper-case
	 * letters; success chains to the second question.
	 */
	public void showRecoveryQuestionDialog1() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(delux_pswdLoginAct.this);
 
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.delux_edittext, null);
        final EditText input = (EditText) view.findViewById(R.id.delux_editText1); 
        input.setHint(r.getString(R.string.delux_setup_rQues_hint));
        
        alertDialog.setView(view);
        alertDialog.setMessage(r.getString(R.string.delux_setup_rPass_dialogMsg)+"\n\n"+ r.getString(R.string.delux_setup_rQues_1)).setTitle(r.getString(R.string.delux_setup_rPass_dialogTitle));
 
        alertDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	
            	// An empty answer is rejected with a toast and never compared.
            	if(input.getText().toString().equals("")){
            		Toast.makeText(delux_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
            		
            	}else{
            		String ans = prefs.getRecoveryQues1();
            		if(ans.equals(input.getText().toString().toLowerCase(Locale.getDefault()))){
            			dialog.dismiss();
            			showRecoveryQuestionDialog2();
            		}else{
            			Toast.makeText(delux_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();
            			input.setText("");
            			input.setHint(r.getString(R.string.delux_setup_rQues_hint));

            		}
            	}
            	
                
            }
        });
        alertDialog.setNegativeButton(r.getString(R.string.delux_cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	dialog.dismiss();
            	
            }
        });
        AlertDialog dialog=alertDialog.create();
        // Back presses and outside touches cannot close it; its buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }
	
	/**
	 * Same checks as the first step, against the second stored answer; success opens the third
	 * question.
	 */
	public void showRecoveryQuestionDialog2() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(delux_pswdLoginAct.this);
 
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.delux_edittext, null);
        final EditText input = (EditText) view.findViewById(R.id.delux_editText1);
        // Limits the answer box to one line in this step only; the other two steps keep the
        // layout's own setting.
        input.setLines(1);
        input.setHint(r.getString(R.string.delux_setup_rQues_hint));
        
        alertDialog.setView(view);
        alertDialog.setMessage(r.getString(R.string.delux_setup_rPass_dialogMsg)+"\n\n"+r.getString(R.string.delux_setup_rQues_2)).setTitle(r.getString(R.string.delux_setup_rPass_dialogTitle));
 
        alertDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	
            	if(input.getText().toString().equals("")){
            		Toast.makeText(delux_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
            		
            	}else{
            		String ans = prefs.getRecoveryQues2();
            		if(ans.equals(input.getText().toString().toLowerCase(Locale.getDefault()))){
            			dialog.dismiss();
            			
            			showRecoveryQuestionDialog3();
            		}else{
            			Toast.makeText(delux_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();
            			input.setText("");
            			input.setHint(r.getString(R.string.delux_setup_rQues_hint));
            		}
            	}
            	
                
            }
        });
        alertDialog.setNegativeButton(r.getString(R.string.delux_cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	dialog.dismiss();
            	
            }
        });
        AlertDialog dialog=alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();
    }

	/**
	 * Last recovery step; a correct answer to the third question reveals the stored password.
	 */
	public void showRecoveryQuestionDialog3() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(delux_pswdLoginAct.this);
 
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.delux_edittext, null);
        final EditText input = (EditText) view.findViewById(R.id.delux_editText1);
        input.setHint(r.getString(R.string.delux_setup_rQues_hint));
        
        
        alertDialog.setView(view);
        alertDialog.setMessage(r.getString(R.string.delux_setup_rPass_dialogMsg)+"\n\n"+r.getString(R.string.delux_setup_rQues_3)).setTitle(r.getString(R.string.delux_setup_rPass_dialogTitle));
 
        alertDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	
            	if(input.getText().toString().equals("")){
            		Toast.makeText(delux_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
            		
            	}else{
            		String ans = prefs.getRecoveryQues3();
            		if(ans.equals(input.getText().toString().toLowerCase(Locale.getDefault()))){
            			dialog.dismiss();
            			
            			// Reads the password from prefs at the moment all three answers have
            			// matched.
            			showRecoveredPinDialog(prefs.getPassword());
            		}else{
            			Toast.makeText(delux_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();
            			input.setText("");
            			input.setHint(r.getString(R.string.delux_setup_rQues_hint));

            		}
            	}
            	
                
            }
        });
        alertDialog.setNegativeButton(r.getString(R.string.delux_cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	dialog.dismiss();
            	
            }
        });
        AlertDialog dialog=alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();
    }

	/**
	 * Shows the given PIN as plain text under a success title; OK only closes the dialog and
	 * leaves the keypad as it was.
	 */
	public void showRecoveredPinDialog(String password) {
		AlertDialog.Builder builder = new AlertDialog.Builder(delux_pswdLoginAct.this);
		builder.setTitle(getString(R.string.delux_setup_rPass_success));
		builder.setMessage("Your Pin is : " + "\n\n" + password);
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
