// Stand-in for Okendo's reviews API (the app's reviews integration): a product's reviews a page at a time
// with their count and average, and new reviews, which it keeps in memory. Answers from
// stubs/server/data/reviews.json for the store id it names.
package co.belvirex.stubs.reviews;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves product reviews under /v1/stores/<storeId>/products/shopify-<productId>/reviews from one
 * map keyed by the raw product id, filled from the data file at construction. GET answers one page
 * of a product's reviews together with a count and average taken over all of its reviews. POST
 * checks a review and appends it to that same map, so later GETs and reviewsOf include it. mountOn
 * builds the server from DATA and routes every path under PATH to serve.
 */
public final class OkendoReviewsServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "reviews.json");
    public static final String PATH = "/v1/stores/";

    /**
     * Group 1 is the store id and group 2 the digits after "shopify-"; matches() needs the whole
     * path, so a trailing slash or an extra segment gets a 404.
     */
    private static final Pattern REVIEWS = Pattern.compile("/v1/stores/([^/]+)/products/shopify-(\\d+)/reviews");
    private static final String JSON = "application/json";

    private final String storeId;
    private final int pageSize;
    /**
     * The arrays here are the ones read from the file, and POST adds to them in place.
     */
    private final Map<String, JsonArray> reviews = new ConcurrentHashMap<>();

    public OkendoReviewsServer(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        storeId = data.get("storeId").getAsString();
        pageSize = data.get("pageSize").getAsInt();
        // Each key of "products" is a raw product id and its value must be an array, or
        // getAsJsonArray throws.
        for (Map.Entry<String, JsonElement> product : data.getAsJsonObject("products").entrySet()) {
            reviews.put(product.getKey(), product.getValue().getAsJsonArray());
        }
    }

    /** Serves the reviews of {@link #DATA} on {@code http}. */
    public static OkendoReviewsServer mountOn(StandInHttpServer http) throws IOException {
        OkendoReviewsServer server = new OkendoReviewsServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    /** The reviews of the product with the raw id {@code productId}, the sent ones last. */
    public JsonArray reviewsOf(String productId) {
        // An unknown product gets a fresh empty array that is not stored, so a GET for it answers
        // a count of 0 and an average of 0.
        return reviews.getOrDefault(productId, new JsonArray());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Matcher matcher = REVIEWS.matcher(exchange.getRequestURI().getPath());
        // A known path for any store other than storeId is treated like an unknown path.
        if (!matcher.matches() || !matcher.group(1).equals(storeId)) {
            StandInHttpServer.send(exchange, 404, JSON, "{\"message\":\"No reviews at " + exchange.getRequestURI().getPath() + "\"}");
            return;
        }
        String productId = matcher.group(2);
        switch (exchange.getRequestMethod()) {
            case "GET" -> StandInHttpServer.send(exchange, 200, JSON, page(productId, pageOf(exchange)).toString());
            case "POST" -> {
                JsonObject review = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
                // A missing rating counts as 0, so the check below refuses it.
                int rating = review.has("rating") ? review.get("rating").getAsInt() : 0;
                if (rating < 1 || rating > 5 || !review.has("body") || !review.has("reviewer")) {
                    StandInHttpServer.send(exchange, 400, JSON, "{\"message\":\"A review needs a rating from 1 to 5, a body and a reviewer\"}");
                    return;
                }
                // A product absent from the data file gets its list on its first POST.
                reviews.computeIfAbsent(productId, id -> new JsonArray()).add(review);
                StandInHttpServer.send(exchange, 201, JSON, "{}");
            }
            default -> StandInHttpServer.send(exchange, 405, JSON, "{\"message\":\"Method not allowed\"}");
        }
    }

    private static int pageOf(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                // Only the first page= pair counts; 0 or a negative page becomes 1.
                if (pair.startsWith("page=")) return Math.max(1, Integer.parseInt(pair.substring(5)));
            }
        }
        return 1;
    }

    /**
     * Page p holds indexes (p-1)*pageSize to p*pageSize-1; with pageSize 10, page 2 is reviews 10
     * to 19. A page past the end has no reviews but keeps the full aggregate.
     */
    private JsonObject page(String productId, int page) {
        JsonArray all = reviewsOf(productId);
        JsonArray pageReviews = new JsonArray();
        double sum = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject review = all.get(i).getAsJsonObject();
            // The sum runs over every review, not just the page's, and so needs a rating on each
            // stored review.
            sum += review.get("rating").getAsDouble();
            if (i >= (page - 1) * pageSize && i < page * pageSize) pageReviews.add(review);
        }
        JsonObject aggregate = new JsonObject();
        aggregate.addProperty("reviewCount", all.size());
        // With no reviews the average is 0 rather than the NaN that 0/0 would give.
        aggregate.addProperty("reviewAverageValue", all.size() == 0 ? 0 : sum / all.size());
        JsonObject answer = new JsonObject();
        answer.add("reviewAggregate", aggregate);
        answer.add("reviews", pageReviews);
        return answer;
    }
}
