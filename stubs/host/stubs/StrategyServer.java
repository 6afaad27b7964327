/*
 * Stand-in for the strategy server (http://strategy.example/mobileassistant-strategy/do),
 * which can't be had here. A small HTTP server on 127.0.0.1 (a free port) that answers
 * "POST .../do?tag=N" with the file N.json of its data folder and "GET /path" with the
 * file at that path in the folder (images, the helper APK); anything the folder lacks is
 * answered 404. The app's URLs stay as they are: useAsProxy() points the JVM's HTTP proxy
 * (http.proxyHost / http.proxyPort) at this server, which then sees the app's requests.
 */
package stubs;

import com.bridetra.game.strategy.tools.FileHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class StrategyServer {

    private final HttpServer server;

    private volatile File folder;

    /** Each request to .../do as "tag body", and each other request as "path ". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public StrategyServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String query = uri.getRawQuery();
        File file;
        if ("POST".equals(exchange.getRequestMethod()) && uri.getPath().endsWith("/do")
                && query != null && query.startsWith("tag=")) {
            String tag = query.substring(4);
            requests.add(tag + " " + FileHelper.readText(exchange.getRequestBody()));
            file = new File(folder, tag + ".json");
        } else {
            requests.add(uri.getPath() + " ");
            file = new File(folder, uri.getPath());
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
