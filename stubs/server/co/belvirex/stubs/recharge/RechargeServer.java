// Stand-in for the Parse server's Cloud functions that call ReCharge (subscriptions) for the app:
// POST /parse/functions/integrations_recharge_<name>. getProducts answers the subscription
// products; getCustomer exchanges the Parse session token that identifyUser handed out (the
// Authorization header) for the customer's ReCharge token, and every other function but the checkout's, called with
// that token, reads or changes the customer's subscriptions, charges and addresses of
// stubs/server/data/recharge.json, kept in memory. createCheckout and updateCheckout keep checkouts of the
// request's lines (checked against the data's products, each titled by its variant's product and priced at its
// variant's price in the Storefront shop that its Parse server was mounted with, a subscription line less its
// product's discount_amount (discount_type percentage or an amount), discounted with its discount codes, then taxed
// at the shop's taxRate, added unless the shop's taxesIncluded, when the tax is the rate's share held in it); the
// checkout's web pages (GET /r/pay/<token>, paid with a POST there, and /r/purchase/thanks) stand in for ReCharge's
// checkout host at this server's address, and paying one gives its customer a subscription of each line.
package co.belvirex.stubs.recharge;

import co.belvirex.stubs.server.StandInHttpServer;
import co.belvirex.stubs.settings.AppSettingsServer;
import co.belvirex.stubs.settings.ParseFunctionsServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RechargeServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "recharge.json");
    public static final String PATH = "/parse/functions/integrations_recharge_";
    /** The answer of getCustomer for a shopper who has no ReCharge account. */
    public static final String NOT_A_CUSTOMER = "Not a ReCharge Customer";
    /** The web checkout's pages, on ReCharge's checkout host, served here at the same paths. */
    public static final String WEB_PATH = "/r/";
    public static final String CHECKOUT_HOST = "https://checkout.rechargeapps.com";

    private static final String JSON = "application/json";

    private final JsonObject data;
    private final ParseFunctionsServer parse;
    /** The ReCharge tokens handed out, each with its customer. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private int nextAddressId = 900;
    private int nextSubscriptionId = 600;
    /** The checkouts by token, as last computed. */
    private final Map<String, JsonObject> checkouts = new ConcurrentHashMap<>();

    public RechargeServer(Path dataFile, ParseFunctionsServer parse) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        this.parse = parse;
    }

    /** Serves the functions on {@code http}; {@code parse} knows the session tokens of the signed-in customers. */
    public static RechargeServer mountOn(StandInHttpServer http, ParseFunctionsServer parse) throws IOException {
        RechargeServer server = new RechargeServer(DATA, parse);
        http.route(PATH, server::serve);
        http.route(WEB_PATH, server::serveWebCheckout);
        return server;
    }

    /** The checkout of {@code token} as kept now, or null. */
    public JsonObject checkout(String token) {
        return checkouts.get(token);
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
        // A body's _ApplicationId, which Parse Server also accepts, is not read here, so only the
        // header lets a request in.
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
        if (function.equals("createCheckout") || function.equals("updateCheckout")) {
            JsonObject checkout = function.equals("createCheckout") ? new JsonObject() : checkouts.get(string(request, "checkoutToken"));
            if (checkout == null) {
                error(exchange, 404, 101, "Checkout not found");
                return;
            }
            String refusal = update(checkout, request);
            if (refusal != null) {
                error(exchange, 422, 141, refusal);
                return;
            }
            if (!checkout.has("token")) checkout.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            checkouts.put(checkout.get("token").getAsString(), checkout);
            ok(exchange, checkout);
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
                // Parse Server puts the function's name in quotes in this message.
                error(exchange, 404, 141, "Invalid function: integrations_recharge_" + function);
                return;
        }
        ok(exchange, result);
    }

    /**
     * Takes the fields that {@code request} sets into {@code checkout} and prices it again, or answers why the request
     * is refused (the checkout then stays as it was).
     */
    private String update(JsonObject checkout, JsonObject request) {
        if (request.has("line_items")) {
            JsonArray lines = new JsonArray();
            for (JsonElement given : request.getAsJsonArray("line_items")) {
                JsonObject line = given.getAsJsonObject().deepCopy();
                JsonObject product = product(string(line, "product_id"));
                boolean subscription = line.has("order_interval_frequency") && !line.get("order_interval_frequency").isJsonNull();
                if (subscription) {
                    JsonObject defaults = product == null ? null : product.getAsJsonObject("subscription_defaults");
                    if (defaults == null
                            || !defaults.getAsJsonArray("order_interval_frequency_options").contains(new JsonPrimitive(string(line, "order_interval_frequency")))
                            || !defaults.get("order_interval_unit").getAsString().equals(string(line, "order_interval_unit"))) {
                        return "Product " + string(line, "product_id") + " is not sold every " + string(line, "order_interval_frequency") + " " + string(line, "order_interval_unit");
                    }
                }
                Map<String, Object> variant = variant(string(line, "variant_id"));
                if (variant == null) return "Variant " + string(line, "variant_id") + " has no price";
                line.addProperty("title", String.valueOf(parse.shop.node(variant.get("product")).get("title")));
                BigDecimal price = new BigDecimal(String.valueOf(variant.get("price")));
                if (subscription && product.has("discount_amount")) {
                    BigDecimal discount = product.get("discount_amount").getAsBigDecimal();
                    price = price.subtract("percentage".equals(string(product, "discount_type"))
                            ? price.multiply(discount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : discount);
                }
                line.addProperty("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
                line.addProperty("line_price", price.multiply(new BigDecimal(line.get("quantity").getAsInt())).setScale(2, RoundingMode.HALF_UP).toPlainString());
                lines.add(line);
            }
            checkout.add("line_items", lines);
        }
        if (request.has("discount_code")) {
            String code = string(request, "discount_code");
            if (discount(code) == null) return "Discount code " + code + " is not valid";
            checkout.addProperty("discount_code", discount(code).get("code").getAsString());
        }
        for (String field : new String[] {"email", "note", "shipping_address"}) {
            if (request.has(field)) checkout.add(field, request.get(field));
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement line : checkout.getAsJsonArray("line_items")) {
            subtotal = subtotal.add(new BigDecimal(line.getAsJsonObject().get("line_price").getAsString()));
        }
        BigDecimal off = BigDecimal.ZERO;
        checkout.remove("applied_discount");
        if (checkout.has("discount_code")) {
            JsonObject discount = discount(checkout.get("discount_code").getAsString());
            off = subtotal.multiply(discount.get("percentage").getAsBigDecimal()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            JsonObject applied = new JsonObject();
            applied.addProperty("code", discount.get("code").getAsString());
            applied.addProperty("amount", off.toPlainString());
            checkout.add("applied_discount", applied);
        }
        BigDecimal taxable = subtotal.subtract(off);
        BigDecimal tax = parse.shop.tax(taxable);
        checkout.addProperty("subtotal_price", subtotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
        checkout.addProperty("total_tax", tax.toPlainString());
        checkout.addProperty("total_price", (parse.shop.taxesIncluded() ? taxable : taxable.add(tax)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return null;
    }

    /**
     * The checkout's web pages: {@code /r/pay/<token>} shows what it charges and is paid with a POST, which gives the
     * checkout's customer a subscription of each line and leads on to {@code /r/purchase/thanks?token=<token>}.
     */
    private synchronized void serveWebCheckout(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        boolean thanks = path.equals("/r/purchase/thanks");
        String token = thanks ? (query == null ? "" : query.replaceFirst("^.*token=([^&]*).*$", "$1")) : path.replaceFirst("^/r/pay/", "");
        JsonObject checkout = checkouts.get(token);
        if (checkout == null || !(thanks || path.startsWith("/r/pay/")) || thanks != checkout.has("completed_at")) {
            StandInHttpServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        if (thanks) {
            StandInHttpServer.send(exchange, 200, "text/html", "<html><body><h1>Thank you for your purchase!</h1></body></html>");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (JsonElement line : checkout.getAsJsonArray("line_items")) {
                JsonObject l = line.getAsJsonObject();
                page.append("<li>").append(string(l, "title")).append(" x ").append(string(l, "quantity"))
                        .append(": $").append(string(l, "line_price")).append("</li>");
            }
            page.append("</ul><p>Total: $").append(string(checkout, "total_price"))
                    .append("</p><form method=\"post\"><button>Pay</button></form></body></html>");
            StandInHttpServer.send(exchange, 200, "text/html", page.toString());
            return;
        }
        String email = string(checkout, "email");
        if (email == null) {
            StandInHttpServer.send(exchange, 400, "text/plain", "An email is required");
            return;
        }
        JsonObject customer = customer(email);
        if (customer == null) {
            customer = JsonParser.parseString("{\"addresses\": [], \"subscriptions\": [], \"charges\": []}").getAsJsonObject();
            customer.addProperty("id", 7000 + data.getAsJsonArray("customers").size() + 1);
            customer.addProperty("email", email);
            data.getAsJsonArray("customers").add(customer);
        }
        JsonArray addresses = customer.getAsJsonArray("addresses");
        for (JsonElement line : checkout.getAsJsonArray("line_items")) {
            JsonObject l = line.getAsJsonObject();
            if (!l.has("order_interval_frequency") || l.get("order_interval_frequency").isJsonNull()) continue;
            JsonObject subscription = new JsonObject();
            subscription.addProperty("id", nextSubscriptionId++);
            if (addresses.size() > 0) subscription.add("address_id", addresses.get(0).getAsJsonObject().get("id"));
            subscription.addProperty("status", "ACTIVE");
            subscription.addProperty("product_title", string(l, "title"));
            subscription.addProperty("price", string(l, "price"));
            subscription.addProperty("quantity", l.get("quantity").getAsInt());
            subscription.addProperty("order_interval_unit", string(l, "order_interval_unit"));
            subscription.addProperty("order_interval_frequency", l.get("order_interval_frequency").getAsInt());
            subscription.addProperty("charge_interval_frequency", l.get("charge_interval_frequency").getAsInt());
            subscription.addProperty("shopify_product_id", string(l, "product_id"));
            customer.getAsJsonArray("subscriptions").add(subscription);
        }
        checkout.addProperty("completed_at", Instant.now().toString());
        exchange.getResponseHeaders().set("Location", CHECKOUT_HOST + "/r/purchase/thanks?token=" + token);
        StandInHttpServer.send(exchange, 303, "text/plain", "");
    }

    private JsonObject product(String shopifyProductId) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("shopify_product_id").getAsString().equals(shopifyProductId)) return product.getAsJsonObject();
        }
        return null;
    }

    /** The Storefront shop's variant of raw id {@code variantId}, or null. */
    private Map<String, Object> variant(String variantId) {
        return parse.shop == null ? null : parse.shop.node("gid://shopify/ProductVariant/" + variantId);
    }

    /** The discount of the data whose code is {@code code}, ignoring case, or null. */
    private JsonObject discount(String code) {
        for (JsonElement discount : data.getAsJsonArray("discounts")) {
            if (discount.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return discount.getAsJsonObject();
        }
        return null;
    }

    /** A field's value as text (a number as written, without a fraction of zero), or null. */
    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) return value.getAsBigDecimal().stripTrailingZeros().toPlainString();
        return value.getAsString();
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

    /**
     * Parse Server sends an error's code with HTTP 404 for code 101, 500 for code 1 and 400 for
     * every other code. Callers here choose their own status instead, such as 401 for 209 and 422
     * or 404 for 141.
     */
    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", message);
        StandInHttpServer.send(exchange, status, JSON, answer.toString());
    }
}
