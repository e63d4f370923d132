/*
 * Stand-in for the Google Documents List service (feed protocol, version 3), which can't be
 * reached here: a small in-memory server on 127.0.0.1 that answers the calls the app makes.
 * It serves the document list feed, creates a document from a text/plain body titled by the
 * Slug header, exports a document as text with CRLF line ends, replaces a document's content
 * with the body put to its media address, sets its title from an Atom entry put to its entry
 * address, and deletes one. Requests without the expected
 * "GoogleLogin auth=<token>" header are refused with 401.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocsServer {
	private static final String FEED = "/feeds/default/private/full";
	private static final String MEDIA = "/feeds/default/media/document:";
	private static final String EXPORT = "/feeds/download/documents/Export";

	private final HttpServer server;
	private final String token;
	/** Document id to {title, text}, in the order they were made. */
	private final Map<String, String[]> documents = new LinkedHashMap<String, String[]>();
	private int nextId = 1;

	public DocsServer(String token) throws IOException {
		this.token = token;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feeds", this::handle);
		server.start();
	}

	/** The address that takes the place of https://docs.google.com. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a document as another client of the service would; returns its id. */
	public synchronized String add(String title, String text) {
		String id = "doc" + nextId++;
		documents.put(id, new String[] { title, text });
		return id;
	}

	/** The title and text of a document, or null when there is none. */
	public synchronized String[] get(String id) {
		String[] doc = documents.get(id);
		return doc == null ? null : doc.clone();
	}

	public synchronized int size() {
		return documents.size();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			if (!("GoogleLogin auth=" + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				reply(exchange, 401, "text/plain", "Token invalid");
				return;
			}
			String method = exchange.getRequestMethod();
			String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
			if (override != null) {
				method = override;
			}
			String path = exchange.getRequestURI().getPath();
			String body = read(exchange.getRequestBody());
			if (method.equals("GET") && path.equals(FEED + "/-/document")) {
				StringBuilder feed = new StringBuilder("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>");
				for (String id : documents.keySet()) {
					feed.append(entry(id));
				}
				reply(exchange, 200, "application/atom+xml; charset=UTF-8", xml(feed.append("</feed>").toString()));
			} else if (method.equals("POST") && path.equals(FEED)) {
				String slug = exchange.getRequestHeaders().getFirst("Slug");
				String id = add(slug == null ? "Untitled" : URLDecoder.decode(slug.replace("+", "%2B"), "UTF-8"), body);
				reply(exchange, 201, "application/atom+xml; charset=UTF-8", xml(entry(id)));
			} else if (method.equals("GET") && path.equals(EXPORT)) {
				String[] doc = documents.get(query(exchange, "docId"));
				if (doc == null) {
					reply(exchange, 404, "text/plain", "No such document");
				} else {
					reply(exchange, 200, "text/plain; charset=UTF-8", doc[1].replace("\r\n", "\n").replace("\n", "\r\n"));
				}
			} else if (method.equals("PUT") && path.startsWith(MEDIA) && documents.containsKey(path.substring(MEDIA.length()))) {
				String id = path.substring(MEDIA.length());
				documents.get(id)[1] = body;
				reply(exchange, 200, "application/atom+xml; charset=UTF-8", xml(entry(id)));
			} else if (method.equals("PUT") && path.startsWith(FEED + "/document:")
					&& documents.containsKey(path.substring((FEED + "/document:").length()))) {
				String id = path.substring((FEED + "/document:").length());
				Matcher title = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL).matcher(body);
				if (title.find()) {
					documents.get(id)[0] = unescape(title.group(1));
				}
				reply(exchange, 200, "application/atom+xml; charset=UTF-8", xml(entry(id)));
			} else if (method.equals("DELETE") && path.startsWith(FEED + "/document:")
					&& documents.remove(path.substring((FEED + "/document:").length())) != null) {
				reply(exchange, 200, "text/plain", "");
			} else {
				reply(exchange, 404, "text/plain", "Not found");
			}
		} finally {
			exchange.close();
		}
	}

	private String entry(String id) {
		return "<entry><gd:resourceId>document:" + id + "</gd:resourceId><title>" + escape(documents.get(id)[0]) + "</title></entry>";
	}

	private static String xml(String content) {
		String namespaces = " xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'";
		if (content.startsWith("<entry>")) {
			content = "<entry" + namespaces + content.substring("<entry".length());
		}
		return "<?xml version='1.0' encoding='UTF-8'?>" + content;
	}

	private static String query(HttpExchange exchange, String name) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
