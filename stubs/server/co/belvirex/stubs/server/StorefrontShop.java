/**
 * Stand-in for the shop behind Shopify's Storefront API, served by {@link StorefrontServer}: the catalogue,
 * customers and rules read from shop.json, and what the mutations change (customers, access tokens, checkouts,
 * payments, orders), kept in memory. Objects are maps in the shape of the schema's types; a field that holds another
 * node holds its global id. Amounts in shop.json are in the shop's currency; money fields are converted to the
 * country that a query names in {@code @inContext} (a checkout's: to its buyer's country).
 */
package co.belvirex.stubs.server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class StorefrontShop {
    private static final String GID = "gid://shopify/";

    private final Map<String, Object> shop;
    private final List<Map<String, Object>> markets;
    private final List<Map<String, Object>> shippingRates;
    private final List<Map<String, Object>> discountCodes;
    private final Map<String, BigDecimal> giftCardBalances = new LinkedHashMap<>();
    private final List<Map<String, Object>> customers;
    private final Map<String, Map<String, Object>> nodes = new HashMap<>();
    private final Map<String, Map<String, Object>> accessTokens = new HashMap<>();
    private final List<String> recoveryEmails = new ArrayList<>();
    private final Map<String, Object> root = new LinkedHashMap<>();
    private long sequence = 9000;
    /** Card numbers by the vault session id that the card vault gave for them. */
    private final Map<String, String> vaultedCards = new HashMap<>();
    /** Payments waiting on their card's challenge, by the token in the challenge page's path. */
    private final Map<String, Map<String, Object>> challenges = new HashMap<>();

    /** A card that the issuer declines. */
    public static final String DECLINED_CARD = "4000000000000002";
    /** A card whose payment waits until the shopper passes the issuer's challenge (3-D Secure). */
    public static final String CHALLENGE_CARD = "4000000000003220";

    public StorefrontShop(Path shopJson) throws IOException {
        Map<String, Object> data;
        try (Reader reader = Files.newBufferedReader(shopJson)) {
            data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        shop = map(data.get("shop"));
        markets = maps(data.get("markets"));
        shippingRates = maps(data.get("shippingRates"));
        discountCodes = maps(data.get("discountCodes"));
        for (Map<String, Object> card : maps(data.get("giftCards"))) {
            giftCardBalances.put(str(card.get("code")).toUpperCase(Locale.ROOT), decimal(card.get("balance")));
        }
        List<Object> productIds = new ArrayList<>();
        for (Map<String, Object> product : maps(data.get("products"))) {
            addProduct(product);
            productIds.add(product.get("id"));
        }
        List<Object> collectionIds = new ArrayList<>();
        for (Map<String, Object> collection : maps(data.get("collections"))) {
            collection.put("__typename", "Collection");
            addMetafields(collection);
            index(collection);
            collectionIds.add(collection.get("id"));
            for (Object productId : list(collection.get("products"))) {
                list(nodes.get(productId).get("collections")).add(collection.get("id"));
            }
        }
        customers = maps(data.get("customers"));
        for (Map<String, Object> customer : customers) {
            customer.put("displayName", displayName(customer));
            List<Object> orderIds = new ArrayList<>();
            for (Map<String, Object> order : maps(customer.get("orders"))) {
                order.put("__typename", "Order");
                order.put("statusUrl", shopUrl() + "/orders/" + number(order.get("id")));
                index(order);
                orderIds.add(order.get("id"));
            }
            customer.put("orders", orderIds);
        }
        List<Object> shipsTo = new ArrayList<>();
        for (Map<String, Object> market : markets) shipsTo.add(market.get("isoCode"));
        root.put("collections", collectionIds);
        root.put("products", productIds);
        root.put("shop", Map.of("name", shop.get("name"), "primaryDomain", shop.get("primaryDomain"),
                "shipsToCountries", shipsTo));
    }

    private void addProduct(Map<String, Object> product) {
        product.put("__typename", "Product");
        product.put("onlineStoreUrl", shopUrl() + "/products/" + product.get("handle"));
        product.put("collections", new ArrayList<>());
        product.putIfAbsent("media", new ArrayList<>());
        product.putIfAbsent("sellingPlanGroups", new ArrayList<>());
        product.putIfAbsent("requiresSellingPlan", false);
        addMetafields(product);
        List<Map<String, Object>> options = maps(product.get("options"));
        List<Object> variantIds = new ArrayList<>();
        for (Map<String, Object> variant : maps(product.get("variants"))) {
            List<Object> values = list(variant.get("options"));
            List<Object> selected = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                selected.add(Map.of("name", options.get(i).get("name"), "value", values.get(i)));
            }
            variant.put("__typename", "ProductVariant");
            variant.put("title", String.join(" / ", values.stream().map(String::valueOf).toList()));
            variant.put("selectedOptions", selected);
            variant.put("image", maps(product.get("images")).get(((Number) variant.get("image")).intValue()));
            variant.put("product", product.get("id"));
            index(variant);
            variantIds.add(variant.get("id"));
        }
        product.put("variants", variantIds);
        index(product);
        updateAvailability(product);
    }

    /** Availability and price ranges follow the variants' stock and prices. */
    private void updateAvailability(Map<String, Object> product) {
        boolean available = false;
        BigDecimal min = null, max = null, compareMin = null, compareMax = null;
        for (Object variantId : list(product.get("variants"))) {
            Map<String, Object> variant = nodes.get(variantId);
            boolean inStock = ((Number) variant.get("quantityAvailable")).intValue() > 0;
            variant.put("availableForSale", inStock);
            available |= inStock;
            BigDecimal price = decimal(variant.get("price"));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
            BigDecimal compareAt = variant.get("compareAtPrice") == null ? BigDecimal.ZERO : decimal(variant.get("compareAtPrice"));
            compareMin = compareMin == null || compareAt.compareTo(compareMin) < 0 ? compareAt : compareMin;
            compareMax = compareMax == null || compareAt.compareTo(compareMax) > 0 ? compareAt : compareMax;
        }
        product.put("availableForSale", available);
        product.put("priceRange", Map.of("minVariantPrice", min.toPlainString(), "maxVariantPrice", max.toPlainString()));
        product.put("compareAtPriceRange", Map.of("minVariantPrice", compareMin.toPlainString(),
                "maxVariantPrice", compareMax.toPlainString()));
    }

    private void addMetafields(Map<String, Object> owner) {
        for (Map<String, Object> metafield : maps(owner.get("metafields"))) {
            metafield.put("__typename", "Metafield");
            metafield.put("id", GID + "Metafield/" + (++sequence));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Reading

    /** The query root's own fields: the shop and the lists of all collections and products. */
    public Map<String, Object> root() {
        return root;
    }

    /** The share of a taxable amount that the shop taxes. */
    public BigDecimal taxRate() {
        return decimal(shop.get("taxRate"));
    }

    /** Whether the shop's prices include its tax. */
    public boolean taxesIncluded() {
        return Boolean.TRUE.equals(shop.get("taxesIncluded"));
    }

    /** The tax on a taxable amount: the rate's share held in it when the prices include the tax, else the rate of it. */
    public BigDecimal tax(BigDecimal taxable) {
        // Every line and every address uses the one rate from shop.json. In Shopify, tax depends
        // on the destination and on the product.
        BigDecimal rated = taxable.multiply(taxRate());
        return taxesIncluded() ? rated.divide(BigDecimal.ONE.add(taxRate()), 2, RoundingMode.HALF_UP)
                : rated.setScale(2, RoundingMode.HALF_UP);
    }

    /** The node with that global id, or null. */
    public Map<String, Object> node(Object id) {
        return id == null ? null : nodes.get(String.valueOf(id));
    }

    /** A field's value with node ids replaced by their nodes. */
    public Object resolve(Object value) {
        if (value instanceof String && ((String) value).startsWith(GID)) return nodes.get(value);
        if (value instanceof List) return ((List<?>) value).stream().map(this::resolve).toList();
        return value;
    }

    public Map<String, Object> byHandleOrId(String listName, String handle, Object id) {
        for (Object itemId : list(root.get(listName))) {
            Map<String, Object> item = nodes.get(itemId);
            if (Objects.equals(item.get("handle"), handle) || Objects.equals(item.get("id"), id)) return item;
        }
        return null;
    }

    public Map<String, Object> metafield(Map<String, Object> owner, String namespace, String key) {
        for (Map<String, Object> metafield : maps(owner.get("metafields"))) {
            if (namespace.equals(metafield.get("namespace")) && key.equals(metafield.get("key"))) return metafield;
        }
        return null;
    }

    /** Products that match every word of a search ({@code tag:x}, {@code vendor:x}, {@code product_type:x}, or text). */
    public List<Object> search(List<?> products, String query) {
        List<Object> found = new ArrayList<>();
        for (Object item : products) {
            Map<?, ?> product = (Map<?, ?>) item;
            boolean all = true;
            // Each word must match, and every word is literal text. Shopify's search syntax also
            // takes OR, NOT, quoted phrases and wildcards, but this stub only looks for them as
            // plain text in the title, vendor, product type and tags.
            for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (word.isEmpty()) continue;
                String[] pair = word.split(":", 2);
                String tags = String.valueOf(product.get("tags")).toLowerCase(Locale.ROOT);
                String vendor = String.valueOf(product.get("vendor")).toLowerCase(Locale.ROOT);
                String type = String.valueOf(product.get("productType")).toLowerCase(Locale.ROOT);
                String title = String.valueOf(product.get("title")).toLowerCase(Locale.ROOT);
                boolean match = pair.length == 2 ? switch (pair[0]) {
                    case "tag" -> list(product.get("tags")).stream().anyMatch(t -> pair[1].equalsIgnoreCase(str(t)));
                    case "vendor" -> vendor.equals(pair[1]);
                    case "product_type" -> type.equals(pair[1]);
                    default -> title.contains(pair[1]);
                } : (title + " " + vendor + " " + type + " " + tags).contains(word);
                all &= match;
            }
            if (all) found.add(product);
        }
        return found;
    }

    /** A collection's products in the order of a ProductCollectionSortKeys value. */
    public List<Object> sort(List<?> products, String sortKey) {
        List<Object> sorted = new ArrayList<>(products);
        Comparator<Object> order = switch (sortKey) {
            case "TITLE" -> Comparator.comparing(p -> str(((Map<?, ?>) p).get("title")));
            case "PRICE" -> Comparator.comparing(p -> decimal(((Map<?, ?>) ((Map<?, ?>) p).get("priceRange")).get("minVariantPrice")));
            case "BEST_SELLING" -> Comparator.comparing(p -> ((Number) ((Map<?, ?>) p).get("salesRank")).intValue());
            case "CREATED" -> Comparator.comparing(p -> str(((Map<?, ?>) p).get("createdAt")));
            // Any other key, such as ID or RELEVANCE, leaves the products in the order they were
            // given. Shopify sorts by ID using the products' ids.
            default -> null;
        };
        if (order != null) sorted.sort(order);
        return sorted;
    }

    /** The market (country, currency, rate) of a country code; the shop's own for null or an unknown one. */
    private Map<String, Object> market(Object countryCode) {
        for (Map<String, Object> market : markets) if (market.get("isoCode").equals(countryCode)) return market;
        return market(shop.get("countryCode"));
    }

    /** A MoneyV2 for an amount in the shop's currency, in the currency of that country. */
    public Map<String, Object> money(Object value, String countryCode) {
        if (value == null || value instanceof Map) return value == null ? null : map(value);
        Map<String, Object> market = market(countryCode);
        return money(decimal(value).multiply(decimal(market.get("rate"))), market);
    }

    private static Map<String, Object> money(BigDecimal amount, Map<String, Object> market) {
        return Map.of("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "currencyCode", market.get("currency"));
    }

    public Map<String, Object> localization(String countryCode) {
        List<Object> countries = new ArrayList<>();
        for (Map<String, Object> market : markets) countries.add(country(market));
        return Map.of("country", country(market(countryCode)), "availableCountries", countries);
    }

    private static Map<String, Object> country(Map<String, Object> market) {
        List<Object> languages = new ArrayList<>();
        for (Object language : list(market.get("languages"))) languages.add(Map.of("isoCode", language));
        return Map.of("isoCode", market.get("isoCode"), "name", market.get("name"), "availableLanguages", languages,
                "currency", Map.of("isoCode", market.get("currency"), "symbol", market.get("symbol")));
    }

    /** The customer that an unexpired access token belongs to, or null. */
    public Map<String, Object> customer(String accessToken) {
        Map<String, Object> token = accessTokens.get(accessToken);
        if (token == null || Instant.parse(str(token.get("expiresAt"))).isBefore(Instant.now())) return null;
        return customerBy("id", token.get("customerId"));
    }

    private Map<String, Object> customerBy(String field, Object value) {
        for (Map<String, Object> customer : customers) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(customer.get(field)))) return customer;
        }
        return null;
    }

    /** The e-mail addresses that asked for a password reset, in order. */
    public List<String> recoveryEmails() {
        return recoveryEmails;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Customer mutations

    public Map<String, Object> customerCreate(Map<String, Object> input) {
        List<Object> errors = new ArrayList<>();
        String email = str(input.get("email"));
        String password = str(input.get("password"));
        if (!isEmail(email)) errors.add(error(List.of("input", "email"), "Email is invalid", "INVALID"));
        else if (customerBy("email", email) != null) {
            errors.add(error(List.of("input", "email"), "Email has already been taken", "TAKEN"));
        }
        if (password.length() < 5) {
            errors.add(error(List.of("input", "password"), "Password is too short (minimum is 5 characters)", "TOO_SHORT"));
        }
        Map<String, Object> customer = null;
        if (errors.isEmpty()) {
            customer = new LinkedHashMap<>(input);
            customer.put("id", GID + "Customer/" + (++sequence));
            customer.put("displayName", displayName(customer));
            customer.put("addresses", new ArrayList<>());
            customer.put("orders", new ArrayList<>());
            customers.add(customer);
        }
        return payload("customer", customer, "customerUserErrors", errors);
    }

    public Map<String, Object> customerAccessTokenCreate(Map<String, Object> input) {
        Map<String, Object> customer = customerBy("email", input.get("email"));
        boolean known = customer != null && Objects.equals(customer.get("password"), input.get("password"));
        return accessToken(known ? customer : null, error(null, "Unidentified customer", "UNIDENTIFIED_CUSTOMER"));
    }

    /** A multipass token here is the one that shop.json gives the customer. */
    public Map<String, Object> customerAccessTokenCreateWithMultipass(String multipassToken) {
        return accessToken(customerBy("multipassToken", multipassToken),
                error(null, "Invalid multipass request", "INVALID_MULTIPASS_REQUEST"));
    }

    private Map<String, Object> accessToken(Map<String, Object> customer, Map<String, Object> errorIfNone) {
        if (customer == null) return payload("customerAccessToken", null, "customerUserErrors", List.of(errorIfNone));
        String token = UUID.randomUUID().toString().replace("-", "");
        String expiresAt = Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
        accessTokens.put(token, Map.of("customerId", customer.get("id"), "expiresAt", expiresAt));
        return payload("customerAccessToken", Map.of("accessToken", token, "expiresAt", expiresAt),
                "customerUserErrors", List.of());
    }

    public Map<String, Object> customerRecover(String email) {
        if (customerBy("email", email) == null) {
            return Map.of("customerUserErrors", List.of(error(List.of("email"), "Could not find customer", "UNIDENTIFIED_CUSTOMER")));
        }
        // Shopify e-mails the customer a link to reset the password. This stub sends nothing; it
        // only adds the address to the list that recoveryEmails() returns.
        recoveryEmails.add(email);
        return Map.of("customerUserErrors", List.of());
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Checkout mutations

    public Map<String, Object> checkoutCreate(Map<String, Object> input) {
        List<Object> errors = new ArrayList<>();
        String token = UUID.randomUUID().toString().replace("-", "");
        if (input.get("email") != null && !isEmail(str(input.get("email")))) {
            errors.add(error(List.of("input", "email"), "Email is invalid", "INVALID"));
        }
        List<Object> lines = lines(maps(input.get("lineItems")), token, List.of("input", "lineItems"), errors);
        if (!errors.isEmpty()) return checkoutPayload(null, errors, "checkoutUserErrors");

        Map<String, Object> checkout = new LinkedHashMap<>();
        checkout.put("__typename", "Checkout");
        checkout.put("id", GID + "Checkout/" + token + "?key=" + UUID.randomUUID().toString().replace("-", ""));
        checkout.put("webUrl", shopUrl() + "/checkouts/" + token);
        checkout.put("email", input.get("email"));
        checkout.put("note", input.get("note"));
        checkout.put("customAttributes", attributes(input.get("customAttributes")));
        Map<?, ?> buyer = (Map<?, ?>) input.get("buyerIdentity");
        checkout.put("buyerIdentity", Map.of("countryCode", buyer == null ? shop.get("countryCode") : buyer.get("countryCode")));
        checkout.put("lineItems", lines);
        checkout.put("discountCodes", new ArrayList<String>());
        checkout.put("giftCardCodes", new ArrayList<String>());
        checkout.put("shippingAddress", null);
        checkout.put("shippingHandle", null);
        checkout.put("order", null);
        recalculate(checkout);
        index(checkout);
        return checkoutPayload(checkout, errors, "checkoutUserErrors");
    }

    public Map<String, Object> checkoutShippingLineUpdate(Object checkoutId, String handle) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            Map<?, ?> rates = (Map<?, ?>) checkout.get("availableShippingRates");
            boolean offered = rates != null && maps(rates.get("shippingRates")).stream().anyMatch(r -> handle.equals(r.get("handle")));
            if (offered) checkout.put("shippingHandle", handle);
            else errors.add(error(List.of("shippingRateHandle"), "Shipping rate is not available", "INVALID"));
        });
    }

    public Map<String, Object> checkoutDiscountCodeApplyV2(String code, Object checkoutId) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            Map<String, Object> discount = discount(code);
            List<Object> codes = list(checkout.get("discountCodes"));
            if (discount == null) {
                errors.add(error(List.of("discountCode"), "Discount code " + code + " isn't valid for this checkout", "DISCOUNT_NOT_FOUND"));
            } else if (!codes.contains(discount.get("code"))) {
                codes.add(discount.get("code"));
                addGift(checkout, discount, errors);
            }
        });
    }

    /** A free-gift code puts one of its gift variant in the checkout, unless a line of that variant is there. */
    private void addGift(Map<String, Object> checkout, Map<String, Object> discount, List<Object> errors) {
        Object gift = discount.get("giftVariant");
        if (gift == null || maps(checkout.get("lineItems")).stream().anyMatch(line -> gift.equals(line.get("variant")))) return;
        list(checkout.get("lineItems")).addAll(lines(List.of(Map.of("variantId", gift, "quantity", 1)),
                number(checkout.get("id")), List.of("discountCode"), errors));
    }

    public Map<String, Object> checkoutDiscountCodeRemove(Object checkoutId) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> list(checkout.get("discountCodes")).clear());
    }

    public Map<String, Object> checkoutGiftCardsAppend(List<String> codes, Object checkoutId) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            for (int i = 0; i < codes.size(); i++) {
                if (!giftCardBalances.containsKey(codes.get(i).toUpperCase(Locale.ROOT))) {
                    errors.add(error(List.of("giftCardCodes", String.valueOf(i)), "Gift card code is invalid", "GIFT_CARD_NOT_FOUND"));
                }
            }
            List<Object> applied = list(checkout.get("giftCardCodes"));
            for (String code : codes) {
                if (errors.isEmpty() && !applied.contains(code.toUpperCase(Locale.ROOT))) applied.add(code.toUpperCase(Locale.ROOT));
            }
        });
    }

    public Map<String, Object> checkoutShippingAddressUpdateV2(Map<String, Object> address, Object checkoutId) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            Map<String, Object> shippingAddress = new LinkedHashMap<>(address);
            String country = str(address.get("country"));
            shippingAddress.put("countryCodeV2", markets.stream()
                    .filter(m -> country.equalsIgnoreCase(str(m.get("name"))) || country.equalsIgnoreCase(str(m.get("isoCode"))))
                    .map(m -> m.get("isoCode")).findFirst().orElse(null));
            checkout.put("shippingAddress", shippingAddress);
            checkout.put("shippingHandle", null);
        });
    }

    public Map<String, Object> checkoutAttributesUpdateV2(Object checkoutId, Map<String, Object> input) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            if (input.containsKey("note")) checkout.put("note", input.get("note"));
            if (input.get("customAttributes") != null) checkout.put("customAttributes", attributes(input.get("customAttributes")));
        });
    }

    public Map<String, Object> checkoutEmailUpdateV2(Object checkoutId, String email) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            if (isEmail(email)) checkout.put("email", email);
            else errors.add(error(List.of("email"), "Email is invalid", "INVALID"));
        });
    }

    /** On an error (an unknown or sold-out variant) the lines stay as they were and the checkout comes back too. */
    public Map<String, Object> checkoutLineItemsReplace(List<Map<String, Object>> lineItems, Object checkoutId) {
        return change(checkoutId, "userErrors", (checkout, errors) -> {
            String token = number(checkout.get("id"));
            List<Object> lines = lines(lineItems, token, List.of("lineItems"), errors);
            if (errors.isEmpty()) checkout.put("lineItems", lines);
        });
    }

    public Map<String, Object> checkoutCompleteFree(Object checkoutId) {
        return change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            checkStock(checkout, errors);
            if (errors.isEmpty() && decimal(map(checkout.get("paymentDue")).get("amount")).signum() > 0) {
                errors.add(error(null, "Checkout is not free", "INVALID"));
            }
            if (errors.isEmpty()) complete(checkout);
        });
    }

    /**
     * The card vault: keeps the card and answers the session id that a payment names it by. A card number that is
     * not 12 to 19 digits is refused.
     */
    public synchronized String vaultCard(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) return null;
        String id = "east-" + UUID.randomUUID().toString().replace("-", "");
        vaultedCards.put(id, number);
        return id;
    }

    /**
     * The shopper passed the challenge of the payment whose challenge page has {@code token}: the payment succeeds and
     * the checkout completes. False for a token that no payment waits on.
     */
    public synchronized boolean passChallenge(String token) {
        Map<String, Object> payment = challenges.remove(token);
        if (payment == null) return false;
        payment.put("ready", true);
        payment.put("nextActionUrl", null);
        payment.put("transaction", Map.of("statusV2", "SUCCESS", "kind", "SALE"));
        complete(node(payment.get("checkout")));
        return true;
    }

    /**
     * Pays the checkout with the vaulted card: an unknown vault session is a user error; the declined card gives a
     * failed payment; the challenge card a payment that waits on its challenge page; any other card pays at once.
     */
    public Map<String, Object> checkoutCompleteWithCreditCardV2(Object checkoutId, Map<String, Object> paymentInput) {
        Map<String, Object>[] payment = new Map[1];
        Map<String, Object> payload = change(checkoutId, "checkoutUserErrors", (checkout, errors) -> {
            checkStock(checkout, errors);
            String card = vaultedCards.get(str(paymentInput.get("vaultId")));
            if (card == null) errors.add(error(List.of("payment", "vaultId"), "Card is invalid", "INVALID"));
            if (!errors.isEmpty()) return;
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> made = new LinkedHashMap<>();
            made.put("__typename", "Payment");
            made.put("id", GID + "Payment/" + (++sequence) + "?checkout=" + number(checkout.get("id")));
            // The key is only stored here. A second call with the same key makes a second payment,
            // where Shopify would return the payment that key already made.
            made.put("idempotencyKey", paymentInput.get("idempotencyKey"));
            // A payment with no challenge is ready at once, and its order is placed before this
            // mutation returns. Shopify processes card payments in the background, and its clients
            // poll the payment until ready is true.
            made.put("ready", !CHALLENGE_CARD.equals(card));
            made.put("test", true);
            made.put("nextActionUrl", CHALLENGE_CARD.equals(card) ? shopUrl() + "/3ds/" + token : null);
            made.put("errorMessage", DECLINED_CARD.equals(card) ? "Your card was declined." : null);
            made.put("amount", checkout.get("paymentDue"));
            made.put("transaction", Map.of(
                    "statusV2", DECLINED_CARD.equals(card) ? "FAILURE" : CHALLENGE_CARD.equals(card) ? "PENDING" : "SUCCESS",
                    "kind", "SALE"));
            made.put("checkout", checkout.get("id"));
            made.put("creditCard", null);
            index(made);
            payment[0] = made;
            if (CHALLENGE_CARD.equals(card)) {
                challenges.put(token, made);
            } else if (!DECLINED_CARD.equals(card)) {
                complete(checkout);
            }
        });
        Map<String, Object> result = new LinkedHashMap<>(payload);
        result.put("payment", payment[0]);
        return result;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Cart (the Cart API): kept like a checkout and priced by the same rules, with no shipping or gift cards. A code
    // that the shop does not know stays on the cart as not applicable; a line updated to quantity 0 goes. A line
    // bought with one of its product's selling plans keeps the plan and is priced by the plan's adjustment.

    public Map<String, Object> cart(Object id) {
        Map<String, Object> cart = node(id);
        return cart != null && "Cart".equals(cart.get("__typename")) ? cart : null;
    }

    public Map<String, Object> cartCreate(Map<String, Object> input) {
        Map<String, Object> in = input == null ? Map.of() : input;
        List<Object> errors = new ArrayList<>();
        List<Object> lines = cartLines(maps(in.get("lines")), List.of("input", "lines"), errors);
        Map<String, Object> buyer = new LinkedHashMap<>();
        buyer.put("email", null);
        buyer.put("countryCode", shop.get("countryCode"));
        if (in.get("buyerIdentity") != null) updateBuyer(buyer, map(in.get("buyerIdentity")), errors);
        if (!errors.isEmpty()) return payload("cart", null, "userErrors", errors);

        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("__typename", "Cart");
        cart.put("id", GID + "Cart/" + token);
        cart.put("checkoutUrl", shopUrl() + "/cart/c/" + token);
        cart.put("note", in.get("note"));
        cart.put("attributes", attributes(in.get("attributes")));
        cart.put("buyerIdentity", buyer);
        cart.put("lines", lines);
        cart.put("discountCodes", new ArrayList<>());
        priceCart(cart);
        index(cart);
        return payload("cart", cart, "userErrors", errors);
    }

    public Map<String, Object> cartLinesAdd(Object cartId, List<Map<String, Object>> lines) {
        return changeCart(cartId, (cart, errors) -> {
            List<Object> added = cartLines(lines, List.of("lines"), errors);
            if (errors.isEmpty()) list(cart.get("lines")).addAll(added);
        });
    }

    public Map<String, Object> cartLinesUpdate(Object cartId, List<Map<String, Object>> updates) {
        return changeCart(cartId, (cart, errors) -> {
            List<Map<String, Object>> lines = maps(cart.get("lines"));
            for (int i = 0; i < updates.size(); i++) {
                Object id = updates.get(i).get("id");
                if (lines.stream().noneMatch(line -> line.get("id").equals(id))) {
                    errors.add(error(path(List.of("lines"), i, "id"), "The merchandise line with id " + id + " does not exist.",
                            "INVALID_MERCHANDISE_LINE"));
                }
            }
            if (!errors.isEmpty()) return;
            for (Map<String, Object> update : updates) {
                for (Map<String, Object> line : lines) {
                    if (!line.get("id").equals(update.get("id"))) continue;
                    if (update.get("quantity") != null) line.put("quantity", ((Number) update.get("quantity")).intValue());
                    if (update.get("attributes") != null) line.put("attributes", attributes(update.get("attributes")));
                }
            }
            lines.removeIf(line -> ((Number) line.get("quantity")).intValue() <= 0);
        });
    }

    public Map<String, Object> cartDiscountCodesUpdate(Object cartId, List<String> codes) {
        return changeCart(cartId, (cart, errors) -> {
            List<Object> discountCodes = new ArrayList<>();
            for (String code : codes == null ? List.<String>of() : codes) {
                Map<String, Object> discount = discount(code);
                String name = discount == null ? code : str(discount.get("code"));
                if (discountCodes.stream().noneMatch(d -> name.equalsIgnoreCase(str(map(d).get("code"))))) {
                    discountCodes.add(Map.of("code", name, "applicable", discount != null));
                }
            }
            cart.put("discountCodes", discountCodes);
        });
    }

    public Map<String, Object> cartBuyerIdentityUpdate(Object cartId, Map<String, Object> buyerIdentity) {
        return changeCart(cartId, (cart, errors) -> updateBuyer(map(cart.get("buyerIdentity")), buyerIdentity, errors));
    }

    public Map<String, Object> cartNoteUpdate(Object cartId, String note) {
        return changeCart(cartId, (cart, errors) -> cart.put("note", note));
    }

    public Map<String, Object> cartAttributesUpdate(Object cartId, List<Map<String, Object>> attributes) {
        return changeCart(cartId, (cart, errors) -> cart.put("attributes", attributes(attributes)));
    }

    /** Runs a change on a cart and prices it again; on an error the cart comes back as it was. */
    private Map<String, Object> changeCart(Object cartId, BiConsumer<Map<String, Object>, List<Object>> change) {
        List<Object> errors = new ArrayList<>();
        Map<String, Object> cart = cart(cartId);
        if (cart == null) {
            errors.add(error(List.of("cartId"), "The specified cart does not exist.", "INVALID"));
            return payload("cart", null, "userErrors", errors);
        }
        change.accept(cart, errors);
        priceCart(cart);
        return payload("cart", cart, "userErrors", errors);
    }

    private List<Object> cartLines(List<Map<String, Object>> inputs, List<String> field, List<Object> errors) {
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> input = inputs.get(i);
            Map<String, Object> variant = node(input.get("merchandiseId"));
            if (variant == null || !"ProductVariant".equals(variant.get("__typename"))) {
                errors.add(error(path(field, i, "merchandiseId"), "The merchandise with id " + input.get("merchandiseId")
                        + " does not exist.", "INVALID_MERCHANDISE_LINE"));
                continue;
            }
            Map<String, Object> sellingPlan = sellingPlan(variant, input.get("sellingPlanId"));
            if (input.get("sellingPlanId") != null && sellingPlan == null) {
                errors.add(error(path(field, i, "sellingPlanId"), "The selling plan with id " + input.get("sellingPlanId")
                        + " is not available for this merchandise.", "INVALID"));
                continue;
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("__typename", "CartLine");
            line.put("id", GID + "CartLine/" + UUID.randomUUID());
            line.put("quantity", input.get("quantity") == null ? 1 : ((Number) input.get("quantity")).intValue());
            line.put("merchandise", variant.get("id"));
            line.put("variant", variant.get("id"));
            line.put("attributes", attributes(input.get("attributes")));
            line.put("sellingPlan", sellingPlan);
            lines.add(line);
        }
        return lines;
    }

    /** The selling plan {@code id} of the product of {@code variant}; null when its product has no such plan. */
    private Map<String, Object> sellingPlan(Map<String, Object> variant, Object id) {
        for (Map<String, Object> group : maps(node(variant.get("product")).get("sellingPlanGroups"))) {
            for (Map<String, Object> plan : maps(group.get("sellingPlans"))) {
                if (plan.get("id").equals(id)) return plan;
            }
        }
        return null;
    }

    /** The unit price of a line in the shop's currency: its variant's, adjusted by the line's selling plan if any. */
    private BigDecimal unitPrice(Map<String, Object> line) {
        BigDecimal price = decimal(node(line.get("variant")).get("price"));
        Map<String, Object> plan = map(line.get("sellingPlan"));
        if (plan == null || maps(plan.get("priceAdjustments")).isEmpty()) return price;
        Map<String, Object> adjustment = map(maps(plan.get("priceAdjustments")).get(0).get("adjustmentValue"));
        switch (str(adjustment.get("__typename"))) {
            case "SellingPlanPercentagePriceAdjustment":
                return price.subtract(price.multiply(decimal(adjustment.get("adjustmentPercentage")))
                        .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
            case "SellingPlanFixedAmountPriceAdjustment":
                return price.subtract(decimal(adjustment.get("adjustmentAmount"))).max(BigDecimal.ZERO);
            default:
                return decimal(adjustment.get("price"));
        }
    }

    private void updateBuyer(Map<String, Object> buyer, Map<String, Object> input, List<Object> errors) {
        if (input.get("email") != null && !isEmail(str(input.get("email")))) {
            errors.add(error(List.of("buyerIdentity", "email"), "Email is invalid", "INVALID"));
            return;
        }
        if (input.get("email") != null) buyer.put("email", input.get("email"));
        if (input.get("countryCode") != null) buyer.put("countryCode", input.get("countryCode"));
    }

    /** Prices the cart as a checkout with its applicable codes: its cost and each line's code discounts. */
    private void priceCart(Map<String, Object> cart) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> code : maps(cart.get("discountCodes"))) {
            if (Boolean.TRUE.equals(code.get("applicable"))) codes.add(code.get("code"));
        }
        Map<String, Object> priced = new LinkedHashMap<>();
        priced.put("buyerIdentity", Map.of("countryCode", map(cart.get("buyerIdentity")).get("countryCode")));
        priced.put("lineItems", cart.get("lines"));
        priced.put("discountCodes", codes);
        priced.put("giftCardCodes", List.of());
        recalculate(priced);
        for (Map<String, Object> line : maps(cart.get("lines"))) {
            List<Object> allocations = new ArrayList<>();
            for (Map<String, Object> allocation : maps(line.get("discountAllocations"))) {
                allocations.add(Map.of("__typename", "CartCodeDiscountAllocation",
                        "code", map(allocation.get("discountApplication")).get("code"),
                        "discountedAmount", allocation.get("allocatedAmount")));
            }
            line.put("discountAllocations", allocations);
        }
        Map<String, Object> cost = new LinkedHashMap<>();
        cost.put("subtotalAmount", priced.get("lineItemsSubtotalPrice"));
        cost.put("totalAmount", priced.get("totalPrice"));
        cost.put("totalTaxAmount", priced.get("totalTax"));
        cost.put("totalDutyAmount", null);
        cart.put("cost", cost);
    }

    /** Runs a change on an open checkout and recalculates it; the payload names its errors {@code errorsKey}. */
    private Map<String, Object> change(Object checkoutId, String errorsKey,
                                       BiConsumer<Map<String, Object>, List<Object>> change) {
        List<Object> errors = new ArrayList<>();
        Map<String, Object> checkout = node(checkoutId);
        if (checkout == null || !"Checkout".equals(checkout.get("__typename"))) {
            errors.add(error(List.of("checkoutId"), "Checkout does not exist", "INVALID"));
            return checkoutPayload(null, errors, errorsKey);
        }
        if (checkout.get("order") != null) {
            errors.add(error(null, "Checkout is already completed.", "ALREADY_COMPLETED"));
        } else {
            change.accept(checkout, errors);
            if (checkout.get("order") == null) recalculate(checkout);
        }
        return checkoutPayload(checkout, errors, errorsKey);
    }

    private List<Object> lines(List<Map<String, Object>> inputs, String checkoutToken, List<String> field, List<Object> errors) {
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> input = inputs.get(i);
            Map<String, Object> variant = node(input.get("variantId"));
            int quantity = ((Number) input.get("quantity")).intValue();
            if (variant == null || !"ProductVariant".equals(variant.get("__typename"))) {
                errors.add(error(path(field, i, "variantId"), "Variant is invalid", "INVALID"));
                continue;
            }
            int available = ((Number) variant.get("quantityAvailable")).intValue();
            if (quantity > available) {
                errors.add(error(path(field, i, "quantity"), "Only " + available + " left in stock.", "NOT_ENOUGH_IN_STOCK"));
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("__typename", "CheckoutLineItem");
            line.put("id", GID + "CheckoutLineItem/" + (++sequence) + "?checkout=" + checkoutToken);
            line.put("title", node(variant.get("product")).get("title"));
            line.put("quantity", quantity);
            line.put("variant", variant.get("id"));
            line.put("customAttributes", attributes(input.get("customAttributes")));
            lines.add(line);
        }
        return lines;
    }

    private void checkStock(Map<String, Object> checkout, List<Object> errors) {
        List<Map<String, Object>> lines = maps(checkout.get("lineItems"));
        for (int i = 0; i < lines.size(); i++) {
            int available = ((Number) node(lines.get(i).get("variant")).get("quantityAvailable")).intValue();
            if (((Number) lines.get(i).get("quantity")).intValue() > available) {
                errors.add(error(path(List.of("lineItems"), i, "quantity"), "Only " + available + " left in stock.", "NOT_ENOUGH_IN_STOCK"));
            }
        }
    }

    /** Places the order: stock and gift card balances go down; the customer with the checkout's e-mail gets it. */
    private void complete(Map<String, Object> checkout) {
        Map<String, Object> market = market(map(checkout.get("buyerIdentity")).get("countryCode"));
        List<Object> orderLines = new ArrayList<>();
        for (Map<String, Object> line : maps(checkout.get("lineItems"))) {
            Map<String, Object> variant = node(line.get("variant"));
            variant.put("quantityAvailable", ((Number) variant.get("quantityAvailable")).intValue() - ((Number) line.get("quantity")).intValue());
            updateAvailability(node(variant.get("product")));
            orderLines.add(Map.of("title", line.get("title"), "quantity", line.get("quantity")));
        }
        for (Map<String, Object> card : maps(checkout.get("appliedGiftCards"))) {
            String code = str(card.get("code"));
            BigDecimal used = decimal(map(card.get("amountUsed")).get("amount")).divide(decimal(market.get("rate")), 2, RoundingMode.HALF_UP);
            giftCardBalances.put(code, giftCardBalances.get(code).subtract(used).max(BigDecimal.ZERO));
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("__typename", "Order");
        order.put("id", GID + "Order/" + (++sequence));
        order.put("processedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        order.put("statusUrl", shopUrl() + "/orders/" + sequence);
        order.put("totalPrice", checkout.get("totalPrice"));
        order.put("lineItems", orderLines);
        index(order);
        checkout.put("order", order.get("id"));
        Map<String, Object> customer = customerBy("email", checkout.get("email"));
        if (customer != null) list(customer.get("orders")).add(order.get("id"));
    }

    /**
     * Prices the checkout in its buyer's currency: line totals, code discounts (on the lines, spread by line total,
     * or on shipping), shipping, tax, gift cards and what is left to pay.
     */
    private void recalculate(Map<String, Object> checkout) {
        Map<String, Object> market = market(map(checkout.get("buyerIdentity")).get("countryCode"));
        BigDecimal rate = decimal(market.get("rate"));
        List<Map<String, Object>> lines = maps(checkout.get("lineItems"));
        List<BigDecimal> lineTotals = new ArrayList<>();
        BigDecimal lineSubtotal = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            BigDecimal unit = unitPrice(line).multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal total = unit.multiply(BigDecimal.valueOf(((Number) line.get("quantity")).intValue()));
            lineTotals.add(total);
            lineSubtotal = lineSubtotal.add(total);
            line.put("discountAllocations", new ArrayList<>());
            line.put("cost", Map.of("amountPerQuantity", money(unit, market), "totalAmount", money(total, market)));
        }

        Map<String, Object> shippingLine = null;
        for (Map<String, Object> shippingRate : shippingRates) {
            if (shippingRate.get("handle").equals(checkout.get("shippingHandle"))) shippingLine = shippingRate(shippingRate, market);
        }
        BigDecimal shipping = shippingLine == null ? BigDecimal.ZERO : decimal(map(shippingLine.get("price")).get("amount"));

        List<Object> applications = new ArrayList<>();
        List<Object> shippingAllocations = new ArrayList<>();
        BigDecimal lineDiscount = BigDecimal.ZERO, shippingDiscount = BigDecimal.ZERO;
        for (Object code : list(checkout.get("discountCodes"))) {
            Map<String, Object> discount = discount(str(code));
            // Every code applies to all lines with targetSelection ALL. A Shopify discount can
            // also be limited to some products, and it then shows as ENTITLED.
            Map<String, Object> application = Map.of("__typename", "DiscountCodeApplication", "code", code,
                    "applicable", true, "targetType", discount.get("targetType"), "targetSelection", "ALL");
            applications.add(application);
            boolean onShipping = "SHIPPING_LINE".equals(discount.get("targetType"));
            BigDecimal base = onShipping ? shipping : lineSubtotal.subtract(lineDiscount);
            BigDecimal amount = "free_gift".equals(discount.get("type"))
                    ? decimal(node(discount.get("giftVariant")).get("price")).multiply(rate).setScale(2, RoundingMode.HALF_UP).min(base)
                    : "percentage".equals(discount.get("type"))
                    ? base.multiply(decimal(discount.get("value"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                    : decimal(discount.get("value")).multiply(rate).setScale(2, RoundingMode.HALF_UP).min(base);
            if (onShipping) {
                if (shippingLine != null) shippingAllocations.add(Map.of("allocatedAmount", money(amount, market), "discountApplication", application));
                shippingDiscount = shippingDiscount.add(amount);
                continue;
            }
            BigDecimal left = amount;
            for (int i = 0; i < lines.size() && lineSubtotal.signum() > 0; i++) {
                BigDecimal share = i == lines.size() - 1 ? left
                        : amount.multiply(lineTotals.get(i)).divide(lineSubtotal, 2, RoundingMode.HALF_UP);
                left = left.subtract(share);
                list(lines.get(i).get("discountAllocations")).add(Map.of("allocatedAmount", money(share, market), "discountApplication", application));
            }
            lineDiscount = lineDiscount.add(amount);
        }

        boolean taxesIncluded = taxesIncluded();
        BigDecimal subtotal = lineSubtotal.subtract(lineDiscount);
        BigDecimal taxable = subtotal.add(shipping).subtract(shippingDiscount);
        BigDecimal tax = tax(taxable);
        BigDecimal total = taxesIncluded ? taxable : taxable.add(tax);

        List<Object> giftCards = new ArrayList<>();
        BigDecimal due = total;
        for (Object code : list(checkout.get("giftCardCodes"))) {
            BigDecimal balance = giftCardBalances.get(str(code)).multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal used = balance.min(due);
            due = due.subtract(used);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", GID + "AppliedGiftCard/" + Base64.getUrlEncoder().withoutPadding().encodeToString(str(code).getBytes()));
            card.put("code", code);
            card.put("lastCharacters", str(code).substring(Math.max(0, str(code).length() - 4)));
            card.put("balance", money(balance.subtract(used), market));
            card.put("amountUsed", money(used, market));
            card.put("presentmentAmountUsed", money(used, market));
            giftCards.add(card);
        }

        List<Object> offered = new ArrayList<>();
        // Every rate in shop.json is offered to any address. Shopify offers only the rates of the
        // shipping zone that holds the destination country.
        for (Map<String, Object> shippingRate : shippingRates) offered.add(shippingRate(shippingRate, market));
        // Here any checkout with a line needs shipping. Shopify instead asks each variant whether
        // it requires shipping.
        boolean requiresShipping = !lines.isEmpty();
        checkout.put("ready", true);
        checkout.put("requiresShipping", requiresShipping);
        checkout.put("taxesIncluded", taxesIncluded);
        checkout.put("currencyCode", market.get("currency"));
        checkout.put("discountApplications", applications);
        checkout.put("shippingDiscountAllocations", shippingAllocations);
        checkout.put("appliedGiftCards", giftCards);
        checkout.put("shippingLine", shippingLine);
        checkout.put("availableShippingRates", requiresShipping && checkout.get("shippingAddress") != null
                ? Map.of("ready", true, "shippingRates", offered) : null);
        checkout.put("lineItemsSubtotalPrice", money(lineSubtotal, market));
        checkout.put("subtotalPrice", money(subtotal, market));
        checkout.put("totalTax", money(tax, market));
        checkout.put("totalPrice", money(total, market));
        checkout.put("paymentDue", money(due, market));
        checkout.put("totalDuties", null);
    }

    private Map<String, Object> shippingRate(Map<String, Object> shippingRate, Map<String, Object> market) {
        BigDecimal price = decimal(shippingRate.get("price")).multiply(decimal(market.get("rate")));
        return Map.of("handle", shippingRate.get("handle"), "title", shippingRate.get("title"), "price", money(price, market));
    }

    private Map<String, Object> discount(String code) {
        for (Map<String, Object> discount : discountCodes) if (str(discount.get("code")).equalsIgnoreCase(code)) return discount;
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Helpers

    private void index(Map<String, Object> node) {
        nodes.put(str(node.get("id")), node);
    }

    private String shopUrl() {
        return str(map(shop.get("primaryDomain")).get("url"));
    }

    private static String displayName(Map<String, Object> customer) {
        String name = (Objects.toString(customer.get("firstName"), "") + " " + Objects.toString(customer.get("lastName"), "")).trim();
        return name.isEmpty() ? str(customer.get("email")) : name;
    }

    private static List<Object> attributes(Object inputs) {
        List<Object> attributes = new ArrayList<>();
        for (Map<String, Object> input : maps(inputs)) attributes.add(Map.of("key", input.get("key"), "value", input.get("value")));
        return attributes;
    }

    private static Map<String, Object> checkoutPayload(Map<String, Object> checkout, List<Object> errors, String errorsKey) {
        return payload("checkout", checkout, errorsKey, errors);
    }

    private static Map<String, Object> payload(String key, Object value, String errorsKey, List<Object> errors) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put(key, value);
        payload.put(errorsKey, errors);
        return payload;
    }

    private static Map<String, Object> error(List<String> field, String message, String code) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("field", field);
        error.put("message", message);
        error.put("code", code);
        return error;
    }

    private static List<String> path(List<String> prefix, int index, String field) {
        List<String> path = new ArrayList<>(prefix);
        path.add(String.valueOf(index));
        path.add(field);
        return path;
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The last path segment of a global id, without its query: {@code gid://shopify/Checkout/abc?key=x} gives abc. */
    public static String number(Object gid) {
        String id = str(gid);
        return id.substring(id.lastIndexOf('/') + 1).split("\\?")[0];
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    private static BigDecimal decimal(Object value) {
        return new BigDecimal(str(value));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }
}
