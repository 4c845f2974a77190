package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static localserver.Json.list;
import static localserver.Json.map;
import static localserver.Json.obj;
import static localserver.Json.str;

/**
 * Local stand-in for the remote application server that the app and its framework talk to
 * (the /api/v2 REST API, the XML write API, pages, files) and for the accounts server's token
 * endpoints. It is not the real server: it serves the sample applications of sample-apps.json
 * (beside this file) from memory, on 127.0.0.1 only, and never calls out to another address.
 * It does the work for real: records submitted, edited and deleted through it change what its
 * reports, lookups, pages and counts answer next. Paths and reply shapes are those that ZCURLNew,
 * ZCURL, JSONParserNew, JSONParser and XMLParser build and read.
 *
 * Start by hand (from the project root):
 *   javac -d target/localserver stubs/server/localserver/*.java
 *   java -cp target/localserver localserver.LocalServer [port] [--http] [--data file.json]
 * It prints the URL it serves ("LocalServer: https://127.0.0.1:PORT"); with no port it takes a
 * free one. By default it speaks https with a self-signed certificate made at start by the JDK's
 * keytool (the app's own path for such a certificate: error type 15, the consent dialog,
 * CustomSocketFactory.allowAllCertificate); --http serves plain http. In tests:
 * {@code LocalServer s = LocalServer.start(0, false); ... s.url() ...; s.stop();}
 *
 * Point the app at it the way a user does: type url() into the on-premise screen. That calls
 * GET <url>/api/v2/onPremiseClientDetails, which answers ClientID "local-client", ClientSecret
 * "local-secret" and AccountsURL <url>/iam.
 *
 * Accounts endpoints (under the AccountsURL, <url>/iam), for the sign-in stand-in:
 *   POST|GET /iam/oauth/v2/token          client_id, client_secret (as above) and
 *        grant_type=password (username = the sample user's email, password from the data file;
 *        both may be left out for the sample user) or grant_type=refresh_token (refresh_token).
 *        Answers {"access_token","refresh_token","token_type":"Bearer","expires_in":3600,
 *        "api_domain":<url>}, or {"error":"invalid_client"|"invalid_grant"|"invalid_request"}.
 *   POST|GET /iam/oauth/v2/token/revoke   token=<access or refresh token>: {"status":"success"}.
 *   GET      /iam/oauth/user/info         the signed-in user (Email, Display_Name, ZUID, ...).
 *   POST     /iam/authtoken/delete        authtoken=<token> (ZCURL.deleteAuthToken): revokes it.
 * Every other request is accepted with no token, or with a token issued here (header
 * "Authorization: Zoho-oauthtoken <t>", a raw header, or the authtoken parameter); any other
 * token is answered {"message":"INVALID_OAUTHTOKEN"}.
 */
public final class LocalServer {

	static final String CLIENT_ID = "local-client";
	static final String CLIENT_SECRET = "local-secret";

	private final HttpServer server;
	private final ExecutorService executor;
	private final boolean https;
	final Store store;
	final Views views;
	private final Set<String> accessTokens = new HashSet<>();
	/** Refresh token: the access tokens issued under it. */
	private final Map<String, List<String>> refreshTokens = new LinkedHashMap<>();
	private static boolean verbose = Boolean.getBoolean("localserver.verbose");

	private LocalServer(int port, boolean https, Path dataFile) throws Exception {
		this.https = https;
		Path files = Files.createTempDirectory("localserver-files");
		this.store = new Store(Files.readString(dataFile == null ? findData() : dataFile), files);
		this.views = new Views(store);
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		if (https) {
			HttpsServer s = HttpsServer.create(address, 0);
			s.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext(files)));
			server = s;
		} else {
			server = HttpServer.create(address, 0);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "localserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0: a free one), https unless told otherwise. */
	public static LocalServer start(int port, boolean https) throws Exception {
		return new LocalServer(port, https, null);
	}

	public static LocalServer start(int port, boolean https, Path dataFile) throws Exception {
		return new LocalServer(port, https, dataFile);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base URL, e.g. https://127.0.0.1:PORT (no trailing slash). */
	public String url() {
		return (https ? "https" : "http") + "://127.0.0.1:" + port();
	}

	/** Stops serving and deletes the temp folder of uploaded files. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		try {
			executor.awaitTermination(2, TimeUnit.SECONDS);
			try (java.util.stream.Stream<Path> files = Files.walk(store.filesDir)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// the temp folder is left behind
		}
	}

	public static void main(String[] args) throws Exception {
		int port = 0;
		boolean https = true;
		Path data = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--http")) {
				https = false;
			} else if (args[i].equals("--data") && i + 1 < args.length) {
				data = Paths.get(args[++i]);
			} else if (args[i].equals("--verbose")) {
				verbose = true;
			} else {
				port = Integer.parseInt(args[i]);
			}
		}
		LocalServer s = start(port, https, data);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("LocalServer: " + s.url());
		System.out.flush();
		Thread.currentThread().join();
	}

	/** sample-apps.json: the system property localserver.data, the classpath, or stubs/server/localserver. */
	private static Path findData() throws Exception {
		String prop = System.getProperty("localserver.data");
		if (prop != null) {
			return Paths.get(prop);
		}
		java.net.URL res = LocalServer.class.getResource("sample-apps.json");
		if (res != null && "file".equals(res.getProtocol())) {
			return Paths.get(res.toURI());
		}
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			Path p = dir.resolve("stubs/server/localserver/sample-apps.json");
			if (Files.isRegularFile(p)) {
				return p;
			}
		}
		throw new IOException("sample-apps.json not found; give --data or -Dlocalserver.data");
	}

	/** A key pair and self-signed certificate for 127.0.0.1, made with the JDK's keytool. */
	private static SSLContext selfSignedContext(Path dir) throws Exception {
		Path store = dir.resolve("server.p12");
		char[] pass = "localserver".toCharArray();
		Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
		Process p = new ProcessBuilder(Files.isExecutable(keytool) ? keytool.toString() : "keytool", "-genkeypair",
				"-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=127.0.0.1, O=Local stand-in server", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
				"-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
				"-keypass", new String(pass)).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ---------------------------------------------------------------- requests and replies

	/** One request: method, path segments, parameters of the query string and of a form body, the body. */
	static final class Req {
		final String method;
		final String path;
		final List<String> seg = new ArrayList<>();
		final Map<String, List<String>> params = new LinkedHashMap<>();
		final byte[] body;
		final String contentType;
		final String base;

		Req(HttpExchange ex, byte[] body, boolean https) {
			this.method = ex.getRequestMethod().toUpperCase();
			this.path = ex.getRequestURI().getRawPath();
			for (String s : path.split("/")) {
				if (!s.isEmpty()) {
					seg.add(decode(s.replace("+", "%2B")));
				}
			}
			this.body = body;
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			this.contentType = ct == null ? "" : ct.toLowerCase();
			String host = ex.getRequestHeaders().getFirst("Host");
			this.base = (https ? "https" : "http") + "://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
			addParams(ex.getRequestURI().getRawQuery());
			// The JDK client sends a POST form body with no Content-Type: read any body that is not
			// JSON, XML or multipart as urlencoded.
			String text = bodyText();
			if (!contentType.contains("json") && !contentType.contains("multipart") && !text.isEmpty()
					&& !text.startsWith("{") && !text.startsWith("[") && !text.startsWith("<")) {
				addParams(text);
			}
		}

		private void addParams(String raw) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq));
				String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
				params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
			}
		}

		String bodyText() {
			return body == null ? "" : new String(body, StandardCharsets.UTF_8).trim();
		}

		/** The body as JSON (an object or array), or null. */
		Object json() {
			return Json.tryParse(bodyText());
		}

		String p(String name) {
			List<String> v = params.get(name);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		String p(String name, String def) {
			String v = p(name);
			return v == null ? def : v;
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(p(name, "").trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String seg(int i) {
			return i < seg.size() ? seg.get(i) : null;
		}

		/** URL-decoded; a value sent unencoded (a link built with getURLString) is taken as it is. */
		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	/** One reply. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] bytes;

		Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		static Reply json(Object o) {
			return new Reply(200, "application/json;charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(String type, String s) {
			return new Reply(200, type + ";charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply xml(String s) {
			return text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s);
		}

		static Reply html(String s) {
			return text("text/html", s);
		}

		static Reply error(int code, String message) {
			return json(obj("code", (long) code, "message", message, "error", List.of(message)));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			reply = route(new Req(ex, body, https), ex.getRequestHeaders().getFirst("Authorization"));
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(2945, "Internal error: " + e);
		}
		if (verbose) {
			System.err.println("LocalServer: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status
					+ " " + new String(reply.bytes, 0, Math.min(reply.bytes.length, 300), StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	private Reply route(Req r, String authorization) throws Exception {
		if ("iam".equals(r.seg(0))) {
			return accounts(r, authorization);
		}
		String token = authorization == null ? r.p("authtoken") : authorization.trim().replaceFirst("(?i)^(Zoho-oauthtoken|Bearer)\\s+", "");
		synchronized (this) {
			if (token != null && !token.isEmpty() && !token.equals("null") && !accessTokens.contains(token)) {
				return Reply.json(obj("message", "INVALID_OAUTHTOKEN", "code", 1030L));
			}
		}
		if (!"api".equals(r.seg(0)) || !"v2".equals(r.seg(1))) {
			return new Reply(404, "text/plain", ("No such path: " + r.path).getBytes(StandardCharsets.UTF_8));
		}
		synchronized (store) {
			return api(r, r.seg.subList(2, r.seg.size()));
		}
	}

	// ---------------------------------------------------------------- accounts

	private synchronized Reply accounts(Req r, String authorization) {
		String what = String.join("/", r.seg.subList(1, r.seg.size()));
		Map<String, Object> user = map(store.root.get("user"));
		switch (what) {
			case "oauth/v2/token": {
				if (!CLIENT_ID.equals(r.p("client_id")) || !CLIENT_SECRET.equals(r.p("client_secret"))) {
					return Reply.json(obj("error", "invalid_client"));
				}
				String grant = r.p("grant_type", "password");
				if (grant.equals("refresh_token")) {
					List<String> issued = refreshTokens.get(r.p("refresh_token", ""));
					if (issued == null) {
						return Reply.json(obj("error", "invalid_grant"));
					}
					String access = UUID.randomUUID().toString().replace("-", "");
					accessTokens.add(access);
					issued.add(access);
					return Reply.json(obj("access_token", access, "token_type", "Bearer", "expires_in", 3600L, "api_domain", r.base));
				}
				if (!grant.equals("password")) {
					return Reply.json(obj("error", "invalid_request"));
				}
				String name = r.p("username");
				if (name != null && (!list(user.get("email_id")).contains(name) || !str(user.get("password")).equals(r.p("password")))) {
					return Reply.json(obj("error", "invalid_grant"));
				}
				String access = UUID.randomUUID().toString().replace("-", "");
				String refresh = UUID.randomUUID().toString().replace("-", "");
				accessTokens.add(access);
				refreshTokens.put(refresh, new ArrayList<>(List.of(access)));
				return Reply.json(obj("access_token", access, "refresh_token", refresh, "token_type", "Bearer",
						"expires_in", 3600L, "api_domain", r.base));
			}
			case "oauth/v2/token/revoke":
			case "authtoken/delete": {
				String t = r.p("token", r.p("authtoken", ""));
				List<String> issued = refreshTokens.remove(t);
				accessTokens.removeAll(issued == null ? List.of(t) : issued);
				return Reply.json(obj("status", "success"));
			}
			case "oauth/user/info": {
				String t = authorization == null ? "" : authorization.trim().replaceFirst("(?i)^(Zoho-oauthtoken|Bearer)\\s+", "");
				if (!accessTokens.contains(t)) {
					return Reply.json(obj("message", "INVALID_OAUTHTOKEN"));
				}
				return Reply.json(obj("Email", list(user.get("email_id")).isEmpty() ? "" : list(user.get("email_id")).get(0),
						"Display_Name", user.get("display_name"), "First_Name", user.get("display_name"),
						"Last_Name", "", "ZUID", user.get("zuid")));
			}
			default:
				return new Reply(404, "text/plain", ("No such accounts path: " + r.path).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- /api/v2

	private Reply api(Req r, List<String> s) throws Exception {
		int n = s.size();
		String first = n > 0 ? s.get(0) : "";
		if (n == 1 && first.equals("onPremiseClientDetails")) {
			return Reply.json(obj("code", 3000L, "client_details",
					obj("ClientID", CLIENT_ID, "ClientSecret", CLIENT_SECRET, "AccountsURL", r.base + "/iam")));
		}
		if (first.equals("user")) {
			if (n == 2 && s.get(1).equals("photo")) {
				return new Reply(200, "image/png", Views.PNG);
			}
			Map<String, Object> user = new LinkedHashMap<>(map(store.root.get("user")));
			user.remove("password");
			return Reply.json(obj("code", 3000L, "details", user));
		}
		if (first.equals("applications") || (n == 2 && s.get(1).equals("applications"))) {
			List<Object> apps = new ArrayList<>();
			for (Store.App app : store.apps) {
				if ((n == 1 && !Boolean.FALSE.equals(app.def.get("listed"))) || app.owner.equalsIgnoreCase(first)) {
					Map<String, Object> a = new LinkedHashMap<>();
					for (String k : Arrays.asList("workspace_name", "link_name", "application_name", "is_editable",
							"creation_date", "group_name", "application_id", "category", "app_icon_name", "app_icon_theme", "app_icon_type")) {
						if (app.def.get(k) != null) {
							a.put(k, app.def.get(k));
						}
					}
					apps.add(a);
				}
			}
			return Reply.json(obj("code", 3000L, "applications", apps));
		}
		if (first.equals("notifications")) {
			return views.notifications(r, n > 1 ? s.get(1) : "");
		}
		if (first.equals("approvals")) {
			return views.approvals(r);
		}
		if (first.equals("templatefiles") && n == 2) {
			Path file = store.file(s.get(1));
			return file == null ? Reply.error(3001, "No such file: " + s.get(1))
					: new Reply(200, "application/octet-stream", Files.readAllBytes(file));
		}
		if (n >= 2 && store.app(first, s.get(1)) != null) {
			return app(r, store.app(first, s.get(1)), s.subList(2, n));
		}
		return Reply.error(2945, "Not supported by the local server: " + r.path);
	}

	private Reply app(Req r, Store.App app, List<String> s) throws Exception {
		int n = s.size();
		String kind = n > 0 ? s.get(0) : "";
		switch (kind) {
			case "sections":
				return Reply.json(views.sections(app));
			case "xmlwrite":
				return views.xmlWrite(app, r);
			case "editaccess":
				return Reply.xml("<response><result><status>Success</status></result></response>");
			case "presetimage":
				return new Reply(200, "image/png", Views.PNG);
			case "notifications":
				return views.enableNotifications(app, r, n > 1 ? s.get(1) : "enable");
			case "form":
				if (n >= 2 && app.form(s.get(1)) != null) {
					return form(r, app, s.get(1), s.subList(2, n));
				}
				return Reply.error(2892, "There is no such form in the application: " + (n > 1 ? s.get(1) : ""));
			case "view":
				if (n >= 2 && app.report(s.get(1)) != null) {
					return report(r, app, s.get(1), s.subList(2, n));
				}
				if (n >= 4 && s.get(3).equals("approval") && app.form(s.get(1)) != null && store.find(app, s.get(1), s.get(2)) != null) {
					// an approval task names its record's form
					return views.approval(r, app, s.get(1), store.find(app, s.get(1), s.get(2)), s.subList(4, n));
				}
				return Reply.text("text/plain", "There is no such view in the application: " + (n > 1 ? s.get(1) : ""));
			case "page":
				if (n >= 3) {
					return views.page(r, app, s.get(1), s.subList(2, n));
				}
				break;
			default:
		}
		return Reply.error(2945, "Not supported by the local server: " + r.path);
	}

	// ---------------------------------------------------------------- forms

	private Reply form(Req r, Store.App app, String formName, List<String> s) throws Exception {
		int n = s.size();
		String what = n > 0 ? s.get(0) : "";
		if (n == 0 && r.method.equals("POST")) {
			return submit(r, app, formName);
		}
		if (what.equals("meta")) {
			return Reply.json(obj("code", 3000L, "meta", store.formMeta(app, formName, r.i("formAccessType", 1))));
		}
		if (what.equals("onload")) {
			return Reply.json(events(list(app.form(formName).get("on_load")), null, r));
		}
		if (what.equals("field") && n == 3) {
			Map<String, Object> field = Store.field(app, app.form(formName), s.get(1));
			if (field == null) {
				return Reply.error(3001, "No such field: " + s.get(1));
			}
			switch (s.get(2)) {
				case "options":
					return views.lookupOptions(app, field, r);
				case "onuserinput":
					return Reply.json(events(list(field.get("on_user_input")), s.get(1), r));
				case "calculateformula": {
					Map<String, Object> values = map(r.json());
					values = values.get("data") instanceof Map ? map(values.get("data")) : values;
					List<Object> set = new ArrayList<>();
					for (Map<String, Object> formula : Store.formulasUsing(app.form(formName), s.get(1))) {
						set.add(obj("field_name", formula.get("label_name"), "field_value", Store.calculate(str(formula.get("formula")), values)));
					}
					return Reply.json(obj("set_variable", set));
				}
				case "addrow":
					return Reply.json(events(list(field.get("on_add_row")), null, r));
				case "deleterow":
					return Reply.json(events(list(field.get("on_delete_row")), null, r));
				default:
					return Reply.json(obj("code", 3000L));
			}
		}
		if (what.equals("button")) {
			// a button's on-click: the data file's message for it, ${Field} filled from the values sent
			for (Object b : list(app.form(formName).get("buttons"))) {
				if (n > 1 && s.get(1).equals(map(b).get("label_name")) && map(b).get("message") != null) {
					String message = java.util.regex.Pattern.compile("\\$\\{(\\w+)}").matcher(str(map(b).get("message")))
							.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(r.p(m.group(1), "")));
					return Reply.json(obj("alert", obj("alert_message", message)));
				}
			}
			return Reply.json(obj("code", 3000L));
		}
		if (n == 2 && s.get(1).equals("uploadfile")) {
			return views.upload(r);
		}
		if (what.equals("crm") && n == 2) {
			// an external field's choices: one record (recordId), or a page from fromIDX of those whose text holds searchVal
			List<Object> data = new ArrayList<>();
			for (Object c : Store.moduleChoices(app, s.get(1))) {
				Map<String, Object> m = map(c);
				if (str(m.get("key")).equals(r.p("recordId", str(m.get("key"))))
						&& str(m.get("value")).toLowerCase().contains(r.p("searchVal", "").toLowerCase())) {
					data.add(obj("id", m.get("key"), "display_value", m.get("value")));
				}
			}
			return Reply.json(obj("code", 3000L, "data", data.subList(Math.min(r.i("fromIDX", 0), data.size()), data.size())));
		}
		return Reply.error(2945, "Not supported by the local server: " + r.path);
	}

	/**
	 * A form event: the first action of the data file whose "when" matches the posted value of
	 * the field (or that has no "when") gives the task list; none gives an empty one.
	 */
	private Map<String, Object> events(List<Object> actions, String fieldName, Req r) {
		Map<String, Object> values = map(r.json());
		if (values.get("data") instanceof Map) {
			values = map(values.get("data"));
		}
		Object posted = fieldName == null ? null : values.get(fieldName.contains(".") ? fieldName.substring(fieldName.indexOf('.') + 1) : fieldName);
		for (Object a : actions) {
			Map<String, Object> action = map(a);
			Object when = action.get("when");
			if (when == null || store.compare(posted, "==", str(when)) || Store.keys(posted).contains(str(when))) {
				return new LinkedHashMap<>(map(action.get("tasks")));
			}
		}
		return new LinkedHashMap<>();
	}

	/** The record values of a submit or edit body: {"data": {...}} or the object itself. */
	private static Map<String, Object> bodyValues(Req r) {
		Object body = r.json();
		Map<String, Object> m = map(body instanceof List && !((List<?>) body).isEmpty() ? ((List<?>) body).get(0) : body);
		if (m.get("data") instanceof Map) {
			return map(m.get("data"));
		}
		if (m.get("data") instanceof List && !list(m.get("data")).isEmpty()) {
			return map(list(m.get("data")).get(0));
		}
		return m;
	}

	private static Map<String, Object> failure(Map<String, String> errors) {
		Map<String, Object> error = new LinkedHashMap<>();
		error.putAll(errors);
		return obj("code", 3002L, "error", error, "message", "Invalid data");
	}

	private Reply submit(Req r, Store.App app, String formName) {
		Map<String, String> errors = new LinkedHashMap<>();
		Map<String, Object> rec = store.normalizeRecord(app, app.form(formName), bodyValues(r), null, errors);
		if (!errors.isEmpty()) {
			return Reply.json(failure(errors));
		}
		Map<String, Object> form = app.form(formName);
		if (r.p("geolocation") != null && form.get("location_field") != null) {
			rec.put(str(form.get("location_field")), r.p("geolocation"));
		}
		app.records(formName).add(rec);
		views.notify(app, formName, rec, "added");
		return Reply.json(obj("code", 3000L, "message", str(form.getOrDefault("success_message", "Data Added Successfully")),
				"data", obj("ID", rec.get("ID"), "combinedlookupvalue", store.display(app, formName, rec))));
	}

	// ---------------------------------------------------------------- reports: records and meta

	private Reply report(Req r, Store.App app, String reportName, List<String> s) throws Exception {
		int n = s.size();
		String formName = str(app.report(reportName).get("form"));
		Map<String, Object> form = app.form(formName);
		if (n == 0) {
			if (r.method.equals("PATCH")) {
				return bulkEdit(r, app, reportName);
			}
			if (r.method.equals("DELETE")) {
				String criteria = str(map(r.json()).get("criteria"));
				List<Object> out = new ArrayList<>();
				for (Map<String, Object> rec : new ArrayList<>(views.records(app, reportName))) {
					if (!criteria.isEmpty() && store.meets(rec, criteria)) {
						app.records(formName).remove(rec);
						views.notify(app, formName, rec, "deleted");
						out.add(obj("code", 3000L, "message", "success", "data", obj("ID", rec.get("ID"))));
					}
				}
				if (out.isEmpty()) {
					out.add(obj("code", 3001L, "error", List.of("No records match the criteria")));
				}
				return Reply.json(out);
			}
		}
		String what = n > 0 ? s.get(0) : "";
		if (what.matches("\\d+")) {
			Map<String, Object> rec = store.find(app, formName, what);
			if (rec == null || !views.records(app, reportName).contains(rec)) {
				return Reply.json(obj("code", 3001L, "error", List.of("No record with ID " + what + " in " + reportName)));
			}
			if (n == 1 && r.method.equals("DELETE")) {
				app.records(formName).remove(rec);
				views.notify(app, formName, rec, "deleted");
				return Reply.json(obj("code", 3000L, "message", "success"));
			}
			if (n == 1 && (r.method.equals("PATCH") || r.method.equals("POST") || r.method.equals("PUT"))) {
				Map<String, String> errors = new LinkedHashMap<>();
				Map<String, Object> updated = store.normalizeRecord(app, form, bodyValues(r), rec, errors);
				if (!errors.isEmpty()) {
					return Reply.json(failure(errors));
				}
				rec.clear();
				rec.putAll(updated);
				views.notify(app, formName, rec, "edited");
				return Reply.json(obj("code", 3000L, "message", "Data Updated Successfully",
						"data", obj("ID", rec.get("ID"), "combinedlookupvalue", store.display(app, formName, rec))));
			}
			return views.recordPart(r, app, reportName, rec, s.subList(1, n));
		}
		switch (what) {
			case "formmeta": {
				int access = r.i("formAccessType", r.p("ID") != null ? 3 : 2);
				Map<String, Object> reply = obj("code", 3000L, "meta", store.formMeta(app, formName, access));
				// A field named in the request (a calendar's date field, with the day it shows) starts with that value.
				for (Object f : list(map(reply.get("meta")).get("fields"))) {
					String name = str(map(f).get("label_name"));
					if (r.p(name) != null) {
						map(f).put("initial", store.normalize(app, Store.field(app, form, name), r.p(name), new LinkedHashMap<>()));
					}
				}
				if (r.p("ID") != null) {
					Map<String, Object> rec = store.find(app, formName, r.p("ID"));
					if (rec == null) {
						return Reply.json(obj("code", 3001L, "error", List.of("No record with ID " + r.p("ID"))));
					}
					reply.put("data", rec);
				}
				return Reply.json(reply);
			}
			case "bulkeditfields": {
				List<Object> fields = new ArrayList<>();
				for (Map<String, Object> f : Store.fields(form)) {
					String t = Store.type(f);
					if (!Store.isDecoration(f) && !Boolean.TRUE.equals(f.get("unique")) && !t.equals("SUB_FORM")
							&& !t.equals("AUTO_NUMBER") && !t.equals("IMAGE") && !t.equals("FILE_UPLOAD") && !t.equals("SIGNATURE")) {
						fields.add(store.fieldMeta(app, f));
					}
				}
				return Reply.json(obj("code", 3000L, "fields", fields));
			}
			case "downloadFile":
			case "downloadfile":
				return views.download(r);
			default:
				return views.report(r, app, reportName, what, s);
		}
	}

	/**
	 * PATCH .../view/{r}: the same values written into every record of the report that the
	 * criteria (of the body, or the recordIds / ID parameters) selects.
	 */
	private Reply bulkEdit(Req r, Store.App app, String reportName) {
		String formName = str(app.report(reportName).get("form"));
		Map<String, Object> body = map(r.json());
		String criteria = str(body.get("criteria"));
		if (criteria.isEmpty()) {
			String ids = r.p("recordIds", r.p("ID", str(body.get("recordIds"))));
			StringBuilder sb = new StringBuilder();
			for (String id : ids.replaceAll("[\\[\\]\"]", "").split(",")) {
				if (!id.trim().isEmpty()) {
					sb.append(sb.length() > 0 ? " || " : "").append("ID == ").append(id.trim());
				}
			}
			criteria = sb.toString();
		}
		if (criteria.isEmpty()) {
			return Reply.json(obj("code", 3001L, "error", List.of("No records chosen for the bulk edit")));
		}
		Map<String, Object> values = bodyValues(r);
		List<Map<String, Object>> chosen = new ArrayList<>();
		for (Map<String, Object> rec : views.records(app, reportName)) {
			if (store.meets(rec, criteria)) {
				chosen.add(rec);
			}
		}
		Map<String, String> errors = new LinkedHashMap<>();
		List<Map<String, Object>> updated = new ArrayList<>();
		for (Map<String, Object> rec : chosen) {
			updated.add(store.normalizeRecord(app, app.form(formName), values, rec, errors));
		}
		if (!errors.isEmpty()) {
			return Reply.json(failure(errors));
		}
		for (int i = 0; i < chosen.size(); i++) {
			chosen.get(i).clear();
			chosen.get(i).putAll(updated.get(i));
			views.notify(app, formName, chosen.get(i), "edited");
		}
		return Reply.json(obj("code", 3000L, "message", chosen.size() + " record(s) updated", "data", obj("count", (long) chosen.size())));
	}
}
