/**
 * The HTTP side of the stand-in servers: one JDK HTTP server on the loopback address, at a port the caller picks
 * (0: a free one). Each stand-in routes its paths here, so that one base URL serves them all. It also stands in for
 * the shop's CDN: the files under {@link #CDN_FILES} are served on {@code /cdn/}, and every answer names the shop's
 * CDN URLs ({@link #SHOP_CDN}) at this server's address, so the images and videos that the data name load from here.
 */
package co.belvirex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInHttpServer implements AutoCloseable {
    public static final String SHOP_CDN = "https://belvirex-test.myshopify.com/cdn/";
    public static final Path CDN_FILES = Path.of("stubs", "server", "data", "cdn");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StandInHttpServer(HttpServer server) {
        this.server = server;
        server.setExecutor(executor);
    }

    public static StandInHttpServer start(int port) throws IOException {
        StandInHttpServer http = new StandInHttpServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        http.route("/cdn/", StandInHttpServer::serveCdnFile);
        http.server.start();
        return http;
    }

    private static void serveCdnFile(HttpExchange exchange) throws IOException {
        // Every file not ending in .mp4 is sent as image/png whatever its format. A real CDN sends
        // each file with its own content type, for example image/jpeg for a JPEG.
        Path file = CDN_FILES.resolve(exchange.getRequestURI().getPath().substring("/cdn/".length()));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, file.toString().endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file));
    }

    /** Sends the requests whose path starts with {@code pathPrefix} to {@code handler}. */
    public void route(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    /** {@code http://<loopback address>:<port>}, without a trailing slash. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Whether the request uses {@code method} (any, when null) and names {@code key} in X-Authorization, as the
     * integrations send their key; otherwise it is answered 401.
     */
    public static boolean authorized(HttpExchange exchange, String method, String key) throws IOException {
        if ((method == null || method.equals(exchange.getRequestMethod()))
                && key.equals(exchange.getRequestHeaders().getFirst("X-Authorization"))) {
            return true;
        }
        send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}");
        return false;
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        InetSocketAddress local = exchange.getLocalAddress();
        String cdn = "http://" + local.getAddress().getHostAddress() + ":" + local.getPort() + "/cdn/";
        send(exchange, status, contentType, body.replace(SHOP_CDN, cdn).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
