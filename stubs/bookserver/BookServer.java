/*
 * Stand-in for the app's book server (its backend cannot be had): a small JDK HTTP server on
 * 127.0.0.1 that serves books from files. Free of Android classes; JSON is written by hand.
 *
 * Data: <root>/<bookid>/info.properties (bookname, author, sex CM|CW, vip = first VIP chapter, 0 = none),
 * <root>/<bookid>/<n>.txt (n = 1..N; first line = chapter name, the rest = text), <root>/apk/<file>.
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BookServer {

	private final File root;
	private final int port;
	private HttpServer server;
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final AtomicInteger nextUser = new AtomicInteger(100001);
	private final SecureRandom random = new SecureRandom();

	public BookServer(File root, int port) {
		this.root = root;
		this.port = port;
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The last verify code issued for a phone, or null. */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/apk/")) {
				serveApk(ex, path.substring(5));
				return;
			}
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			String json = answer(path, q);
			if (json == null) {
				send(ex, 404, "application/json; charset=utf-8", error(1, "未知接口").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=utf-8", error(1, "服务器错误").getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String answer(String path, Map<String, String> q) throws IOException {
		switch (path) {
		case "/user/register":
			return "{\"code\":0,\"userid\":" + str("u" + nextUser.getAndIncrement()) + "}";
		case "/user/code": {
			String phone = q.get("phone");
			if (!isPhone(phone)) {
				return error(1, "手机号码不正确");
			}
			codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
			return error(0, "验证码已发送");
		}
		case "/user/login":
			return login(q);
		case "/book/find":
			return find(q.get("sex"));
		case "/book/chapters":
			return chapters(q.get("bookid"));
		case "/book/chapter":
			return chapter(q.get("bookid"), q.get("chapid"), q.get("userid"));
		case "/book/update":
			return update(q.get("bookids"));
		default:
			return null;
		}
	}

	private String login(Map<String, String> q) {
		String phone = q.get("phone");
		String code = q.get("code");
		String type = q.get("type");
		String userId = null;
		if ("1".equals(type) && isPhone(phone) && code != null && code.equals(codes.get(phone))) {
			userId = "m" + phone;
		} else if ("2".equals(type) && code != null && !code.isEmpty()) {
			String openid = q.get("openid");
			userId = "q" + (openid == null || openid.isEmpty() ? Integer.toHexString(code.hashCode()) : openid);
		}
		if (userId == null) {
			return error(1, "验证码错误");
		}
		return "{\"code\":0,\"userid\":" + str(userId) + ",\"phone\":" + str(phone == null ? "" : phone) + "}";
	}

	private String find(String sex) throws IOException {
		StringBuilder sb = new StringBuilder("{\"code\":0,\"books\":[");
		File[] dirs = root.listFiles();
		boolean first = true;
		if (dirs != null) {
			java.util.Arrays.sort(dirs);
			for (File dir : dirs) {
				Properties info = info(dir.getName());
				if (info == null || (sex != null && !sex.isEmpty() && !sex.equalsIgnoreCase(info.getProperty("sex", "")))) {
					continue;
				}
				sb.append(first ? "" : ",").append("{\"bookid\":").append(str(dir.getName()))
						.append(",\"bookname\":").append(str(info.getProperty("bookname", "")))
						.append(",\"author\":").append(str(info.getProperty("author", ""))).append('}');
				first = false;
			}
		}
		return sb.append("]}").toString();
	}

	private String chapters(String bookId) throws IOException {
		Properties info = info(bookId);
		if (info == null) {
			return error(1, "书籍不存在");
		}
		int vip = vipStart(info);
		StringBuilder sb = new StringBuilder("{\"code\":0,\"chapters\":[");
		int count = chapterCount(bookId);
		for (int n = 1; n <= count; n++) {
			String text = new String(Files.readAllBytes(new File(new File(root, bookId), n + ".txt").toPath()), StandardCharsets.UTF_8);
			int nl = text.indexOf('\n');
			String name = (nl < 0 ? text : text.substring(0, nl)).trim();
			sb.append(n > 1 ? "," : "").append("{\"chapid\":").append(n).append(",\"chapname\":").append(str(name))
					.append(",\"isvip\":").append(vip > 0 && n >= vip ? 1 : 0).append('}');
		}
		return sb.append("]}").toString();
	}

	private String chapter(String bookId, String chapId, String userId) throws IOException {
		Properties info = info(bookId);
		int n;
		try {
			n = Integer.parseInt(chapId);
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (info == null || n < 1 || n > chapterCount(bookId)) {
			return error(1, "章节不存在");
		}
		int vip = vipStart(info);
		if (vip > 0 && n >= vip && !isPaid(bookId, n, userId)) {
			return error(2, "本章为VIP章节，请购买后阅读");
		}
		String text = new String(Files.readAllBytes(new File(new File(root, bookId), n + ".txt").toPath()), StandardCharsets.UTF_8);
		int nl = text.indexOf('\n');
		return "{\"code\":0,\"content\":" + str(nl < 0 ? "" : text.substring(nl + 1)) + "}";
	}

	private String update(String bookIds) throws IOException {
		StringBuilder sb = new StringBuilder("{\"code\":0,\"books\":[");
		boolean first = true;
		if (bookIds != null) {
			for (String id : bookIds.split(",")) {
				id = id.trim();
				if (info(id) == null) {
					continue;
				}
				sb.append(first ? "" : ",").append("{\"bookid\":").append(str(id))
						.append(",\"count\":").append(chapterCount(id)).append('}');
				first = false;
			}
		}
		return sb.append("]}").toString();
	}

	/** The purchase stand-in: billing cannot be had, so nothing is ever paid. */
	private boolean isPaid(String bookId, int chapId, String userId) {
		return false;
	}

	private void serveApk(HttpExchange ex, String name) throws IOException {
		File file = new File(new File(root, "apk"), name);
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, file.length());
		OutputStream out = ex.getResponseBody();
		Files.copy(file.toPath(), out);
		out.close();
	}

	/** The book's info.properties, or null for an unknown (or unsafe) id. */
	private Properties info(String bookId) throws IOException {
		if (bookId == null || bookId.isEmpty() || bookId.contains("/") || bookId.contains("\\") || bookId.startsWith(".")) {
			return null;
		}
		File file = new File(new File(root, bookId), "info.properties");
		if (!file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	private int chapterCount(String bookId) {
		int n = 0;
		while (new File(new File(root, bookId), (n + 1) + ".txt").isFile()) {
			n++;
		}
		return n;
	}

	private static int vipStart(Properties info) {
		try {
			return Integer.parseInt(info.getProperty("vip", "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("\\d{11}");
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String error(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":" + str(msg) + "}";
	}

	/** A JSON string literal. */
	static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.append('"').toString();
	}

	public static void main(String[] args) {
		File root = new File(args.length > 0 ? args[0] : "stubs/books");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		BookServer s = new BookServer(root, port);
		s.start();
		System.out.println("Book server on http://127.0.0.1:" + s.getPort() + "/ serving " + root.getAbsolutePath());
	}
}
