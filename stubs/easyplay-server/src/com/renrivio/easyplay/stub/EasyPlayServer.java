package com.renrivio.easyplay.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in replacement of the EasyPlay server for local runs and tests; not the real server.
 * XMPP on port 5222 of easyplay.server (default 127.0.0.1) answers the app's RpcTransport
 * (anonymous login, jabber:iq:rpc calls computed by Catalogue from the data file named by System
 * property easyplay.data, default stubs/easyplay-server/data/catalogue.json). HTTP on the
 * host:port of easyplay.web (default http://127.0.0.1:18080) serves EasyPlay/pic/ placeholder
 * pictures, EasyPlay/apk/ and EasyPlay/download/ APK bytes (Range and a slow pace, so downloads
 * can be paused), version.json and easyPlay.apk under appconfig.base's lmstation/easyplay/<dir>/, and
 * counts the posts to userstatnew/*.php (a GET there tells the count).
 */
public class EasyPlayServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private static final int CHUNK = 8192;
	private static final Map<String, AtomicInteger> posts = new ConcurrentHashMap<String, AtomicInteger>();
	private static boolean started;
	/** While true, every RPC call is answered with an error, as a failing server answers. */
	public static volatile boolean failing;
	/** How long every RPC answer waits, as a slow server answers. */
	public static volatile long delayMillis;
	private static Catalogue catalogue;
	private static String web;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		web = System.getProperty("easyplay.web", "http://127.0.0.1:18080");
		catalogue = new Catalogue(System.getProperty("easyplay.data", "stubs/easyplay-server/data/catalogue.json"), web);
		try {
			ServerSocket xmpp = new ServerSocket(5222, 50, InetAddress.getByName(System.getProperty("easyplay.server", "127.0.0.1")));
			new XmppListener(catalogue).start(xmpp);
		} catch (BindException e) {
			// an earlier start in this JVM (another class loader) serves it
		}
		final String webPath = new URL(web).getPath().replaceAll("/+$", "");
		final String basePath = new URL(System.getProperty("appconfig.base", web)).getPath().replaceAll("/+$", "")
				+ "/lmstation/easyplay/";
		Set<String> addresses = new LinkedHashSet<String>();
		addresses.add(hostPort(web));
		addresses.add(hostPort(System.getProperty("appconfig.base", web)));
		for (String address : addresses) {
			String[] hp = address.split(":");
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(hp[0]), Integer.parseInt(hp[1])), 50);
				http.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "easyplay-http");
					t.setDaemon(true);
					return t;
				}));
				http.createContext("/", exchange -> {
					try {
						handle(exchange, webPath, basePath);
					} catch (IOException e) {
						// the client went away (e.g. a paused download)
					} finally {
						exchange.close();
					}
				});
				http.start();
			} catch (BindException e) {
				// an earlier start in this JVM (another class loader) serves it
			}
		}
		started = true;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("EasyPlay stand-in: XMPP " + System.getProperty("easyplay.server", "127.0.0.1") + ":5222, web " + web);
		Thread.currentThread().join();
	}

	/** How many posts the web side took at this path (e.g. "/userstatnew/startcount.php"). */
	public static int postCount(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(web + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			return Integer.parseInt(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		} finally {
			c.disconnect();
		}
	}

	private static String hostPort(String url) throws IOException {
		URL u = new URL(url);
		return u.getHost() + ":" + (u.getPort() < 0 ? 80 : u.getPort());
	}

	private static void handle(HttpExchange exchange, String webPath, String basePath) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(basePath)) {
			// under the app's directory (easygame_config.xml's applicationid), never an empty one
			String name = path.substring(basePath.length()).replaceFirst("^[^/]+/", "");
			if (name.equals("version.json")) {
				reply(exchange, 200, "application/json", catalogue.versionJson().getBytes(StandardCharsets.UTF_8));
				return;
			} else if (name.equals("easyPlay.apk")) {
				sendApk(exchange, name, catalogue.easyPlayApkSize());
				return;
			}
		}
		if (!path.startsWith(webPath + "/")) {
			reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		path = path.substring(webPath.length());
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/EasyPlay/pic/" + name) && catalogue.hasPicture(name)) {
			reply(exchange, 200, "image/png", png(name));
		} else if (path.equals("/EasyPlay/apk/" + name) && catalogue.apkSize(name) >= 0) {
			sendApk(exchange, name, catalogue.apkSize(name));
		} else if (path.equals("/EasyPlay/download/" + name) && name.endsWith(".apk")) {
			sendApk(exchange, name, catalogue.downloadApkSize());
		} else if (path.matches("/userstatnew/(installcount|startcount|comments)\\.php")) {
			AtomicInteger count = posts.computeIfAbsent(path, p -> new AtomicInteger());
			if (exchange.getRequestMethod().equals("POST")) {
				exchange.getRequestBody().readAllBytes();
				count.incrementAndGet();
				reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 200, "text/plain", String.valueOf(count.get()).getBytes(StandardCharsets.UTF_8));
			}
		} else {
			reply(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = exchange.getRequestMethod().equals("HEAD");
		exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head) {
			exchange.getResponseBody().write(body);
		}
	}

	/** Deterministic bytes of the given length, honouring "Range: bytes=N-" (and N-M), sent slowly. */
	private static void sendApk(HttpExchange exchange, String name, long size) throws IOException {
		long from = 0;
		long to = size - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches()) {
			from = Long.parseLong(m.group(1));
			if (m.group(2).length() > 0) {
				to = Math.min(to, Long.parseLong(m.group(2)));
			}
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
				reply(exchange, 416, "text/plain", new byte[0]);
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		long length = to - from + 1;
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, length);
		OutputStream out = exchange.getResponseBody();
		int seed = name.hashCode();
		byte[] chunk = new byte[CHUNK];
		for (long pos = from; pos <= to; pos += CHUNK) {
			int n = (int) Math.min(CHUNK, to - pos + 1);
			for (int i = 0; i < n; i++) {
				long p = pos + i;
				chunk[i] = (byte) (p * 31 + (p >>> 8) + seed);
			}
			out.write(chunk, 0, n);
			out.flush();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A 96x96 PNG of one colour taken from the name's hash. */
	private static byte[] png(String name) throws IOException {
		int size = 96;
		int rgb = name.hashCode() | 0x303030;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeInt(body.length);
		out.write(t);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
