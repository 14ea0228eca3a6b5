/*
 * Builds reusable GraphQL selection sets for the Shopify Storefront API through the Buy SDK's
 * query builders. Each extension adds fields to its receiver and returns it, so the calls chain
 * and nest. Larger fragments are built from smaller ones: checkout and payment pull in line items,
 * discounts, addresses and money; products pull in variants, images, options and metafields;
 * collections pull in product connections. Some selections depend on global state that is read
 * when the builder runs: the PromoEngineRepository flag, ShopifyStoreRepository store checks,
 * BelvirexConfiguration theme and price-range settings, and MetafieldRepository lists. A query
 * built before that state is set can therefore select different fields than one built after it.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront.*

fun CheckoutQuery.fragmentForCheckout() = this
    .ready()
    .requiresShipping()
    .taxesIncluded()
    .email()
    .customAttributes { customAttributesQuery ->
        customAttributesQuery.key()
        customAttributesQuery.value()
    }.discountApplications({ args -> args.first(250) }) {
        it.edges {
            it.node { it.fragmentForDiscountApplication() }
        }
    }
    .shippingDiscountAllocations { it.fragmentForDiscountAllocation() }
    .appliedGiftCards {
        // Each gift card amount uses the shared money fragment. lastCharacters is the only card
        // identifier selected.
        it.balance { it.fragmentForMoney() }
            .amountUsed { it.fragmentForMoney() }
            .presentmentAmountUsed { it.fragmentForMoney() }
            .lastCharacters()
    }.shippingAddress { it.fragmentForAddress() }
    .shippingLine { it.fragmentForShippingRate() }
    .note()
    .lineItems({ args -> args.first(250) }) { lineItemConnection ->
        lineItemConnection.edges { lineItemEdge ->
            lineItemEdge.cursor().node { it.fragmentForLineItem() }
        }
    }
    .webUrl()
    .currencyCode()
    .subtotalPrice { it.fragmentForMoney() }
    .lineItemsSubtotalPrice { it.fragmentForMoney() }
    .totalTax { it.fragmentForMoney() }
    .totalPrice { it.fragmentForMoney() }
    .paymentDue { it.fragmentForMoney() }
    .availableShippingRates { shippingRateQuery ->
        shippingRateQuery.ready().shippingRates { it.fragmentForShippingRate() }
    }
    .totalDuties { it.fragmentForMoney() }
    .ready()
    .buyerIdentity {
        it.countryCode()
    }

/**
 * The chosen shippingLine and every entry in availableShippingRates use this same selection, so
 * the handle of the chosen line can be compared against the handles of the available rates.
 */
fun ShippingRateQuery.fragmentForShippingRate() =
    this.handle().title().price { it.fragmentForMoney() }

/**
 * The variant is fetched through the lighter fragmentForProductVariant, so a line item does not
 * nest the full product fragment or its metafields.
 */
fun CheckoutLineItemQuery.fragmentForLineItem() = this
    .variant {
        it.fragmentForProductVariant()
            .product { }
    }
    .title()
    .quantity()
    .discountAllocations {
        it.fragmentForDiscountAllocation()
    }
    .customAttributes {
        it.key().value()
    }

/**
 * Discount applications are an interface. Each on… block adds fields only when the concrete type
 * matches, so a code discount returns its code and applicability, while a manual discount returns
 * only its title.
 */
fun DiscountApplicationQuery.fragmentForDiscountApplication() = this
    .onDiscountCodeApplication {
        it.applicable().code().targetType()
    }
    .onManualDiscountApplication {
        it.title()
    }
    .onScriptDiscountApplication {
        it.title().targetType().targetSelection()
    }
    .onAutomaticDiscountApplication {
        it.title().targetType().targetSelection()
    }

/**
 * An allocation pairs the amount taken off with the application that produced it, and it reuses
 * the same inline fragments for that application.
 */
fun DiscountAllocationQuery.fragmentForDiscountAllocation() = this
    .allocatedAmount { it.fragmentForMoney() }
    .discountApplication { it. fragmentForDiscountApplication() }

/**
 * The payment selection nests the whole checkout fragment, so one payment response also carries
 * the full, current checkout state.
 */
fun PaymentQuery.fragmentForPayment(): PaymentQuery = this
    .idempotencyKey()
    .ready()
    .test()
    .nextActionUrl()
    .amount { it.fragmentForMoney() }
    .transaction { it.statusV2().kind() }
    .checkout { it.fragmentForCheckout() }
    .creditCard {
        it.fragmentForCreditCard()
    }.errorMessage()

fun CreditCardQuery.fragmentForCreditCard(): CreditCardQuery = this
    .firstDigits().lastDigits().maskedNumber().brand().firstName().lastName().expiryMonth().expiryYear()

/**
 * Each edge selects its cursor and the connection selects hasNextPage. A caller can pass the last
 * cursor to after() to fetch the next page.
 */
fun ProductConnectionQuery.fragmentForProductConnection(
    requiredMetafields: List<Metafield>? = null,
    includePriceRanges: Boolean = false
) = this
    .pageInfo {
        it.hasNextPage()
    }.edges { edge ->
        edge.cursor()
        edge.node {productQuery ->
            productQuery.fragmentForProduct(requiredMetafields).also {
                // Price ranges are added only when the caller asks for them, and
                // fragmentForProductPriceRanges still skips them unless the setting is enabled.
                if (includePriceRanges) {
                    it.fragmentForProductPriceRanges()
                }
            }
        }
    }

/**
 * The flag is read each time a query is built. When it is true, each product also returns up to
 * 100 collection handles.
 */
fun ProductQuery.fragmentForProduct(requiredMetafields: List<Metafield>? = null) =
    if (PromoEngineRepository.queryCollectionsWithProducts) {
        fragmentForStandardProductWithCollections(requiredMetafields)
    } else {
        fragmentForStandardProduct(requiredMetafields)
    }

fun ProductQuery.fragmentForStandardProduct(requiredMetafields: List<Metafield>? = null) = this
    .title()
    .handle()
    .tags()
    .vendor()
    .productType()
    .availableForSale()
    .onlineStoreUrl()
    .options { it.fragmentForProductOption() }
.descriptionHtml()
    .variants({ args -> args.first(250) }) {
        it.fragmentForStandardVariant()
    }
    .images({
        // The image count comes from the theme options. It falls back to 100 when themeOptions or
        // maximumProductImages is null.
        val maximumProductImages = BelvirexConfiguration.themeOptions?.maximumProductImages ?: 100
        it.first(maximumProductImages)
    }) {
        it.fragmentForStandardProductImage()
    }
    .fragmentForProductMetafield(
        requiredMetafields = if (ShopifyStoreRepository.isDressBarn()) {
            listOf(
                Metafield.SisterProductSizeMetafield,
                Metafield.SisterProductPlusMetafield,
                Metafield.SisterProductMissesMetafield,
                Metafield.SisterProductPetiteMetafield
            ) + (requiredMetafields ?: emptyList())
        } else {
            requiredMetafields ?: emptyList()
        }
    )

/**
 * Selects up to 20 media items. fragmentForMedia decides which media types get fields.
 */
fun ProductQuery.fragmentForExtendedProduct() = this
    .media( {
    it.first(20)
    }) {
        it.fragmentForMedia()
    }

fun ProductQuery.fragmentForStandardProductWithCollections(requiredMetafields: List<Metafield>? = null) = this
    .fragmentForStandardProduct(requiredMetafields)
    .collections({ args -> args.first(100) }) {
        it.edges {
            it.node {
                it.handle()
            }
        }
    }

fun ProductOptionQuery.fragmentForProductOption() = this
    .name()
    .values()

fun ProductQuery.fragmentForProductMetafield(requiredMetafields: List<Metafield>?): ProductQuery {
    val metafieldList = requiredMetafields?.toMutableList() ?: mutableListOf()
    // The global metafields are appended after the caller's entries, on a copy, so the caller's
    // list is not changed. For example, a caller list [A] with globals [A, B] gives [A, A, B],
    // which distinct reduces to two aliased selections.
    metafieldList.addAll(MetafieldRepository.getGlobalMetafieldsRequired())

    if (metafieldList.isEmpty()) {
        // Returns the query unchanged when there are no caller or global metafields.
        return this
    } else {
        // Each metafield is selected under its own alias; a global metafield that the caller asks
        // for too (a countdown block's) is selected once.
        metafieldList.distinct().forEach { metafield ->
            withAlias(metafield.alias).metafield(metafield.namespace, metafield.key) { metafieldQuery ->
                metafieldQuery.key().value()
            }
        }
    }

    return this
}

fun ProductQuery.fragmentForProductPriceRanges() : ProductQuery {
    // A null anywhere in the settings chain gives null, and orFalse turns that into false, so
    // missing configuration skips both ranges.
    val priceRanges = BelvirexConfiguration.settings?.settingConfig?.shopify?.priceRanges

    if (priceRanges?.enabled.orFalse()) {
        compareAtPriceRange { prav ->
            prav.fragmentForProductPriceRangeQuery()
        }
        priceRange { pr ->
            pr.fragmentForProductPriceRangeQuery()
        }
    }

    return this
}

/**
 * Selects only the amount for the minimum and maximum variant prices, not the currency code.
 */
fun ProductPriceRangeQuery.fragmentForProductPriceRangeQuery() : ProductPriceRangeQuery {
    return this
        .minVariantPrice { moneyV2 ->
            moneyV2.amount()
        }
        .maxVariantPrice { moneyV2 ->
            moneyV2.amount()
        }
}

/**
 * Does not call the standard product fragment; it selects only images, requiresSellingPlan and the
 * groups. With 10 groups of 10 plans each, at most 100 plans are returned.
 */
fun ProductQuery.fragmentForProductWithSellingPlan() = this
    .images({
        val maximumProductImages = BelvirexConfiguration.themeOptions?.maximumProductImages ?: 100
        it.first(maximumProductImages)
    }) { it.fragmentForStandardProductImage() }
    .requiresSellingPlan()
    .sellingPlanGroups({ it?.first(10) }) {
        it.fragmentForStandardSellingPlanGroups()
    }

fun SellingPlanGroupConnectionQuery.fragmentForStandardSellingPlanGroups(): SellingPlanGroupConnectionQuery {
    return this
        .edges { sellingPlanGroupQueryEdgeQuery ->
            sellingPlanGroupQueryEdgeQuery.node {
                it.fragmentForSellingPlanGroup()
            }
        }
}

fun SellingPlanGroupQuery.fragmentForSellingPlanGroup() : SellingPlanGroupQuery {
    return this
        .sellingPlans({ args -> args.first(10) }) { sellingPlanConnectionQuery ->
            sellingPlanConnectionQuery.edges { sellingPlanEdgeQuery ->
                sellingPlanEdgeQuery.node {
                    it.fragmentForSellingPlan()
                }
            }
        }
}

fun SellingPlanQuery.fragmentForSellingPlan() : SellingPlanQuery {
    return this
        .id()
        .name()
        .priceAdjustments {
            it.fragmentForPriceAdjustment()
        }
}

fun SellingPlanPriceAdjustmentQuery.fragmentForPriceAdjustment() : SellingPlanPriceAdjustmentQuery {
    return this
        .adjustmentValue {
            it.fragmentForPriceAdjustmentValue()
        }
}

/**
 * The adjustment value is a union. The fixed-amount and fixed-price branches return money with its
 * currency, while the percentage branch returns a bare number.
 */
fun SellingPlanPriceAdjustmentValueQuery.fragmentForPriceAdjustmentValue() : SellingPlanPriceAdjustmentValueQuery {
    return this
        .onSellingPlanFixedAmountPriceAdjustment { sellingPlanFixedAmountPriceAdjustmentQuery ->
            sellingPlanFixedAmountPriceAdjustmentQuery.adjustmentAmount { moneyV2 ->
                moneyV2.amount().currencyCode()
            }
        }
        .onSellingPlanFixedPriceAdjustment { sellingPlanFixedPriceAdjustmentQuery ->
            sellingPlanFixedPriceAdjustmentQuery.price { moneyV2 ->
                moneyV2.amount().currencyCode()
            }
        }
        .onSellingPlanPercentagePriceAdjustment { sellingPlanPercentagePriceAdjustmentQuery ->
            sellingPlanPercentagePriceAdjustmentQuery.adjustmentPercentage()
        }
}

/**
 * Each image edge carries a cursor, and hasNextPage tells whether more images exist beyond the
 * requested count.
 */
fun ImageConnectionQuery.fragmentForStandardProductImage() = this
    .pageInfo { it.hasNextPage() }
    .edges { imageQueryEdge ->
        imageQueryEdge.cursor().node { it.fragmentForImage() }
    }

fun ImageQuery.fragmentForImage() = this.altText().url()

/**
 * The variant count is capped by the caller's first() argument, which is 250 in
 * fragmentForStandardProduct.
 */
fun ProductVariantConnectionQuery.fragmentForStandardVariant() = this
    .pageInfo {
        it.hasNextPage()
    }.edges {
            it.cursor().node {
                it.fragmentForProductVariant()
            }
    }

/**
 * Unlike fragmentForProductVariant, this fragment also selects the parent product through
 * fragmentForProduct, including its variants and metafields. That nested product fragment uses the
 * lighter variant selection, so the recursion stops there.
 */
fun ProductVariantQuery.fragmentForStandardProductVariant(
    requiredMetafields: List<Metafield>? = null
) = this
    .selectedOptions {
        it.fragmentForSelectedOption()
    }
    .product { it.fragmentForProduct(requiredMetafields) }
    .title()
    .availableForSale()
    .image { it.fragmentForImage() }
    .fragmentForPrices()
    .sku()
    .optionalFragmentForProductTags()

fun ProductVariantQuery.fragmentForProductVariant() = this
    .title()
    .availableForSale()
    .fragmentForPrices()
    .selectedOptions {
        it.fragmentForSelectedOption()
    }
    .image { it.fragmentForImage() }
    .sku()
    .optionalFragmentForProductTags()

fun SelectedOptionQuery.fragmentForSelectedOption() = this.name().value()

fun CheckoutUserErrorQuery.fragmentForError() = this.field().message().code()

fun CustomerUserErrorQuery.fragmentForCustomerUserError() = this.field().message().code()

/**
 * The minimal customer fields selected here are extended by fragmentForCustomer.
 */
fun CustomerQuery.fragmentToCreateCustomer() = this.id().email().firstName().lastName()

fun CustomerQuery.fragmentForCustomer() = this
    .fragmentToCreateCustomer()
    .displayName()
    .phone()
    .addresses({ args ->
        args
            .first(2)
            .reverse(true)
    }) {
        it.pageInfo { it.hasNextPage() }
            .edges { addressEdge ->
                addressEdge.node { it.fragmentForAddress() }
            }
    }

fun CustomerAccessTokenQuery.fragmentForToken() = this.accessToken().expiresAt()

/**
 * A null cursor starts from the first product. Price ranges are always requested for these
 * products, subject to the setting.
 */
fun CollectionQuery.fragmentForCollectionAndProducts(
    productLimit: Int = 3,
    requiredMetafields: List<Metafield>? = null,
    cursor: String? = null
) = this
    .fragmentForCollectionOnly()
    .products({
        it.first(productLimit)
        it.after(cursor)
    }) {
        it.fragmentForProductConnection(requiredMetafields, includePriceRanges = true)
    }

fun CollectionQuery.fragmentForCollectionOnly(): CollectionQuery {
    return this
        .title()
        .handle()
        .fragmentForCollectionMetafields()
}

/**
 * Each required collection metafield is selected under its alias. When the list is empty, the
 * query is returned unchanged.
 */
fun CollectionQuery.fragmentForCollectionMetafields() : CollectionQuery {
    val collectionMetafieldsRequired = MetafieldRepository.getCollectionMetafieldsRequired()

    if(collectionMetafieldsRequired.isEmpty()) {
        return this
    }

    collectionMetafieldsRequired.forEach {
        withAlias(it.alias).metafield(it.namespace, it.key) { metafieldQueryDefinition ->
            metafieldQueryDefinition.key().value()
        }
    }

    return this
}

/**
 * Selects only the first image URL of the first product, so each collection carries at most one
 * image.
 */
fun CollectionQuery.fragmentForCollectionWithFirstProductImage() = this
    .fragmentForCollectionOnly()
    .products({
        it.first(1)
    }) {
        it.edges { productEdge ->
            productEdge.node { product ->
                product.images({
                    it.first(1)
                }) { imageConnection ->
                    imageConnection.edges { imageEdge ->
                        imageEdge.node { it.url() }
                    }
                }
            }
        }
    }


fun ShopQuery.fragmentForShop() = this
    .name()
    .primaryDomain { primaryDomain -> primaryDomain.url() }
    .shipsToCountries()

fun CountryQuery.fragmentForCountry() = this
    .isoCode()
    .availableLanguages { it.fragmentForLanguage() }
    .currency {
        it.isoCode()
        it.symbol()
    }

fun LanguageQuery.fragmentForLanguage() = this.isoCode()

/**
 * Selects only the titles of the first 10 line items, besides the status URL, the processing time
 * and the total price.
 */
fun OrderQuery.fragmentForOrder() = this
    .statusUrl()
    .processedAt()
    .totalPrice { it.fragmentForMoney() }
    .lineItems({ lineItemordQuery -> lineItemordQuery.first(10)}) {
        it.edges { it.node { it.title() } }
    }

fun MailingAddressQuery.fragmentForAddress() = this
    .firstName().lastName().phone().address1().address2().city().country().countryCodeV2().province().provinceCode().zip()

fun MoneyV2Query.fragmentForMoney() = this
    .amount()
    .currencyCode()

fun ProductVariantQuery.fragmentForPrices() = this
    .price { it.fragmentForMoney() }
    .compareAtPrice { it.fragmentForMoney() }

/**
 * The block body returns nothing, so this function returns Unit and cannot be chained; it is only
 * called inside a lambda. Video nodes list each source's MIME type, URL and size, and external
 * videos return only their origin URL. Other media types get no fields.
 */
fun MediaConnectionQuery.fragmentForMedia() {
    this.pageInfo( { it.hasNextPage() })
        .edges{
            edge -> edge.node { node ->
                node.onVideo { video ->
                    video.sources { source ->
                        source.mimeType()
                        source.url()
                        source.height()
                        source.width()
                    }
                }
                node.onExternalVideo { externalVideo ->
                    externalVideo.originUrl()
                }
            }
        }
}

/**
 * product { } returns the variant query itself, so chaining continues either way. Tags of the
 * parent product are added only when isCultureKings() is true.
 */
fun ProductVariantQuery.optionalFragmentForProductTags(): ProductVariantQuery {
    if (ShopifyStoreRepository.isCultureKings()) {
        return product {
            it.tags()
        }
    } else {
        return this
    }
}
