/*
 * Stand-in for the remote ad-config and ad-image server, which can't be had here. It serves the
 * files of one folder on this machine, at the addresses that AppConfig.primaryUrl and fallbackUrl
 * name: a request with a query (ConfigLoader's "?id=<package>") gets the file in base-64, as the
 * config server answers; any other request gets the file's bytes; a file it doesn't have, 404.
 * Start: java -cp target/classes adserver.AdServer [folder]   (default stubs/adserver)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

public final class AdServer {
	public static final int PORT = 8089;
	private final HttpServer server;

	public AdServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				byte[] body = null;
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					if (exchange.getRequestURI().getQuery() != null)
						body = Base64.getEncoder().encode(body);
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(new File(args.length > 0 ? args[0] : "stubs/adserver"));
		System.out.println("ad server on 127.0.0.1:" + PORT);
	}
}
