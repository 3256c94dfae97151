package xavier.llc.myandroidphone.manager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WebserviceManager {

	public static String callWebService(String strUrl, String postParam) {
		String result = requestServer(strUrl, postParam);
		return result;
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
			// The URL is only parsed here. A malformed URL returns null after the stack trace is
			// printed.
			url = new URL(strUrl);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
}
