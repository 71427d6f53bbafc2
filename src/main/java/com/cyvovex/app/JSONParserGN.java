/*
 * Sends a GET request for a URL, with the given name-value pairs URL-encoded into its query
 * string, and parses the whole response body as one JSON object. toQuery builds the query, and
 * getJSONFromUrl appends it, requires a 200 status, reads the body as UTF-8 and disconnects
 * whether or not that succeeds.
 */
package com.cyvovex.app;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches a URL and returns the JSON object of its body.
 */
public class JSONParserGN {

	public JSONObject getJSONFromUrl(List<NameValuePair> params, String url)
			throws IOException, JSONException {
		String query = toQuery(params);
		if (query.length() > 0) {
			// The separator is & when the URL already has a query, so ...?a=1 plus the pair b=2
			// becomes ...?a=1&b=2.
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try {
			int statusCode = connection.getResponseCode();
			// Any status other than 200 ends as an IOException naming the status and the URL, so
			// no error body is ever parsed as JSON.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + statusCode + " from " + url);
			}
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line endings, so each line gets a newline back; JSON parsing
					// treats it as whitespace.
					body.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			return new JSONObject(body.toString());
		} finally {
			connection.disconnect();
		}
	}

	private static String toQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}
}
