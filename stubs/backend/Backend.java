// Backend stand-in: the in-process SOAP 1.1 server (JDK HttpServer) that routes .asmx calls to registered ops and serves stubs/backend/files.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class Backend {
	/** One SOAP operation: reads the bound request values, answers from the store. */
	public interface Op { Answer answer(Req r) throws Exception; }

	private static final Map<String, Op> OPS = new ConcurrentHashMap<>();
	public static final Store store = Store.load();
	/** The zone every date the app parses is written in: its parser needs a "-hh:mm" offset. */
	public static final ZoneOffset ZONE = ZoneOffset.ofHours(-5);
	public static final DateTimeFormatter DOTNET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
	private static HttpServer server;
	private static String base;

	static {
		// One line per area; each area is its own XxxOps.java with a static register().
		LoginOps.register();
		SupportOps.register();
		JamsOps.register();
		AgendaOps.register();
		MessageOps.register();
		MeetingOps.register();
		VenueOps.register();
		ProfilesOps.register();
		GroupOps.register();
		AfterHourOps.register();
		MediaOps.register();
		NotesOps.register();
	}

	private Backend() {}

	/** Registers an operation; service is the .asmx file name without ".asmx" (any case). */
	public static void op(String service, String method, Op op) {
		OPS.put(service.toLowerCase() + "/" + method.trim(), op);
	}

	/** Now, at ZONE; the system property travelmart.now (yyyy-MM-dd or yyyy-MM-ddTHH:mm:ss) pins it for tests. */
	public static ZonedDateTime now() {
		String p = System.getProperty("travelmart.now");
		if (p == null || p.isBlank()) return ZonedDateTime.now(ZONE).withNano(0);
		return (p.contains("T") ? LocalDateTime.parse(p) : LocalDate.parse(p).atTime(12, 0)).atZone(ZONE);
	}

	/** Now in the .NET shape the app parses, e.g. 2026-12-16T08:48:25-05:00. */
	public static String nowText() { return DOTNET.format(now()); }

	public static synchronized String start(int port) {
		if (server != null) return base;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("Backend cannot listen on port " + port, e);
		}
		server.setExecutor(Executors.newFixedThreadPool(6, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", Backend::handle);
		Thread t = new Thread(server::start); // the dispatcher inherits daemon, so tests' JVMs can end; main() joins
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("travelmart.backend", base);
		return base;
	}

	public static void main(String[] a) throws InterruptedException {
		System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 8099));
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			String lower = path.toLowerCase();
			// Only a POST reaches an operation: in this stub a GET for an .asmx path gets a 404,
			// whereas ASP.NET web services answer a GET with a help page, or with the service
			// description when ?WSDL is asked for.
			if ("GET".equals(x.getRequestMethod()) && lower.startsWith("/files/")) files(x, path.substring(7));
			else if ("POST".equals(x.getRequestMethod()) && lower.endsWith(".asmx")) soap(x, lower.substring(lower.lastIndexOf('/') + 1, lower.length() - 5));
			else send(x, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	private static void soap(HttpExchange x, String service) throws IOException {
		String method = "";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(x.getRequestBody().readAllBytes())).getDocumentElement();
			Element body = child(env, "Body", 0);
			Element call = body == null ? null : child(body, null, 0);
			if (call == null) throw new IllegalArgumentException("No operation in the SOAP Body");
			method = local(call).trim();
			// The operation is chosen by the local name of the first element in the SOAP Body, and
			// the SOAPAction header is never read, unlike ASP.NET web services, which by default
			// route a call on its SOAPAction header.
			Op op = OPS.get(service + "/" + method);
			if (op == null) {
				send(x, 500, Answer.XML, Answer.fault("soap:Client", "Unknown operation: " + service + ".asmx/" + method).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> values = new LinkedHashMap<>();
			for (int i = 0; child(call, null, i) != null; i++) {
				Element e = child(call, null, i);
				values.put(local(e).trim(), isNull(e) ? null : e.getTextContent());
			}
			Answer a = op.answer(new Req(service, method, values));
			send(x, 200, Answer.XML, (a == null ? Answer.none() : a).write(method, base).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, Answer.XML, Answer.fault("soap:Server", e.getMessage() != null ? e.getMessage() : e.toString()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The n-th element child of p, only those with the local name when name != null. */
	private static Element child(Element p, String name, int n) {
		for (Node c = p.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && (name == null || name.equals(local(c))) && n-- == 0) return (Element) c;
		return null;
	}

	private static String local(Node n) { return n.getLocalName() != null ? n.getLocalName() : n.getNodeName(); }

	private static boolean isNull(Element e) {
		NamedNodeMap as = e.getAttributes();
		for (int i = 0; i < as.getLength(); i++) {
			Attr a = (Attr) as.item(i);
			String n = local(a);
			if (("nil".equals(n) || "null".equals(n)) && "true".equalsIgnoreCase(a.getValue().trim())) return true;
		}
		return false;
	}

	private static final Map<String, String> TYPES = new HashMap<>(Map.ofEntries(Map.entry("png", "image/png"),
			Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"), Map.entry("gif", "image/gif"),
			Map.entry("pdf", "application/pdf"), Map.entry("mp4", "video/mp4"), Map.entry("3gp", "video/3gpp"),
			Map.entry("txt", "text/plain; charset=utf-8"), Map.entry("html", "text/html; charset=utf-8"),
			Map.entry("csv", "text/csv"), Map.entry("doc", "application/msword"), Map.entry("ppt", "application/vnd.ms-powerpoint"),
			Map.entry("xls", "application/vnd.ms-excel")));

	private static void files(HttpExchange x, String name) throws IOException {
		Path dir = filesDir();
		name = URLDecoder.decode(name, StandardCharsets.UTF_8);
		Path p = dir == null ? null : dir.resolve(name).normalize();
		if (p == null || !p.startsWith(dir) || !Files.isRegularFile(p)) {
			send(x, 404, "text/plain", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		send(x, 200, TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(p));
	}

	/** stubs/backend/files: property travelmart.files, else searched from the working directory and the class location upwards. */
	static Path filesDir() {
		String prop = System.getProperty("travelmart.files");
		if (prop != null) return Paths.get(prop).toAbsolutePath().normalize();
		Path f = find("stubs/backend/files");
		return f == null ? null : f.toAbsolutePath().normalize();
	}

	/** A path under the project, looked for from the working directory and from where the classes were loaded, walking upwards. */
	static Path find(String rel) {
		for (Path start : new Path[] {Paths.get("").toAbsolutePath(), codeLocation()})
			for (Path d = start; d != null; d = d.getParent())
				if (Files.exists(d.resolve(rel))) return d.resolve(rel);
		return null;
	}

	private static Path codeLocation() {
		try {
			return new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
		} catch (Exception e) {
			return null;
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}
}
