// Stand-in for the image search host of the Syte visual search integration (IntegrationValues.SYTE's url):
// POST <base>/v1.1/search?key=<integration key> with {"image": <Base64 of the photo's file>} or {"imageUrl": <url>} answers
// {"products": [{"productId", "title", "x", "y"}]}: the shop's products (stubs/server/data/shop.json) whose colour in
// stubs/server/data/photo-search.json is near the photo's average colour (for an image URL: the colour of the product
// whose image it is), nearest first, each with where it shows in the photo (x, y: fractions of width and height).
package co.belvirex.stubs.search;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;

public final class PhotoSearchServer {
    public static final Path DATA = Path.of("stubs", "server", "data", "photo-search.json");
    public static final Path SHOP = Path.of("stubs", "server", "data", "shop.json");

    private static final String JSON = "application/json";

    private final String key;
    private final double maxDistance;
    private final List<JsonObject> products = new ArrayList<>();
    /** The bodies of the searches asked, in order. */
    public final List<JsonObject> searches = new ArrayList<>();

    private PhotoSearchServer(Path data, Path shopFile) throws IOException {
        JsonObject catalog = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        key = catalog.get("key").getAsString();
        maxDistance = catalog.get("maxColorDistance").getAsDouble();
        JsonObject shop = JsonParser.parseString(Files.readString(shopFile)).getAsJsonObject();
        for (JsonElement item : catalog.getAsJsonArray("products")) {
            JsonObject entry = item.getAsJsonObject().deepCopy();
            for (JsonElement shopItem : shop.getAsJsonArray("products")) {
                JsonObject product = shopItem.getAsJsonObject();
                if (product.get("id").getAsString().endsWith("/" + entry.get("productId").getAsString())) {
                    entry.addProperty("title", product.get("title").getAsString());
                    JsonArray urls = new JsonArray();
                    for (JsonElement image : product.getAsJsonArray("images")) urls.add(image.getAsJsonObject().get("url"));
                    entry.add("imageUrls", urls);
                }
            }
            products.add(entry);
        }
    }

    /** Serves the image search under /v1.1/search on [http]. */
    public static PhotoSearchServer mountOn(StandInHttpServer http) throws IOException {
        PhotoSearchServer server = new PhotoSearchServer(DATA, SHOP);
        http.route("/v1.1/search", server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.contains("key=" + key)) {
            StandInHttpServer.send(exchange, 401, JSON, "{\"message\":\"unknown key\"}");
            return;
        }
        JsonObject body = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject();
        searches.add(body);
        int[] color;
        if (body.has("image")) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(body.get("image").getAsString())));
            if (image == null) {
                StandInHttpServer.send(exchange, 400, JSON, "{\"message\":\"not an image\"}");
                return;
            }
            color = averageColor(image);
        } else {
            // An image URL is never fetched here; it only matches the shop's own image URLs from
            // shop.json, so the address of any other image finds no colour and gives an empty
            // list. A real visual search host loads the image from the URL.
            color = colorOfImageUrl(body.has("imageUrl") ? body.get("imageUrl").getAsString() : "");
        }
        JsonArray found = new JsonArray();
        if (color != null) {
            int[] target = color;
            products.stream()
                .filter(p -> distance(target, rgb(p)) <= maxDistance)
                .sorted(Comparator.comparingDouble(p -> distance(target, rgb(p))))
                .forEach(p -> {
                    JsonObject item = new JsonObject();
                    item.add("productId", p.get("productId"));
                    item.add("title", p.get("title"));
                    item.add("x", p.get("x"));
                    item.add("y", p.get("y"));
                    found.add(item);
                });
        }
        JsonObject answer = new JsonObject();
        answer.add("products", found);
        StandInHttpServer.send(exchange, 200, JSON, answer.toString());
    }

    private int[] colorOfImageUrl(String url) {
        for (JsonObject product : products) {
            for (JsonElement imageUrl : product.getAsJsonArray("imageUrls")) {
                if (imageUrl.getAsString().equals(url)) return rgb(product);
            }
        }
        return null;
    }

    private static int[] averageColor(BufferedImage image) {
        long r = 0, g = 0, b = 0;
        long count = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getRGB(x, y);
                r += (pixel >> 16) & 0xFF;
                g += (pixel >> 8) & 0xFF;
                b += pixel & 0xFF;
            }
        }
        return new int[] {(int) (r / count), (int) (g / count), (int) (b / count)};
    }

    private static int[] rgb(JsonObject product) {
        int value = Integer.parseInt(product.get("color").getAsString().substring(1), 16);
        return new int[] {(value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF};
    }

    private static double distance(int[] a, int[] b) {
        return Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
    }
}
