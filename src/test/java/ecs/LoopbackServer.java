package ecs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * HTTP server on 127.0.0.1 (free port) answering every request with status and body; it keeps
 * the last request's URI and User-Agent.
 */
public class LoopbackServer {

	public volatile int status = 200;
	public volatile String body = "";
	/** Named in the Content-Type and used for the body when set; else the body is UTF-8. */
	public volatile String charset;
	public volatile String uri;
	public volatile String agent;
	private final HttpServer server;

	public LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		uri = exchange.getRequestURI().toString();
		agent = exchange.getRequestHeaders().getFirst("User-Agent");
		byte[] data = body.getBytes(charset == null ? "UTF-8" : charset);
		if (charset != null) exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public URL url(String path) throws IOException {
		return new URL("http://127.0.0.1:" + port() + path);
	}

	public void stop() {
		server.stop(0);
	}
}
