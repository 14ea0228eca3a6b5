// Stand-in for the Parse server's referral function in front of Talkable (the referral integration "talkable-v2"):
// integrations_referral_getReferralLink answers the referral link of the shopper that the body's email names (one
// link per shopper and app, made on the first request and kept in memory). A request without the Parse application
// id, for another integration or without an email is refused.
package co.belvirex.stubs.referral;

import co.belvirex.stubs.server.StandInHttpServer;
import co.belvirex.stubs.settings.AppSettingsServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TalkableReferralServer {
    public static final String PATH = "/parse/functions/integrations_referral_getReferralLink";
    /** Where the links lead: the shop's referral page with the shopper's code. */
    public static final String LINK_BASE = "https://belvirex-test.myshopify.com/pages/refer?code=";

    private static final String JSON = "application/json";
    private static final String INTEGRATION = "talkable-v2";

    /** The links handed out, by app id and email. */
    public final Map<String, String> links = new ConcurrentHashMap<>();

    /** Serves the function on {@code http}. */
    public static TalkableReferralServer mountOn(StandInHttpServer http) {
        TalkableReferralServer server = new TalkableReferralServer();
        http.route(PATH, server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String applicationId = exchange.getRequestHeaders().getFirst(AppSettingsServer.APPLICATION_ID_HEADER);
        JsonObject body = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        // Any non-blank application id is accepted here, whereas Parse Server answers 403
        // unauthorized for an application id it does not know.
        if (applicationId == null || applicationId.isBlank() || !"POST".equals(exchange.getRequestMethod())) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"error\":\"unauthorized\"}");
            return;
        }
        JsonElement integration = body.get("integrationType");
        JsonElement email = body.get("email");
        JsonElement appId = body.get("appId");
        if (integration == null || !INTEGRATION.equals(integration.getAsString()) || email == null || email.isJsonNull()
                || appId == null) {
            StandInHttpServer.send(exchange, 400, JSON, "{\"code\":141,\"error\":\"Cannot make a referral link\"}");
            return;
        }
        String key = appId.getAsString() + "/" + email.getAsString().toLowerCase();
        String link = links.computeIfAbsent(key, k -> LINK_BASE
                + email.getAsString().split("@")[0].replaceAll("[^A-Za-z0-9]", "").toUpperCase() + (links.size() + 1));
        JsonObject result = new JsonObject();
        result.addProperty("referralLink", link);
        StandInHttpServer.send(exchange, 200, JSON, "{\"result\":" + result + "}");
    }
}
