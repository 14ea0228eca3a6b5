// Stand-in for Foursixty's timeline API, the host of the shoppable Instagram (UGC) integration: GET
// /api/v2/<site>/timeline/ answers the site's posts of stubs/server/data/ugc.json as {"results": [...]}, with
// product_id only the posts that tag that product; an unknown site is not found.
package co.belvirex.stubs.ugc;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers a site's timeline of posts from the data file, whose top-level keys are site names and
 * whose values are post arrays. serve checks the path against those sites, reads an optional
 * product_id from the query and filters the site's posts with tags, keeping file order.
 */
public final class FoursixtyServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "ugc.json");
    public static final String PATH = "/api/v2/";

    private static final String JSON = "application/json";

    private final JsonObject sites;

    private FoursixtyServer(Path file) throws IOException {
        sites = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the sites of {@link #DATA} on {@code http}. */
    public static FoursixtyServer mountOn(StandInHttpServer http) throws IOException {
        FoursixtyServer server = new FoursixtyServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        // For "mysite/timeline/" String.split drops the trailing empty string, giving ["mysite",
        // "timeline"], so the path works with or without a trailing slash; "mysite/timeline/x" has
        // three parts and is not found.
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        if (path.length != 2 || !path[1].equals("timeline") || !sites.has(path[0])) {
            StandInHttpServer.send(exchange, 404, JSON, "{\"detail\":\"Not found.\"}");
            return;
        }
        // The raw query is split on & before decoding, so an encoded & inside the value stays part
        // of the id.
        String productId = productId(exchange.getRequestURI().getRawQuery());
        JsonArray results = new JsonArray();
        for (JsonElement post : sites.getAsJsonArray(path[0])) {
            // Without a product_id every post of the site is answered.
            if (productId == null || tags(post.getAsJsonObject(), productId)) results.add(post);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    /**
     * The first product_id pair wins; "product_id=" with nothing after it gives "", which matches
     * only posts whose product id is empty.
     */
    private static String productId(String query) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("product_id=")) {
                return URLDecoder.decode(pair.substring("product_id=".length()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Each post needs a "products" array whose entries each carry product_id; the values are
     * compared as strings, so a JSON number 123 matches a query of 123.
     */
    private static boolean tags(JsonObject post, String productId) {
        for (JsonElement product : post.getAsJsonArray("products")) {
            if (productId.equals(product.getAsJsonObject().get("product_id").getAsString())) return true;
        }
        return false;
    }
}
