/*
 * Stand-in for the ad host http://adhost.example/homeadsystem/, an ad server that can't be had
 * here: a small HTTP server on a loopback port that serves the files of a folder, a request for
 * /homeadsystem/NAME getting the folder's file NAME. The app keeps its URL; the JVM's proxy
 * settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT point it here.
 * Run: java stubs/adhost/AdHost.java FOLDER PORT
 */
package adhost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AdHost {

	private static final String ROOT = "/homeadsystem/";

	private AdHost() {}

	/** Starts serving folder on the given loopback port (0 for any free one). */
	public static HttpServer start(Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ROOT, exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(ROOT.length()));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Ad host stand-in serving " + args[0] + " on 127.0.0.1:" + args[1]);
	}
}
