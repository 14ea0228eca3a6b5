// Stand-in for the store list host that the store locator integration's settings point at: GET stores (the
// integration's key in X-Authorization) answers the merchant's stores from stubs/server/data/stores.json, each with
// its name, address, coordinates, whether orders can be picked up there and its opening-hours page.
package co.belvirex.stubs.storelocator;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StoreLocatorServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "stores.json");
    public static final String PATH = "/stores";

    private static final String JSON = "application/json";

    private final JsonObject data;

    private StoreLocatorServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the stores of {@link #DATA} on {@code http}. */
    public static StoreLocatorServer mountOn(StandInHttpServer http) throws IOException {
        StoreLocatorServer server = new StoreLocatorServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!StandInHttpServer.authorized(exchange, "GET", data.get("key").getAsString())) return;
        StandInHttpServer.send(exchange, 200, JSON, data.getAsJsonArray("stores").toString());
    }
}
