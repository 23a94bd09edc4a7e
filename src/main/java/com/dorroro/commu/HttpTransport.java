/*
 * Sends one form-encoded POST and hands the response body to the callback; the URL is taken from
 * getContentType and the form fields from getParams, encoded as UTF-8.
 */
package com.dorroro.commu;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.dorroro.comm.Callback2;
import com.dorroro.comm.HttpRequest;

public class HttpTransport {
	private HttpPost request = null;
	private HttpResponse response = null;
	// 返回的响应内容
	private String result = null;

	public void sendRequest(HttpRequest params, Callback2 listener) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			request = new HttpPost(params.getContentType());
			request.setEntity(new UrlEncodedFormEntity(params.getParams(),
					"UTF-8"));
			response = httpClient.execute(request);
			System.out.println(response.getStatusLine().getStatusCode());
			// Only status 200 produces a callback; any other status returns without calling the
			// listener.
			if (response.getStatusLine().getStatusCode() == 200) {
				System.gc();
				// 建立字符流
				InputStreamReader inputStreamReader = new InputStreamReader(
						response.getEntity().getContent());
				BufferedReader inputStream = new BufferedReader(
						inputStreamReader);
				StringBuffer buf = new StringBuffer();
				result = "";
				String line = null;
				// readLine drops line breaks, so a multi-line body arrives as one joined string,
				// later turned into bytes with the platform default charset.
				while ((line = inputStream.readLine()) != null) {
					result += line;
					System.out.println("string\u7684\u957f\u5ea6 = " + line.length());
				}
				inputStream.close();
				inputStreamReader.close();
				response.setEntity(null);
				System.gc();
				System.out.println("result:" + result);
				listener.onStatus(4, result.getBytes());
			}

		} catch (Exception e) {
			// Any exception, including a null params, reaches the listener as status -1 with its
			// message; the finally block shuts the client down in every case.
			listener.onStatus(-1, e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}
}
