// Stand-in for the promo engine service that the promo engine integration's settings point at (the integration's key in
// X-Authorization): GET <url>promotions answers the promotions running today, each with the products it names, its
// banner and its amount or rate; POST <url>cart with the cart's lines answers, for each line of a promoted product,
// the attribute that names its promotion. Both computed from stubs/server/data/promotions.json.
package co.belvirex.stubs.promoengine;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class PromoEngineServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "promotions.json");
    /** The path of the integration's url in the settings that tests use. */
    public static final String PATH = "/promo-engine/";
    /** The attribute that names a line's promotion. */
    public static final String PROMOTION_ATTRIBUTE = "_promotion";

    private static final String JSON = "application/json";

    private final JsonObject data;

    private PromoEngineServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the promotions of {@link #DATA} on {@code http}. */
    public static PromoEngineServer mountOn(StandInHttpServer http) throws IOException {
        PromoEngineServer server = new PromoEngineServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!StandInHttpServer.authorized(exchange, null, data.get("key").getAsString())) return;
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        if ("promotions".equals(path) && "GET".equals(exchange.getRequestMethod())) {
            JsonArray promotions = new JsonArray();
            for (JsonObject promotion : running()) {
                JsonObject answer = promotion.getAsJsonObject("banner").deepCopy();
                answer.add("productIds", promotion.get("productIds"));
                if (promotion.has("amount")) answer.add("amount", promotion.get("amount"));
                if (promotion.has("rate")) answer.add("rate", promotion.get("rate"));
                promotions.add(answer);
            }
            JsonObject answer = new JsonObject();
            answer.add("promotions", promotions);
            StandInHttpServer.send(exchange, 200, JSON, answer.toString());
        } else if ("cart".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JsonArray lines = new JsonArray();
            JsonObject request = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
            for (JsonElement element : request.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                for (JsonObject promotion : running()) {
                    if (promotion.getAsJsonArray("productIds").contains(line.get("productId"))) {
                        JsonObject attributes = new JsonObject();
                        attributes.add(PROMOTION_ATTRIBUTE, promotion.get("id"));
                        JsonObject answered = new JsonObject();
                        answered.add("variantId", line.get("variantId"));
                        answered.add("attributes", attributes);
                        lines.add(answered);
                        break;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("lines", lines);
            StandInHttpServer.send(exchange, 200, JSON, answer.toString());
        } else {
            StandInHttpServer.send(exchange, 404, JSON, "{\"error\":\"not found\"}");
        }
    }

    /** The promotions whose days (startsAt to endsAt, both included) hold today. */
    private List<JsonObject> running() {
        LocalDate today = LocalDate.now();
        List<JsonObject> running = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (!today.isBefore(LocalDate.parse(promotion.get("startsAt").getAsString()))
                    && !today.isAfter(LocalDate.parse(promotion.get("endsAt").getAsString()))) {
                running.add(promotion);
            }
        }
        return running;
    }
}
