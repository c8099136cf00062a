// Stand-in for the vendor's feed server and the video site, used by the README's
// start and by the tests. Clients reach it as an HTTP proxy; every answer is
// computed from the data files in stubs/data (videos.tsv, comments.tsv,
// update.properties).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
	static final String FEED_HOST = "www.vendor.example";
	static final String VIDEO_HOST = "www.youtube.com";
	static final String XML = "text/xml; charset=UTF-8";
	static final String TEXT = "text/plain; charset=UTF-8";

	// one row of videos.tsv
	record Video(String id, String title, String uploader, String viewcount, String rating,
			String seconds, String dateadded, List<String> related, Map<String, Integer> formats,
			String description) {
	}

	// one row of comments.tsv
	record Comment(String author, String published, String content) {
	}

	private final Map<String, Video> videos = new LinkedHashMap<>();
	private final Map<String, List<Comment>> comments = new HashMap<>();
	private final Properties update = new Properties();
	private final HttpServer server;
	private final ExecutorService executor;

	public StubServer(int port, File dataDir) throws IOException {
		for (String[] f : readTsv(new File(dataDir, "videos.tsv"), 10)) {
			List<String> related = new ArrayList<>();
			for (String r : f[7].split(",")) {
				if (!r.isBlank() && !r.equals("-")) {
					related.add(r.trim());
				}
			}
			Map<String, Integer> formats = new LinkedHashMap<>();
			for (String pair : f[8].split(",")) {
				String[] kv = pair.split(":");
				if (kv.length == 2) {
					formats.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
				}
			}
			String desc = f[9].equals("-") ? "" : f[9];
			videos.put(f[0], new Video(f[0], f[1], f[2], f[3], f[4], f[5], f[6], related, formats, desc));
		}
		for (String[] f : readTsv(new File(dataDir, "comments.tsv"), 4)) {
			comments.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new Comment(f[1], f[2], f[3]));
		}
		try (Reader in = Files.newBufferedReader(new File(dataDir, "update.properties").toPath())) {
			update.load(in);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	// started from a daemon thread: the dispatcher thread inherits that, so it never blocks JVM exit
	public void start() {
		Thread t = new Thread(server::start, "stub-server-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File dir = new File(args.length > 1 ? args[1] : "stubs/data");
		StubServer s = new StubServer(port, dir);
		s.start();
		System.out.println(s.getPort());
		Thread.currentThread().join();
	}

	// reads a tab-separated file, skipping the '#' header and blank lines
	private static List<String[]> readTsv(File file, int columns) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = Arrays.copyOf(line.split("\t", -1), columns);
			for (int i = 0; i < columns; i++) {
				f[i] = f[i] == null ? "" : f[i];
			}
			rows.add(f);
		}
		return rows;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			}
			host = host.toLowerCase(Locale.ROOT);
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			Map<String, String> q = query(uri.getRawQuery());
			if (!ex.getRequestMethod().equals("GET")) {
				notFound(ex);
			} else if (host.equals(FEED_HOST) && path.equals("/jettoy/feed4")) {
				feed(ex, q);
			} else if (host.equals(FEED_HOST) && path.equals("/jettoy/comments")) {
				comments(ex, q.get("videoid"));
			} else if (host.equals(FEED_HOST) && path.equals("/jetvd/updatecheck")) {
				updateCheck(ex, q.get("versioncode"));
			} else if (host.equals(FEED_HOST) && path.startsWith("/jettoy/thumb/") && path.endsWith(".png")) {
				thumbnail(ex, path.substring("/jettoy/thumb/".length(), path.length() - ".png".length()));
			} else if (host.equals(VIDEO_HOST) && path.equals("/get_formats")) {
				formats(ex, q.get("video_id"));
			} else if (host.equals(VIDEO_HOST) && path.startsWith("/media/")) {
				media(ex, path.substring("/media/".length()));
			} else {
				notFound(ex);
			}
		} catch (RuntimeException e) {
			send(ex, 500, TEXT, ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void feed(HttpExchange ex, Map<String, String> q) throws IOException {
		int start = toInt(q.get("startindex"));
		int max = toInt(q.get("maxnum"));
		if (start < 1 || max < 0) {
			send(ex, 400, TEXT, "bad startindex or maxnum\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<Video> found = search(q.getOrDefault("searchword", ""));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><items>");
		for (int i = start - 1; i < found.size() && i < start - 1 + max; i++) {
			Video v = found.get(i);
			sb.append("<item><piclink>http://").append(FEED_HOST).append("/jettoy/thumb/")
					.append(esc(v.id())).append(".png</piclink>");
			tag(sb, "vtitle", v.title());
			tag(sb, "videoid", v.id());
			if (!v.description().isEmpty()) {
				tag(sb, "description", v.description());
			}
			tag(sb, "uploader", v.uploader());
			tag(sb, "viewcount", v.viewcount());
			tag(sb, "ratingaverage", v.rating());
			tag(sb, "second", v.seconds());
			tag(sb, "dateadded", v.dateadded());
			sb.append("</item>");
		}
		sb.append("</items>");
		send(ex, 200, XML, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	// RelatedVideo,<id> / Uploader,<name> / plain words
	private List<Video> search(String word) {
		List<Video> found = new ArrayList<>();
		if (word.startsWith("RelatedVideo,")) {
			Video v = videos.get(word.substring("RelatedVideo,".length()).trim());
			if (v != null) {
				for (String id : v.related()) {
					if (videos.containsKey(id)) {
						found.add(videos.get(id));
					}
				}
			}
		} else if (word.startsWith("Uploader,")) {
			String name = word.substring("Uploader,".length()).trim();
			for (Video v : videos.values()) {
				if (v.uploader().equalsIgnoreCase(name)) {
					found.add(v);
				}
			}
		} else {
			String[] words = word.toLowerCase(Locale.ROOT).trim().split("\\s+");
			for (Video v : videos.values()) {
				String text = (v.title() + "\n" + v.description()).toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String w : words) {
					all &= text.contains(w);
				}
				if (all) {
					found.add(v);
				}
			}
		}
		return found;
	}

	private void comments(HttpExchange ex, String id) throws IOException {
		if (id == null || !videos.containsKey(id)) {
			notFound(ex);
			return;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><comments>");
		for (Comment c : comments.getOrDefault(id, List.of())) {
			sb.append("<comment>");
			tag(sb, "author", c.author());
			tag(sb, "published", c.published());
			tag(sb, "content", c.content());
			sb.append("</comment>");
		}
		sb.append("</comments>");
		send(ex, 200, XML, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void updateCheck(HttpExchange ex, String code) throws IOException {
		int n = toInt(code);
		if (n == Integer.MIN_VALUE) {
			send(ex, 400, TEXT, "bad versioncode\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean newer = n < Integer.parseInt(update.getProperty("version", "0").trim());
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>");
		tag(sb, "type", newer ? update.getProperty("type", "0").trim() : "0");
		tag(sb, "url", newer ? update.getProperty("url", "").trim() : "");
		sb.append("</update>");
		send(ex, 200, XML, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void formats(HttpExchange ex, String id) throws IOException {
		Video v = id == null ? null : videos.get(id);
		if (v == null) {
			notFound(ex);
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String key : v.formats().keySet()) {
			sb.append(key).append("=http://").append(VIDEO_HOST).append("/media/")
					.append(id).append('/').append(key).append('.').append(ext(key)).append('\n');
		}
		send(ex, 200, TEXT, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	// rest is "ID/KEY.EXT"
	private void media(HttpExchange ex, String rest) throws IOException {
		String[] parts = rest.split("/");
		int dot = parts.length == 2 ? parts[1].lastIndexOf('.') : -1;
		Video v = dot > 0 ? videos.get(parts[0]) : null;
		String key = dot > 0 ? parts[1].substring(0, dot) : "";
		Integer size = v == null ? null : v.formats().get(key);
		if (size == null || !parts[1].substring(dot + 1).equals(ext(key))) {
			notFound(ex);
			return;
		}
		// The body is a byte pattern of the size listed for the format, built from the id and key;
		// it is not a playable video file such as a real video site serves.
		byte[] body = new byte[size];
		int seed = (v.id() + "/" + key).hashCode();
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) ((i * 31 + seed) & 0xff);
		}
		String type = key.startsWith("3gp") ? "video/3gpp" : key.startsWith("flv") ? "video/x-flv" : "video/mp4";
		send(ex, 200, type, body);
	}

	private void thumbnail(HttpExchange ex, String id) throws IOException {
		if (!videos.containsKey(id)) {
			notFound(ex);
			return;
		}
		// Each thumbnail is a 48 by 36 image of one colour taken from the id's hash, not a picture
		// from the video.
		BufferedImage img = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
		int rgb = id.hashCode() & 0xffffff;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static String ext(String key) {
		return key.startsWith("3gp") ? "3gp" : key.startsWith("flv") ? "flv" : key.startsWith("mp4") ? "mp4" : "";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	// Integer.MIN_VALUE when missing or not a number
	private static int toInt(String s) {
		try {
			return s == null ? Integer.MIN_VALUE : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	private static void tag(StringBuilder sb, String name, String text) {
		sb.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, TEXT, "not found\n".getBytes(StandardCharsets.UTF_8));
	}

	// always sends Content-Length (-1 means an empty body of length 0)
	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
