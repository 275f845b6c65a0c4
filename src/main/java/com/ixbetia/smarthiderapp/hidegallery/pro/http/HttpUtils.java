package com.ixbetia.smarthiderapp.hidegallery.pro.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. Callers run it off the UI thread; every failure, including a status other than
 * 2xx, gives null.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	public String getPage(String url) {
		return getStaticPage(url);
	}

	public static String getStaticPage(String url) {
		HttpURLConnection connection = null;
		try {
			// Quotes and spaces that callers leave raw in a query are not legal in a request line.
			connection = (HttpURLConnection) new URL(url.replace("\"", "%22").replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code > 299)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
