/*
 * Sends an HTTP POST with ConfigValue's app id and a "get" request code as headers, reads the body
 * to its end, and returns one response header, rethrowing any failure undeclared.
 */
package com.dortavex.scrameBall;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsStatusClient {
	private static AdsStatusClient instance;
	private String adsUrl = "http://www.apps.example/vAppAdsController";

	/**
	 * Builds the shared instance on the first call, then returns that same instance.
	 */
	public static AdsStatusClient getInstance() {
		if (instance == null) {
			instance = new AdsStatusClient();
		}
		return instance;
	}

	/** Returns the value of the VservAppAdsEnabled response header. */
	public final String fetchAdsEnabled() {
		try {
			HttpConnection httpConnection = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				httpConnection = (HttpConnection) Connector.open(this.adsUrl);
				httpConnection.setRequestMethod("POST");

				httpConnection.setRequestProperty("smAppId", ConfigValue.SmId);
				httpConnection.setRequestProperty("RequestCode", "get");

				os = httpConnection.openOutputStream();
				StringBuffer returnSB = new StringBuffer();

				is = httpConnection.openDataInputStream();
				int ch;

				while ((ch = is.read()) != -1) {
					returnSB.append((char) ch);
				}

				return httpConnection.getHeaderField("VservAppAdsEnabled");
			} finally {
				// Closes the input stream, the output stream, then the connection, skipping any
				// never opened, even when an earlier step throws.
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (httpConnection != null)
					httpConnection.close();
			}
		} catch (Throwable thrown) {
			// sneakyThrow always throws, so this throw statement only satisfies the compiler.
			throw sneakyThrow(thrown);
		}
	}

	/** Rethrows any throwable unchanged without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T erases to Throwable, so this cast never fails and checked exceptions pass through
		// without a throws clause.
		throw (T) thrown;
	}
}
