// Stand-in for the Parse server's "App" objects: the settings that the app loads at start-up, answered from
// stubs/server/data/app.json on the Parse REST path classes/App/<objectId>.
package co.belvirex.stubs.settings;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves GET reads of the one App object read from a JSON file when built. Any non-blank
 * application id passes here, whereas Parse Server rejects an id that differs from its configured
 * one.
 */
public final class AppSettingsServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "app.json");
    public static final String PATH = "/parse/classes/App/";
    public static final String APPLICATION_ID_HEADER = "X-Parse-Application-Id";

    private static final String JSON = "application/json";

    private final JsonObject app;

    public AppSettingsServer(Path appFile) throws IOException {
        app = JsonParser.parseString(Files.readString(appFile)).getAsJsonObject();
    }

    /** Serves the app of {@link #DATA} on {@code http}. */
    public static AppSettingsServer mountOn(StandInHttpServer http) throws IOException {
        return mountOn(http, DATA);
    }

    /** Serves the app of {@code appFile} on {@code http}. */
    public static AppSettingsServer mountOn(StandInHttpServer http, Path appFile) throws IOException {
        AppSettingsServer server = new AppSettingsServer(appFile);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String applicationId = exchange.getRequestHeaders().getFirst(APPLICATION_ID_HEADER);
        if (applicationId == null || applicationId.isBlank()) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"error\":\"unauthorized\"}");
            return;
        }
        String objectId = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!"GET".equals(exchange.getRequestMethod()) || !objectId.equals(app.get("objectId").getAsString())) {
            StandInHttpServer.send(exchange, 404, JSON, "{\"code\":101,\"error\":\"Object not found.\"}");
            return;
        }
        StandInHttpServer.send(exchange, 200, JSON, app.toString());
    }
}
