// Stand-in for the Parse server's Cloud functions that call ReCharge (subscriptions) for the app:
// POST /parse/functions/integrations_recharge_<name>. getProducts answers the subscription
// products; getCustomer exchanges the Parse session token that identifyUser handed out (the
// Authorization header) for the customer's ReCharge token, and every other function, called with
// that token, reads or changes the customer's subscriptions, charges and addresses of
// stubs/server/data/recharge.json, kept in memory.
package co.belvirex.stubs.recharge;

import co.belvirex.stubs.server.StandInHttpServer;
import co.belvirex.stubs.settings.AppSettingsServer;
import co.belvirex.stubs.settings.ParseFunctionsServer;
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

public final class RechargeServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "recharge.json");
    public static final String PATH = "/parse/functions/integrations_recharge_";
    /** The answer of getCustomer for a shopper who has no ReCharge account. */
    public static final String NOT_A_CUSTOMER = "Not a ReCharge Customer";

    private static final String JSON = "application/json";

    private final JsonObject data;
    private final ParseFunctionsServer parse;
    /** The ReCharge tokens handed out, each with its customer. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private int nextAddressId = 900;

    public RechargeServer(Path dataFile, ParseFunctionsServer parse) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        this.parse = parse;
    }

    /** Serves the functions on {@code http}; {@code parse} knows the session tokens of the signed-in customers. */
    public static RechargeServer mountOn(StandInHttpServer http, ParseFunctionsServer parse) throws IOException {
        RechargeServer server = new RechargeServer(DATA, parse);
        http.route(PATH, server::serve);
        return server;
    }

    /** The customer of {@code email} as kept now (subscriptions, charges, addresses), or null. */
    public synchronized JsonObject customer(String email) {
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return customer.getAsJsonObject();
        }
        return null;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String applicationId = exchange.getRequestHeaders().getFirst(AppSettingsServer.APPLICATION_ID_HEADER);
        if (applicationId == null || applicationId.isBlank()) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"error\":\"unauthorized\"}");
            return;
        }
        String function = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = StandInHttpServer.body(exchange);
        JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");

        if (function.equals("getProducts")) {
            JsonObject result = new JsonObject();
            result.add("products", data.getAsJsonArray("products"));
            ok(exchange, result);
            return;
        }
        if (function.equals("getCustomer")) {
            String email = authorization == null ? null : parse.sessions.get(authorization);
            if (email == null) {
                error(exchange, 401, 209, "Invalid session token");
                return;
            }
            JsonObject customer = customer(email);
            JsonObject answer = new JsonObject();
            if (customer == null) {
                answer.addProperty("authToken", NOT_A_CUSTOMER);
            } else {
                String token = "rc-" + customer.get("id").getAsString() + "-" + tokens.size();
                tokens.put(token, customer);
                answer.addProperty("authToken", token);
            }
            StandInHttpServer.send(exchange, 200, JSON, answer.toString());
            return;
        }
        JsonObject customer = authorization == null ? null : tokens.get(authorization);
        if (customer == null) {
            error(exchange, 401, 209, "Invalid ReCharge token");
            return;
        }
        JsonObject result = new JsonObject();
        switch (function) {
            case "getChargesAndSubscriptions": {
                JsonArray both = new JsonArray();
                JsonObject charges = new JsonObject();
                charges.add("charges", customer.getAsJsonArray("charges"));
                JsonObject subscriptions = new JsonObject();
                subscriptions.add("subscriptions", customer.getAsJsonArray("subscriptions"));
                both.add(charges);
                both.add(subscriptions);
                JsonObject answer = new JsonObject();
                answer.add("result", both);
                StandInHttpServer.send(exchange, 200, JSON, answer.toString());
                return;
            }
            case "getAddresses":
                result.add("addresses", customer.getAsJsonArray("addresses"));
                break;
            case "getCharges":
                result.add("charges", customer.getAsJsonArray("charges"));
                break;
            case "updateSubscription":
            case "updateSubscriptionAddress":
            case "activateSubscription":
            case "deactivateSubscription": {
                JsonObject subscription = byId(customer.getAsJsonArray("subscriptions"), "id", request.get("id"));
                if (subscription == null) {
                    error(exchange, 404, 101, "Subscription not found");
                    return;
                }
                JsonObject changes = request.has("subscription") ? request.getAsJsonObject("subscription") : new JsonObject();
                if (changes.has("address_id") && byId(customer.getAsJsonArray("addresses"), "id", changes.get("address_id")) == null) {
                    error(exchange, 404, 101, "Address not found");
                    return;
                }
                changes.entrySet().stream().filter(e -> !e.getKey().equals("cancellation_reason"))
                        .forEach(e -> subscription.add(e.getKey(), e.getValue()));
                if (function.equals("activateSubscription")) subscription.addProperty("status", "ACTIVE");
                if (function.equals("deactivateSubscription")) subscription.addProperty("status", "CANCELLED");
                result.add("subscription", subscription);
                break;
            }
            case "skipCharge":
            case "unskipCharge": {
                JsonObject charge = byId(customer.getAsJsonArray("charges"), "id", request.get("charge_id"));
                if (charge == null || !charge.get("subscription_id").equals(request.get("subscription_id"))) {
                    error(exchange, 404, 101, "Charge not found");
                    return;
                }
                charge.addProperty("status", function.equals("skipCharge") ? "SKIPPED" : "QUEUED");
                result.add("charge", charge);
                break;
            }
            case "updateAddress":
            case "createAddress": {
                JsonObject given = request.getAsJsonObject("address");
                JsonObject address;
                if (function.equals("createAddress")) {
                    address = new JsonObject();
                    address.addProperty("id", nextAddressId++);
                    customer.getAsJsonArray("addresses").add(address);
                } else {
                    address = byId(customer.getAsJsonArray("addresses"), "id", request.get("id"));
                    if (address == null) {
                        error(exchange, 404, 101, "Address not found");
                        return;
                    }
                }
                given.entrySet().stream().filter(e -> !e.getKey().equals("id"))
                        .forEach(e -> address.add(e.getKey(), e.getValue()));
                address.addProperty("customer_id", customer.get("id").getAsInt());
                result.add("address", address);
                break;
            }
            default:
                error(exchange, 404, 141, "Invalid function: integrations_recharge_" + function);
                return;
        }
        ok(exchange, result);
    }

    private static JsonObject byId(JsonArray items, String field, JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsInt() == id.getAsInt()) return item.getAsJsonObject();
        }
        return null;
    }

    private static void ok(HttpExchange exchange, JsonObject result) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", message);
        StandInHttpServer.send(exchange, status, JSON, answer.toString());
    }
}
