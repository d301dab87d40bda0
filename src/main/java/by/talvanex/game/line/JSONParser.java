/*
 * Builds one URL-encoded name=value query from the params and sends it either after the URL or as
 * a POST body. It then reads the whole reply and parses it as one JSON object. Connection, read
 * and parse errors go to the caller, and the connection is disconnected in every case.
 */
package by.talvanex.game.line;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends params to a URL (GET in the query, POST as a form body) and reads the JSON answer.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (NameValuePair param : params) {
			// '&' goes only between pairs: nick=a and rating=5 give nick=a&rating=5.
			if (query.length() > 0) {query.append('&');}
			query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		boolean post = method.equals("POST");
		// Any method other than exactly "POST" is sent as a GET with the query after '?'.
		HttpURLConnection con = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
		try {
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (post) {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = con.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Chunks are collected as bytes and decoded once, so a UTF-8 character split across
			// two 1024-byte reads stays whole.
			for (int n; (n = is.read(buf)) > 0; ) {answer.write(buf, 0, n);}
			is.close();
			return new JSONObject(answer.toString("UTF-8"));
		} finally {
			con.disconnect();
		}
	}
}
