package xavier.llc.myandroidphone.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebserviceManager {

	/**
	 * Base URL of the device-info web service; the system property "webservice.base.url" points a
	 * run at another server.
	 */
	private static String getBaseUrl() {
		return System.getProperty("webservice.base.url", "http://127.0.0.1:8765/");
	}

	public static String callWebService(String strUrl, String postParam) {
		return requestServer(strUrl, postParam);
	}

	private static String readResponseFromStream(InputStream in) {
		int buffRead = 0;
		final StringBuffer buff = new StringBuffer();

		try {
			// The stream is read one byte at a time, and each byte becomes one char. Multi-byte
			// characters are therefore not decoded as text.
			while ((buffRead = in.read()) != -1) {
				buff.append((char) buffRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buff.toString();
	}

	private static String requestServer(String strUrl, String postParam) {
		URL url = null;
		try {
			// The service name is appended to the base URL. A malformed URL returns null after the
			// stack trace is printed.
			url = new URL(getBaseUrl() + strUrl);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		// The JSON is POSTed; a failed exchange returns null after the stack trace is printed.
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(postParam.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			String response = readResponseFromStream(in);
			in.close();
			return response;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
