/**
 * Stand-in for Shopify's Storefront API: a GraphQL endpoint at {@code /api/<any version>/graphql} over the schema in
 * {@code stubs/server/data/storefront.graphqls}, answering from {@link StorefrontShop} (shop.json). Connections page
 * with {@code first}/{@code after}/{@code reverse}, {@code products} searches with {@code query}, a collection's
 * products sort by {@code sortKey}, and {@code @inContext(country:)} sets the currency of the prices.
 * <p>
 * Tests: {@code try (StorefrontServer server = StorefrontServer.start(0)) { ... server.baseUrl() ... }}. By itself:
 * {@code main} starts it and prints its base URL. {@link #mountOn} adds it to a server that other stand-ins share.
 */
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.execution.DataFetcherResult;
import graphql.language.Argument;
import graphql.language.Directive;
import graphql.language.EnumValue;
import graphql.language.EnumTypeDefinition;
import graphql.language.ListType;
import graphql.language.NonNullType;
import graphql.language.ScalarTypeDefinition;
import graphql.language.StringValue;
import graphql.language.Type;
import graphql.language.TypeName;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.TypeResolver;
import graphql.schema.idl.FieldWiringEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.TypeRuntimeWiring;
import graphql.schema.idl.WiringFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StorefrontServer implements AutoCloseable {
    public static final Path DATA = Path.of("stubs", "server", "data");
    public static final String TOKEN_HEADER = "X-Shopify-Storefront-Access-Token";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final StorefrontShop shop;
    private final GraphQL graphQL;
    private StandInHttpServer http;

    public StorefrontServer(Path dataDir) throws IOException {
        shop = new StorefrontShop(dataDir.resolve("shop.json"));
        TypeDefinitionRegistry types = new SchemaParser().parse(dataDir.resolve("storefront.graphqls").toFile());
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(types, wiring(types))).build();
    }

    /** Starts the stand-in on its own HTTP server at {@code port} (0: a free port), with the data in {@link #DATA}. */
    public static StorefrontServer start(int port) throws IOException {
        StorefrontServer server = new StorefrontServer(DATA);
        server.http = StandInHttpServer.start(port);
        server.mountOn(server.http);
        return server;
    }

    public void mountOn(StandInHttpServer http) {
        http.route("/api/", this::serve);
        http.route("/sessions", this::vault);
        http.route("/3ds/", this::challenge);
    }

    public String baseUrl() {
        return http.baseUrl();
    }

    /** The shop's state, for tests that check what the app changed. */
    public StorefrontShop shop() {
        return shop;
    }

    @Override
    public void close() {
        if (http != null) http.close();
    }

    public static void main(String[] args) throws Exception {
        StorefrontServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String json = "application/json; charset=utf-8";
        if (!exchange.getRequestURI().getPath().matches("/api/[^/]+/graphql")) {
            StandInHttpServer.send(exchange, 404, json, errors("Not found"));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInHttpServer.send(exchange, 405, json, errors("Use POST"));
            return;
        }
        String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        // Any non-blank token is accepted. Shopify checks that the Storefront access token belongs
        // to the shop and answers 401 otherwise.
        if (token == null || token.isBlank()) {
            StandInHttpServer.send(exchange, 401, json, errors("[API] Invalid API key or access token (unrecognized login or wrong password)"));
            return;
        }
        String body = StandInHttpServer.body(exchange);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = body;
        Map<String, Object> variables = Collections.emptyMap();
        if (!contentType.startsWith("application/graphql")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            query = request.get("query").getAsString();
            if (request.has("variables") && request.get("variables").isJsonObject()) {
                variables = GSON.fromJson(request.get("variables"), new TypeToken<Map<String, Object>>() { }.getType());
            }
        }
        ExecutionInput input = ExecutionInput.newExecutionInput().query(query).variables(variables).root(shop.root()).build();
        Map<String, Object> result;
        synchronized (shop) {
            result = graphQL.execute(input).toSpecification();
        }
        StandInHttpServer.send(exchange, 200, json, GSON.toJson(result));
    }

    /** Shopify's card vault: {@code POST /sessions} with {@code {"credit_card": {"number": ...}}} answers the session id. */
    private void vault(HttpExchange exchange) throws IOException {
        String json = "application/json; charset=utf-8";
        JsonObject card = JsonParser.parseString(StandInHttpServer.body(exchange)).getAsJsonObject().getAsJsonObject("credit_card");
        String id = card == null || !card.has("number") ? null : shop.vaultCard(card.get("number").getAsString());
        if (id == null) {
            StandInHttpServer.send(exchange, 422, json, "{\"errors\":{\"number\":[\"is invalid\"]}}");
        } else {
            StandInHttpServer.send(exchange, 200, json, "{\"id\":\"" + id + "\"}");
        }
    }

    /** The card issuer's challenge page ({@code /3ds/<token>}): opening it passes the challenge. */
    private void challenge(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestURI().getPath().substring("/3ds/".length());
        boolean passed;
        synchronized (shop) {
            passed = shop.passChallenge(token);
        }
        StandInHttpServer.send(exchange, passed ? 200 : 404, "text/html; charset=utf-8",
                passed ? "<html><body>Verified</body></html>" : "<html><body>Not found</body></html>");
    }

    private static String errors(String message) {
        return GSON.toJson(Map.of("errors", List.of(Map.of("message", message))));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Wiring

    private RuntimeWiring wiring(TypeDefinitionRegistry types) {
        TypeResolver byTypename = env -> env.getSchema().getObjectType((String) ((Map<?, ?>) env.getObject()).get("__typename"));
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().wiringFactory(new WiringFactory() {
            @Override
            public DataFetcher<?> getDefaultDataFetcher(FieldWiringEnvironment env) {
                return fieldFetcher(env.getFieldDefinition().getName(), env.getFieldDefinition().getType(), types);
            }
        });
        for (String abstractType : List.of("Node", "Media", "DiscountApplication", "SellingPlanPriceAdjustmentValue",
                "Merchandise", "CartDiscountAllocation")) {
            wiring.type(TypeRuntimeWiring.newTypeWiring(abstractType).typeResolver(byTypename));
        }
        wiring.type("QueryRoot", type -> type
                .dataFetcher("node", env -> inCheckoutCurrency(shop.node(env.getArgument("id"))))
                .dataFetcher("nodes", env -> ((List<?>) env.getArgument("ids")).stream().map(shop::node).toList())
                .dataFetcher("collection", env -> shop.byHandleOrId("collections", env.getArgument("handle"), env.getArgument("id")))
                .dataFetcher("product", env -> shop.byHandleOrId("products", env.getArgument("handle"), env.getArgument("id")))
                .dataFetcher("customer", env -> shop.customer(env.getArgument("customerAccessToken")))
                .dataFetcher("localization", env -> shop.localization(country(env)))
                .dataFetcher("cart", env -> inCheckoutCurrency(shop.cart(env.getArgument("id")))));
        wiring.type("Mutation", type -> type
                .dataFetcher("customerCreate", env -> shop.customerCreate(env.getArgument("input")))
                .dataFetcher("customerAccessTokenCreate", env -> shop.customerAccessTokenCreate(env.getArgument("input")))
                .dataFetcher("customerAccessTokenCreateWithMultipass",
                        env -> shop.customerAccessTokenCreateWithMultipass(env.getArgument("multipassToken")))
                .dataFetcher("customerRecover", env -> shop.customerRecover(env.getArgument("email")))
                .dataFetcher("checkoutCreate", env -> shop.checkoutCreate(env.getArgument("input")))
                .dataFetcher("checkoutShippingLineUpdate",
                        env -> shop.checkoutShippingLineUpdate(env.getArgument("checkoutId"), env.getArgument("shippingRateHandle")))
                .dataFetcher("checkoutDiscountCodeApplyV2",
                        env -> shop.checkoutDiscountCodeApplyV2(env.getArgument("discountCode"), env.getArgument("checkoutId")))
                .dataFetcher("checkoutDiscountCodeRemove", env -> shop.checkoutDiscountCodeRemove(env.getArgument("checkoutId")))
                .dataFetcher("checkoutGiftCardsAppend",
                        env -> shop.checkoutGiftCardsAppend(env.getArgument("giftCardCodes"), env.getArgument("checkoutId")))
                .dataFetcher("checkoutShippingAddressUpdateV2",
                        env -> shop.checkoutShippingAddressUpdateV2(env.getArgument("shippingAddress"), env.getArgument("checkoutId")))
                .dataFetcher("checkoutAttributesUpdateV2",
                        env -> shop.checkoutAttributesUpdateV2(env.getArgument("checkoutId"), env.getArgument("input")))
                .dataFetcher("checkoutEmailUpdateV2",
                        env -> shop.checkoutEmailUpdateV2(env.getArgument("checkoutId"), env.getArgument("email")))
                .dataFetcher("checkoutLineItemsReplace",
                        env -> shop.checkoutLineItemsReplace(env.getArgument("lineItems"), env.getArgument("checkoutId")))
                .dataFetcher("checkoutCompleteFree", env -> shop.checkoutCompleteFree(env.getArgument("checkoutId")))
                .dataFetcher("checkoutCompleteWithCreditCardV2",
                        env -> shop.checkoutCompleteWithCreditCardV2(env.getArgument("checkoutId"), env.getArgument("payment")))
                .dataFetcher("cartCreate", env -> shop.cartCreate(env.getArgument("input")))
                .dataFetcher("cartLinesAdd", env -> shop.cartLinesAdd(env.getArgument("cartId"), env.getArgument("lines")))
                .dataFetcher("cartLinesUpdate",
                        env -> shop.cartLinesUpdate(env.getArgument("cartId"), env.getArgument("lines")))
                .dataFetcher("cartDiscountCodesUpdate",
                        env -> shop.cartDiscountCodesUpdate(env.getArgument("cartId"), env.getArgument("discountCodes")))
                .dataFetcher("cartBuyerIdentityUpdate",
                        env -> shop.cartBuyerIdentityUpdate(env.getArgument("cartId"), env.getArgument("buyerIdentity")))
                .dataFetcher("cartNoteUpdate", env -> shop.cartNoteUpdate(env.getArgument("cartId"), env.getArgument("note")))
                .dataFetcher("cartAttributesUpdate",
                        env -> shop.cartAttributesUpdate(env.getArgument("cartId"), env.getArgument("attributes"))));
        return wiring.build();
    }

    /**
     * Every other field reads the key of its name from its parent's map: MoneyV2 fields in the request's currency,
     * connections paged from a list, metafields by namespace and key, node ids replaced by their nodes.
     */
    private DataFetcher<?> fieldFetcher(String field, Type<?> type, TypeDefinitionRegistry types) {
        while (type instanceof NonNullType || type instanceof ListType) {
            type = type instanceof NonNullType ? ((NonNullType) type).getType() : ((ListType) type).getType();
        }
        String typeName = ((TypeName) type).getName();
        if (typeName.equals("MoneyV2")) return env -> shop.money(value(env, field), country(env));
        if (typeName.endsWith("Connection")) return env -> connection(env, (List<?>) shop.resolve(value(env, field)));
        if (field.equals("metafield")) return env -> shop.metafield(env.getSource(), env.getArgument("namespace"), env.getArgument("key"));
        boolean holdsNodes = types.getType(typeName)
                .map(definition -> !(definition instanceof EnumTypeDefinition) && !(definition instanceof ScalarTypeDefinition))
                .orElse(false);
        return holdsNodes ? env -> inCheckoutCurrency(shop.resolve(value(env, field))) : env -> value(env, field);
    }

    /** A checkout's or cart's fields (its lines' variants too) are priced in its buyer's country. */
    private static Object inCheckoutCurrency(Object value) {
        if (!(value instanceof Map)) return value;
        Object typename = ((Map<?, ?>) value).get("__typename");
        if (!"Checkout".equals(typename) && !"Cart".equals(typename)) return value;
        Object country = ((Map<?, ?>) ((Map<?, ?>) value).get("buyerIdentity")).get("countryCode");
        return DataFetcherResult.newResult().data(value).localContext(country).build();
    }

    private static Object value(DataFetchingEnvironment env, String field) {
        return ((Map<?, ?>) env.getSource()).get(field);
    }

    private Map<String, Object> connection(DataFetchingEnvironment env, List<?> items) {
        List<?> list = items == null ? List.of() : items;
        String query = env.getArgument("query");
        if (query != null) list = shop.search(list, query);
        String sortKey = env.getArgument("sortKey");
        if (sortKey != null) list = shop.sort(list, sortKey);
        if (Boolean.TRUE.equals(env.getArgument("reverse"))) {
            list = new ArrayList<>(list);
            Collections.reverse(list);
        }
        String after = env.getArgument("after");
        // Only first and after page here, and the cursor is the Base64 of the item's index, so
        // paging moves forward only. Shopify connections also take last and before to page
        // backward. When first is absent, the whole list comes back here, where Shopify answers an
        // error that first or last must be given.
        int start = after == null ? 0 : Integer.parseInt(new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8)) + 1;
        Integer first = env.getArgument("first");
        int end = first == null ? list.size() : Math.min(list.size(), start + first);
        List<Object> edges = new ArrayList<>();
        for (int i = start; i < end; i++) {
            String cursor = Base64.getEncoder().encodeToString(String.valueOf(i).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> edge = new LinkedHashMap<>();
            edge.put("cursor", cursor);
            edge.put("node", list.get(i));
            edges.add(edge);
        }
        return Map.of("edges", edges, "pageInfo", Map.of("hasNextPage", end < list.size(), "hasPreviousPage", start > 0));
    }

    /** The country of the enclosing checkout, else of the operation's {@code @inContext(country:)}, or null. */
    private static String country(DataFetchingEnvironment env) {
        if (env.getLocalContext() instanceof String) return env.getLocalContext();
        // Only the country argument of @inContext is read, so language and the directive's other
        // arguments change nothing here, unlike Shopify. A country passed through a variable is
        // neither an EnumValue nor a StringValue, so it gives null here, while Shopify resolves
        // the variable's value.
        for (Directive directive : env.getOperationDefinition().getDirectives("inContext")) {
            Argument argument = directive.getArgument("country");
            if (argument == null) continue;
            if (argument.getValue() instanceof EnumValue) return ((EnumValue) argument.getValue()).getName();
            if (argument.getValue() instanceof StringValue) return ((StringValue) argument.getValue()).getValue();
        }
        return null;
    }
}
