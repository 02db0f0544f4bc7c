/*
 * Image downloader that sends extra HTTP headers with each network image request, taking them from
 * the per-request extra object.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpHeaderDownloader extends BaseImageDownloader {
    private Context context;
    private Preferences preferences;

	public HttpHeaderDownloader(Context context) {
		super(context);
        this.context = context;
		preferences = new Preferences(context);
		
	}	
	
	// Opens the connection and applies the extra object as request headers
	@Override
	protected InputStream getStreamFromNetwork(String url, Object extra) throws IOException {
		// Headers must be set here, before getInputStream opens the connection. The extra object
		// must be null or a Map of String to String. With null, no headers are added.
		HttpURLConnection conn = super.createConnection(url, extra);		
		@SuppressWarnings("unchecked")
		Map<String, String> headers = (Map<String, String>)extra;
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return conn.getInputStream();
	}	
}
