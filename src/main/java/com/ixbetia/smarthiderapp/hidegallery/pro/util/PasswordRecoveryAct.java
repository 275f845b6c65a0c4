/*
 * Sends an email and password as URI-encoded query parameters in an HTTP GET and turns the reply
 * into a user message.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.net.Uri;

import com.ixbetia.smarthiderapp.hidegallery.pro.http.HttpUtils;

public class PasswordRecoveryAct {

	public static final String RECOVERY_URL = "http://passwords.example/sendpassword.php";
	
	
	public static String sendPassword(String email, String password) {
		String url = RECOVERY_URL+"?email="+Uri.encode(email)+"&pass="+Uri.encode(password);
		HttpUtils utils = new HttpUtils();
		String res = utils.getPage(url);
		
		String output = "Unable to send recovery email. Please check your internet connection , or contact the developer";
		
		// A null reply or one under two characters counts as failure: "OK" is returned as is, "1"
		// gives the fallback text.
		if(res != null && res.length() >= 2){
			output = res;
		}
		return output;
	}
	
}
