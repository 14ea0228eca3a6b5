// Stand-in for the Simplistic wishlist service (one wishlist per customer): GET wishlist?customerId=&ctk= answers
// the customer's wishlist, POST wishlist/add ({customerId, productId, variantId, handle, ctk}) and POST
// wishlist/remove ({customerId, variantId, ctk}) change it and answer it. The ctk must be the HMAC-SHA256 (hex) of
// the customer id under the secret of stubs/server/data/simplistic-wishlists.json, else 401. Lists start from that
// file and live in memory; every request's ctk is kept in receivedCtks.
package co.belvirex.stubs.wishlist;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SimplisticWishlistServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "simplistic-wishlists.json");
    public static final String PATH = "/apps_wishlist_api/wishlist";

    private static final String JSON = "application/json";

    private final String secret;
    private final JsonObject wishlists;
    public final List<String> receivedCtks = new CopyOnWriteArrayList<>();

    private SimplisticWishlistServer(Path file) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        secret = data.get("ctkSecret").getAsString();
        wishlists = data.getAsJsonObject("wishlists");
    }

    /** Serves the wishlists of {@link #DATA} on {@code http}. */
    public static SimplisticWishlistServer mountOn(StandInHttpServer http) throws IOException {
        SimplisticWishlistServer server = new SimplisticWishlistServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = "GET".equals(exchange.getRequestMethod())
                ? query(exchange.getRequestURI().getRawQuery())
                : JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        String customerId = request.has("customerId") ? request.get("customerId").getAsString() : "";
        String ctk = request.has("ctk") ? request.get("ctk").getAsString() : "";
        receivedCtks.add(ctk);
        if (!ctk.equals(sign(customerId))) {
            StandInHttpServer.send(exchange, 401, JSON, "{\"error\":\"invalid ctk\"}");
            return;
        }
        if (!wishlists.has(customerId)) wishlists.add(customerId, new JsonArray());
        JsonArray items = wishlists.getAsJsonArray(customerId);
        if (path.endsWith("/add")) {
            JsonObject item = new JsonObject();
            item.add("productId", request.get("productId"));
            item.add("variantId", request.get("variantId"));
            if (!items.contains(item)) items.add(item);
        } else if (path.endsWith("/remove")) {
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonElement variantId = items.get(i).getAsJsonObject().get("variantId");
                if (variantId.equals(request.get("variantId"))) items.remove(i);
            }
        }
        JsonObject wishlist = new JsonObject();
        wishlist.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("wishlist", wishlist);
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    private String sign(String customerId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(customerId.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject query(String rawQuery) {
        JsonObject result = new JsonObject();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            result.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }
}
