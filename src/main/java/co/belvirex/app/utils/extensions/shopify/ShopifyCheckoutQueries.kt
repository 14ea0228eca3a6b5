package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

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

fun ShippingRateQuery.fragmentForShippingRate() =
    this.handle().title().price { it.fragmentForMoney() }

fun CheckoutLineItemQuery.fragmentForLineItem() = this
    .variant {
        // The empty product block selects no product fields beyond what the variant fragment
        // already adds, such as tags for one store.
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

fun DiscountAllocationQuery.fragmentForDiscountAllocation() = this
    .allocatedAmount { it.fragmentForMoney() }
    .discountApplication { it. fragmentForDiscountApplication() }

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

fun ImageQuery.fragmentForImage() = this.altText().url()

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

fun MailingAddressQuery.fragmentForAddress() = this
    .firstName().lastName().phone().address1().address2().city().country().countryCodeV2().province().provinceCode().zip()

fun MoneyV2Query.fragmentForMoney() = this
    .amount()
    .currencyCode()

fun ProductVariantQuery.fragmentForPrices() = this
    .price { it.fragmentForMoney() }
    .compareAtPrice { it.fragmentForMoney() }

fun ProductVariantQuery.optionalFragmentForProductTags(): ProductVariantQuery {
    // Product tags are added through the variant's product field only for this store; every other
    // store keeps the variant selection unchanged.
    if (ShopifyStoreRepository.isCultureKings()) {
        return product {
            it.tags()
        }
    } else {
        return this
    }
}
