/*
 * Handler gives every http or https URL a Connection, which holds the request headers and body in
 * memory until connect. connect then writes one HTTP/1.1 request, reads the whole reply into a
 * Response and closes the socket. Each getter that needs the reply calls connect first, and
 * connect returns at once when a reply is already held, so a connection sends its request at most
 * once. Reply header names are stored lower-cased, and lookups lower-case the asked name to match.
 */
package com.zoho.creator.framework;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * Test host part: under Robolectric, java.net's HttpURLConnection is the desktop JDK's, which
 * refuses PATCH and sends no body unless setDoOutput(true) was called. Android's does both. This
 * installs (once per JVM) an http/https URLStreamHandlerFactory whose connections behave as
 * Android's there: any method, and a body whenever getOutputStream was written (a GET that is
 * written becomes a POST; a form body with no Content-Type goes as urlencoded). Requests go out
 * as plain HTTP/1.1 over a socket; https goes through the platform's default SSL socket factory and
 * host name verifier, as on a phone.
 */
public final class AndroidHttpConnections {

	/**
	 * Set before the factory call, so a later install in the same JVM returns early even when
	 * setURLStreamHandlerFactory threw.
	 */
	private static boolean installed;

	private AndroidHttpConnections() {
	}

	/**
	 * synchronized so that two callers cannot both get past the flag at the same time.
	 */
	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		try {
			// Returning null for any other protocol leaves the JDK's built-in handlers in use for
			// it, such as file or jar.
			URL.setURLStreamHandlerFactory(protocol -> ("http".equals(protocol) || "https".equals(protocol)) ? new Handler() : null);
		} catch (Error alreadySet) {
			// another test class of this JVM (another Robolectric sandbox) installed it first
		}
	}

	private static final class Handler extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL url) {
			// Nothing is sent here; the request goes out on the first connect.
			return new Connection(url);
		}
	}

	/** A response read off the wire: status, headers (lower-case names), body. */
	private static final class Response {
		int status;
		/**
		 * Keys are lower-cased header names, each with all its values in arrival order, so a
		 * repeated header keeps every value.
		 */
		final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
		byte[] body;
	}

	private static final class Connection extends HttpURLConnection {
		/**
		 * Keyed by the name exactly as given, and kept in insertion order, so headers go out in
		 * the order they were first set.
		 */
		private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();
		/**
		 * True once getOutputStream has been called, even if nothing was written; it decides the
		 * form Content-Type and the Content-Length.
		 */
		private boolean written;
		/**
		 * Null until the first connect completes, and the guard that makes connect send only once.
		 */
		private Response response;

		Connection(URL url) {
			super(url);
		}
		@Override
		public void setRequestMethod(String method) {
			// Writes the inherited field directly, which skips the superclass's check on method
			// names.
			this.method = method;
		}

		@Override
		public void setRequestProperty(String key, String value) {
			// Replaces any earlier values of the key with this one, whereas addRequestProperty
			// appends to them.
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
			// Only GET is changed; a PUT or PATCH that gets a body keeps its method.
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
			boolean hasContentType = false;
			StringBuilder head = new StringBuilder();
			String path = url.getFile().isEmpty() ? "/" : url.getFile();
			int port = url.getPort() != -1 ? url.getPort() : "https".equals(url.getProtocol()) ? 443 : 80;
			head.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
			head.append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n");
			// Asking the server to close makes end of stream mark the end of a reply that has
			// neither chunking nor a length.
			head.append("Connection: close\r\n");
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				String name = header.getKey().toLowerCase();
				// connect writes these three itself, so any set by the caller are dropped;
				// Content-Length has to match the buffered payload.
				if (name.equals("connection") || name.equals("content-length") || name.equals("host")) {
					continue;
				}
				hasContentType |= name.equals("content-type");
				for (String value : header.getValue()) {
					head.append(header.getKey()).append(": ").append(value).append("\r\n");
				}
			}
			byte[] payload = body.toByteArray();
			// For example, issueToken in ServerCallsTest posts a form body with no Content-Type,
			// so this line supplies the urlencoded type.
			if (written && !hasContentType) {
				head.append("Content-Type: application/x-www-form-urlencoded\r\n");
			}
			// Any written body, and any method other than GET, gets a length; a bare POST or
			// DELETE sends Content-Length: 0, and a plain GET sends none.
			if (written || !"GET".equals(method)) {
				head.append("Content-Length: ").append(payload.length).append("\r\n");
			}
			head.append("\r\n");
			// The whole reply is read into memory before the socket closes, so later stream
			// getters serve byte arrays.
			try (Socket socket = open(url.getHost(), port)) {
				// 120000 ms is two minutes; a read that stalls longer throws
				// SocketTimeoutException.
				socket.setSoTimeout(120000);
				OutputStream out = socket.getOutputStream();
				out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
				out.write(payload);
				out.flush();
				response = read(new BufferedInputStream(socket.getInputStream()));
			}
			responseCode = response.status;
			connected = true;
		}

		/**
		 * As Android's connection: https through the platform's default SSL socket factory and
		 * host name verifier (the app swaps in its own once the user accepts a certificate).
		 */
		private Socket open(String host, int port) throws IOException {
			if (!"https".equals(url.getProtocol())) {
				return new Socket(host, port);
			}
			SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(host, port);
			HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
			// A verifier whose class name starts with the HttpsURLConnection prefix is taken as
			// the platform default, and the handshake then checks the host itself; any other
			// verifier is asked afterwards, with the session.
			boolean platformVerifier = verifier.getClass().getName().startsWith("javax.net.ssl.HttpsURLConnection");
			if (platformVerifier) {
				SSLParameters parameters = socket.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				socket.setSSLParameters(parameters);
			}
			// Forcing the handshake here makes certificate failures surface from connect, and
			// gives the verifier a session to check.
			socket.startHandshake();
			if (!platformVerifier && !verifier.verify(host, socket.getSession())) {
				socket.close();
				throw new SSLPeerUnverifiedException("host name " + host + " not verified");
			}
			return socket;
		}

		private static Response read(InputStream in) throws IOException {
			Response result = new Response();
			String statusLine = readLine(in);
			if (statusLine == null) {
				throw new IOException("empty response");
			}
			// The status is the second space-separated token, so "HTTP/1.1 404 Not Found" gives
			// 404.
			result.status = Integer.parseInt(statusLine.split(" ")[1]);
			String line;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int colon = line.indexOf(':');
				result.headers.computeIfAbsent(line.substring(0, colon).trim().toLowerCase(), k -> new ArrayList<String>()).add(line.substring(colon + 1).trim());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Each chunk size line is hexadecimal, with any ";" extension dropped; "1a" reads 26
			// bytes. A size of zero ends the body.
			if ("chunked".equalsIgnoreCase(first(result.headers, "transfer-encoding"))) {
				int size;
				while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
					bytes.write(in.readNBytes(size));
					// Consumes the line break that follows each chunk's data.
					readLine(in);
				}
			} else if (first(result.headers, "content-length") != null) {
				bytes.write(in.readNBytes(Integer.parseInt(first(result.headers, "content-length"))));
			} else {
				bytes.write(in.readAllBytes());
			}
			result.body = bytes.toByteArray();
			return result;
		}

		private static String readLine(InputStream in) throws IOException {
			StringBuilder line = new StringBuilder();
			int c;
			// Lines end at LF and every CR is dropped, so both CRLF and bare LF endings work.
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') {
					line.append((char) c);
				}
			}
			// Null only when the stream ended before any character; an empty line returns "",
			// which ends the header loop.
			return c == -1 && line.length() == 0 ? null : line.toString();
		}

		private static String first(Map<String, List<String>> headers, String name) {
			List<String> values = headers.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		@Override
		public int getResponseCode() throws IOException {
			connect();
			return response.status;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			// Any status of 400 or more makes getInputStream throw FileNotFoundException naming
			// the URL; the body is then read through getErrorStream.
			if (response.status >= 400) {
				throw new FileNotFoundException(url.toString());
			}
			return new ByteArrayInputStream(response.body);
		}

		@Override
		public InputStream getErrorStream() {
			// Does not connect: it gives null before a reply exists, for a status under 400, or
			// for an empty body.
			if (response == null || response.status < 400 || response.body.length == 0) {
				return null;
			}
			return new ByteArrayInputStream(response.body);
		}

		@Override
		public Map<String, List<String>> getHeaderFields() {
			try {
				// A failure to connect comes back as an empty map instead of an exception.
				connect();
			} catch (IOException e) {
				return Collections.emptyMap();
			}
			return response.headers;
		}

		@Override
		public String getHeaderField(String name) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
			// The asked name is lower-cased to match the stored keys, so "Content-Type" finds
			// content-type.
			return first(response.headers, name.toLowerCase());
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
