// Small working replacement for the SOS position server and for NetLogger's log server (plain
// JDK): a POST of form fields to /services/submitposition is checked, kept, printed and answered
// with a JSON object made from what was received; a POST to any other path is printed as a log.
// Start: java stubs/sosserver/SOSPositionServer.java PORT [PORT ...]  (listens on 127.0.0.1)
package sosserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SOSPositionServer {
	static final String[] FIELDS = {"latitude", "longitude", "submit_type", "accuracy", "token"};

	/** Every request as "PATH BODY", once it is answered. */
	public static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private static int positions = 0;

	public static void main(String[] args) throws IOException {
		for (String port : args) {
			start(Integer.parseInt(port));
			System.out.println("listening on 127.0.0.1:" + port);
		}
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SOSPositionServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(exchange.getLocalAddress().getPort() + " " + path + " " + body);
		int status = 200;
		String answer = "{}";
		if (path.equals("/services/submitposition")) {
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			StringBuilder json = new StringBuilder("{");
			for (String field : FIELDS) {
				if (!form.containsKey(field)) {
					status = 400;
					answer = "{\"error\":\"missing " + field + "\"}";
					break;
				}
				json.append('"').append(field).append("\":\"").append(form.get(field).replace("\\", "\\\\").replace("\"", "\\\"")).append("\",");
			}
			if (status == 200) {
				synchronized (SOSPositionServer.class) {
					answer = json.append("\"stored\":").append(++positions).append('}').toString();
				}
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		received.add(path + " " + body);
	}
}
