/*
 * Stand-in for the news web service and the news site, which can't be had here. It serves, on a
 * loopback port, the news entries and the ad of the data file news.json in its data folder, read
 * again on each request, and the other files of that folder (images). The app's URLs stay as they
 * are: runs and tests point the JVM's http.proxyHost and http.proxyPort at this server, so it
 * gets the full URL and answers by its path.
 */
package com.cyvovex.newsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewsServer {

	private final File dataFolder;
	private final HttpServer server;

	public NewsServer(File dataFolder) throws IOException {
		this.dataFolder = dataFolder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("getNews")) {
				JSONObject feed = new JSONObject().put("entries", readData().getJSONArray("entries"));
				sendJson(exchange, new JSONObject().put("responseData", new JSONObject().put("feed", feed)));
			} else if (path.endsWith("getAds")) {
				JSONObject results = new JSONObject().put("notification", readData().getJSONObject("ad"));
				sendJson(exchange, new JSONObject().put("query", new JSONObject().put("results", results)));
			} else {
				File file = new File(dataFolder, path).getCanonicalFile();
				if (file.isFile() && file.getPath().startsWith(dataFolder.getPath() + File.separator)) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (JSONException e) {
			send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JSONObject readData() throws IOException, JSONException {
		File file = new File(dataFolder, "news.json");
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
