// Stand-in for the Parse server's loyalty functions in front of Smile (the loyalty integration "smile-enterprise"):
// integrations_smile_getCustomer answers the points balance and VIP tier of the customer whose email the body names,
// integrations_loyalty_getWaysToEarnExtra the programme's ways to earn extra points; both from
// stubs/server/data/loyalty.json. A request without the Parse application id, or for another integration, is refused.
package co.belvirex.stubs.loyalty;

import co.belvirex.stubs.server.StandInHttpServer;
import co.belvirex.stubs.settings.AppSettingsServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmileLoyaltyServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "loyalty.json");
    public static final String CUSTOMER_PATH = "/parse/functions/integrations_smile_getCustomer";
    public static final String WAYS_TO_EARN_PATH = "/parse/functions/integrations_loyalty_getWaysToEarnExtra";

    private static final String JSON = "application/json";
    private static final String INTEGRATION = "smile-enterprise";

    private final JsonObject data;
    /** The emails of the customers asked for, in order. */
    public final List<String> customersAsked = new CopyOnWriteArrayList<>();

    private SmileLoyaltyServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the functions on {@code http} with the customers and ways to earn of {@link #DATA}. */
    public static SmileLoyaltyServer mountOn(StandInHttpServer http) throws IOException {
        SmileLoyaltyServer server = new SmileLoyaltyServer(DATA);
        http.route(CUSTOMER_PATH, server::customer);
        http.route(WAYS_TO_EARN_PATH, server::waysToEarn);
        return server;
    }

    /** The body of an allowed request for this integration, else null (the refusal is sent). */
    private JsonObject request(HttpExchange exchange) throws IOException {
        String applicationId = exchange.getRequestHeaders().getFirst(AppSettingsServer.APPLICATION_ID_HEADER);
        JsonObject body = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        // Only the header is read. Parse Server also takes the application id from a JSON body's
        // _ApplicationId field, so such a request is served there but refused here.
        if (applicationId == null || applicationId.isBlank() || !"POST".equals(exchange.getRequestMethod())) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"error\":\"unauthorized\"}");
            return null;
        }
        JsonElement integration = body.get("integrationType");
        if (integration == null || !INTEGRATION.equals(integration.getAsString())) {
            StandInHttpServer.send(exchange, 400, JSON, "{\"code\":141,\"error\":\"Unknown loyalty integration\"}");
            return null;
        }
        return body;
    }

    private void customer(HttpExchange exchange) throws IOException {
        JsonObject body = request(exchange);
        if (body == null) return;
        String email = body.has("email") ? body.get("email").getAsString() : "";
        customersAsked.add(email);
        JsonElement customer = data.getAsJsonObject("customers").get(email.toLowerCase());
        if (customer == null) {
            StandInHttpServer.send(exchange, 400, JSON, "{\"code\":141,\"error\":\"No loyalty customer for " + email + "\"}");
            return;
        }
        StandInHttpServer.send(exchange, 200, JSON, "{\"result\":" + customer + "}");
    }

    private void waysToEarn(HttpExchange exchange) throws IOException {
        if (request(exchange) == null) return;
        StandInHttpServer.send(exchange, 200, JSON, "{\"result\":" + data.getAsJsonArray("waysToEarnExtra") + "}");
    }
}
