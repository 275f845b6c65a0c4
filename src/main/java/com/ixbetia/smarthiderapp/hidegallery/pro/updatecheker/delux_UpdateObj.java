package com.ixbetia.smarthiderapp.hidegallery.pro.updatecheker;

public class delux_UpdateObj {
	public int version;
	public String title,message;
	
	//buttons
	public String button1,button2;
	//button1-> ok , button2-> cancel
	
	public String downloadLink;
}
