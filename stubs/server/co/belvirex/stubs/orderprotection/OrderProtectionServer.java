// Stand-in for the order protection (Route) quote service that the cart asks for a premium: POST /v2/quotes with the
// cart's subtotal and currency, and the integration's key in the "token" header.
package co.belvirex.stubs.orderprotection;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Quotes order protection: the premium is 2 % of the subtotal, at least 0.98, rounded to cents, in the cart's currency.
 * A request without a token is refused. The quotes given are kept for tests.
 */
public final class OrderProtectionServer {
    public static final String PATH = "/v2/quotes";
    private static final String JSON = "application/json";
    private static final BigDecimal RATE = new BigDecimal("0.02");
    private static final BigDecimal MINIMUM = new BigDecimal("0.98");

    private final List<JsonObject> quotes = new ArrayList<>();

    public static OrderProtectionServer mountOn(StandInHttpServer http) {
        OrderProtectionServer server = new OrderProtectionServer();
        http.route(PATH, server::serve);
        return server;
    }

    public synchronized List<JsonObject> quotes() {
        return new ArrayList<>(quotes);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.isBlank()) {
            StandInHttpServer.send(exchange, 401, JSON, "{\"error\":\"missing token\"}");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInHttpServer.send(exchange, 405, JSON, "{\"error\":\"use POST\"}");
            return;
        }
        JsonObject request = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        BigDecimal subtotal = new BigDecimal(request.get("subtotal").getAsString());
        BigDecimal premium = subtotal.multiply(RATE).max(MINIMUM).setScale(2, RoundingMode.HALF_UP);
        JsonObject answer = new JsonObject();
        JsonObject money = new JsonObject();
        money.addProperty("amount", premium);
        money.addProperty("currency", request.get("currency").getAsString());
        synchronized (this) {
            answer.addProperty("id", "quote-" + (quotes.size() + 1));
            answer.add("premium", money);
            quotes.add(answer);
        }
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }
}
