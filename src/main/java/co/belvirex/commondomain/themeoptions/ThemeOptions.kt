/*
 * Holds a merchant's theme and feature configuration as an immutable value that Gson fills from
 * JSON. Each constructor property is tagged with @Expose and @SerializedName, so a JSON key can
 * differ from its Kotlin name; for example "color1" fills merchantThemePrimary and "sharePDP"
 * fills shareProductDetail. Most options are nullable or carry a default, so a Kotlin caller can
 * build an instance from only the options it cares about. Several options arrive as raw strings
 * rather than typed values, and the members in the class body turn them into typed answers.
 * Because those members are declared in the body and not in the primary constructor, the generated
 * equals, hashCode, toString and copy ignore them. Two instances with the same discounts and
 * accounts strings therefore always derive the same account, sign-in flag and discount answer. The
 * @Expose tags only take effect when the Gson instance is built to exclude fields that lack
 * @Expose.
 */
package co.belvirex.commondomain.themeoptions

import co.belvirex.commondomain.themeoptions.enums.Account
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Helper class that stores general theme options.
 * */
data class ThemeOptions(
    @Expose @SerializedName("imageFill") val imageFill: String? = null,
    @Expose @SerializedName("color1") val merchantThemePrimary: String? = null,
    @Expose @SerializedName("color2") val merchantThemeAccent: String? = null,
    @Expose @SerializedName("color3") val merchantThemeIcon: String? = null,
    @Expose @SerializedName("logoSize") val logoSize: Int? = null,
    @Expose @SerializedName("discounts") val discounts: String? = null,
    @Expose @SerializedName("accounts") val accounts: String? = null,
    @Expose @SerializedName("discountMessage") val discountMessage: String? = null,
    @Expose @SerializedName("giftCardMessage") val giftCardMessage: String? = null,
    @Expose @SerializedName("giftCardsEnabled") val giftCardsEnabled: Boolean = true,
    @Expose @SerializedName("displaySoldOutProducts") val displaySoldOutProducts: Boolean = true,
    @Expose @SerializedName("cartIcon") val cartIcon: String? = null,
    @Expose @SerializedName("menuIcon") val menuIcon: String? = null,
    @Expose @SerializedName("menuBg") val menuBg: String? = null,
    @Expose @SerializedName("squareImages") val squareImages: Boolean = false,
    @Expose @SerializedName("font") val font: String? = null,
    @Expose @SerializedName("fontV2") val fontV2: String? = null,
    @Expose @SerializedName("checkoutNotesMessage") val checkoutNotesMessage: String? = null,
    @Expose @SerializedName("sizeGuideUrl") val sizeGuideUrl: String? = null,
    @Expose @SerializedName("shippingInfoUrl") val shippingInfoUrl: String? = null,
    @Expose @SerializedName("discountBackground") val discountBackground: String? = null,
    @Expose @SerializedName("giftCardBackground") val giftCardBackground: String? = null,
    @Expose @SerializedName("isNotesFieldEnabled") val isNotesFieldEnabled: Boolean? = null,
    @Expose @SerializedName("phoneNumberRequired") val isPhoneNumberRequired: Boolean = false,
    @Expose @SerializedName("applications") val applications: List<Application>? = null,
    @Deprecated(
        message = "This theme option is deprecated. Use PromoEngineRepository or integrations instead.",
        replaceWith = ReplaceWith(
            "PromoEngineRepository.isEnabled",
            "co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository"
        )
    )
    @Expose @SerializedName("isPromoBannerEnabled") val isPromoBannerEnabled: Boolean? = null,
    @Expose @SerializedName("css") val css: String? = null,
    @Expose @SerializedName("javascript") val javascript: String? = null,
    @Expose
    @SerializedName("isQuickAddProductEnabled")
    val isQuickAddProductEnabled: Boolean = false,
    @Expose
    @SerializedName("onboardingBackground")
    val onboardingBgImgUrl: String? = null,
    @Expose
    @SerializedName("onboardingEnabled")
    val isOnboardingEnabled: Boolean = false,
    @Expose
    @SerializedName("isVendorEnabled")
    val isVendorEnabled: Boolean = false,
    @Expose
    @SerializedName("favoritesBackground")
    val favoritesBackground: String? = null,
    @Expose
    @SerializedName("favoriteMessage")
    val favoriteMessage: String? = null,
    @Expose
    @SerializedName("showVariantImagesInVariantDropdown")
    val showVariantImagesInVariantDropdown: Boolean = false,
    @Expose
    @SerializedName("hasVerticalMediaInDescription")
    val hasVerticalMediaInDescription: Boolean = false,
    @Expose
    @SerializedName("isCheckoutAlertEnabled")
    val isCheckoutAlertEnabled: Boolean = false,
    @Expose
    @SerializedName("isCartAlertEnabled")
    val isCartAlertEnabled: Boolean = false,
    @Expose
    @SerializedName("sharePDP")
    val shareProductDetail: Boolean = true,
    @Expose
    @SerializedName("foursixtyHeaderMessage")
    val foursixtyHeaderMessage: String? = null,
    @Expose
    @SerializedName("manageSubscriptionOnWeb")
    val manageSubscriptionOnWeb: Boolean = false,
    @Expose
    @SerializedName("autoSelectVariantOnPDP")
    val autoSelectVariantOnPDP: Boolean = true,
    @Expose
    @SerializedName("fullWebCheckout")
    val fullWebCheckout: Boolean = false,
    @Expose
    @SerializedName("notifyWhenAvailable")
    val notifyWhenAvailable: Boolean? = null,
    @Expose
    @SerializedName("enableAccountCreation")
    val enableAccountCreation: Boolean = true,

    @Expose
    @SerializedName("multipageUrlTakeover")
    val multipageUrlTakeover: List<MultipageUrlTakeover> = emptyList(),

    @Expose
    @SerializedName("enableMulticurrency")
    val enableMultiCurrency: Boolean = false,

    @Expose
    @SerializedName("pdpShowInstallmentPayWhenDefaultCurrencySelected")
    val pdpShowInstallmentPayWhenDefaultCurrencySelected: Boolean = true,

    @Expose
    @SerializedName("productNameFormat")
    val productNameFormat: ProductNameFormat? = null,

    @Expose
    @SerializedName("autoselectVariantConfig")
    val autoSelectVariantConfig: AutoSelectVariantConfig? = null,

    @Expose
    @SerializedName("hiddenProductOptions")
    val hiddenProductOptions: List<String> = listOf(),

    @Expose
    @SerializedName("excludedImageAltText")
    val excludedImageAltText: List<String> = listOf(),

    @Expose
    @SerializedName("relatedProductsConfig")
    val relatedProductsConfig: RelatedProductsConfig? = null,

    @Expose
    @SerializedName("freeGiftDiscount")
    val freeGiftDiscount: FreeGiftDiscount? = null,

    @Expose
    @SerializedName("customProductTitle")
    val customProductTitle: CustomProductTitle? = null,

    @Expose
    @SerializedName("forgotPasswordMessage")
    val forgotPasswordMessage: String? = null,

    @Expose
    @SerializedName("forgotPasswordBackground")
    val forgotPasswordBackground: String? = null,

    @Expose
    @SerializedName("isCheckoutPollingEnabled")
    val isCheckoutPollingEnabled: Boolean = false,

    @Expose
    @SerializedName("isFavoriteSwipeInCartEnable")
    val isFavoriteSwipeInCartEnable: Boolean = true,

    @Expose
    @SerializedName("isAddFavoritedFromCartEnabled")
    val isAddFavoritedFromCartEnabled: Boolean = true,

    @Expose @SerializedName("productCountdownTimerTimezone") val productCountdownTimerTimezone: String? = null,

    @Expose @SerializedName("hideCheckoutLoyaltyIcon") val hideCheckoutLoyaltyIcon: Boolean? = false,

    @Expose
    @SerializedName("customWebviewParams")
    val customWebviewParams: List<CustomWebViewUrlAndParam>? = null,

    @Expose
    @SerializedName("floatingCart")
    val floatingCart: Boolean? = false,

    @Expose
    @SerializedName("maximumProductImages")
    val maximumProductImages: Int? = null,

    @Expose
    @SerializedName("isShopPayEnabledCart")
    val isShopPayEnabledCart: Boolean? = false,

    @Expose
    @SerializedName("isShopPayEnabledPDP")
    val isShopPayEnabledPDP: Boolean? = false,

    @Expose
    @SerializedName("giftEngineFields")
    val giftEngineFields: GiftEngineFields? = null,

    @Expose
    @SerializedName("cartBannerFields")
    val cartBannerFields: CartBannerFields? = null,

    @Expose
    @SerializedName("shopifySubscriptions")
    val shopifySubscriptions: Boolean? = false,

    @Expose
    @SerializedName("languageOptions")
    val languageOptions: LanguageOptions? = null,

    @Expose @SerializedName("notificationMessage") val notificationMessage: String? = null,

    @Expose @SerializedName("shouldDisplayPushReOptIn") val shouldDisplayPushReOptIn: Boolean = false,

    @Expose @SerializedName("inAppReviewsEnabled") val inAppReviewsEnabled: Boolean? = true,

    @Expose @SerializedName("hideSingleProductOptions") val hideSingleProductOptions: Boolean? = false,
) {
    // The account is derived each time this getter is read, because the property has no backing
    // field. It hands the raw accounts string, which may be null, to Account.getAccount and
    // returns that call's result. Nothing is cached, so reading it twice calls getAccount twice.
    // Keeping it out of the constructor means JSON parsing never fills it directly, and the only
    // way to change it is through the accounts value a caller passes in.
    val account: Account
        get() = Account.getAccount(accounts)

    // Sign-in is required only when the derived account equals Account.REQUIRED. Any other value
    // that getAccount returns for the accounts string, including whatever it returns for null,
    // gives false. The value is built on the account getter, so it is recomputed on every read and
    // always follows the current accounts string.
    val signInRequired: Boolean
        get() = Account.REQUIRED == account

    // Discounts are treated as on unless the string says otherwise, and the check is an exact,
    // case-sensitive match. For example, a null value or "true" returns true, while "false",
    // "TRUE", "1" and "" all return false. A missing or null key therefore leaves discounts
    // enabled, and any other text turns them off. The comparison on a nullable String is null-safe
    // in Kotlin, so a null discounts value never throws here.
    fun areDiscountsEnabled(): Boolean {
        return "true" == discounts || discounts == null
    }

}
