// Stand-in for Nosto's GraphQL API, the host of the product page's related products (recommendations) integration:
// POST /v1/graphql with the query that the app writes, products(ids: ["<raw id>"], relationship: <RELATIONSHIP>),
// answers as "bought together" the other products of stubs/server/data/shop.json that share a collection with
// that product, in the shop's order; a request without a key (Authorization header) is unauthorised.
package co.belvirex.stubs.nosto;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NostoServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "shop.json");
    public static final String PATH = "/v1/graphql";

    private static final Pattern PRODUCT_ID = Pattern.compile("ids:\\s*\\[\\s*\\\\?\"(\\d+)");
    private static final String GID = "gid://shopify/Product/";
    private static final String JSON = "application/json";

    private final JsonArray collections;

    private NostoServer(Path shopFile) throws IOException {
        collections = JsonParser.parseString(Files.readString(shopFile)).getAsJsonObject().getAsJsonArray("collections");
    }

    /** Serves the recommendations of the shop of {@link #DATA} on {@code http}. */
    public static NostoServer mountOn(StandInHttpServer http) throws IOException {
        NostoServer server = new NostoServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        if (key == null || key.isBlank()) {
            StandInHttpServer.send(exchange, 401, JSON, "{\"errors\":[{\"message\":\"Unauthorized\"}]}");
            return;
        }
        // Only the first id in the query is read. Its relationship and the fields it selects are
        // ignored, and every answer carries productId alone, whereas a GraphQL API answers with
        // the fields the query selects.
        Matcher id = PRODUCT_ID.matcher(StandInHttpServer.body(exchange));
        JsonArray products = new JsonArray();
        if (id.find()) {
            for (String related : boughtTogether(GID + id.group(1))) {
                JsonObject product = new JsonObject();
                product.addProperty("productId", related.substring(GID.length()));
                products.add(product);
            }
        }
        JsonObject list = new JsonObject();
        list.add("products", products);
        JsonObject data = new JsonObject();
        data.add("products", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    private Set<String> boughtTogether(String productId) {
        Set<String> related = new LinkedHashSet<>();
        for (JsonElement collection : collections) {
            JsonArray members = collection.getAsJsonObject().getAsJsonArray("products");
            if (!members.contains(new JsonPrimitive(productId))) continue;
            for (JsonElement member : members) related.add(member.getAsString());
        }
        related.remove(productId);
        return related;
    }
}
