/*
 * Performs one HTTP request with java.net.HttpURLConnection and returns the last line of the
 * response body, or null when nothing was read. setParameter must be called before a POST, since
 * the body comes from that field.
 */
package net.privolix.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClientHttpURLConnection {
	private URL url;
	private String str = null;
	private String parameter = null;
	public String TryConnect(String urlcode,String reqMethod) {
		HttpURLConnection urlconn = null;
		try {
			url = new URL(urlcode);
			urlconn = (HttpURLConnection) url.openConnection();
			urlconn.setRequestMethod(reqMethod);
			// Redirect responses are read as they are, not followed.
			urlconn.setInstanceFollowRedirects(false);
			urlconn
					.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
			if (reqMethod.equals("GET")) {
				urlconn.connect();
				urlconn.getHeaderFields();
			}else if (reqMethod.equals("POST")){
				if(!parameter.equals(null)){
				urlconn.setDoOutput(true);
				urlconn.connect();
				// The writer encodes the body with the platform default charset.
				OutputStreamWriter osw = new OutputStreamWriter(urlconn.getOutputStream());
			    osw.write(parameter);
			    osw.flush();
			    osw.close();
				}
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlconn.getInputStream()));

			// 最後の行だけを結果として保持する
			String input;
			while ((input = reader.readLine()) != null) {
				str = input;
			}
			reader.close();
		} catch (IOException e) {
		} finally {
			if (urlconn != null) {
				urlconn.disconnect();
			}
		}
		// An IOException is swallowed, so the result is whatever str last held: null for a fresh
		// instance.
		return str;
	}
	public void setParameter(String parameter){
		this.parameter = parameter;
	}

}
