// Stand-in for Algolia's search API, as the Algolia client calls it (POST /1/indexes/<index>/query, with the
// application id and search key headers that the settings give): the indexes of stubs/server/data/app-algolia.json
// answered from the shop in stubs/server/data/shop.json. "belvirex_products" holds one record per product (id, title,
// vendor, product_type, tags, skus, collection_ids, inventory_quantity) and answers the query text, page and
// hitsPerPage, facetFilters, filters ("attr:value" and "inventory_quantity > 0" joined by AND) and facet counts;
// "belvirex_popular_searches" the shop's product types; "belvirex_popular_collections" the collections (id, handle,
// title) whose title or products match the text.
package co.belvirex.stubs.search;

import co.belvirex.stubs.server.StandInHttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class AlgoliaServer {
    public static final Path SHOP = Path.of("stubs", "server", "data", "shop.json");
    public static final String APPLICATION_ID = "BELVIREXTEST";
    public static final String SEARCH_KEY = "algolia-search-key";

    private static final String JSON = "application/json";

    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> collections = new ArrayList<>();
    private final Set<String> productTypes = new LinkedHashSet<>();
    /** The bodies of the queries asked, in order, with their index ("index" field). */
    public final List<JsonObject> queries = new ArrayList<>();

    private AlgoliaServer(Path shopFile) throws IOException {
        JsonObject shop = JsonParser.parseString(Files.readString(shopFile)).getAsJsonObject();
        Map<String, List<String>> collectionsOfProduct = new LinkedHashMap<>();
        for (JsonElement item : shop.getAsJsonArray("collections")) {
            JsonObject collection = item.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("id", rawId(collection.get("id").getAsString()));
            record.addProperty("handle", collection.get("handle").getAsString());
            record.addProperty("title", collection.get("title").getAsString());
            JsonArray productIds = new JsonArray();
            for (JsonElement productId : collection.getAsJsonArray("products")) {
                productIds.add(productId.getAsString());
                collectionsOfProduct.computeIfAbsent(productId.getAsString(), k -> new ArrayList<>())
                    .add(rawId(collection.get("id").getAsString()));
            }
            record.add("products", productIds);
            collections.add(record);
        }
        for (JsonElement item : shop.getAsJsonArray("products")) {
            JsonObject product = item.getAsJsonObject();
            JsonObject record = new JsonObject();
            String id = product.get("id").getAsString();
            record.addProperty("objectID", rawId(id));
            record.addProperty("id", rawId(id));
            record.addProperty("title", product.get("title").getAsString());
            record.addProperty("vendor", product.get("vendor").getAsString());
            record.addProperty("product_type", product.get("productType").getAsString());
            record.add("tags", product.get("tags"));
            JsonArray skus = new JsonArray();
            int quantity = 0;
            for (JsonElement variant : product.getAsJsonArray("variants")) {
                JsonObject v = variant.getAsJsonObject();
                if (v.has("sku")) skus.add(v.get("sku"));
                if (v.has("quantityAvailable")) quantity += v.get("quantityAvailable").getAsInt();
            }
            record.add("skus", skus);
            record.addProperty("inventory_quantity", quantity);
            JsonArray collectionIds = new JsonArray();
            for (String collectionId : collectionsOfProduct.getOrDefault(id, List.of())) collectionIds.add(collectionId);
            record.add("collection_ids", collectionIds);
            products.add(record);
            productTypes.add(product.get("productType").getAsString());
        }
    }

    /** Serves the indexes of the shop in {@link #SHOP} on {@code http}. */
    public static AlgoliaServer mountOn(StandInHttpServer http) throws IOException {
        AlgoliaServer server = new AlgoliaServer(SHOP);
        http.route("/1/indexes/", server::serve);
        return server;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (!APPLICATION_ID.equals(exchange.getRequestHeaders().getFirst("X-Algolia-Application-Id"))
            || !SEARCH_KEY.equals(exchange.getRequestHeaders().getFirst("X-Algolia-API-Key"))) {
            StandInHttpServer.send(exchange, 403, JSON, "{\"message\":\"Invalid Application-ID or API key\",\"status\":403}");
            return;
        }
        if (path.length != 5 || !"query".equals(path[4]) || !"POST".equals(exchange.getRequestMethod())) {
            StandInHttpServer.send(exchange, 404, JSON, "{\"message\":\"Not found\",\"status\":404}");
            return;
        }
        JsonObject query = readQuery(exchange);
        JsonObject asked = query.deepCopy();
        asked.addProperty("index", path[3]);
        synchronized (queries) { queries.add(asked); }
        List<JsonObject> found = switch (path[3]) {
            case "belvirex_products" -> searchProducts(query);
            case "belvirex_popular_searches" -> popularSearches(text(query));
            case "belvirex_popular_collections" -> popularCollections(text(query));
            default -> null;
        };
        if (found == null) {
            StandInHttpServer.send(exchange, 404, JSON, "{\"message\":\"Index does not exist\",\"status\":404}");
            return;
        }
        StandInHttpServer.send(exchange, 200, JSON, answer(query, found).toString());
    }

    /** The query's fields, from a JSON body or from its URL-encoded "params". */
    private static JsonObject readQuery(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject query = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (query.has("params")) {
            for (String pair : query.get("params").getAsString().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                String value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(value);
                } catch (RuntimeException e) {
                    parsed = new com.google.gson.JsonPrimitive(value);
                }
                query.add(kv[0], parsed);
            }
        }
        return query;
    }

    private static String text(JsonObject query) {
        return query.has("query") ? query.get("query").getAsString().toLowerCase(Locale.ROOT).trim() : "";
    }

    private List<JsonObject> searchProducts(JsonObject query) {
        List<JsonObject> found = new ArrayList<>();
        // Each word only has to appear as a case-folded substring. Unlike Algolia, there is no
        // typo tolerance, ranking or attribute weighting, so hits keep the order of the shop file.
        for (JsonObject product : products) {
            if (matchesText(product, text(query)) && matchesFacetFilters(product, query.get("facetFilters"))
                && matchesFilters(product, query.has("filters") ? query.get("filters").getAsString() : "")) {
                found.add(product);
            }
        }
        return found;
    }

    /** Every word of the text is in the title, vendor, type, tags or SKUs. */
    private static boolean matchesText(JsonObject product, String text) {
        String all = (product.get("title").getAsString() + " " + product.get("vendor").getAsString() + " "
            + product.get("product_type").getAsString() + " " + product.get("tags") + " " + product.get("skus"))
            .toLowerCase(Locale.ROOT);
        for (String word : text.split("\\s+")) if (!word.isEmpty() && !all.contains(word)) return false;
        return true;
    }

    /** A list of lists: each inner list is OR-ed, the lists AND-ed; a plain string is one filter. */
    private static boolean matchesFacetFilters(JsonObject product, JsonElement facetFilters) {
        if (facetFilters == null || !facetFilters.isJsonArray()) return true;
        for (JsonElement group : facetFilters.getAsJsonArray()) {
            boolean any = false;
            boolean empty = true;
            for (JsonElement filter : group.isJsonArray() ? group.getAsJsonArray() : single(group)) {
                if (filter.getAsString().isEmpty()) continue;
                empty = false;
                any |= hasValue(product, filter.getAsString());
            }
            if (!empty && !any) return false;
        }
        return true;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** "inventory_quantity > 0" and "attr:value" parts joined by AND. */
    private static boolean matchesFilters(JsonObject product, String filters) {
        // Only " AND " splits the string, and only "attr:value" and "attr > number" parts are
        // read. Algolia's OR, NOT, parentheses, ranges and other numeric operators are not parsed.
        // A part such as "a:b OR c:d" is looked up as attribute "a" with the value "b OR c:d".
        for (String part : filters.split(" AND ")) {
            String filter = part.trim();
            if (filter.isEmpty() || "null".equals(filter)) continue;
            if (filter.matches("\\w+ > \\d+")) {
                String[] pair = filter.split(" > ");
                if (product.get(pair[0]).getAsInt() <= Integer.parseInt(pair[1])) return false;
            } else if (!hasValue(product, filter)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasValue(JsonObject product, String filter) {
        String[] pair = filter.split(":", 2);
        JsonElement value = product.get(pair[0]);
        if (value == null || pair.length < 2) return false;
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) if (item.getAsString().equalsIgnoreCase(pair[1])) return true;
            return false;
        }
        return value.getAsString().equalsIgnoreCase(pair[1]);
    }

    private List<JsonObject> popularSearches(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (String type : productTypes) {
            if (type.toLowerCase(Locale.ROOT).startsWith(text)) {
                JsonObject record = new JsonObject();
                record.addProperty("objectID", type);
                record.addProperty("query", type);
                found.add(record);
            }
        }
        return found;
    }

    private List<JsonObject> popularCollections(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject collection : collections) {
            boolean match = text.isEmpty() || collection.get("title").getAsString().toLowerCase(Locale.ROOT).contains(text);
            for (JsonObject product : products) {
                if (!match && collection.getAsJsonArray("products").toString().contains("/" + product.get("id").getAsString() + "\"")) {
                    match = matchesText(product, text);
                }
            }
            if (match) {
                JsonObject record = new JsonObject();
                record.addProperty("objectID", collection.get("id").getAsString());
                record.addProperty("id", collection.get("id").getAsString());
                record.addProperty("handle", collection.get("handle").getAsString());
                record.addProperty("title", collection.get("title").getAsString());
                found.add(record);
            }
        }
        return found;
    }

    /** The page of {@code found} that the query asks for, with the counts of the facets it asks for. */
    private static JsonObject answer(JsonObject query, List<JsonObject> found) {
        int hitsPerPage = query.has("hitsPerPage") ? query.get("hitsPerPage").getAsInt() : 20;
        int page = query.has("page") ? query.get("page").getAsInt() : 0;
        int nbPages = (found.size() + hitsPerPage - 1) / hitsPerPage;
        JsonArray hits = new JsonArray();
        for (int i = page * hitsPerPage; i < Math.min(found.size(), (page + 1) * hitsPerPage); i++) hits.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.add("hits", hits);
        answer.addProperty("nbHits", found.size());
        answer.addProperty("page", page);
        answer.addProperty("nbPages", nbPages);
        answer.addProperty("hitsPerPage", hitsPerPage);
        // processingTimeMS is fixed at 1 and exhaustiveNbHits at true, where Algolia reports the
        // measured time and whether the hit count is exact.
        answer.addProperty("processingTimeMS", 1);
        answer.addProperty("exhaustiveNbHits", true);
        answer.addProperty("query", query.has("query") ? query.get("query").getAsString() : "");
        // params is always empty here, whereas Algolia echoes the search parameters as a
        // URL-encoded string.
        answer.addProperty("params", "");
        if (query.has("facets")) {
            JsonObject facets = new JsonObject();
            List<String> attributes = new ArrayList<>();
            for (JsonElement facet : query.get("facets").getAsJsonArray()) {
                // "*" expands only to product_type, vendor and tags, not to every attribute set
                // for faceting as in Algolia.
                if ("*".equals(facet.getAsString())) attributes.addAll(List.of("product_type", "vendor", "tags"));
                else attributes.add(facet.getAsString());
            }
            for (String attribute : attributes) {
                JsonObject counts = new JsonObject();
                for (JsonObject record : found) {
                    JsonElement value = record.get(attribute);
                    if (value == null) continue;
                    for (JsonElement item : value.isJsonArray() ? value.getAsJsonArray() : single(value)) {
                        String key = item.getAsString();
                        // Counts keep first-seen order with no cap, where Algolia sorts facet
                        // values by count and limits them by maxValuesPerFacet.
                        counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
                    }
                }
                facets.add(attribute, counts);
            }
            answer.add("facets", facets);
        }
        return answer;
    }

    private static String rawId(String globalId) {
        return globalId.substring(globalId.lastIndexOf('/') + 1);
    }
}
