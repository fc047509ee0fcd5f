/*
 * Stand-in for the status page http://www.netstatus.example/internetapp/, which
 * can't be had here. It answers /internetapp/ on loopback with a page whose body
 * text is what it was started with. The app's URL stays as written: useAsProxy()
 * points the JVM's http.proxyHost and http.proxyPort at this server.
 */
package netstatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StatusServer {

	HttpServer server;

	public StatusServer(final String body) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/internetapp/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = ("<html><body>" + body + "</body></html>").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				exchange.sendResponseHeaders(200, page.length);
				OutputStream out = exchange.getResponseBody();
				out.write(page);
				out.close();
			}
		});
		server.start();
	}

	public void useAsProxy() {
		// These properties are JVM-wide, so every plain HTTP request goes here until they change.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}
}
