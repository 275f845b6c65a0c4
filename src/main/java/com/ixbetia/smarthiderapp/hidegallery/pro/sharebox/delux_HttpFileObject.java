/*
 * Holds one remote file's size, download and thumbnail URLs, and upload time.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.sharebox;

public class delux_HttpFileObject {

	public Long fileSize;

	public String fileDownloadUrl,fileThumbnailUrl ;

	public Long uploadTime;



}
