/*
 * Sends blocking HTTP GET and POST requests that ask for JSON and returns the response body as one
 * string. Each call opens a new connection and stores it in a field. It adds the cookie and any
 * headers saved through setRequestProperty, then reads the body from the input stream on status
 * 200 and from the error stream otherwise. Finally it disconnects. The status of the last request
 * stays in responseCode for getResponseCode and getReturnErrorMessage. SneakyThrows lets checked
 * exceptions from reading and writing reach callers even where a method declares none.
 */
package com.garrera.sdk.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class WebApiUtility {
	private final String TAG = "WebApiUtil";
	/**
	 * -1 means no status was read, either because no request has run yet or because the last one
	 * failed before a response arrived.
	 */
	private int responseCode = -1;
	private HttpURLConnection connection;
	private String response = "";
	private final Map<String, String> requestProperties = new HashMap<String, String>();

	private class ReturnMessage {
		public String Message;
		public Object Result;
	}

	@SneakyThrows
	private String readResponse() {
		String returnString = "";
		try {
			if (connection != null) {
				responseCode = connection.getResponseCode();
				Log.d(TAG,"GET response: "+responseCode);
				// Only exactly 200 reads the normal stream; any other status, 201 included, reads
				// the error stream, and a null stream yields an empty string.
				returnString = responseCode == HttpURLConnection.HTTP_OK ? readStream(connection.getInputStream()) : readStream(connection.getErrorStream());
			}
		} catch (Exception ex) {
			// On failure the status and the error body are still read and logged, then the
			// original exception is rethrown.
			responseCode = connection.getResponseCode();
			Log.d(TAG,"GET Exception response: "+responseCode);
			try {
				InputStream inStream = connection.getErrorStream();
				Log.e(TAG,"error Stream " + inStream);
				returnString = readStream(inStream);
				
			} catch (IOException e) {
				throw e;
			}
			Log.e(TAG,"http error : ["+responseCode+"] " +  returnString , ex);
			throw ex;
		}

		return returnString;
	}

	@SneakyThrows
	private String readStream(InputStream inputStream) throws IOException {
		String returnString = "";
		if (inputStream != null) {
			InputStreamReader streamReader = null;
			BufferedReader bufferedReader = null;
			try {
				streamReader = new InputStreamReader(inputStream, "UTF-8");
				bufferedReader = new BufferedReader(streamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String inputString;
				// readLine strips line endings, so a body "a\nb" comes back as "ab".
				while ((inputString = bufferedReader.readLine()) != null) {
					stringBuilder.append(inputString);
				}
				returnString = stringBuilder.toString();
			} catch (Exception ex) {
				throw ex;
			} finally {
				// All three are closed in turn, on success and on failure alike.
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (streamReader != null) {
					streamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
		return returnString;
	}

	@SneakyThrows
	private void writeBody(String body) {
		if (connection != null) {
			try {
				OutputStream stream = connection.getOutputStream();
				if (stream != null) {
					OutputStreamWriter writer = new OutputStreamWriter(
							stream, "UTF-8");
					writer.write(body);
					writer.flush();
					writer.close();
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	private void applyRequestProperties() {
			for (Map.Entry<String, String> property : requestProperties.entrySet()) {
				// Runs after the built-in headers, so a saved header with the same name, such as
				// Accept, replaces the default.
				connection.setRequestProperty(property.getKey(), property.getValue());
			}
	}

	/**
	 * The URL with the values of its credential parameters replaced by ***, for logging.
	 */
	public static String maskCredentials(String url) {
		// A URL ending "?id=5&token=abc&x=1" is logged as "?id=5&token=***&x=1". Only names that
		// directly follow ? or & match, so "&mytoken=abc" is left as it is.
		return url.replaceAll("([?&](?:appsecret|access_token|token|sessionid|sign))=[^&]*", "$1=***");
	}

	private void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	public String GET(String stringUrl) throws IOException {
		return GET(stringUrl, "");
	}

	public String GET(String stringUrl, String cookie) throws IOException {
		try {
			// Reset first, so a failure before any response leaves -1 rather than the previous
			// status.
			responseCode = -1;
			Log.d(TAG,"GET URL: "+maskCredentials(stringUrl));
			URL url = new URL(stringUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Cookie", cookie);
			applyRequestProperties();
			connection.setDoInput(true);
			connection.connect();
			response = readResponse();

			return response;
		} catch (Exception ex) {
			Log.e(TAG,"GET error: "+ex.getMessage(), ex);
			throw ex;
		} finally {
			// Disconnect runs on success and failure alike, but the field still holds this
			// connection object afterwards.
			disconnect();
		}
	}

	public String POST(String stringUrl, String body) {
		return POST(stringUrl, body, "");
	}

	@SneakyThrows
	public String POST(String stringUrl, String body, String cookie) {
		try {
			responseCode = -1;
			URL url = new URL(stringUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Cookie", cookie);
			applyRequestProperties();
			connection.setDoOutput(true);
			// Length is counted in UTF-8 bytes, not characters: "é" is one character but two
			// bytes, and the body written later must match this count exactly.
			connection.setFixedLengthStreamingMode(body.getBytes("UTF-8").length);
			connection.connect();
			// The body must be fully written before readResponse asks for the status.
			writeBody(body);
			response = readResponse();

			return response;
		} catch (Exception ex) {
			throw ex;
		} finally {
			disconnect();
		}
	}

	public String getHeaderField(String key) {
		// Reads from the connection of the most recent GET or POST, so at least one request must
		// have run; before that connection is null.
		return connection.getHeaderField(key);
	}

	public int getResponseCode() {
		return responseCode;
	}
	
	public String getReturnErrorMessage() {
		return "("+responseCode+") There is a problem with cloud server.";
	}
	
	/**
	 * The header goes with every later GET and POST of this instance.
	 */
	public void setRequestProperty(String field, String value) {
		// put replaces any earlier value saved for the same field.
		requestProperties.put(field, value);
	}

	public WebApiUtility() {
	}
}
