/*
 * Stand-in for the app's web site and for the online dictionary API, which can't be had here. A small
 * HTTP server (JDK only, com.sun.net.httpserver) on port 80 of the address that stubs/hosts maps the app's
 * host names to, 127.0.0.1 (given to the JVM as -Djdk.net.hosts.file=stubs/hosts), so the app's own
 * addresses, which name no port, reach it unchanged.
 * - Every host: GET /<path> answers the file stubs/web/<host>/<path> with its Content-Length (a folder
 *   answers its index.html); a missing file is a 404, as on the real site.
 * - openapi.baidu.com /public/2.0/translate/dict/simple?q=<word>: looks the word up in its own list
 *   stubs/web/openapi.baidu.com/words.txt (lines word|ph_en|ph_am|part|mean1;mean2, one line a part) and
 *   answers {"errno":0,"data":{"symbols":[{"ph_am":..,"ph_en":..,"parts":[{"part":..,"means":[..]}]}]}};
 *   an unknown word gets {"errno":0,"data":[]} (nothing found), no meaning made up.
 * The folder is stubs/web under the working directory (the project root under Maven), or the system
 * property stub.web.root. Tests start it before the activity and stop it after; main() runs it alone.
 */
package com.telmerix.itingbbc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebSiteServer {
	static final String DICT_HOST = "openapi.baidu.com";
	static final String DICT_PATH = "/public/2.0/translate/dict/simple";

	private final HttpServer server;
	private final ExecutorService pool;
	private final File root;

	private WebSiteServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(bindAddress(), 80), 16);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "WebSiteServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** The address stubs/hosts gives the app's host names (127.0.0.1), or 127.0.0.1 when run without it. */
	static InetAddress bindAddress() throws IOException {
		try {
			return InetAddress.getByName("web.appsite.example");
		} catch (UnknownHostException e) {
			return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		}
	}

	/** Binds 127.0.0.1:80 and serves stubs/web (or -Dstub.web.root); throws if the port is taken. */
	public static WebSiteServer start() {
		File root = new File(System.getProperty("stub.web.root", "stubs/web")).getAbsoluteFile();
		try {
			WebSiteServer s = new WebSiteServer(root);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException("WebSiteServer: cannot serve " + root + " on 127.0.0.1:80", e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.toLowerCase(Locale.ROOT);
			int colon = host.indexOf(':');
			if (colon != -1) host = host.substring(0, colon);
			String path = ex.getRequestURI().getPath();
			// Only q is read here, so a request lacking the client_id, from and to parameters that
			// the Baidu dictionary API takes still gets an answer.
			if (host.equals(DICT_HOST) && path.equals(DICT_PATH)) {
				send(ex, 200, "application/json; charset=utf-8",
						dictReply(query(ex.getRequestURI().getRawQuery()).get("q")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			File f = file(host, path);
			if (f == null) {
				System.err.println("WebSiteServer: 404 http://" + host + path);
				send(ex, 404, "text/plain", "404 not found".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
		} finally {
			ex.close();
		}
	}

	//站点目录下的文件; 不存在或路径越出目录时为 null
	private File file(String host, String path) throws IOException {
		if (host.isEmpty() || host.contains("/") || host.startsWith(".") || path.contains("..")) return null;
		File f = new File(new File(root, host), path);
		if (f.isDirectory()) f = new File(f, "index.html");
		if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) return null;
		return f;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		// -1: no body (HEAD or an empty file, Content-Length 0); otherwise a fixed Content-Length
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String type(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".txt") || n.endsWith(".lrd") || n.endsWith(".lrc") || n.endsWith(".srt")) return "text/plain; charset=GBK";
		if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".mp3") || n.endsWith(".3e")) return "audio/mpeg";
		if (n.endsWith(".mp4") || n.endsWith(".3ee") || n.endsWith(".3ev")) return "video/mp4";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq <= 0) continue;
			m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** The dictionary's answer for one word, from words.txt: one symbol whose parts are the word's lines. */
	String dictReply(String word) throws IOException {
		String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
		String phEn = "", phAm = "";
		List<String> parts = new ArrayList<String>();
		File list = new File(new File(root, DICT_HOST), "words.txt");
		if (!w.isEmpty() && list.isFile()) {
			for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\\|", -1);
				if (line.startsWith("#") || f.length < 5 || !f[0].trim().toLowerCase(Locale.ROOT).equals(w)) continue;
				if (parts.isEmpty()) {
					phEn = f[1].trim();
					phAm = f[2].trim();
				}
				StringBuilder means = new StringBuilder();
				for (String m : f[4].split(";")) {
					if (m.trim().isEmpty()) continue;
					means.append(means.length() == 0 ? "" : ",").append(json(m.trim()));
				}
				parts.add("{\"part\":" + json(f[3].trim()) + ",\"means\":[" + means + "]}");
			}
		}
		if (parts.isEmpty()) return "{\"errno\":0,\"data\":[]}";
		return "{\"errno\":0,\"data\":{\"symbols\":[{\"ph_am\":" + json(phAm) + ",\"ph_en\":" + json(phEn)
				+ ",\"parts\":[" + String.join(",", parts) + "]}]}}";
	}

	//JSON 字符串; 非 ASCII 字符写成 u 转义, 与应答的字符集无关
	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	public static void main(String[] args) throws InterruptedException {
		WebSiteServer s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("WebSiteServer: serving " + s.root + " on 127.0.0.1:80 (stop with Ctrl-C)");
		Thread.currentThread().join();
	}
}
