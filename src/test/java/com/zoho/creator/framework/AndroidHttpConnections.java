package com.zoho.creator.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Test host part: under Robolectric, java.net's HttpURLConnection is the desktop JDK's, which
 * refuses PATCH and sends no body unless setDoOutput(true) was called. Android's does both. This
 * installs (once per JVM) an http/https URLStreamHandlerFactory whose connections behave as
 * Android's there: any method, and a body whenever getOutputStream was written (a GET that is
 * written becomes a POST; a form body with no Content-Type goes as urlencoded). Requests are
 * sent with the JDK's HttpClient (HTTP/1.1); https accepts the local server's own certificate.
 */
public final class AndroidHttpConnections {

	private static HttpClient client;

	private AndroidHttpConnections() {
	}

	public static synchronized void install() throws Exception {
		if (client != null) {
			return;
		}
		SSLContext trustAll = SSLContext.getInstance("TLS");
		trustAll.init(null, new TrustManager[] {new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		}}, new SecureRandom());
		client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).sslContext(trustAll)
				.connectTimeout(Duration.ofSeconds(10)).build();
		try {
			URL.setURLStreamHandlerFactory(protocol -> ("http".equals(protocol) || "https".equals(protocol)) ? new Handler(client) : null);
		} catch (Error alreadySet) {
			// another test class of this JVM (another Robolectric sandbox) installed it first
		}
	}

	private static final class Handler extends URLStreamHandler {
		private final HttpClient client;

		Handler(HttpClient client) {
			this.client = client;
		}

		@Override
		protected URLConnection openConnection(URL url) {
			return new Connection(url, client);
		}
	}

	private static final class Connection extends HttpURLConnection {
		private final HttpClient client;
		private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();
		private boolean written;
		private HttpResponse<byte[]> response;

		Connection(URL url, HttpClient client) {
			super(url);
			this.client = client;
		}

		@Override
		public void setRequestMethod(String method) {
			this.method = method;
		}

		@Override
		public void setRequestProperty(String key, String value) {
			List<String> values = new ArrayList<String>();
			values.add(value);
			headers.put(key, values);
		}

		@Override
		public void addRequestProperty(String key, String value) {
			headers.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
		}

		@Override
		public String getRequestProperty(String key) {
			List<String> values = headers.get(key);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		@Override
		public OutputStream getOutputStream() {
			written = true;
			if ("GET".equals(method)) {
				method = "POST";
			}
			return body;
		}

		@Override
		public void connect() throws IOException {
			if (response != null) {
				return;
			}
			HttpRequest.Builder builder;
			try {
				builder = HttpRequest.newBuilder(new URI(url.toString())).timeout(Duration.ofSeconds(120));
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			boolean hasContentType = false;
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				String name = header.getKey().toLowerCase();
				if (name.equals("connection") || name.equals("content-length") || name.equals("host") || name.equals("expect") || name.equals("upgrade")) {
					continue;
				}
				hasContentType |= name.equals("content-type");
				for (String value : header.getValue()) {
					builder.header(header.getKey(), value);
				}
			}
			if (written && !hasContentType) {
				builder.header("Content-Type", "application/x-www-form-urlencoded");
			}
			builder.method(method, written ? HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()) : HttpRequest.BodyPublishers.noBody());
			try {
				response = client.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException(e);
			}
			responseCode = response.statusCode();
			connected = true;
		}

		@Override
		public int getResponseCode() throws IOException {
			connect();
			return response.statusCode();
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			if (response.statusCode() >= 400) {
				throw new FileNotFoundException(url.toString());
			}
			return new ByteArrayInputStream(response.body());
		}

		@Override
		public InputStream getErrorStream() {
			if (response == null || response.statusCode() < 400 || response.body().length == 0) {
				return null;
			}
			return new ByteArrayInputStream(response.body());
		}

		@Override
		public Map<String, List<String>> getHeaderFields() {
			try {
				connect();
			} catch (IOException e) {
				return Collections.emptyMap();
			}
			return response.headers().map();
		}

		@Override
		public String getHeaderField(String name) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
			return response.headers().firstValue(name).orElse(null);
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
