/*
 * Stand-in for the feed sites the app reads: a small static HTTP server for the tests and for
 * running the app by hand. Not part of the app.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/**
 * Serves the files under a root folder on 127.0.0.1. Query strings are ignored. A path ending in
 * ".gz" serves the file without that suffix, gzip-compressed, with Content-Encoding: gzip.
 * Missing files give 404.
 */
public class FeedServer {

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving root on 127.0.0.1 at port (0 picks a free port; see {@link #port()}). */
    public static FeedServer start(int port, File root) throws IOException {
        final File base = root.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> serve(exchange, base));
        server.start();
        return new FeedServer(server);
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, File base) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean gzip = path.endsWith(".gz");
            if (gzip) {
                path = path.substring(0, path.length() - 3);
            }
            File file = new File(base, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(base.getPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (gzip) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                    out.write(body);
                }
                body = packed.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) {
            return "application/xml";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /** Serves stubs/feeds on port 8765 until the process is stopped. */
    public static void main(String[] args) throws IOException {
        FeedServer server = start(8765, new File("stubs/feeds"));
        System.out.println("Serving stubs/feeds at http://localhost:" + server.port() + "/");
    }
}
