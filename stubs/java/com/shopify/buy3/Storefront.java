// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), which no registry serves: the Storefront GraphQL
// schema as this app calls it, written from its callers. Query builders write the GraphQL text on
// com.shopify.graphql.support.Query; response classes read the JSON answer on AbstractResponse. Only the types,
// fields, arguments and enum values that the app's code uses are here.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Node;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;
import com.shopify.graphql.support.TopLevelResponse;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Storefront {

    /** A query builder's body: the caller's lambda that selects fields on the builder it is given. */
    public interface Def<T> {
        void define(T t);
    }

    interface Make<T> {
        T make(StringBuilder b);
    }

    /** {@code {...}}: a query on the query root. */
    public static QueryRootQuery query(Def<QueryRootQuery> def) { return root(new StringBuilder("{"), def); }

    /** {@code query @inContext(country: X) {...}}: prices and availability as the shop sells in that country. */
    public static QueryRootQuery query(InContextDirective context, Def<QueryRootQuery> def) {
        StringBuilder b = new StringBuilder("query @inContext(country:").append(context.country.name()).append("){");
        return root(b, def);
    }

    private static QueryRootQuery root(StringBuilder b, Def<QueryRootQuery> def) {
        QueryRootQuery query = new QueryRootQuery(b);
        def.define(query);
        b.append('}');
        return query;
    }

    /** {@code mutation {...}}. */
    public static MutationQuery mutation(Def<MutationQuery> def) {
        StringBuilder b = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(b);
        def.define(query);
        b.append('}');
        return query;
    }

    /** The {@code @inContext} directive of a query. */
    public static class InContextDirective {
        final CountryCode country;

        public InContextDirective(CountryCode country) {
            this.country = country;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Query side

    /** Base of the query builders: fields, sub-selections with or without arguments, inline fragments. */
    public abstract static class Q<T extends Q<T>> extends Query<T> {
        Q(StringBuilder b) { super(b); }
        final T self() { return (T) this; }

        final T f(String name) {
            startField(name);
            return self();
        }

        final <S> T sub(String name, Make<S> make, Def<S> def) {
            startField(name);
            return body(make, def);
        }

        /** A field whose arguments the caller writes through an arguments builder. */
        final <A extends Arguments, S> T sub(String name, Make<A> args, Def<A> argsDef, Make<S> make, Def<S> def) {
            startField(name);
            A a = args.make(_queryBuilder);
            argsDef.define(a);
            Arguments.end(a);
            return body(make, def);
        }

        /** A field with fixed arguments, given as name/value pairs. */
        final <S> T subWith(String name, Object[] args, Make<S> make, Def<S> def) {
            startField(name);
            _queryBuilder.append('(');
            for (int i = 0; i < args.length; i += 2) {
                if (i > 0) _queryBuilder.append(',');
                _queryBuilder.append(args[i]).append(':');
                appendValue(_queryBuilder, args[i + 1]);
            }
            _queryBuilder.append(')');
            return body(make, def);
        }

        private <S> T body(Make<S> make, Def<S> def) {
            _queryBuilder.append('{');
            def.define(make.make(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        final <S> T on(String type, Make<S> make, Def<S> def) {
            startInlineFragment(type);
            def.define(make.make(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        @Override
        public String toString() { return _queryBuilder.toString(); }
    }

    /** {@code first}, {@code after} and {@code reverse} of a connection field. */
    public abstract static class PagingArguments<A extends PagingArguments<A>> extends Arguments {
        private final StringBuilder b;

        PagingArguments(StringBuilder b) {
            super(b, true);
            this.b = b;
        }

        final A arg(String name, Object value) {
            startArgument(name);
            appendValue(b, value);
            return (A) this;
        }

        public A first(Integer value) { return arg("first", value); }
        public A after(String value) { return arg("after", value); }
        public A reverse(Boolean value) { return arg("reverse", value); }
    }

    public static class ConnectionArguments extends PagingArguments<ConnectionArguments> {
        ConnectionArguments(StringBuilder b) { super(b); }
    }

    /** Arguments of {@code Collection.products}. */
    public static class CollectionProductsArguments extends PagingArguments<CollectionProductsArguments> {
        CollectionProductsArguments(StringBuilder b) { super(b); }
        public CollectionProductsArguments sortKey(ProductCollectionSortKeys value) { return arg("sortKey", value); }
    }

    /** Arguments of {@code QueryRoot.products}: a search. */
    public static class ProductsArguments extends PagingArguments<ProductsArguments> {
        ProductsArguments(StringBuilder b) { super(b); }
        public ProductsArguments query(String value) { return arg("query", value); }
    }

    /** Arguments of {@code QueryRoot.collection} and {@code QueryRoot.product}. */
    public static class HandleArguments extends Arguments {
        private final StringBuilder b;

        HandleArguments(StringBuilder b) {
            super(b, true);
            this.b = b;
        }

        public HandleArguments handle(String value) {
            startArgument("handle");
            appendValue(b, value);
            return this;
        }
    }

    /** Arguments of {@code Mutation.checkoutCreate} besides its input. */
    public static class CheckoutCreateArguments extends Arguments {
        private final StringBuilder b;

        CheckoutCreateArguments(StringBuilder b) {
            super(b, false);
            this.b = b;
        }

        public CheckoutCreateArguments queueToken(String value) {
            startArgument("queueToken");
            appendValue(b, value);
            return this;
        }
    }

    public static class QueryRootQuery extends Q<QueryRootQuery> {
        QueryRootQuery(StringBuilder b) { super(b); }

        public QueryRootQuery node(ID id, Def<NodeQuery> def) {
            return subWith("node", new Object[]{"id", id}, NodeQuery::new, def);
        }

        public QueryRootQuery nodes(List<ID> ids, Def<NodeQuery> def) {
            return subWith("nodes", new Object[]{"ids", ids}, NodeQuery::new, def);
        }

        public QueryRootQuery collection(Def<HandleArguments> args, Def<CollectionQuery> def) {
            return sub("collection", HandleArguments::new, args, CollectionQuery::new, def);
        }

        public QueryRootQuery collections(Def<ConnectionArguments> args, Def<CollectionConnectionQuery> def) {
            return sub("collections", ConnectionArguments::new, args, CollectionConnectionQuery::new, def);
        }

        public QueryRootQuery product(Def<HandleArguments> args, Def<ProductQuery> def) {
            return sub("product", HandleArguments::new, args, ProductQuery::new, def);
        }

        public QueryRootQuery products(Def<ProductsArguments> args, Def<ProductConnectionQuery> def) {
            return sub("products", ProductsArguments::new, args, ProductConnectionQuery::new, def);
        }

        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> def) {
            return subWith("customer", new Object[]{"customerAccessToken", customerAccessToken}, CustomerQuery::new, def);
        }

        public QueryRootQuery shop(Def<ShopQuery> def) { return sub("shop", ShopQuery::new, def); }

        public QueryRootQuery cart(ID id, Def<CartQuery> def) {
            return subWith("cart", new Object[]{"id", id}, CartQuery::new, def);
        }

        public QueryRootQuery localization(Def<LocalizationQuery> def) {
            return sub("localization", LocalizationQuery::new, def);
        }
    }

    /** An interface or union: the answer names its type in {@code __typename}. */
    public abstract static class TypedQ<T extends TypedQ<T>> extends Q<T> {
        TypedQ(StringBuilder b) {
            super(b);
            startField("__typename");
        }
    }

    /** A type that implements Node: its {@code id} is always selected. */
    public abstract static class NodeQ<T extends NodeQ<T>> extends Q<T> {
        NodeQ(StringBuilder b) {
            super(b);
            startField("id");
        }
    }

    public static class NodeQuery extends TypedQ<NodeQuery> {
        NodeQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public NodeQuery onCheckout(Def<CheckoutQuery> def) { return on("Checkout", CheckoutQuery::new, def); }
        public NodeQuery onCollection(Def<CollectionQuery> def) { return on("Collection", CollectionQuery::new, def); }
        public NodeQuery onPayment(Def<PaymentQuery> def) { return on("Payment", PaymentQuery::new, def); }
        public NodeQuery onProduct(Def<ProductQuery> def) { return on("Product", ProductQuery::new, def); }

        public NodeQuery onProductVariant(Def<ProductVariantQuery> def) {
            return on("ProductVariant", ProductVariantQuery::new, def);
        }
    }

    public static class PageInfoQuery extends Q<PageInfoQuery> {
        PageInfoQuery(StringBuilder b) { super(b); }
        public PageInfoQuery hasNextPage() { return f("hasNextPage"); }
    }

    public static class MoneyV2Query extends Q<MoneyV2Query> {
        MoneyV2Query(StringBuilder b) { super(b); }
        public MoneyV2Query amount() { return f("amount"); }
        public MoneyV2Query currencyCode() { return f("currencyCode"); }
    }

    public static class ImageQuery extends Q<ImageQuery> {
        ImageQuery(StringBuilder b) { super(b); }
        public ImageQuery altText() { return f("altText"); }
        public ImageQuery url() { return f("url"); }
    }

    public static class MetafieldQuery extends Q<MetafieldQuery> {
        MetafieldQuery(StringBuilder b) { super(b); }
        public MetafieldQuery key() { return f("key"); }
        public MetafieldQuery value() { return f("value"); }
    }

    public static class CollectionConnectionQuery extends Q<CollectionConnectionQuery> {
        CollectionConnectionQuery(StringBuilder b) { super(b); }

        public CollectionConnectionQuery edges(Def<CollectionEdgeQuery> def) {
            return sub("edges", CollectionEdgeQuery::new, def);
        }
    }

    public static class CollectionEdgeQuery extends Q<CollectionEdgeQuery> {
        CollectionEdgeQuery(StringBuilder b) { super(b); }
        public CollectionEdgeQuery node(Def<CollectionQuery> def) { return sub("node", CollectionQuery::new, def); }
    }

    public static class CollectionQuery extends NodeQ<CollectionQuery> {
        CollectionQuery(StringBuilder b) { super(b); }
        public CollectionQuery title() { return f("title"); }
        public CollectionQuery handle() { return f("handle"); }
        public CollectionQuery image(Def<ImageQuery> def) { return sub("image", ImageQuery::new, def); }

        public CollectionQuery metafield(String namespace, String key, Def<MetafieldQuery> def) {
            return subWith("metafield", new Object[]{"namespace", namespace, "key", key}, MetafieldQuery::new, def);
        }

        public CollectionQuery products(Def<CollectionProductsArguments> args, Def<ProductConnectionQuery> def) {
            return sub("products", CollectionProductsArguments::new, args, ProductConnectionQuery::new, def);
        }
    }

    public static class ProductConnectionQuery extends Q<ProductConnectionQuery> {
        ProductConnectionQuery(StringBuilder b) { super(b); }

        public ProductConnectionQuery pageInfo(Def<PageInfoQuery> def) {
            return sub("pageInfo", PageInfoQuery::new, def);
        }

        public ProductConnectionQuery edges(Def<ProductEdgeQuery> def) {
            return sub("edges", ProductEdgeQuery::new, def);
        }
    }

    public static class ProductEdgeQuery extends Q<ProductEdgeQuery> {
        ProductEdgeQuery(StringBuilder b) { super(b); }
        public ProductEdgeQuery cursor() { return f("cursor"); }
        public ProductEdgeQuery node(Def<ProductQuery> def) { return sub("node", ProductQuery::new, def); }
    }

    public static class ProductQuery extends NodeQ<ProductQuery> {
        ProductQuery(StringBuilder b) { super(b); }
        public ProductQuery title() { return f("title"); }
        public ProductQuery handle() { return f("handle"); }
        public ProductQuery tags() { return f("tags"); }
        public ProductQuery vendor() { return f("vendor"); }
        public ProductQuery productType() { return f("productType"); }
        public ProductQuery availableForSale() { return f("availableForSale"); }
        public ProductQuery onlineStoreUrl() { return f("onlineStoreUrl"); }
        public ProductQuery descriptionHtml() { return f("descriptionHtml"); }
        public ProductQuery requiresSellingPlan() { return f("requiresSellingPlan"); }

        public ProductQuery options(Def<ProductOptionQuery> def) {
            return sub("options", ProductOptionQuery::new, def);
        }

        public ProductQuery variants(Def<ConnectionArguments> args, Def<ProductVariantConnectionQuery> def) {
            return sub("variants", ConnectionArguments::new, args, ProductVariantConnectionQuery::new, def);
        }

        public ProductQuery images(Def<ConnectionArguments> args, Def<ImageConnectionQuery> def) {
            return sub("images", ConnectionArguments::new, args, ImageConnectionQuery::new, def);
        }

        public ProductQuery media(Def<ConnectionArguments> args, Def<MediaConnectionQuery> def) {
            return sub("media", ConnectionArguments::new, args, MediaConnectionQuery::new, def);
        }

        public ProductQuery collections(Def<ConnectionArguments> args, Def<CollectionConnectionQuery> def) {
            return sub("collections", ConnectionArguments::new, args, CollectionConnectionQuery::new, def);
        }

        public ProductQuery sellingPlanGroups(Def<ConnectionArguments> args, Def<SellingPlanGroupConnectionQuery> def) {
            return sub("sellingPlanGroups", ConnectionArguments::new, args, SellingPlanGroupConnectionQuery::new, def);
        }

        public ProductQuery metafield(String namespace, String key, Def<MetafieldQuery> def) {
            return subWith("metafield", new Object[]{"namespace", namespace, "key", key}, MetafieldQuery::new, def);
        }

        public ProductQuery priceRange(Def<ProductPriceRangeQuery> def) {
            return sub("priceRange", ProductPriceRangeQuery::new, def);
        }

        public ProductQuery compareAtPriceRange(Def<ProductPriceRangeQuery> def) {
            return sub("compareAtPriceRange", ProductPriceRangeQuery::new, def);
        }
    }

    public static class ProductOptionQuery extends Q<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder b) { super(b); }
        public ProductOptionQuery name() { return f("name"); }
        public ProductOptionQuery values() { return f("values"); }
    }

    public static class ProductPriceRangeQuery extends Q<ProductPriceRangeQuery> {
        ProductPriceRangeQuery(StringBuilder b) { super(b); }

        public ProductPriceRangeQuery minVariantPrice(Def<MoneyV2Query> def) {
            return sub("minVariantPrice", MoneyV2Query::new, def);
        }

        public ProductPriceRangeQuery maxVariantPrice(Def<MoneyV2Query> def) {
            return sub("maxVariantPrice", MoneyV2Query::new, def);
        }
    }

    public static class ProductVariantConnectionQuery extends Q<ProductVariantConnectionQuery> {
        ProductVariantConnectionQuery(StringBuilder b) { super(b); }

        public ProductVariantConnectionQuery pageInfo(Def<PageInfoQuery> def) {
            return sub("pageInfo", PageInfoQuery::new, def);
        }

        public ProductVariantConnectionQuery edges(Def<ProductVariantEdgeQuery> def) {
            return sub("edges", ProductVariantEdgeQuery::new, def);
        }
    }

    public static class ProductVariantEdgeQuery extends Q<ProductVariantEdgeQuery> {
        ProductVariantEdgeQuery(StringBuilder b) { super(b); }
        public ProductVariantEdgeQuery cursor() { return f("cursor"); }

        public ProductVariantEdgeQuery node(Def<ProductVariantQuery> def) {
            return sub("node", ProductVariantQuery::new, def);
        }
    }

    public static class ProductVariantQuery extends NodeQ<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder b) { super(b); }
        public ProductVariantQuery title() { return f("title"); }
        public ProductVariantQuery availableForSale() { return f("availableForSale"); }
        public ProductVariantQuery sku() { return f("sku"); }
        public ProductVariantQuery price(Def<MoneyV2Query> def) { return sub("price", MoneyV2Query::new, def); }

        public ProductVariantQuery compareAtPrice(Def<MoneyV2Query> def) {
            return sub("compareAtPrice", MoneyV2Query::new, def);
        }

        public ProductVariantQuery selectedOptions(Def<SelectedOptionQuery> def) {
            return sub("selectedOptions", SelectedOptionQuery::new, def);
        }

        public ProductVariantQuery image(Def<ImageQuery> def) { return sub("image", ImageQuery::new, def); }
        public ProductVariantQuery product(Def<ProductQuery> def) { return sub("product", ProductQuery::new, def); }
    }

    public static class SelectedOptionQuery extends Q<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder b) { super(b); }
        public SelectedOptionQuery name() { return f("name"); }
        public SelectedOptionQuery value() { return f("value"); }
    }

    public static class ImageConnectionQuery extends Q<ImageConnectionQuery> {
        ImageConnectionQuery(StringBuilder b) { super(b); }

        public ImageConnectionQuery pageInfo(Def<PageInfoQuery> def) {
            return sub("pageInfo", PageInfoQuery::new, def);
        }

        public ImageConnectionQuery edges(Def<ImageEdgeQuery> def) { return sub("edges", ImageEdgeQuery::new, def); }
    }

    public static class ImageEdgeQuery extends Q<ImageEdgeQuery> {
        ImageEdgeQuery(StringBuilder b) { super(b); }
        public ImageEdgeQuery cursor() { return f("cursor"); }
        public ImageEdgeQuery node(Def<ImageQuery> def) { return sub("node", ImageQuery::new, def); }
    }

    public static class MediaConnectionQuery extends Q<MediaConnectionQuery> {
        MediaConnectionQuery(StringBuilder b) { super(b); }

        public MediaConnectionQuery pageInfo(Def<PageInfoQuery> def) {
            return sub("pageInfo", PageInfoQuery::new, def);
        }

        public MediaConnectionQuery edges(Def<MediaEdgeQuery> def) { return sub("edges", MediaEdgeQuery::new, def); }
    }

    public static class MediaEdgeQuery extends Q<MediaEdgeQuery> {
        MediaEdgeQuery(StringBuilder b) { super(b); }
        public MediaEdgeQuery node(Def<MediaQuery> def) { return sub("node", MediaQuery::new, def); }
    }

    public static class MediaQuery extends TypedQ<MediaQuery> {
        MediaQuery(StringBuilder b) { super(b); }
        public MediaQuery onVideo(Def<VideoQuery> def) { return on("Video", VideoQuery::new, def); }

        public MediaQuery onExternalVideo(Def<ExternalVideoQuery> def) {
            return on("ExternalVideo", ExternalVideoQuery::new, def);
        }
    }

    public static class VideoQuery extends Q<VideoQuery> {
        VideoQuery(StringBuilder b) { super(b); }
        public VideoQuery sources(Def<VideoSourceQuery> def) { return sub("sources", VideoSourceQuery::new, def); }
    }

    public static class VideoSourceQuery extends Q<VideoSourceQuery> {
        VideoSourceQuery(StringBuilder b) { super(b); }
        public VideoSourceQuery mimeType() { return f("mimeType"); }
        public VideoSourceQuery url() { return f("url"); }
        public VideoSourceQuery height() { return f("height"); }
        public VideoSourceQuery width() { return f("width"); }
    }

    public static class ExternalVideoQuery extends Q<ExternalVideoQuery> {
        ExternalVideoQuery(StringBuilder b) { super(b); }
        public ExternalVideoQuery originUrl() { return f("originUrl"); }
    }

    public static class SellingPlanGroupConnectionQuery extends Q<SellingPlanGroupConnectionQuery> {
        SellingPlanGroupConnectionQuery(StringBuilder b) { super(b); }

        public SellingPlanGroupConnectionQuery edges(Def<SellingPlanGroupEdgeQuery> def) {
            return sub("edges", SellingPlanGroupEdgeQuery::new, def);
        }
    }

    public static class SellingPlanGroupEdgeQuery extends Q<SellingPlanGroupEdgeQuery> {
        SellingPlanGroupEdgeQuery(StringBuilder b) { super(b); }

        public SellingPlanGroupEdgeQuery node(Def<SellingPlanGroupQuery> def) {
            return sub("node", SellingPlanGroupQuery::new, def);
        }
    }

    public static class SellingPlanGroupQuery extends Q<SellingPlanGroupQuery> {
        SellingPlanGroupQuery(StringBuilder b) { super(b); }

        public SellingPlanGroupQuery sellingPlans(Def<ConnectionArguments> args, Def<SellingPlanConnectionQuery> def) {
            return sub("sellingPlans", ConnectionArguments::new, args, SellingPlanConnectionQuery::new, def);
        }
    }

    public static class SellingPlanConnectionQuery extends Q<SellingPlanConnectionQuery> {
        SellingPlanConnectionQuery(StringBuilder b) { super(b); }

        public SellingPlanConnectionQuery edges(Def<SellingPlanEdgeQuery> def) {
            return sub("edges", SellingPlanEdgeQuery::new, def);
        }
    }

    public static class SellingPlanEdgeQuery extends Q<SellingPlanEdgeQuery> {
        SellingPlanEdgeQuery(StringBuilder b) { super(b); }
        public SellingPlanEdgeQuery node(Def<SellingPlanQuery> def) { return sub("node", SellingPlanQuery::new, def); }
    }

    public static class SellingPlanQuery extends Q<SellingPlanQuery> {
        SellingPlanQuery(StringBuilder b) { super(b); }
        public SellingPlanQuery id() { return f("id"); }
        public SellingPlanQuery name() { return f("name"); }

        public SellingPlanQuery priceAdjustments(Def<SellingPlanPriceAdjustmentQuery> def) {
            return sub("priceAdjustments", SellingPlanPriceAdjustmentQuery::new, def);
        }
    }

    public static class SellingPlanPriceAdjustmentQuery extends Q<SellingPlanPriceAdjustmentQuery> {
        SellingPlanPriceAdjustmentQuery(StringBuilder b) { super(b); }

        public SellingPlanPriceAdjustmentQuery adjustmentValue(Def<SellingPlanPriceAdjustmentValueQuery> def) {
            return sub("adjustmentValue", SellingPlanPriceAdjustmentValueQuery::new, def);
        }
    }

    public static class SellingPlanPriceAdjustmentValueQuery extends TypedQ<SellingPlanPriceAdjustmentValueQuery> {
        SellingPlanPriceAdjustmentValueQuery(StringBuilder b) { super(b); }

        public SellingPlanPriceAdjustmentValueQuery onSellingPlanFixedAmountPriceAdjustment(
                Def<SellingPlanFixedAmountPriceAdjustmentQuery> def) {
            return on("SellingPlanFixedAmountPriceAdjustment", SellingPlanFixedAmountPriceAdjustmentQuery::new, def);
        }

        public SellingPlanPriceAdjustmentValueQuery onSellingPlanFixedPriceAdjustment(
                Def<SellingPlanFixedPriceAdjustmentQuery> def) {
            return on("SellingPlanFixedPriceAdjustment", SellingPlanFixedPriceAdjustmentQuery::new, def);
        }

        public SellingPlanPriceAdjustmentValueQuery onSellingPlanPercentagePriceAdjustment(
                Def<SellingPlanPercentagePriceAdjustmentQuery> def) {
            return on("SellingPlanPercentagePriceAdjustment", SellingPlanPercentagePriceAdjustmentQuery::new, def);
        }
    }

    public static class SellingPlanFixedAmountPriceAdjustmentQuery extends Q<SellingPlanFixedAmountPriceAdjustmentQuery> {
        SellingPlanFixedAmountPriceAdjustmentQuery(StringBuilder b) { super(b); }

        public SellingPlanFixedAmountPriceAdjustmentQuery adjustmentAmount(Def<MoneyV2Query> def) {
            return sub("adjustmentAmount", MoneyV2Query::new, def);
        }
    }

    public static class SellingPlanFixedPriceAdjustmentQuery extends Q<SellingPlanFixedPriceAdjustmentQuery> {
        SellingPlanFixedPriceAdjustmentQuery(StringBuilder b) { super(b); }

        public SellingPlanFixedPriceAdjustmentQuery price(Def<MoneyV2Query> def) {
            return sub("price", MoneyV2Query::new, def);
        }
    }

    public static class SellingPlanPercentagePriceAdjustmentQuery extends Q<SellingPlanPercentagePriceAdjustmentQuery> {
        SellingPlanPercentagePriceAdjustmentQuery(StringBuilder b) { super(b); }
        public SellingPlanPercentagePriceAdjustmentQuery adjustmentPercentage() { return f("adjustmentPercentage"); }
    }

    public static class ShopQuery extends Q<ShopQuery> {
        ShopQuery(StringBuilder b) { super(b); }
        public ShopQuery name() { return f("name"); }
        public ShopQuery shipsToCountries() { return f("shipsToCountries"); }
        public ShopQuery primaryDomain(Def<DomainQuery> def) { return sub("primaryDomain", DomainQuery::new, def); }
    }

    public static class DomainQuery extends Q<DomainQuery> {
        DomainQuery(StringBuilder b) { super(b); }
        public DomainQuery url() { return f("url"); }
    }

    public static class LocalizationQuery extends Q<LocalizationQuery> {
        LocalizationQuery(StringBuilder b) { super(b); }
        public LocalizationQuery country(Def<CountryQuery> def) { return sub("country", CountryQuery::new, def); }

        public LocalizationQuery availableCountries(Def<CountryQuery> def) {
            return sub("availableCountries", CountryQuery::new, def);
        }
    }

    public static class CountryQuery extends Q<CountryQuery> {
        CountryQuery(StringBuilder b) { super(b); }
        public CountryQuery isoCode() { return f("isoCode"); }

        public CountryQuery availableLanguages(Def<LanguageQuery> def) {
            return sub("availableLanguages", LanguageQuery::new, def);
        }

        public CountryQuery currency(Def<CurrencyQuery> def) { return sub("currency", CurrencyQuery::new, def); }
    }

    public static class LanguageQuery extends Q<LanguageQuery> {
        LanguageQuery(StringBuilder b) { super(b); }
        public LanguageQuery isoCode() { return f("isoCode"); }
    }

    public static class CurrencyQuery extends Q<CurrencyQuery> {
        CurrencyQuery(StringBuilder b) { super(b); }
        public CurrencyQuery isoCode() { return f("isoCode"); }
        public CurrencyQuery symbol() { return f("symbol"); }
    }

    public static class CustomerQuery extends Q<CustomerQuery> {
        CustomerQuery(StringBuilder b) { super(b); }
        public CustomerQuery id() { return f("id"); }
        public CustomerQuery email() { return f("email"); }
        public CustomerQuery firstName() { return f("firstName"); }
        public CustomerQuery lastName() { return f("lastName"); }
        public CustomerQuery displayName() { return f("displayName"); }
        public CustomerQuery phone() { return f("phone"); }

        public CustomerQuery addresses(Def<ConnectionArguments> args, Def<MailingAddressConnectionQuery> def) {
            return sub("addresses", ConnectionArguments::new, args, MailingAddressConnectionQuery::new, def);
        }

        public CustomerQuery orders(Def<ConnectionArguments> args, Def<OrderConnectionQuery> def) {
            return sub("orders", ConnectionArguments::new, args, OrderConnectionQuery::new, def);
        }
    }

    public static class MailingAddressConnectionQuery extends Q<MailingAddressConnectionQuery> {
        MailingAddressConnectionQuery(StringBuilder b) { super(b); }

        public MailingAddressConnectionQuery pageInfo(Def<PageInfoQuery> def) {
            return sub("pageInfo", PageInfoQuery::new, def);
        }

        public MailingAddressConnectionQuery edges(Def<MailingAddressEdgeQuery> def) {
            return sub("edges", MailingAddressEdgeQuery::new, def);
        }
    }

    public static class MailingAddressEdgeQuery extends Q<MailingAddressEdgeQuery> {
        MailingAddressEdgeQuery(StringBuilder b) { super(b); }

        public MailingAddressEdgeQuery node(Def<MailingAddressQuery> def) {
            return sub("node", MailingAddressQuery::new, def);
        }
    }

    public static class MailingAddressQuery extends Q<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder b) { super(b); }
        public MailingAddressQuery firstName() { return f("firstName"); }
        public MailingAddressQuery lastName() { return f("lastName"); }
        public MailingAddressQuery phone() { return f("phone"); }
        public MailingAddressQuery address1() { return f("address1"); }
        public MailingAddressQuery address2() { return f("address2"); }
        public MailingAddressQuery city() { return f("city"); }
        public MailingAddressQuery country() { return f("country"); }
        public MailingAddressQuery countryCodeV2() { return f("countryCodeV2"); }
        public MailingAddressQuery province() { return f("province"); }
        public MailingAddressQuery provinceCode() { return f("provinceCode"); }
        public MailingAddressQuery zip() { return f("zip"); }
    }

    public static class OrderConnectionQuery extends Q<OrderConnectionQuery> {
        OrderConnectionQuery(StringBuilder b) { super(b); }
        public OrderConnectionQuery edges(Def<OrderEdgeQuery> def) { return sub("edges", OrderEdgeQuery::new, def); }
    }

    public static class OrderEdgeQuery extends Q<OrderEdgeQuery> {
        OrderEdgeQuery(StringBuilder b) { super(b); }
        public OrderEdgeQuery node(Def<OrderQuery> def) { return sub("node", OrderQuery::new, def); }
    }

    public static class OrderQuery extends NodeQ<OrderQuery> {
        OrderQuery(StringBuilder b) { super(b); }
        public OrderQuery statusUrl() { return f("statusUrl"); }
        public OrderQuery processedAt() { return f("processedAt"); }
        public OrderQuery totalPrice(Def<MoneyV2Query> def) { return sub("totalPrice", MoneyV2Query::new, def); }

        public OrderQuery lineItems(Def<ConnectionArguments> args, Def<OrderLineItemConnectionQuery> def) {
            return sub("lineItems", ConnectionArguments::new, args, OrderLineItemConnectionQuery::new, def);
        }
    }

    public static class OrderLineItemConnectionQuery extends Q<OrderLineItemConnectionQuery> {
        OrderLineItemConnectionQuery(StringBuilder b) { super(b); }

        public OrderLineItemConnectionQuery edges(Def<OrderLineItemEdgeQuery> def) {
            return sub("edges", OrderLineItemEdgeQuery::new, def);
        }
    }

    public static class OrderLineItemEdgeQuery extends Q<OrderLineItemEdgeQuery> {
        OrderLineItemEdgeQuery(StringBuilder b) { super(b); }

        public OrderLineItemEdgeQuery node(Def<OrderLineItemQuery> def) {
            return sub("node", OrderLineItemQuery::new, def);
        }
    }

    public static class OrderLineItemQuery extends Q<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder b) { super(b); }
        public OrderLineItemQuery title() { return f("title"); }
    }

    public static class CustomerAccessTokenQuery extends Q<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenQuery accessToken() { return f("accessToken"); }
        public CustomerAccessTokenQuery expiresAt() { return f("expiresAt"); }
    }

    public static class CustomerUserErrorQuery extends Q<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder b) { super(b); }
        public CustomerUserErrorQuery field() { return f("field"); }
        public CustomerUserErrorQuery message() { return f("message"); }
        public CustomerUserErrorQuery code() { return f("code"); }
    }

    public static class CheckoutUserErrorQuery extends Q<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder b) { super(b); }
        public CheckoutUserErrorQuery field() { return f("field"); }
        public CheckoutUserErrorQuery message() { return f("message"); }
        public CheckoutUserErrorQuery code() { return f("code"); }
    }

    public static class CheckoutQuery extends NodeQ<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) { super(b); }
        public CheckoutQuery ready() { return f("ready"); }
        public CheckoutQuery requiresShipping() { return f("requiresShipping"); }
        public CheckoutQuery taxesIncluded() { return f("taxesIncluded"); }
        public CheckoutQuery email() { return f("email"); }
        public CheckoutQuery note() { return f("note"); }
        public CheckoutQuery webUrl() { return f("webUrl"); }
        public CheckoutQuery currencyCode() { return f("currencyCode"); }

        public CheckoutQuery customAttributes(Def<AttributeQuery> def) {
            return sub("customAttributes", AttributeQuery::new, def);
        }

        public CheckoutQuery discountApplications(Def<ConnectionArguments> args,
                                                  Def<DiscountApplicationConnectionQuery> def) {
            return sub("discountApplications", ConnectionArguments::new, args, DiscountApplicationConnectionQuery::new, def);
        }

        public CheckoutQuery shippingDiscountAllocations(Def<DiscountAllocationQuery> def) {
            return sub("shippingDiscountAllocations", DiscountAllocationQuery::new, def);
        }

        public CheckoutQuery appliedGiftCards(Def<AppliedGiftCardQuery> def) {
            return sub("appliedGiftCards", AppliedGiftCardQuery::new, def);
        }

        public CheckoutQuery shippingAddress(Def<MailingAddressQuery> def) {
            return sub("shippingAddress", MailingAddressQuery::new, def);
        }

        public CheckoutQuery shippingLine(Def<ShippingRateQuery> def) {
            return sub("shippingLine", ShippingRateQuery::new, def);
        }

        public CheckoutQuery lineItems(Def<ConnectionArguments> args, Def<CheckoutLineItemConnectionQuery> def) {
            return sub("lineItems", ConnectionArguments::new, args, CheckoutLineItemConnectionQuery::new, def);
        }

        public CheckoutQuery subtotalPrice(Def<MoneyV2Query> def) {
            return sub("subtotalPrice", MoneyV2Query::new, def);
        }

        public CheckoutQuery lineItemsSubtotalPrice(Def<MoneyV2Query> def) {
            return sub("lineItemsSubtotalPrice", MoneyV2Query::new, def);
        }

        public CheckoutQuery totalTax(Def<MoneyV2Query> def) { return sub("totalTax", MoneyV2Query::new, def); }
        public CheckoutQuery totalPrice(Def<MoneyV2Query> def) { return sub("totalPrice", MoneyV2Query::new, def); }
        public CheckoutQuery paymentDue(Def<MoneyV2Query> def) { return sub("paymentDue", MoneyV2Query::new, def); }
        public CheckoutQuery totalDuties(Def<MoneyV2Query> def) { return sub("totalDuties", MoneyV2Query::new, def); }

        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> def) {
            return sub("availableShippingRates", AvailableShippingRatesQuery::new, def);
        }

        public CheckoutQuery buyerIdentity(Def<CheckoutBuyerIdentityQuery> def) {
            return sub("buyerIdentity", CheckoutBuyerIdentityQuery::new, def);
        }

        public CheckoutQuery order(Def<OrderQuery> def) { return sub("order", OrderQuery::new, def); }
    }

    public static class AttributeQuery extends Q<AttributeQuery> {
        AttributeQuery(StringBuilder b) { super(b); }
        public AttributeQuery key() { return f("key"); }
        public AttributeQuery value() { return f("value"); }
    }

    public static class CheckoutBuyerIdentityQuery extends Q<CheckoutBuyerIdentityQuery> {
        CheckoutBuyerIdentityQuery(StringBuilder b) { super(b); }
        public CheckoutBuyerIdentityQuery countryCode() { return f("countryCode"); }
    }

    public static class AvailableShippingRatesQuery extends Q<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder b) { super(b); }
        public AvailableShippingRatesQuery ready() { return f("ready"); }

        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> def) {
            return sub("shippingRates", ShippingRateQuery::new, def);
        }
    }

    public static class ShippingRateQuery extends Q<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder b) { super(b); }
        public ShippingRateQuery handle() { return f("handle"); }
        public ShippingRateQuery title() { return f("title"); }
        public ShippingRateQuery price(Def<MoneyV2Query> def) { return sub("price", MoneyV2Query::new, def); }
    }

    public static class AppliedGiftCardQuery extends Q<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder b) { super(b); }
        public AppliedGiftCardQuery lastCharacters() { return f("lastCharacters"); }
        public AppliedGiftCardQuery balance(Def<MoneyV2Query> def) { return sub("balance", MoneyV2Query::new, def); }

        public AppliedGiftCardQuery amountUsed(Def<MoneyV2Query> def) {
            return sub("amountUsed", MoneyV2Query::new, def);
        }

        public AppliedGiftCardQuery presentmentAmountUsed(Def<MoneyV2Query> def) {
            return sub("presentmentAmountUsed", MoneyV2Query::new, def);
        }
    }

    public static class CheckoutLineItemConnectionQuery extends Q<CheckoutLineItemConnectionQuery> {
        CheckoutLineItemConnectionQuery(StringBuilder b) { super(b); }

        public CheckoutLineItemConnectionQuery edges(Def<CheckoutLineItemEdgeQuery> def) {
            return sub("edges", CheckoutLineItemEdgeQuery::new, def);
        }
    }

    public static class CheckoutLineItemEdgeQuery extends Q<CheckoutLineItemEdgeQuery> {
        CheckoutLineItemEdgeQuery(StringBuilder b) { super(b); }
        public CheckoutLineItemEdgeQuery cursor() { return f("cursor"); }

        public CheckoutLineItemEdgeQuery node(Def<CheckoutLineItemQuery> def) {
            return sub("node", CheckoutLineItemQuery::new, def);
        }
    }

    public static class CheckoutLineItemQuery extends NodeQ<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder b) { super(b); }
        public CheckoutLineItemQuery title() { return f("title"); }
        public CheckoutLineItemQuery quantity() { return f("quantity"); }

        public CheckoutLineItemQuery variant(Def<ProductVariantQuery> def) {
            return sub("variant", ProductVariantQuery::new, def);
        }

        public CheckoutLineItemQuery discountAllocations(Def<DiscountAllocationQuery> def) {
            return sub("discountAllocations", DiscountAllocationQuery::new, def);
        }

        public CheckoutLineItemQuery customAttributes(Def<AttributeQuery> def) {
            return sub("customAttributes", AttributeQuery::new, def);
        }
    }

    public static class DiscountAllocationQuery extends Q<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder b) { super(b); }

        public DiscountAllocationQuery allocatedAmount(Def<MoneyV2Query> def) {
            return sub("allocatedAmount", MoneyV2Query::new, def);
        }

        public DiscountAllocationQuery discountApplication(Def<DiscountApplicationQuery> def) {
            return sub("discountApplication", DiscountApplicationQuery::new, def);
        }
    }

    public static class DiscountApplicationConnectionQuery extends Q<DiscountApplicationConnectionQuery> {
        DiscountApplicationConnectionQuery(StringBuilder b) { super(b); }

        public DiscountApplicationConnectionQuery edges(Def<DiscountApplicationEdgeQuery> def) {
            return sub("edges", DiscountApplicationEdgeQuery::new, def);
        }
    }

    public static class DiscountApplicationEdgeQuery extends Q<DiscountApplicationEdgeQuery> {
        DiscountApplicationEdgeQuery(StringBuilder b) { super(b); }

        public DiscountApplicationEdgeQuery node(Def<DiscountApplicationQuery> def) {
            return sub("node", DiscountApplicationQuery::new, def);
        }
    }

    public static class DiscountApplicationQuery extends TypedQ<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder b) { super(b); }

        public DiscountApplicationQuery onDiscountCodeApplication(Def<DiscountCodeApplicationQuery> def) {
            return on("DiscountCodeApplication", DiscountCodeApplicationQuery::new, def);
        }

        public DiscountApplicationQuery onManualDiscountApplication(Def<ManualDiscountApplicationQuery> def) {
            return on("ManualDiscountApplication", ManualDiscountApplicationQuery::new, def);
        }

        public DiscountApplicationQuery onScriptDiscountApplication(Def<ScriptDiscountApplicationQuery> def) {
            return on("ScriptDiscountApplication", ScriptDiscountApplicationQuery::new, def);
        }

        public DiscountApplicationQuery onAutomaticDiscountApplication(Def<AutomaticDiscountApplicationQuery> def) {
            return on("AutomaticDiscountApplication", AutomaticDiscountApplicationQuery::new, def);
        }
    }

    public static class DiscountCodeApplicationQuery extends Q<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder b) { super(b); }
        public DiscountCodeApplicationQuery applicable() { return f("applicable"); }
        public DiscountCodeApplicationQuery code() { return f("code"); }
        public DiscountCodeApplicationQuery targetType() { return f("targetType"); }
    }

    public static class ManualDiscountApplicationQuery extends Q<ManualDiscountApplicationQuery> {
        ManualDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ManualDiscountApplicationQuery title() { return f("title"); }
    }

    public static class ScriptDiscountApplicationQuery extends Q<ScriptDiscountApplicationQuery> {
        ScriptDiscountApplicationQuery(StringBuilder b) { super(b); }
        public ScriptDiscountApplicationQuery title() { return f("title"); }
        public ScriptDiscountApplicationQuery targetType() { return f("targetType"); }
        public ScriptDiscountApplicationQuery targetSelection() { return f("targetSelection"); }
    }

    public static class AutomaticDiscountApplicationQuery extends Q<AutomaticDiscountApplicationQuery> {
        AutomaticDiscountApplicationQuery(StringBuilder b) { super(b); }
        public AutomaticDiscountApplicationQuery title() { return f("title"); }
        public AutomaticDiscountApplicationQuery targetType() { return f("targetType"); }
        public AutomaticDiscountApplicationQuery targetSelection() { return f("targetSelection"); }
    }

    public static class PaymentQuery extends NodeQ<PaymentQuery> {
        PaymentQuery(StringBuilder b) { super(b); }
        public PaymentQuery idempotencyKey() { return f("idempotencyKey"); }
        public PaymentQuery ready() { return f("ready"); }
        public PaymentQuery test() { return f("test"); }
        public PaymentQuery nextActionUrl() { return f("nextActionUrl"); }
        public PaymentQuery errorMessage() { return f("errorMessage"); }
        public PaymentQuery amount(Def<MoneyV2Query> def) { return sub("amount", MoneyV2Query::new, def); }

        public PaymentQuery transaction(Def<TransactionQuery> def) {
            return sub("transaction", TransactionQuery::new, def);
        }

        public PaymentQuery checkout(Def<CheckoutQuery> def) { return sub("checkout", CheckoutQuery::new, def); }

        public PaymentQuery creditCard(Def<CreditCardQuery> def) {
            return sub("creditCard", CreditCardQuery::new, def);
        }
    }

    public static class TransactionQuery extends Q<TransactionQuery> {
        TransactionQuery(StringBuilder b) { super(b); }
        public TransactionQuery statusV2() { return f("statusV2"); }
        public TransactionQuery kind() { return f("kind"); }
    }

    public static class CreditCardQuery extends Q<CreditCardQuery> {
        CreditCardQuery(StringBuilder b) { super(b); }
        public CreditCardQuery firstDigits() { return f("firstDigits"); }
        public CreditCardQuery lastDigits() { return f("lastDigits"); }
        public CreditCardQuery maskedNumber() { return f("maskedNumber"); }
        public CreditCardQuery brand() { return f("brand"); }
        public CreditCardQuery firstName() { return f("firstName"); }
        public CreditCardQuery lastName() { return f("lastName"); }
        public CreditCardQuery expiryMonth() { return f("expiryMonth"); }
        public CreditCardQuery expiryYear() { return f("expiryYear"); }
    }

    public static class CartQuery extends NodeQ<CartQuery> {
        CartQuery(StringBuilder b) { super(b); }
        public CartQuery checkoutUrl() { return f("checkoutUrl"); }
        public CartQuery note() { return f("note"); }
        public CartQuery attributes(Def<AttributeQuery> def) { return sub("attributes", AttributeQuery::new, def); }

        public CartQuery buyerIdentity(Def<CartBuyerIdentityQuery> def) {
            return sub("buyerIdentity", CartBuyerIdentityQuery::new, def);
        }

        public CartQuery lines(Def<ConnectionArguments> args, Def<CartLineConnectionQuery> def) {
            return sub("lines", ConnectionArguments::new, args, CartLineConnectionQuery::new, def);
        }

        public CartQuery discountCodes(Def<CartDiscountCodeQuery> def) {
            return sub("discountCodes", CartDiscountCodeQuery::new, def);
        }

        public CartQuery cost(Def<CartCostQuery> def) { return sub("cost", CartCostQuery::new, def); }
    }

    public static class CartBuyerIdentityQuery extends Q<CartBuyerIdentityQuery> {
        CartBuyerIdentityQuery(StringBuilder b) { super(b); }
        public CartBuyerIdentityQuery email() { return f("email"); }
        public CartBuyerIdentityQuery countryCode() { return f("countryCode"); }
    }

    public static class CartLineConnectionQuery extends Q<CartLineConnectionQuery> {
        CartLineConnectionQuery(StringBuilder b) { super(b); }
        public CartLineConnectionQuery edges(Def<CartLineEdgeQuery> def) { return sub("edges", CartLineEdgeQuery::new, def); }
    }

    public static class CartLineEdgeQuery extends Q<CartLineEdgeQuery> {
        CartLineEdgeQuery(StringBuilder b) { super(b); }
        public CartLineEdgeQuery node(Def<CartLineQuery> def) { return sub("node", CartLineQuery::new, def); }
    }

    public static class CartLineQuery extends NodeQ<CartLineQuery> {
        CartLineQuery(StringBuilder b) { super(b); }
        public CartLineQuery quantity() { return f("quantity"); }
        public CartLineQuery merchandise(Def<MerchandiseQuery> def) { return sub("merchandise", MerchandiseQuery::new, def); }
        public CartLineQuery attributes(Def<AttributeQuery> def) { return sub("attributes", AttributeQuery::new, def); }

        public CartLineQuery discountAllocations(Def<CartDiscountAllocationQuery> def) {
            return sub("discountAllocations", CartDiscountAllocationQuery::new, def);
        }
    }

    /** The union {@code Merchandise}: what a cart line holds. */
    public static class MerchandiseQuery extends TypedQ<MerchandiseQuery> {
        MerchandiseQuery(StringBuilder b) { super(b); }

        public MerchandiseQuery onProductVariant(Def<ProductVariantQuery> def) {
            return on("ProductVariant", ProductVariantQuery::new, def);
        }
    }

    public static class CartDiscountAllocationQuery extends TypedQ<CartDiscountAllocationQuery> {
        CartDiscountAllocationQuery(StringBuilder b) { super(b); }

        public CartDiscountAllocationQuery discountedAmount(Def<MoneyV2Query> def) {
            return sub("discountedAmount", MoneyV2Query::new, def);
        }

        public CartDiscountAllocationQuery onCartCodeDiscountAllocation(Def<CartCodeDiscountAllocationQuery> def) {
            return on("CartCodeDiscountAllocation", CartCodeDiscountAllocationQuery::new, def);
        }
    }

    public static class CartCodeDiscountAllocationQuery extends Q<CartCodeDiscountAllocationQuery> {
        CartCodeDiscountAllocationQuery(StringBuilder b) { super(b); }
        public CartCodeDiscountAllocationQuery code() { return f("code"); }
    }

    public static class CartDiscountCodeQuery extends Q<CartDiscountCodeQuery> {
        CartDiscountCodeQuery(StringBuilder b) { super(b); }
        public CartDiscountCodeQuery code() { return f("code"); }
        public CartDiscountCodeQuery applicable() { return f("applicable"); }
    }

    public static class CartCostQuery extends Q<CartCostQuery> {
        CartCostQuery(StringBuilder b) { super(b); }
        public CartCostQuery subtotalAmount(Def<MoneyV2Query> def) { return sub("subtotalAmount", MoneyV2Query::new, def); }
        public CartCostQuery totalAmount(Def<MoneyV2Query> def) { return sub("totalAmount", MoneyV2Query::new, def); }
        public CartCostQuery totalTaxAmount(Def<MoneyV2Query> def) { return sub("totalTaxAmount", MoneyV2Query::new, def); }
        public CartCostQuery totalDutyAmount(Def<MoneyV2Query> def) { return sub("totalDutyAmount", MoneyV2Query::new, def); }
    }

    public static class CartUserErrorQuery extends Q<CartUserErrorQuery> {
        CartUserErrorQuery(StringBuilder b) { super(b); }
        public CartUserErrorQuery field() { return f("field"); }
        public CartUserErrorQuery message() { return f("message"); }
        public CartUserErrorQuery code() { return f("code"); }
    }

    public static class MutationQuery extends Q<MutationQuery> {
        MutationQuery(StringBuilder b) { super(b); }

        public MutationQuery customerCreate(CustomerCreateInput input, Def<CustomerCreatePayloadQuery> def) {
            return subWith("customerCreate", new Object[]{"input", input}, CustomerCreatePayloadQuery::new, def);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input,
                                                       Def<CustomerAccessTokenCreatePayloadQuery> def) {
            return subWith("customerAccessTokenCreate", new Object[]{"input", input},
                    CustomerAccessTokenCreatePayloadQuery::new, def);
        }

        public MutationQuery customerAccessTokenCreateWithMultipass(String multipassToken,
                                                                    Def<CustomerAccessTokenCreatePayloadQuery> def) {
            return subWith("customerAccessTokenCreateWithMultipass", new Object[]{"multipassToken", multipassToken},
                    CustomerAccessTokenCreatePayloadQuery::new, def);
        }

        public MutationQuery customerRecover(String email, Def<CustomerRecoverPayloadQuery> def) {
            return subWith("customerRecover", new Object[]{"email", email}, CustomerRecoverPayloadQuery::new, def);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutCreateArguments> args,
                                            Def<CheckoutCreatePayloadQuery> def) {
            startField("checkoutCreate");
            _queryBuilder.append("(input:");
            appendValue(_queryBuilder, input);
            CheckoutCreateArguments a = new CheckoutCreateArguments(_queryBuilder);
            args.define(a);
            _queryBuilder.append("){");
            def.define(new CheckoutCreatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle,
                                                        Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutShippingLineUpdate",
                    new Object[]{"checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle},
                    CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId,
                                                         Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutDiscountCodeApplyV2",
                    new Object[]{"discountCode", discountCode, "checkoutId", checkoutId}, CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutDiscountCodeRemove", new Object[]{"checkoutId", checkoutId},
                    CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId,
                                                     Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutGiftCardsAppend",
                    new Object[]{"giftCardCodes", giftCardCodes, "checkoutId", checkoutId}, CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId,
                                                             Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutShippingAddressUpdateV2",
                    new Object[]{"shippingAddress", shippingAddress, "checkoutId", checkoutId},
                    CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input,
                                                        Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutAttributesUpdateV2", new Object[]{"checkoutId", checkoutId, "input", input},
                    CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutEmailUpdateV2", new Object[]{"checkoutId", checkoutId, "email", email},
                    CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId,
                                                      Def<CheckoutLineItemsReplacePayloadQuery> def) {
            return subWith("checkoutLineItemsReplace", new Object[]{"lineItems", lineItems, "checkoutId", checkoutId},
                    CheckoutLineItemsReplacePayloadQuery::new, def);
        }

        public MutationQuery checkoutCompleteFree(ID checkoutId, Def<CheckoutPayloadQuery> def) {
            return subWith("checkoutCompleteFree", new Object[]{"checkoutId", checkoutId}, CheckoutPayloadQuery::new, def);
        }

        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment,
                                                              Def<CheckoutCompleteWithCreditCardV2PayloadQuery> def) {
            return subWith("checkoutCompleteWithCreditCardV2", new Object[]{"checkoutId", checkoutId, "payment", payment},
                    CheckoutCompleteWithCreditCardV2PayloadQuery::new, def);
        }

        public MutationQuery cartCreate(CartInput input, Def<CartPayloadQuery> def) {
            return subWith("cartCreate", new Object[]{"input", input}, CartPayloadQuery::new, def);
        }

        public MutationQuery cartLinesAdd(ID cartId, List<CartLineInput> lines, Def<CartPayloadQuery> def) {
            return subWith("cartLinesAdd", new Object[]{"cartId", cartId, "lines", lines}, CartPayloadQuery::new, def);
        }

        public MutationQuery cartLinesUpdate(ID cartId, List<CartLineUpdateInput> lines, Def<CartPayloadQuery> def) {
            return subWith("cartLinesUpdate", new Object[]{"cartId", cartId, "lines", lines}, CartPayloadQuery::new, def);
        }

        public MutationQuery cartDiscountCodesUpdate(ID cartId, List<String> discountCodes, Def<CartPayloadQuery> def) {
            return subWith("cartDiscountCodesUpdate", new Object[]{"cartId", cartId, "discountCodes", discountCodes},
                    CartPayloadQuery::new, def);
        }

        public MutationQuery cartBuyerIdentityUpdate(ID cartId, CartBuyerIdentityInput buyerIdentity,
                                                     Def<CartPayloadQuery> def) {
            return subWith("cartBuyerIdentityUpdate", new Object[]{"cartId", cartId, "buyerIdentity", buyerIdentity},
                    CartPayloadQuery::new, def);
        }

        public MutationQuery cartNoteUpdate(ID cartId, String note, Def<CartPayloadQuery> def) {
            return subWith("cartNoteUpdate", new Object[]{"cartId", cartId, "note", note}, CartPayloadQuery::new, def);
        }

        public MutationQuery cartAttributesUpdate(ID cartId, List<AttributeInput> attributes, Def<CartPayloadQuery> def) {
            return subWith("cartAttributesUpdate", new Object[]{"cartId", cartId, "attributes", attributes},
                    CartPayloadQuery::new, def);
        }
    }

    /** The payload of the cart mutations: the cart and its user errors. */
    public static class CartPayloadQuery extends Q<CartPayloadQuery> {
        CartPayloadQuery(StringBuilder b) { super(b); }
        public CartPayloadQuery cart(Def<CartQuery> def) { return sub("cart", CartQuery::new, def); }
        public CartPayloadQuery userErrors(Def<CartUserErrorQuery> def) { return sub("userErrors", CartUserErrorQuery::new, def); }
    }

    public static class CustomerCreatePayloadQuery extends Q<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder b) { super(b); }

        public CustomerCreatePayloadQuery customer(Def<CustomerQuery> def) {
            return sub("customer", CustomerQuery::new, def);
        }

        public CustomerCreatePayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) {
            return sub("customerUserErrors", CustomerUserErrorQuery::new, def);
        }
    }

    /** The payload of customerAccessTokenCreate and customerAccessTokenCreateWithMultipass. */
    public static class CustomerAccessTokenCreatePayloadQuery extends Q<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder b) { super(b); }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> def) {
            return sub("customerAccessToken", CustomerAccessTokenQuery::new, def);
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) {
            return sub("customerUserErrors", CustomerUserErrorQuery::new, def);
        }
    }

    public static class CustomerRecoverPayloadQuery extends Q<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder b) { super(b); }

        public CustomerRecoverPayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) {
            return sub("customerUserErrors", CustomerUserErrorQuery::new, def);
        }
    }

    /** The payload of the checkout mutations: the checkout and its user errors. */
    public static class CheckoutPayloadQuery extends CheckoutPayloadQ<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder b) { super(b); }
    }

    public abstract static class CheckoutPayloadQ<T extends CheckoutPayloadQ<T>> extends Q<T> {
        CheckoutPayloadQ(StringBuilder b) { super(b); }
        public T checkout(Def<CheckoutQuery> def) { return sub("checkout", CheckoutQuery::new, def); }

        public T checkoutUserErrors(Def<CheckoutUserErrorQuery> def) {
            return sub("checkoutUserErrors", CheckoutUserErrorQuery::new, def);
        }
    }

    public static class CheckoutCreatePayloadQuery extends CheckoutPayloadQ<CheckoutCreatePayloadQuery> {
        CheckoutCreatePayloadQuery(StringBuilder b) { super(b); }
        public CheckoutCreatePayloadQuery queueToken() { return f("queueToken"); }
    }

    public static class CheckoutLineItemsReplacePayloadQuery extends Q<CheckoutLineItemsReplacePayloadQuery> {
        CheckoutLineItemsReplacePayloadQuery(StringBuilder b) { super(b); }

        public CheckoutLineItemsReplacePayloadQuery checkout(Def<CheckoutQuery> def) {
            return sub("checkout", CheckoutQuery::new, def);
        }

        public CheckoutLineItemsReplacePayloadQuery userErrors(Def<CheckoutUserErrorQuery> def) {
            return sub("userErrors", CheckoutUserErrorQuery::new, def);
        }
    }

    public static class CheckoutCompleteWithCreditCardV2PayloadQuery
            extends CheckoutPayloadQ<CheckoutCompleteWithCreditCardV2PayloadQuery> {
        CheckoutCompleteWithCreditCardV2PayloadQuery(StringBuilder b) { super(b); }

        public CheckoutCompleteWithCreditCardV2PayloadQuery payment(Def<PaymentQuery> def) {
            return sub("payment", PaymentQuery::new, def);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Inputs

    /** Base of the input objects: the fields set, written as a GraphQL object value. */
    public abstract static class InputObject implements Serializable {
        final Map<String, Object> fields = new LinkedHashMap<>();

        <T extends InputObject> T put(String name, Object value) {
            // An Input argument that is undefined removes the field, and a defined one stores its
            // value, even null. A plain null, from a setter or a constructor argument, leaves the
            // field out entirely here. The SDK's generated setters and constructors mark the field
            // as set, so the SDK writes it as an explicit null.
            if (value instanceof Input) {
                Input<?> input = (Input<?>) value;
                if (input.isDefined()) fields.put(name, input.getValue());
                else fields.remove(name);
            } else if (value != null) {
                fields.put(name, value);
            }
            return (T) this;
        }
    }

    public static class CustomerCreateInput extends InputObject {
        public CustomerCreateInput(String email, String password) {
            put("email", email);
            put("password", password);
        }

        public CustomerCreateInput setFirstName(String value) { return put("firstName", value); }
        public CustomerCreateInput setLastName(String value) { return put("lastName", value); }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject {
        public CustomerAccessTokenCreateInput(String email, String password) {
            put("email", email);
            put("password", password);
        }
    }

    public static class AttributeInput extends InputObject {
        public AttributeInput(String key, String value) {
            put("key", key);
            put("value", value);
        }
    }

    public static class CheckoutLineItemInput extends InputObject {
        public CheckoutLineItemInput(Integer quantity, ID variantId) {
            put("quantity", quantity);
            put("variantId", variantId);
        }

        public CheckoutLineItemInput setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }
    }

    public static class CheckoutBuyerIdentityInput extends InputObject {
        public CheckoutBuyerIdentityInput(CountryCode countryCode) {
            put("countryCode", countryCode);
        }
    }

    public static class CheckoutCreateInput extends InputObject {
        public CheckoutCreateInput setEmail(String value) { return put("email", value); }

        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> value) {
            return put("lineItems", value);
        }

        public CheckoutCreateInput setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }

        public CheckoutCreateInput setBuyerIdentityInput(Input<CheckoutBuyerIdentityInput> value) {
            return put("buyerIdentity", value);
        }
    }

    public static class CheckoutAttributesUpdateV2Input extends InputObject {
        public CheckoutAttributesUpdateV2Input setNote(String value) { return put("note", value); }

        public CheckoutAttributesUpdateV2Input setCustomAttributes(List<AttributeInput> value) {
            return put("customAttributes", value);
        }
    }

    public static class CartInput extends InputObject {
        public CartInput setLines(List<CartLineInput> value) { return put("lines", value); }
        public CartInput setAttributes(List<AttributeInput> value) { return put("attributes", value); }
        public CartInput setBuyerIdentity(CartBuyerIdentityInput value) { return put("buyerIdentity", value); }
    }

    public static class CartLineInput extends InputObject {
        public CartLineInput(ID merchandiseId) {
            put("merchandiseId", merchandiseId);
        }

        public CartLineInput setQuantity(Integer value) { return put("quantity", value); }
        public CartLineInput setAttributes(List<AttributeInput> value) { return put("attributes", value); }
        public CartLineInput setSellingPlanId(ID value) { return put("sellingPlanId", value); }
    }

    public static class CartLineUpdateInput extends InputObject {
        public CartLineUpdateInput(ID id) {
            put("id", id);
        }

        public CartLineUpdateInput setQuantity(Integer value) { return put("quantity", value); }
    }

    public static class CartBuyerIdentityInput extends InputObject {
        public CartBuyerIdentityInput setEmail(String value) { return put("email", value); }
        public CartBuyerIdentityInput setCountryCode(CountryCode value) { return put("countryCode", value); }
    }

    public static class MailingAddressInput extends InputObject {
        public MailingAddressInput setFirstName(String value) { return put("firstName", value); }
        public MailingAddressInput setLastName(String value) { return put("lastName", value); }
        public MailingAddressInput setPhone(String value) { return put("phone", value); }
        public MailingAddressInput setAddress1(String value) { return put("address1", value); }
        public MailingAddressInput setAddress2(String value) { return put("address2", value); }
        public MailingAddressInput setCity(String value) { return put("city", value); }
        public MailingAddressInput setCountry(String value) { return put("country", value); }
        public MailingAddressInput setProvince(String value) { return put("province", value); }
        public MailingAddressInput setZip(String value) { return put("zip", value); }
    }

    public static class MoneyInput extends InputObject {
        public MoneyInput(String amount, CurrencyCode currencyCode) {
            put("amount", amount);
            put("currencyCode", currencyCode);
        }
    }

    public static class CreditCardPaymentInputV2 extends InputObject {
        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey,
                                        MailingAddressInput billingAddress, String vaultId) {
            put("paymentAmount", paymentAmount);
            put("idempotencyKey", idempotencyKey);
            put("billingAddress", billingAddress);
            put("vaultId", vaultId);
        }
    }

    /** Writes an argument or input value as GraphQL text. */
    static void appendValue(StringBuilder b, Object value) {
        if (value == null) {
            b.append("null");
        } else if (value instanceof String) {
            Query.appendQuotedString(b, (String) value);
        } else if (value instanceof ID) {
            Query.appendQuotedString(b, value.toString());
        } else if (value instanceof Enum || value instanceof Number || value instanceof Boolean) {
            b.append(value);
        } else if (value instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) b.append(',');
                first = false;
                appendValue(b, item);
            }
            b.append(']');
        } else if (value instanceof InputObject) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> field : ((InputObject) value).fields.entrySet()) {
                if (!first) b.append(',');
                first = false;
                b.append(field.getKey()).append(':');
                appendValue(b, field.getValue());
            }
            b.append('}');
        } else {
            throw new IllegalArgumentException("Not a GraphQL value: " + value.getClass());
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Response side

    /**
     * Base of the response classes. The JSON answer is read field by field: each key (an alias {@code field__alias}
     * included) is stored under that key, as the type of the getter that the field's name calls for.
     */
    public abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        Response() {
        }

        Response(JsonObject fields) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                String key = entry.getKey();
                if (key.equals("__typename")) {
                    responseData.put(key, jsonAsString(entry.getValue(), key));
                    continue;
                }
                String field = getFieldName(key);
                Method getter;
                try {
                    getter = getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
                } catch (NoSuchMethodException e) {
                    throw new SchemaViolationError(this, key, entry.getValue());
                }
                responseData.put(key, read(key, getter.getGenericReturnType(), entry.getValue()));
            }
        }

        private Object read(String key, Type type, JsonElement json) throws SchemaViolationError {
            if (json == null || json.isJsonNull()) return null;
            if (type instanceof ParameterizedType) {
                Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
                List<Object> list = new ArrayList<>();
                for (JsonElement item : jsonAsArray(json, key)) list.add(read(key, itemType, item));
                return list;
            }
            Class<?> c = (Class<?>) type;
            if (c == String.class) return jsonAsString(json, key);
            if (c == Boolean.class) return jsonAsBoolean(json, key);
            if (c == Integer.class) return jsonAsInteger(json, key);
            if (c == Double.class) return jsonAsDouble(json, key);
            if (c == ID.class) return new ID(jsonAsString(json, key));
            if (c == DateTime.class) return new DateTime(jsonAsString(json, key));
            if (c.isEnum()) return enumValue(c, key, json);
            JsonObject object = jsonAsObject(json, key);
            if (c.isInterface()) c = typeOf(c, object);
            try {
                return c.getDeclaredConstructor(JsonObject.class).newInstance(object);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SchemaViolationError) throw (SchemaViolationError) e.getCause();
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private Object enumValue(Class<?> c, String key, JsonElement json) throws SchemaViolationError {
            String name = jsonAsString(json, key);
            try {
                return Enum.valueOf((Class) c, name);
            } catch (IllegalArgumentException e) {
                try {
                    return Enum.valueOf((Class) c, "UNKNOWN_VALUE");
                } catch (IllegalArgumentException noUnknown) {
                    throw new SchemaViolationError(this, key, json);
                }
            }
        }

        /** The class that an interface or union value names in its {@code __typename}, or {@code UnknownX}. */
        private static Class<?> typeOf(Class<?> type, JsonObject object) {
            JsonElement typeName = object.get("__typename");
            String prefix = Storefront.class.getName() + "$";
            if (typeName != null && typeName.isJsonPrimitive()) {
                try {
                    Class<?> c = Class.forName(prefix + typeName.getAsString());
                    if (type.isAssignableFrom(c)) return c;
                } catch (ClassNotFoundException e) {
                    // a type that the app never asks for by name
                }
            }
            try {
                return Class.forName(prefix + "Unknown" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean unwrapsToObject(String key) { return false; }
    }

    public static class QueryResponse {
        private final QueryRoot data;

        /**
         * Only the data part of the answer is kept here. The SDK's QueryResponse also holds the
         * top-level response and gives its GraphQL errors through getErrors.
         */
        public QueryResponse(TopLevelResponse response) throws SchemaViolationError {
            data = response.getData() == null ? null : new QueryRoot(response.getData());
        }

        public QueryRoot getData() { return data; }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Node getNode() { return (Node) get("node"); }
        public List<Node> getNodes() { return (List<Node>) get("nodes"); }
        public Collection getCollection() { return (Collection) get("collection"); }
        public CollectionConnection getCollections() { return (CollectionConnection) get("collections"); }
        public Product getProduct() { return (Product) get("product"); }
        public ProductConnection getProducts() { return (ProductConnection) get("products"); }
        public Customer getCustomer() { return (Customer) get("customer"); }
        public Shop getShop() { return (Shop) get("shop"); }
        public Cart getCart() { return (Cart) get("cart"); }
        public Localization getLocalization() { return (Localization) get("localization"); }
    }

    public static class Mutation extends Response<Mutation> {
        public Mutation(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CustomerCreatePayload getCustomerCreate() { return (CustomerCreatePayload) get("customerCreate"); }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() {
            return (CustomerAccessTokenCreatePayload) get("customerAccessTokenCreate");
        }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreateWithMultipass() {
            return (CustomerAccessTokenCreatePayload) get("customerAccessTokenCreateWithMultipass");
        }

        public CustomerRecoverPayload getCustomerRecover() { return (CustomerRecoverPayload) get("customerRecover"); }
        public CheckoutCreatePayload getCheckoutCreate() { return (CheckoutCreatePayload) get("checkoutCreate"); }

        public CheckoutPayload getCheckoutShippingLineUpdate() {
            return (CheckoutPayload) get("checkoutShippingLineUpdate");
        }

        public CheckoutPayload getCheckoutDiscountCodeApplyV2() {
            return (CheckoutPayload) get("checkoutDiscountCodeApplyV2");
        }

        public CheckoutPayload getCheckoutDiscountCodeRemove() {
            return (CheckoutPayload) get("checkoutDiscountCodeRemove");
        }

        public CheckoutPayload getCheckoutGiftCardsAppend() { return (CheckoutPayload) get("checkoutGiftCardsAppend"); }

        public CheckoutPayload getCheckoutShippingAddressUpdateV2() {
            return (CheckoutPayload) get("checkoutShippingAddressUpdateV2");
        }

        public CheckoutPayload getCheckoutAttributesUpdateV2() {
            return (CheckoutPayload) get("checkoutAttributesUpdateV2");
        }

        public CheckoutPayload getCheckoutEmailUpdateV2() { return (CheckoutPayload) get("checkoutEmailUpdateV2"); }

        public CheckoutLineItemsReplacePayload getCheckoutLineItemsReplace() {
            return (CheckoutLineItemsReplacePayload) get("checkoutLineItemsReplace");
        }

        public CheckoutPayload getCheckoutCompleteFree() { return (CheckoutPayload) get("checkoutCompleteFree"); }

        public CheckoutCompleteWithCreditCardV2Payload getCheckoutCompleteWithCreditCardV2() {
            return (CheckoutCompleteWithCreditCardV2Payload) get("checkoutCompleteWithCreditCardV2");
        }

        public CartPayload getCartCreate() { return (CartPayload) get("cartCreate"); }
        public CartPayload getCartLinesAdd() { return (CartPayload) get("cartLinesAdd"); }
        public CartPayload getCartLinesUpdate() { return (CartPayload) get("cartLinesUpdate"); }
        public CartPayload getCartDiscountCodesUpdate() { return (CartPayload) get("cartDiscountCodesUpdate"); }
        public CartPayload getCartBuyerIdentityUpdate() { return (CartPayload) get("cartBuyerIdentityUpdate"); }
        public CartPayload getCartNoteUpdate() { return (CartPayload) get("cartNoteUpdate"); }
        public CartPayload getCartAttributesUpdate() { return (CartPayload) get("cartAttributesUpdate"); }
    }

    /** A node whose type the app does not ask for. */
    public static class UnknownNode extends Response<UnknownNode> implements Node {
        public UnknownNode(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return (String) get("__typename"); }
        public ID getId() { return (ID) get("id"); }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Boolean getHasNextPage() { return (Boolean) get("hasNextPage"); }
    }

    public static class MoneyV2 extends Response<MoneyV2> {
        public MoneyV2() {
        }

        public MoneyV2(JsonObject fields) throws SchemaViolationError { super(fields); }

        public MoneyV2 setAmount(String amount) {
            optimisticData.put(getKey("amount"), amount);
            return this;
        }

        public MoneyV2 setCurrencyCode(CurrencyCode currencyCode) {
            optimisticData.put(getKey("currencyCode"), currencyCode);
            return this;
        }

        /** The amount as the API writes it (a decimal string). */
        public String getAmount() { return (String) get("amount"); }

        public BigDecimal getAmountAsDecimal() {
            String amount = getAmount();
            return amount == null ? null : new BigDecimal(amount);
        }

        public CurrencyCode getCurrencyCode() { return (CurrencyCode) get("currencyCode"); }
    }

    public static class Image extends Response<Image> {
        public Image(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getAltText() { return (String) get("altText"); }
        public String getUrl() { return (String) get("url"); }
    }

    public static class Metafield extends Response<Metafield> {
        public Metafield(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getKey() { return (String) get("key"); }
        public String getValue() { return (String) get("value"); }
    }

    public static class Collection extends Response<Collection> implements Node {
        public Collection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Collection"; }
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public String getHandle() { return (String) get("handle"); }
        public Image getImage() { return (Image) get("image"); }

        /** The metafield selected under the alias given to {@link #withAlias} before this call. */
        public Metafield getMetafield() { return (Metafield) get("metafield"); }
        public ProductConnection getProducts() { return (ProductConnection) get("products"); }
    }

    public static class CollectionConnection extends Response<CollectionConnection> {
        public CollectionConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<CollectionEdge> getEdges() { return (List<CollectionEdge>) get("edges"); }
    }

    public static class CollectionEdge extends Response<CollectionEdge> {
        public CollectionEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Collection getNode() { return (Collection) get("node"); }
    }

    public static class ProductConnection extends Response<ProductConnection> {
        public ProductConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public PageInfo getPageInfo() { return (PageInfo) get("pageInfo"); }
        public List<ProductEdge> getEdges() { return (List<ProductEdge>) get("edges"); }
    }

    public static class ProductEdge extends Response<ProductEdge> {
        public ProductEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCursor() { return (String) get("cursor"); }
        public Product getNode() { return (Product) get("node"); }
    }

    public static class Product extends Response<Product> implements Node {
        public Product(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Product"; }
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public ProductVariant getVariantBySelectedOptions() { return (ProductVariant) get("variantBySelectedOptions"); }
        public String getHandle() { return (String) get("handle"); }
        public List<String> getTags() { return (List<String>) get("tags"); }
        public String getVendor() { return (String) get("vendor"); }
        public String getProductType() { return (String) get("productType"); }
        public Boolean getAvailableForSale() { return (Boolean) get("availableForSale"); }
        public String getOnlineStoreUrl() { return (String) get("onlineStoreUrl"); }
        public String getDescriptionHtml() { return (String) get("descriptionHtml"); }
        public Boolean getRequiresSellingPlan() { return (Boolean) get("requiresSellingPlan"); }
        public List<ProductOption> getOptions() { return (List<ProductOption>) get("options"); }
        public ProductVariantConnection getVariants() { return (ProductVariantConnection) get("variants"); }
        public ImageConnection getImages() { return (ImageConnection) get("images"); }
        public MediaConnection getMedia() { return (MediaConnection) get("media"); }
        public CollectionConnection getCollections() { return (CollectionConnection) get("collections"); }

        public SellingPlanGroupConnection getSellingPlanGroups() {
            return (SellingPlanGroupConnection) get("sellingPlanGroups");
        }

        /** The metafield selected under the alias given to {@link #withAlias} before this call. */
        public Metafield getMetafield() { return (Metafield) get("metafield"); }
        public ProductPriceRange getPriceRange() { return (ProductPriceRange) get("priceRange"); }
        public ProductPriceRange getCompareAtPriceRange() { return (ProductPriceRange) get("compareAtPriceRange"); }
    }

    public static class ProductOption extends Response<ProductOption> {
        public ProductOption(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getName() { return (String) get("name"); }
        public List<String> getValues() { return (List<String>) get("values"); }
    }

    public static class ProductPriceRange extends Response<ProductPriceRange> {
        public ProductPriceRange(JsonObject fields) throws SchemaViolationError { super(fields); }
        public MoneyV2 getMinVariantPrice() { return (MoneyV2) get("minVariantPrice"); }
        public MoneyV2 getMaxVariantPrice() { return (MoneyV2) get("maxVariantPrice"); }
    }

    public static class ProductVariantConnection extends Response<ProductVariantConnection> {
        public ProductVariantConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public PageInfo getPageInfo() { return (PageInfo) get("pageInfo"); }
        public List<ProductVariantEdge> getEdges() { return (List<ProductVariantEdge>) get("edges"); }
    }

    public static class ProductVariantEdge extends Response<ProductVariantEdge> {
        public ProductVariantEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCursor() { return (String) get("cursor"); }
        public ProductVariant getNode() { return (ProductVariant) get("node"); }
    }

    public static class ProductVariant extends Response<ProductVariant> implements Node, Merchandise {
        public ProductVariant(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "ProductVariant"; }
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public Boolean getAvailableForSale() { return (Boolean) get("availableForSale"); }
        public String getSku() { return (String) get("sku"); }
        public MoneyV2 getPrice() { return (MoneyV2) get("price"); }

        public void setPrice(MoneyV2 price) {
            optimisticData.put(getKey("price"), price);
        }

        public MoneyV2 getCompareAtPrice() { return (MoneyV2) get("compareAtPrice"); }
        public List<SelectedOption> getSelectedOptions() { return (List<SelectedOption>) get("selectedOptions"); }
        public Image getImage() { return (Image) get("image"); }
        public Product getProduct() { return (Product) get("product"); }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public SelectedOption() {
        }

        public SelectedOption(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getName() { return (String) get("name"); }

        public void setName(String name) {
            optimisticData.put(getKey("name"), name);
        }

        public String getValue() { return (String) get("value"); }

        public void setValue(String value) {
            optimisticData.put(getKey("value"), value);
        }
    }

    public static class ImageConnection extends Response<ImageConnection> {
        public ImageConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public PageInfo getPageInfo() { return (PageInfo) get("pageInfo"); }
        public List<ImageEdge> getEdges() { return (List<ImageEdge>) get("edges"); }
    }

    public static class ImageEdge extends Response<ImageEdge> {
        public ImageEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCursor() { return (String) get("cursor"); }
        public Image getNode() { return (Image) get("node"); }
    }

    public static class MediaConnection extends Response<MediaConnection> {
        public MediaConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public PageInfo getPageInfo() { return (PageInfo) get("pageInfo"); }
        public List<MediaEdge> getEdges() { return (List<MediaEdge>) get("edges"); }
    }

    public static class MediaEdge extends Response<MediaEdge> {
        public MediaEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Media getNode() { return (Media) get("node"); }
    }

    public interface Media {
        String getGraphQlTypeName();
    }

    public static class UnknownMedia extends Response<UnknownMedia> implements Media {
        public UnknownMedia(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return (String) get("__typename"); }
    }

    public static class Video extends Response<Video> implements Media {
        public Video(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Video"; }
        public List<VideoSource> getSources() { return (List<VideoSource>) get("sources"); }
    }

    public static class VideoSource extends Response<VideoSource> {
        public VideoSource(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getMimeType() { return (String) get("mimeType"); }
        public String getUrl() { return (String) get("url"); }
        public Integer getHeight() { return (Integer) get("height"); }
        public Integer getWidth() { return (Integer) get("width"); }
    }

    public static class ExternalVideo extends Response<ExternalVideo> implements Media {
        public ExternalVideo(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "ExternalVideo"; }
        public String getOriginUrl() { return (String) get("originUrl"); }
    }

    public static class SellingPlanGroupConnection extends Response<SellingPlanGroupConnection> {
        public SellingPlanGroupConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<SellingPlanGroupEdge> getEdges() { return (List<SellingPlanGroupEdge>) get("edges"); }
    }

    public static class SellingPlanGroupEdge extends Response<SellingPlanGroupEdge> {
        public SellingPlanGroupEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public SellingPlanGroup getNode() { return (SellingPlanGroup) get("node"); }
    }

    public static class SellingPlanGroup extends Response<SellingPlanGroup> {
        public SellingPlanGroup(JsonObject fields) throws SchemaViolationError { super(fields); }
        public SellingPlanConnection getSellingPlans() { return (SellingPlanConnection) get("sellingPlans"); }
    }

    public static class SellingPlanConnection extends Response<SellingPlanConnection> {
        public SellingPlanConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<SellingPlanEdge> getEdges() { return (List<SellingPlanEdge>) get("edges"); }
    }

    public static class SellingPlanEdge extends Response<SellingPlanEdge> {
        public SellingPlanEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public SellingPlan getNode() { return (SellingPlan) get("node"); }
    }

    public static class SellingPlan extends Response<SellingPlan> {
        public SellingPlan(JsonObject fields) throws SchemaViolationError { super(fields); }
        public ID getId() { return (ID) get("id"); }
        public String getName() { return (String) get("name"); }
        public List<SellingPlanPriceAdjustment> getPriceAdjustments() {
            return (List<SellingPlanPriceAdjustment>) get("priceAdjustments");
        }
    }

    public static class SellingPlanPriceAdjustment extends Response<SellingPlanPriceAdjustment> {
        public SellingPlanPriceAdjustment(JsonObject fields) throws SchemaViolationError { super(fields); }

        public SellingPlanPriceAdjustmentValue getAdjustmentValue() {
            return (SellingPlanPriceAdjustmentValue) get("adjustmentValue");
        }
    }

    public interface SellingPlanPriceAdjustmentValue {
        String getGraphQlTypeName();
    }

    public static class UnknownSellingPlanPriceAdjustmentValue extends Response<UnknownSellingPlanPriceAdjustmentValue>
            implements SellingPlanPriceAdjustmentValue {
        public UnknownSellingPlanPriceAdjustmentValue(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return (String) get("__typename"); }
    }

    public static class SellingPlanFixedAmountPriceAdjustment extends Response<SellingPlanFixedAmountPriceAdjustment>
            implements SellingPlanPriceAdjustmentValue {
        public SellingPlanFixedAmountPriceAdjustment(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "SellingPlanFixedAmountPriceAdjustment"; }
        public MoneyV2 getAdjustmentAmount() { return (MoneyV2) get("adjustmentAmount"); }
    }

    public static class SellingPlanFixedPriceAdjustment extends Response<SellingPlanFixedPriceAdjustment>
            implements SellingPlanPriceAdjustmentValue {
        public SellingPlanFixedPriceAdjustment(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "SellingPlanFixedPriceAdjustment"; }
        public MoneyV2 getPrice() { return (MoneyV2) get("price"); }
    }

    public static class SellingPlanPercentagePriceAdjustment extends Response<SellingPlanPercentagePriceAdjustment>
            implements SellingPlanPriceAdjustmentValue {
        public SellingPlanPercentagePriceAdjustment(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "SellingPlanPercentagePriceAdjustment"; }
        public Integer getAdjustmentPercentage() { return (Integer) get("adjustmentPercentage"); }
    }

    public static class Shop extends Response<Shop> {
        public Shop(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getName() { return (String) get("name"); }
        public Domain getPrimaryDomain() { return (Domain) get("primaryDomain"); }
        public List<CountryCode> getShipsToCountries() { return (List<CountryCode>) get("shipsToCountries"); }
    }

    public static class Domain extends Response<Domain> {
        public Domain(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getUrl() { return (String) get("url"); }
    }

    public static class Localization extends Response<Localization> {
        public Localization(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Country getCountry() { return (Country) get("country"); }
        public List<Country> getAvailableCountries() { return (List<Country>) get("availableCountries"); }
    }

    public static class Country extends Response<Country> {
        public Country(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CountryCode getIsoCode() { return (CountryCode) get("isoCode"); }
        public List<Language> getAvailableLanguages() { return (List<Language>) get("availableLanguages"); }
        public Currency getCurrency() { return (Currency) get("currency"); }
    }

    public static class Language extends Response<Language> {
        public Language(JsonObject fields) throws SchemaViolationError { super(fields); }
        public LanguageCode getIsoCode() { return (LanguageCode) get("isoCode"); }
    }

    public static class Currency extends Response<Currency> {
        public Currency(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CurrencyCode getIsoCode() { return (CurrencyCode) get("isoCode"); }
        public String getSymbol() { return (String) get("symbol"); }
    }

    public static class Customer extends Response<Customer> {
        public Customer(JsonObject fields) throws SchemaViolationError { super(fields); }
        public ID getId() { return (ID) get("id"); }
        public String getEmail() { return (String) get("email"); }
        public String getFirstName() { return (String) get("firstName"); }
        public String getLastName() { return (String) get("lastName"); }
        public String getDisplayName() { return (String) get("displayName"); }
        public String getPhone() { return (String) get("phone"); }
        public MailingAddressConnection getAddresses() { return (MailingAddressConnection) get("addresses"); }
        public OrderConnection getOrders() { return (OrderConnection) get("orders"); }
    }

    public static class MailingAddressConnection extends Response<MailingAddressConnection> {
        public MailingAddressConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public PageInfo getPageInfo() { return (PageInfo) get("pageInfo"); }
        public List<MailingAddressEdge> getEdges() { return (List<MailingAddressEdge>) get("edges"); }
    }

    public static class MailingAddressEdge extends Response<MailingAddressEdge> {
        public MailingAddressEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public MailingAddress getNode() { return (MailingAddress) get("node"); }
    }

    public static class MailingAddress extends Response<MailingAddress> {
        public MailingAddress(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getFirstName() { return (String) get("firstName"); }
        public String getLastName() { return (String) get("lastName"); }
        public String getPhone() { return (String) get("phone"); }
        public String getAddress1() { return (String) get("address1"); }
        public String getAddress2() { return (String) get("address2"); }
        public String getCity() { return (String) get("city"); }
        public String getCountry() { return (String) get("country"); }
        public CountryCode getCountryCodeV2() { return (CountryCode) get("countryCodeV2"); }
        public String getProvince() { return (String) get("province"); }
        public String getProvinceCode() { return (String) get("provinceCode"); }
        public String getZip() { return (String) get("zip"); }
    }

    public static class OrderConnection extends Response<OrderConnection> {
        public OrderConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<OrderEdge> getEdges() { return (List<OrderEdge>) get("edges"); }
    }

    public static class OrderEdge extends Response<OrderEdge> {
        public OrderEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Order getNode() { return (Order) get("node"); }
    }

    public static class Order extends Response<Order> implements Node {
        public Order(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Order"; }
        public ID getId() { return (ID) get("id"); }
        public String getStatusUrl() { return (String) get("statusUrl"); }
        public DateTime getProcessedAt() { return (DateTime) get("processedAt"); }
        public MoneyV2 getTotalPrice() { return (MoneyV2) get("totalPrice"); }
        public OrderLineItemConnection getLineItems() { return (OrderLineItemConnection) get("lineItems"); }
    }

    public static class OrderLineItemConnection extends Response<OrderLineItemConnection> {
        public OrderLineItemConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<OrderLineItemEdge> getEdges() { return (List<OrderLineItemEdge>) get("edges"); }
    }

    public static class OrderLineItemEdge extends Response<OrderLineItemEdge> {
        public OrderLineItemEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public OrderLineItem getNode() { return (OrderLineItem) get("node"); }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public OrderLineItem(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getTitle() { return (String) get("title"); }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getAccessToken() { return (String) get("accessToken"); }
        public DateTime getExpiresAt() { return (DateTime) get("expiresAt"); }
    }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public CustomerUserError(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<String> getField() { return (List<String>) get("field"); }
        public String getMessage() { return (String) get("message"); }
        public CustomerErrorCode getCode() { return (CustomerErrorCode) get("code"); }
    }

    public static class CheckoutUserError extends Response<CheckoutUserError> {
        public CheckoutUserError(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<String> getField() { return (List<String>) get("field"); }
        public String getMessage() { return (String) get("message"); }
        public CheckoutErrorCode getCode() { return (CheckoutErrorCode) get("code"); }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public CustomerCreatePayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Customer getCustomer() { return (Customer) get("customer"); }
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CustomerAccessToken getCustomerAccessToken() { return (CustomerAccessToken) get("customerAccessToken"); }
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public CustomerRecoverPayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    /** The payload of the checkout mutations: the checkout and its user errors. */
    public static class CheckoutPayload extends Response<CheckoutPayload> {
        /**
         * Here this one class reads the payload of every checkout mutation except
         * checkoutLineItemsReplace. The SDK has a separate payload class per mutation, such as
         * CheckoutShippingLineUpdatePayload or CheckoutEmailUpdateV2Payload, each with its own
         * getters.
         */
        public CheckoutPayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Checkout getCheckout() { return (Checkout) get("checkout"); }
        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }
    }

    public static class CheckoutCreatePayload extends CheckoutPayload {
        public CheckoutCreatePayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getQueueToken() { return (String) get("queueToken"); }
    }

    public static class CheckoutCompleteWithCreditCardV2Payload extends CheckoutPayload {
        public CheckoutCompleteWithCreditCardV2Payload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Payment getPayment() { return (Payment) get("payment"); }
    }

    public static class CheckoutLineItemsReplacePayload extends Response<CheckoutLineItemsReplacePayload> {
        public CheckoutLineItemsReplacePayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Checkout getCheckout() { return (Checkout) get("checkout"); }
        public List<CheckoutUserError> getUserErrors() { return (List<CheckoutUserError>) get("userErrors"); }
    }

    public static class Checkout extends Response<Checkout> implements Node {
        public Checkout(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Checkout"; }
        public ID getId() { return (ID) get("id"); }
        public Boolean getReady() { return (Boolean) get("ready"); }
        public Boolean getRequiresShipping() { return (Boolean) get("requiresShipping"); }
        public Boolean getTaxesIncluded() { return (Boolean) get("taxesIncluded"); }
        public String getEmail() { return (String) get("email"); }
        public String getNote() { return (String) get("note"); }
        public String getWebUrl() { return (String) get("webUrl"); }
        public CurrencyCode getCurrencyCode() { return (CurrencyCode) get("currencyCode"); }
        public List<Attribute> getCustomAttributes() { return (List<Attribute>) get("customAttributes"); }

        public DiscountApplicationConnection getDiscountApplications() {
            return (DiscountApplicationConnection) get("discountApplications");
        }

        public List<DiscountAllocation> getShippingDiscountAllocations() {
            return (List<DiscountAllocation>) get("shippingDiscountAllocations");
        }

        public List<AppliedGiftCard> getAppliedGiftCards() { return (List<AppliedGiftCard>) get("appliedGiftCards"); }
        public MailingAddress getShippingAddress() { return (MailingAddress) get("shippingAddress"); }
        public ShippingRate getShippingLine() { return (ShippingRate) get("shippingLine"); }
        public CheckoutLineItemConnection getLineItems() { return (CheckoutLineItemConnection) get("lineItems"); }
        public MoneyV2 getSubtotalPrice() { return (MoneyV2) get("subtotalPrice"); }
        public MoneyV2 getLineItemsSubtotalPrice() { return (MoneyV2) get("lineItemsSubtotalPrice"); }
        public MoneyV2 getTotalTax() { return (MoneyV2) get("totalTax"); }
        public MoneyV2 getTotalPrice() { return (MoneyV2) get("totalPrice"); }
        public MoneyV2 getPaymentDue() { return (MoneyV2) get("paymentDue"); }
        public MoneyV2 getTotalDuties() { return (MoneyV2) get("totalDuties"); }

        public AvailableShippingRates getAvailableShippingRates() {
            return (AvailableShippingRates) get("availableShippingRates");
        }

        public CheckoutBuyerIdentity getBuyerIdentity() { return (CheckoutBuyerIdentity) get("buyerIdentity"); }
        public Order getOrder() { return (Order) get("order"); }
    }

    public static class Attribute extends Response<Attribute> {
        public Attribute(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getKey() { return (String) get("key"); }
        public String getValue() { return (String) get("value"); }
    }

    public static class CheckoutBuyerIdentity extends Response<CheckoutBuyerIdentity> {
        public CheckoutBuyerIdentity(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CountryCode getCountryCode() { return (CountryCode) get("countryCode"); }
    }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public AvailableShippingRates(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Boolean getReady() { return (Boolean) get("ready"); }
        public List<ShippingRate> getShippingRates() { return (List<ShippingRate>) get("shippingRates"); }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public ShippingRate(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getHandle() { return (String) get("handle"); }
        public String getTitle() { return (String) get("title"); }
        public MoneyV2 getPrice() { return (MoneyV2) get("price"); }
    }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> {
        public AppliedGiftCard(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getLastCharacters() { return (String) get("lastCharacters"); }
        public MoneyV2 getBalance() { return (MoneyV2) get("balance"); }
        public MoneyV2 getAmountUsed() { return (MoneyV2) get("amountUsed"); }
        public MoneyV2 getPresentmentAmountUsed() { return (MoneyV2) get("presentmentAmountUsed"); }
    }

    public static class CheckoutLineItemConnection extends Response<CheckoutLineItemConnection> {
        public CheckoutLineItemConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<CheckoutLineItemEdge> getEdges() { return (List<CheckoutLineItemEdge>) get("edges"); }
    }

    public static class CheckoutLineItemEdge extends Response<CheckoutLineItemEdge> {
        public CheckoutLineItemEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCursor() { return (String) get("cursor"); }
        public CheckoutLineItem getNode() { return (CheckoutLineItem) get("node"); }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> implements Node {
        public CheckoutLineItem(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "CheckoutLineItem"; }
        public ID getId() { return (ID) get("id"); }
        public String getTitle() { return (String) get("title"); }
        public Integer getQuantity() { return (Integer) get("quantity"); }
        public ProductVariant getVariant() { return (ProductVariant) get("variant"); }
        public List<DiscountAllocation> getDiscountAllocations() {
            return (List<DiscountAllocation>) get("discountAllocations");
        }

        public List<Attribute> getCustomAttributes() { return (List<Attribute>) get("customAttributes"); }
    }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public DiscountAllocation(JsonObject fields) throws SchemaViolationError { super(fields); }
        public MoneyV2 getAllocatedAmount() { return (MoneyV2) get("allocatedAmount"); }
        public DiscountApplication getDiscountApplication() { return (DiscountApplication) get("discountApplication"); }
    }

    public static class DiscountApplicationConnection extends Response<DiscountApplicationConnection> {
        public DiscountApplicationConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<DiscountApplicationEdge> getEdges() { return (List<DiscountApplicationEdge>) get("edges"); }
    }

    public static class DiscountApplicationEdge extends Response<DiscountApplicationEdge> {
        public DiscountApplicationEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public DiscountApplication getNode() { return (DiscountApplication) get("node"); }
    }

    public interface DiscountApplication {
        String getGraphQlTypeName();
    }

    public static class UnknownDiscountApplication extends Response<UnknownDiscountApplication>
            implements DiscountApplication {
        public UnknownDiscountApplication(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return (String) get("__typename"); }
    }

    public static class DiscountCodeApplication extends Response<DiscountCodeApplication> implements DiscountApplication {
        public DiscountCodeApplication(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "DiscountCodeApplication"; }
        public Boolean getApplicable() { return (Boolean) get("applicable"); }
        public String getCode() { return (String) get("code"); }

        public DiscountApplicationTargetType getTargetType() {
            return (DiscountApplicationTargetType) get("targetType");
        }
    }

    public static class ManualDiscountApplication extends Response<ManualDiscountApplication>
            implements DiscountApplication {
        public ManualDiscountApplication(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "ManualDiscountApplication"; }
        public String getTitle() { return (String) get("title"); }
    }

    public static class ScriptDiscountApplication extends Response<ScriptDiscountApplication>
            implements DiscountApplication {
        public ScriptDiscountApplication(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "ScriptDiscountApplication"; }
        public String getTitle() { return (String) get("title"); }

        public DiscountApplicationTargetType getTargetType() {
            return (DiscountApplicationTargetType) get("targetType");
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return (DiscountApplicationTargetSelection) get("targetSelection");
        }
    }

    public static class AutomaticDiscountApplication extends Response<AutomaticDiscountApplication>
            implements DiscountApplication {
        public AutomaticDiscountApplication(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "AutomaticDiscountApplication"; }
        public String getTitle() { return (String) get("title"); }

        public DiscountApplicationTargetType getTargetType() {
            return (DiscountApplicationTargetType) get("targetType");
        }

        public DiscountApplicationTargetSelection getTargetSelection() {
            return (DiscountApplicationTargetSelection) get("targetSelection");
        }
    }

    public static class Payment extends Response<Payment> implements Node {
        public Payment(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Payment"; }
        public ID getId() { return (ID) get("id"); }
        public String getIdempotencyKey() { return (String) get("idempotencyKey"); }
        public Boolean getReady() { return (Boolean) get("ready"); }
        public Boolean getTest() { return (Boolean) get("test"); }
        public String getNextActionUrl() { return (String) get("nextActionUrl"); }
        public String getErrorMessage() { return (String) get("errorMessage"); }
        public MoneyV2 getAmount() { return (MoneyV2) get("amount"); }
        public Transaction getTransaction() { return (Transaction) get("transaction"); }
        public Checkout getCheckout() { return (Checkout) get("checkout"); }
        public CreditCard getCreditCard() { return (CreditCard) get("creditCard"); }
    }

    public static class Transaction extends Response<Transaction> {
        public Transaction(JsonObject fields) throws SchemaViolationError { super(fields); }
        public TransactionStatus getStatusV2() { return (TransactionStatus) get("statusV2"); }
        public TransactionKind getKind() { return (TransactionKind) get("kind"); }
    }

    public static class CreditCard extends Response<CreditCard> {
        public CreditCard(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getFirstDigits() { return (String) get("firstDigits"); }
        public String getLastDigits() { return (String) get("lastDigits"); }
        public String getMaskedNumber() { return (String) get("maskedNumber"); }
        public String getBrand() { return (String) get("brand"); }
        public String getFirstName() { return (String) get("firstName"); }
        public String getLastName() { return (String) get("lastName"); }
        public Integer getExpiryMonth() { return (Integer) get("expiryMonth"); }
        public Integer getExpiryYear() { return (Integer) get("expiryYear"); }
    }

    /** The payload of the cart mutations: the cart and its user errors. */
    public static class CartPayload extends Response<CartPayload> {
        /**
         * Here one class reads the payload of every cart mutation. The SDK has a separate payload
         * class per mutation, such as CartCreatePayload or CartLinesAddPayload.
         */
        public CartPayload(JsonObject fields) throws SchemaViolationError { super(fields); }
        public Cart getCart() { return (Cart) get("cart"); }
        public List<CartUserError> getUserErrors() { return (List<CartUserError>) get("userErrors"); }
    }

    public static class CartUserError extends Response<CartUserError> {
        public CartUserError(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<String> getField() { return (List<String>) get("field"); }
        public String getMessage() { return (String) get("message"); }
        public CartErrorCode getCode() { return (CartErrorCode) get("code"); }
    }

    public static class Cart extends Response<Cart> implements Node {
        public Cart(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "Cart"; }
        public ID getId() { return (ID) get("id"); }
        public String getCheckoutUrl() { return (String) get("checkoutUrl"); }
        public String getNote() { return (String) get("note"); }
        public List<Attribute> getAttributes() { return (List<Attribute>) get("attributes"); }
        public CartBuyerIdentity getBuyerIdentity() { return (CartBuyerIdentity) get("buyerIdentity"); }
        public CartLineConnection getLines() { return (CartLineConnection) get("lines"); }
        public List<CartDiscountCode> getDiscountCodes() { return (List<CartDiscountCode>) get("discountCodes"); }
        public CartCost getCost() { return (CartCost) get("cost"); }
    }

    public static class CartBuyerIdentity extends Response<CartBuyerIdentity> {
        public CartBuyerIdentity(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getEmail() { return (String) get("email"); }
        public CountryCode getCountryCode() { return (CountryCode) get("countryCode"); }
    }

    public static class CartLineConnection extends Response<CartLineConnection> {
        public CartLineConnection(JsonObject fields) throws SchemaViolationError { super(fields); }
        public List<CartLineEdge> getEdges() { return (List<CartLineEdge>) get("edges"); }
    }

    public static class CartLineEdge extends Response<CartLineEdge> {
        public CartLineEdge(JsonObject fields) throws SchemaViolationError { super(fields); }
        public CartLine getNode() { return (CartLine) get("node"); }
    }

    public static class CartLine extends Response<CartLine> implements Node {
        public CartLine(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return "CartLine"; }
        public ID getId() { return (ID) get("id"); }
        public Integer getQuantity() { return (Integer) get("quantity"); }
        public Merchandise getMerchandise() { return (Merchandise) get("merchandise"); }
        public List<Attribute> getAttributes() { return (List<Attribute>) get("attributes"); }

        public List<CartDiscountAllocation> getDiscountAllocations() {
            return (List<CartDiscountAllocation>) get("discountAllocations");
        }
    }

    /** What a cart line holds: a {@link ProductVariant}. */
    public interface Merchandise {
        String getGraphQlTypeName();
    }

    public static class UnknownMerchandise extends Response<UnknownMerchandise> implements Merchandise {
        public UnknownMerchandise(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getGraphQlTypeName() { return (String) get("__typename"); }
    }

    public interface CartDiscountAllocation {
        MoneyV2 getDiscountedAmount();
    }

    public static class CartCodeDiscountAllocation extends Response<CartCodeDiscountAllocation>
            implements CartDiscountAllocation {
        public CartCodeDiscountAllocation(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCode() { return (String) get("code"); }
        public MoneyV2 getDiscountedAmount() { return (MoneyV2) get("discountedAmount"); }
    }

    public static class UnknownCartDiscountAllocation extends Response<UnknownCartDiscountAllocation>
            implements CartDiscountAllocation {
        public UnknownCartDiscountAllocation(JsonObject fields) throws SchemaViolationError { super(fields); }
        public MoneyV2 getDiscountedAmount() { return (MoneyV2) get("discountedAmount"); }
    }

    public static class CartDiscountCode extends Response<CartDiscountCode> {
        public CartDiscountCode(JsonObject fields) throws SchemaViolationError { super(fields); }
        public String getCode() { return (String) get("code"); }
        public Boolean getApplicable() { return (Boolean) get("applicable"); }
    }

    public static class CartCost extends Response<CartCost> {
        public CartCost(JsonObject fields) throws SchemaViolationError { super(fields); }
        public MoneyV2 getSubtotalAmount() { return (MoneyV2) get("subtotalAmount"); }
        public MoneyV2 getTotalAmount() { return (MoneyV2) get("totalAmount"); }
        public MoneyV2 getTotalTaxAmount() { return (MoneyV2) get("totalTaxAmount"); }
        public MoneyV2 getTotalDutyAmount() { return (MoneyV2) get("totalDutyAmount"); }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Enums (the values the app and the stand-in shop use; UNKNOWN_VALUE stands for any other value in an answer)

    public enum CountryCode {
        /**
         * Only these codes are defined here, so any other country code in an answer, such as JP,
         * reads as UNKNOWN_VALUE. The SDK's enum lists every country code the schema has.
         */
        AU, CA, DE, FR, GB, IE, NZ, US, UNKNOWN_VALUE
    }

    public enum CurrencyCode {
        /**
         * Only these currencies are defined here, so any other currency code in an answer reads as
         * UNKNOWN_VALUE. The SDK's enum lists every currency the schema has.
         */
        AUD, CAD, EUR, GBP, NZD, USD, UNKNOWN_VALUE
    }

    public enum LanguageCode {
        /**
         * Only these languages are defined here, so any other language code reads as
         * UNKNOWN_VALUE. The SDK's enum has the full list.
         */
        DE, EN, FR, UNKNOWN_VALUE
    }

    public enum ProductCollectionSortKeys {
        BEST_SELLING, COLLECTION_DEFAULT, CREATED, MANUAL, PRICE, TITLE
    }

    public enum CheckoutErrorCode {
        /**
         * Error codes the schema has but this enum lacks read as UNKNOWN_VALUE here. The SDK's
         * enum names each of them.
         */
        ALREADY_COMPLETED, DISCOUNT_NOT_FOUND, GIFT_CARD_NOT_FOUND, INVALID, NOT_ENOUGH_IN_STOCK,
        THROTTLED_DURING_CHECKOUT, UNKNOWN_VALUE
    }

    public enum CartErrorCode {
        /**
         * Any cart error code other than these reads as UNKNOWN_VALUE here. The SDK's enum has the
         * schema's full list.
         */
        INVALID, INVALID_MERCHANDISE_LINE, UNKNOWN_VALUE
    }

    public enum CustomerErrorCode {
        /**
         * Any customer error code other than these reads as UNKNOWN_VALUE here. The SDK's enum has
         * the schema's full list.
         */
        INVALID, INVALID_MULTIPASS_REQUEST, TAKEN, TOO_SHORT, UNIDENTIFIED_CUSTOMER, UNKNOWN_VALUE
    }

    public enum DiscountApplicationTargetSelection {
        ALL, ENTITLED, EXPLICIT, UNKNOWN_VALUE
    }

    public enum DiscountApplicationTargetType {
        LINE_ITEM, SHIPPING_LINE, UNKNOWN_VALUE
    }

    public enum TransactionKind {
        AUTHORIZATION, SALE, UNKNOWN_VALUE
    }

    public enum TransactionStatus {
        ERROR, FAILURE, PENDING, SUCCESS, UNKNOWN_VALUE
    }
}
