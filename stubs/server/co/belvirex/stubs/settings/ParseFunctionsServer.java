// Stand-in for the Parse server's Cloud functions that the account and notification screens call:
// getNotifications answers the notification inbox of stubs/server/data/notifications.json,
// identifyUserToDevice records which customer signed in on which device, and identifyUser (with a
// Storefront shop) hands out a Parse session token for a Storefront customer access token, and
// integrations_shopify_productsWithSubscriptions lists the shop's products that have selling plans.
package co.belvirex.stubs.settings;

import co.belvirex.stubs.server.StandInHttpServer;
import co.belvirex.stubs.server.StorefrontShop;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers a Cloud function call by the name after the functions path. It returns a fixed
 * notification list and keeps identifyUserToDevice bodies and identifyUser session tokens in its
 * public fields. It reads customers and products from an optional shop, and with no shop
 * identifyUser fails and the product list is empty.
 */
public final class ParseFunctionsServer {
    public static final Path NOTIFICATIONS = Path.of("stubs", "server", "data", "notifications.json");
    public static final String PATH = "/parse/functions/";

    private static final String JSON = "application/json";

    private final String notifications;
    /** The bodies of the identifyUserToDevice calls, in order. */
    public final List<JsonObject> identifiedUsers = new CopyOnWriteArrayList<>();
    /** The session tokens that identifyUser handed out, each with its customer's email. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The Storefront shop whose customers and products the functions read, or null. */
    public final StorefrontShop shop;

    public ParseFunctionsServer(Path notificationsFile) throws IOException {
        this(notificationsFile, null);
    }

    public ParseFunctionsServer(Path notificationsFile, StorefrontShop shop) throws IOException {
        notifications = JsonParser.parseString(Files.readString(notificationsFile)).toString();
        this.shop = shop;
    }

    /** As {@link #mountOn(StandInHttpServer)}, identifying users against the customers of {@code shop}. */
    public static ParseFunctionsServer mountOn(StandInHttpServer http, StorefrontShop shop) throws IOException {
        ParseFunctionsServer server = new ParseFunctionsServer(NOTIFICATIONS, shop);
        http.route(PATH, server::serve);
        return server;
    }

    /** Serves the functions on {@code http}, with the notifications of {@link #NOTIFICATIONS}. */
    public static ParseFunctionsServer mountOn(StandInHttpServer http) throws IOException {
        ParseFunctionsServer server = new ParseFunctionsServer(NOTIFICATIONS);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String applicationId = exchange.getRequestHeaders().getFirst(AppSettingsServer.APPLICATION_ID_HEADER);
        // Any non-blank application id is accepted here, whereas Parse Server answers unauthorized
        // to an id other than its own.
        if (applicationId == null || applicationId.isBlank()) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"error\":\"unauthorized\"}");
            return;
        }
        String function = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = StandInHttpServer.body(exchange);
        switch (function) {
            case "getNotifications":
                StandInHttpServer.send(exchange, 200, JSON, "{\"result\":" + notifications + "}");
                break;
            case "identifyUserToDevice":
                identifiedUsers.add(JsonParser.parseString(body).getAsJsonObject());
                StandInHttpServer.send(exchange, 200, JSON, "{\"result\":{}}");
                break;
            case "identifyUser":
                String accessToken = JsonParser.parseString(body).getAsJsonObject().get("customerAccessToken").getAsString();
                Map<String, Object> customer = shop == null ? null : shop.customer(accessToken);
                if (customer == null) {
                    StandInHttpServer.send(exchange, 400, JSON, "{\"code\":141,\"error\":\"Unknown customer\"}");
                    break;
                }
                String session = "r:" + UUID.randomUUID();
                sessions.put(session, String.valueOf(customer.get("email")));
                StandInHttpServer.send(exchange, 200, JSON, "{\"result\":{\"token\":\"" + session + "\"}}");
                break;
            case "integrations_shopify_productsWithSubscriptions":
                JsonArray products = new JsonArray();
                for (Object id : shop == null ? List.of() : (List<?>) shop.root().get("products")) {
                    if (((List<?>) shop.node(id).get("sellingPlanGroups")).isEmpty()) continue;
                    JsonObject product = new JsonObject();
                    product.addProperty("id", StorefrontShop.number(id));
                    products.add(product);
                }
                JsonObject result = new JsonObject();
                result.add("products", products);
                StandInHttpServer.send(exchange, 200, JSON, "{\"result\":" + result + "}");
                break;
            default:
                StandInHttpServer.send(exchange, 404, JSON, "{\"code\":141,\"error\":\"Invalid function: " + function + "\"}");
        }
    }
}
