// Stand-in for the order tracking vendor's delivery-estimate service that the order tracking integration's settings
// point at (the integration's key in X-Authorization): POST <url>estimated-delivery with the destination (country code,
// province, city, zip) and the shipping rates' titles answers each known rate's delivery date (yyyy-MM-dd): today plus
// the rate's handling days plus the destination's transit days, from stubs/server/data/delivery-estimates.json. The
// destination is the entry of its country and province, or else of its country; another country gets no estimates.
package co.belvirex.stubs.ordertracking;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

public final class EstimatedDeliveryServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "delivery-estimates.json");
    /** The path of the integration's url in the settings that tests use, with the service's own part. */
    public static final String PATH = "/order-tracking/estimated-delivery";

    private static final String JSON = "application/json";

    private final JsonObject data;

    private EstimatedDeliveryServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** Serves the estimates of {@link #DATA} on {@code http}. */
    public static EstimatedDeliveryServer mountOn(StandInHttpServer http) throws IOException {
        EstimatedDeliveryServer server = new EstimatedDeliveryServer(DATA);
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!StandInHttpServer.authorized(exchange, "POST", data.get("key").getAsString())) return;
        JsonObject request = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        JsonObject address = request.getAsJsonObject("address");
        JsonObject destination = destination(address.get("countryCode").getAsString(), address.get("province").getAsString());
        JsonObject answer = new JsonObject();
        if (destination != null) {
            for (JsonElement title : request.getAsJsonArray("shippingRates")) {
                for (JsonElement element : data.getAsJsonArray("shippingRates")) {
                    JsonObject rate = element.getAsJsonObject();
                    if (rate.get("title").equals(title)) {
                        LocalDate date = LocalDate.now()
                                .plusDays(rate.get("handlingDays").getAsInt() + destination.get("transitDays").getAsInt());
                        JsonObject estimate = new JsonObject();
                        estimate.addProperty("estimatedDeliveryDate", date.toString());
                        answer.add(title.getAsString(), estimate);
                    }
                }
            }
        }
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    /** The entry of the country and province, else the country's entry without a province, else null. */
    private JsonObject destination(String countryCode, String province) {
        JsonObject countryWide = null;
        for (JsonElement element : data.getAsJsonArray("destinations")) {
            JsonObject destination = element.getAsJsonObject();
            if (!destination.get("countryCode").getAsString().equals(countryCode)) continue;
            if (!destination.has("province")) {
                if (countryWide == null) countryWide = destination;
            } else if (destination.get("province").getAsString().equalsIgnoreCase(province)) {
                return destination;
            }
        }
        return countryWide;
    }
}
