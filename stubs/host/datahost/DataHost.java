/*
 * Stand-in for the app's remote hosts, which can't be had here (the list, slider, channel and update
 * JSON, the video pages, the request form and MEGA's API): an HTTP server on 127.0.0.1 serving
 * stubs/data/ by the request path's last segment. The app's https URLs are routed to it, unchanged,
 * through URL.setURLStreamHandlerFactory. Used by the tests and the start command.
 */
package datahost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Controls, all JVM-wide System properties (each Robolectric sandbox has its own copy of this class):
 * "datahost.status.NAME" answers NAME with that status and no body; "datahost.body.NAME" serves
 * that text instead of the file; "datahost.posted.NAME" holds the last body posted to NAME (the
 * request form posts to the root, whose name is empty).
 */
public final class DataHost {
    private static final Pattern MEGA_HANDLE = Pattern.compile("\"p\"\\s*:\\s*\"([^\"]+)\"");

    private DataHost() {
    }

    /** Starts the host once per JVM and routes https to it; returns its port. */
    public static synchronized int start() throws IOException {
        String running = System.getProperty("datahost.port");
        if (running != null)
            return Integer.parseInt(running);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", DataHost::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "datahost");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        final int port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String file = url.getFile().isEmpty() ? "/" : url.getFile();
                return new URL("http", "127.0.0.1", port, file).openConnection();
            }
        });
        System.setProperty("datahost.port", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] request = exchange.getRequestBody().readAllBytes();
        if ("POST".equals(exchange.getRequestMethod()))
            System.setProperty("datahost.posted." + name, new String(request, StandardCharsets.UTF_8));
        String status = System.getProperty("datahost.status." + name);
        if (status != null) {
            answer(exchange, Integer.parseInt(status), new byte[0]);
            return;
        }
        if ("cs".equals(name)) {
            answer(exchange, 200, mega(new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = System.getProperty("datahost.body." + name);
        File file = new File(System.getProperty("moviepro.data", "stubs/data"), name);
        if (body == null && (name.isEmpty() || !file.isFile())) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        if (name.endsWith(".json"))
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        else if (name.endsWith(".html"))
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        else if (name.endsWith(".mp4"))
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        else if (name.endsWith(".m3u8"))
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
        // pages hand out a session cookie that their video address wants back
        if (name.endsWith(".html"))
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + Integer.toHexString(name.hashCode()) + "; Path=/");
        answer(exchange, 200, body != null ? body.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath()));
    }

    /** MEGA's "g" command: the file object kept as mega-HANDLE.json, or -9 (not found). */
    private static String mega(String request) throws IOException {
        Matcher handle = MEGA_HANDLE.matcher(request);
        File file = new File(System.getProperty("moviepro.data", "stubs/data"),
                "mega-" + (handle.find() ? handle.group(1) : "") + ".json");
        return file.isFile() ? "[" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() + "]" : "[-9]";
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
