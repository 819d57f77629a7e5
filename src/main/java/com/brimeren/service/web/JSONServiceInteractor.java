/*
 * Performs blocking HTTP GET and form-encoded POST requests with Apache HttpClient and returns the
 * response body as one string. Each call builds its own DefaultHttpClient and shuts its connection
 * manager down in a finally block, so calls share no connection state. A status other than 200
 * gives null instead of an exception. buildMethodURL joins a host and a method name into the
 * request URL.
 */
package com.brimeren.service.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class JSONServiceInteractor {

	public String read(String url) throws IOException {
		return read(url, null);
	}
	
	public String read(String url, HttpParams params) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		if (params != null) {
			httpGet.setParams(params);
		}
		try {
			StringBuilder builder = new StringBuilder("");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream content = httpResponse.getEntity().getContent();
				// Decodes with the platform default charset; readLine drops line breaks, so a
				// multi-line body comes back joined into one line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));				
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				return null;
			}
			return builder.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public String write(String url, WebServiceParameters params) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try {
			StringBuilder builder = new StringBuilder("");
			// With no pairs, no entity is set and the POST goes out with an empty body; params
			// itself is dereferenced and must not be null.
			if (params.getParams() != null)
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params.getParams()));
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream content = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));				
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				return null;
			}
			return builder.toString();
		} catch (IOException e) {
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public String buildMethodURL(String hostUrl, String method) {
		StringBuilder builder = new StringBuilder();
		// Only one trailing slash is removed and none is added, so the method must carry its own
		// leading slash: "host/" and "/Get" give "host/Get".
		if (hostUrl.endsWith("/"))
			builder.append(hostUrl.substring(0, hostUrl.length() - 1));
		else
			builder.append(hostUrl);
		return String.format("%s%s", builder.toString(), method);
	}
}
