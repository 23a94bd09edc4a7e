/*
 * Sends one GET or POST request with HttpURLConnection and collects the whole response. execute
 * turns request.data into a query string or form body, adds request.headers, reads the response
 * headers into BasicHeader objects, unpacks gzip bodies and picks a charset for the returned
 * HttpResponse2. newRequest returns an empty HttpRequest for the caller to fill first. The
 * connection is disconnected in the finally block on every path.
 */
package com.dorroro.util5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpClient2
{
	static String DEFAULT_CHARSET = "UTF-8";

	public static HttpRequest newRequest()
	{
		return new HttpRequest();
	}

	public static HttpResponse2 execute(HttpRequest request) throws Exception
	{
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		try {
			String url = request.url;
			// request.method must be GET or POST, the only two cases that open a connection.
			if (HttpMethod.GET == request.method) {
				int index = url.indexOf("?");
				String param_str = "";
				if (request.data != null) {
					for (Iterator iter = request.data.entrySet().iterator(); iter.hasNext(); ) {
						Map.Entry entry = (Map.Entry)iter.next();
						if (param_str.length() > 0)
							param_str = param_str + "&";
						// Values are String arrays: a null or empty array sends key= and each
						// element sends its own key=value pair; keys are not encoded, values are
						// URL-encoded in request.charset.
						if ((entry.getValue() == null) || (((String[])entry.getValue()).length == 0)) {
							param_str = param_str + (String)entry.getKey() + "=";
						} else {
							boolean first = true;
							for (String temp : (String[])entry.getValue()) {
								if (!first)
									param_str = param_str + "&";
								param_str = param_str + (String)entry.getKey() + "=" + URLEncoder.encode(temp, request.charset);
								first = false;
							}
						}
					}
				}
				String param_str2 = param_str.toString();
				if (param_str2.length() > 0) {
					url = url + (index > 0 ? "&" : "?") + param_str2;
				}
				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setRequestMethod("GET");
			}
			else if (HttpMethod.POST == request.method) {
				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setRequestMethod("POST");
			}
			connection.setConnectTimeout(request.connectTimeout);
			connection.setReadTimeout(request.readTimeout);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			if (request.headers != null) {
				for (Iterator iter = request.headers.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)iter.next();
					for (String temp : (String[])entry.getValue()) {
						connection.addRequestProperty((String)entry.getKey(), temp);
					}
				}
			}
			if (HttpMethod.POST == request.method) {
				StringBuffer params = new StringBuffer();
				if (request.data != null) {
					for (Iterator iter = request.data.entrySet().iterator(); iter.hasNext(); ) {
						Map.Entry entry = (Map.Entry)iter.next();
						if ((entry.getValue() == null) || (((String[])entry.getValue()).length == 0)) {
							// Every pair, the first included, is preceded by '&', so data
							// {a:["1"]} gives the body &a=1.
							params.append("&").append((String)entry.getKey()).append("=");
						} else {
							for (String temp : (String[])entry.getValue()) {
								params.append("&").append((String)entry.getKey()).append("=").append(URLEncoder.encode(temp, request.charset));
							}
						}
					}
				}
				// The body is encoded with the platform default charset, which matters only for
				// keys, since values are already percent-encoded.
				connection.getOutputStream().write(params.toString().getBytes());
				connection.getOutputStream().flush();
				connection.getOutputStream().close();
			}
			Header[] headers;
			// Reading the header fields sends the request; the status line comes back under a null
			// key and is skipped by the check below.
			Map header_map = connection.getHeaderFields();
			List headerList = new ArrayList();
			if (header_map != null) {
				for (Iterator iter = header_map.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)iter.next();
					if ((entry.getKey() != null) && (((String)entry.getKey()).trim().length() > 0) && 
							(entry.getValue() != null)) {
						for (String temp : (List<String>)entry.getValue()) {
							headerList.add(new BasicHeader((String)entry.getKey(), temp));
						}
					}
				}
			}

			headers = (Header[])headerList.toArray(new Header[headerList.size()]);
			// HttpURLConnection throws here for error statuses, so such responses propagate as
			// exceptions instead of returning a body.
			inputStream = connection.getInputStream();
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The char literal is 1024, the read buffer size.
			byte[] buffer = new byte['Ѐ'];
			int hasRead = 0;
			while ((hasRead = inputStream.read(buffer)) > 0) {
				baos.write(buffer, 0, hasRead);
			}
			inputStream.close();

			String mediaType = connection.getContentType();
			if ((mediaType == null) || (mediaType.trim().length() == 0))
				mediaType = "";
			// The charset comes from the Content-Type charset parameter, falling back to request.charset.
			String charset = null;
			int charsetIndex = mediaType.toLowerCase().indexOf("charset=");
			if (charsetIndex >= 0) {
				// E.g. text/html; charset="UTF-8"; x=1 gives UTF-8; the search ignores case and
				// quotes are stripped.
				charset = mediaType.substring(charsetIndex + 8).split(";")[0].trim().replace("\"", "");
			}
			if ((charset == null) || (charset.trim().length() == 0.0)) {
				charset = request.charset;
			}
			return new HttpResponse2(baos.toByteArray(), mediaType, charset, headers);
		} catch (SocketException e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
