// Stand-in for the Aptos gift card service that the Aptos integration's settings point at: POST giftcard/balance
// with a card's number and PIN (JSON "gCardNumber", "gCardPin"; the integration's key in X-Authorization) answers
// the card's balance and the shop's gift card code for it, from stubs/server/data/aptos-giftcards.json.
package co.belvirex.stubs.giftcard;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AptosGiftCardServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "aptos-giftcards.json");
    public static final String PATH = "/giftcard/balance";

    private static final String JSON = "application/json";

    private final JsonObject data;

    private AptosGiftCardServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the cards of {@link #DATA} on {@code http}. */
    public static AptosGiftCardServer mountOn(StandInHttpServer http) throws IOException {
        AptosGiftCardServer server = new AptosGiftCardServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!StandInHttpServer.authorized(exchange, "POST", data.get("key").getAsString())) return;
        JsonObject request = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", 0);
        for (JsonElement element : data.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("number").equals(request.get("gCardNumber")) && card.get("pin").equals(request.get("gCardPin"))) {
                answer.addProperty("isSuccess", 1);
                answer.add("gCardNumber", card.get("giftCardCode"));
                answer.add("gCardBalance", card.get("balance"));
                answer.addProperty("ineligibleItemFail", 0);
            }
        }
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }
}
