/*
 * Derives store-specific behaviour from the shared configuration. The private getters read the
 * configured Shopify store name and the cart wording option on every access. The public methods
 * turn these into string resource ids, storefront URLs and yes/no checks for particular stores.
 * Nothing is cached, so each result follows whatever configuration is current at call time. The
 * two reset overloads swap the resource and configuration dependencies held in the mutable fields.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.R
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.enums.CartLanguage
import co.belvirex.app.utils.enums.CultureKingsCountry
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

object ShopifyStoreRepository : ShopifyStoreRepositoryInterface {

    /**
     * Held as a var so reset can replace it; getFoursixtyHeaderMessage resolves its fallback text
     * through this field.
     */
    private var resourceRepository: ResourceRepositoryInterface = ResourceRepository
    /**
     * Replaced by reset; shopifyStore and cartLanguage read through this field, so the store
     * checks built on them follow the swapped object.
     */
    private var belviRexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    /**
     * Null when the configuration has no app or no store name, in which case each equality check
     * against a literal store name returns false.
     */
    private val shopifyStore: String?
        get() {
            return belviRexConfiguration.app?.shopifyStore
        }

    /**
     * Recomputed on each access from the cart name option; the name is passed to
     * CartLanguage.getCartLanguage even when it is null.
     */
    private val cartLanguage: CartLanguage?
        get() {
            val cartName = belviRexConfiguration.themeOptions?.languageOptions?.cartName
            return CartLanguage.getCartLanguage(cartName)
        }

    // Internationalization

    override fun getMyCartRes(): Int {
        // Any result other than CART, including null, selects the bag wording.
        return if (cartLanguage == CartLanguage.CART) R.string.common_my_cart else R.string.common_my_bag
    }

    override fun getAddToCartRes(): Int {
        return if (cartLanguage == CartLanguage.CART) R.string.common_add_to_cart else R.string.common_add_to_bag
    }

    override fun getAddCheckoutNotesMessage(): String {
        // A configured message takes priority; the resource string is used only when that message
        // is null.
        return BelvirexConfiguration.themeOptions?.checkoutNotesMessage ?: ResourceRepository.getString(
            R.string.checkout_notes_add_order_notes)
    }

    // End internationalization

    override fun getFoursixtyHeaderMessage(): String {
        return BelvirexConfiguration.themeOptions?.foursixtyHeaderMessage ?: resourceRepository.getString(
            R.string.ugc_header_message)
    }

    // URLs

    override fun getAccountURL(): String {
        return getStoreBaseURL() + "account"
    }

    override fun getStoreBaseURL(): String {
        return "https://" + getStoreDomain() + "/"
    }

    override fun getStoreDomain(): String? {
        // Returns null when no store is configured; otherwise it returns the store name followed
        // by the myshopify suffix.
        return BelvirexConfiguration.app?.shopifyStore?.let { shopifyStore ->
            "${shopifyStore}.myshopify.com"
        }
    }

    // Individual shops

    override fun isDoseOfColors(): Boolean {
        return shopifyStore == "dose-of-colors"
    }

    override fun isUrbanPlanet(): Boolean {
        return shopifyStore == "urbanplanet"
    }

    override fun isUrbanPlanetEnglishStore(): Boolean {
        // Decided by the current app identifier rather than the store name, so this result can
        // differ from isUrbanPlanet.
        return AppSwitchRepository.isCurrentApp("t9hJ1jRlGT")
    }

    override fun isUrbanPlanetFrenchStore(): Boolean {
        return AppSwitchRepository.isCurrentApp("44O8CGFaR5")
    }

    override fun isDressBarn(): Boolean {
        return shopifyStore == "dressbarnonline-dev"
    }

    override fun isFashionNovaProd(): Boolean {
        return shopifyStore == "fnova"
    }

    override fun isFashionNovaDev(): Boolean {
        return shopifyStore == "fnovadev2"
    }

    override fun isAnyFashionNova(): Boolean {
        // True when the store name matches either of the two names checked above.
        return isFashionNovaDev() || isFashionNovaProd()
    }

    override fun isKirill(): Boolean {
        return shopifyStore == "assholesliveforever-com"
    }

    override fun isCharlotteRusse(): Boolean {
        return shopifyStore == "shopcharlotterusse"
    }

    override fun isUberChic(): Boolean {
        return shopifyStore == "uberchicbeauty"
    }

    override fun isPetalAndPup(): Boolean {
        // Matches any of several store names held in ShopifyConstants rather than a single
        // literal.
        return shopifyStore in ShopifyConstants.PETAL_AND_PUP_SHOPIFY_STORES
    }

    override fun isCultureKings(): Boolean {
        // A store counts only if some enum entry's storeName equals the configured name.
        return getCultureKingsCountry() != null
    }

    override fun getCultureKingsCountry(): CultureKingsCountry? {
        // Searches all enum entries in declaration order; the first match wins, and null means no
        // entry has that store name.
        return CultureKingsCountry.values().find { it.storeName == shopifyStore }
    }

    override fun isISawItFirst(): Boolean {
        return shopifyStore == "isawitfirst-london"
    }

    override fun isTheAyurvedaExperience(): Boolean {
        return shopifyStore == "theayurveda-experience"
    }

    override fun isLeClubLeaderPrice(): Boolean {
        return shopifyStore == "leader-price-dev"
    }

    override fun isClarosa(): Boolean {
        return shopifyStore == "clarosafr"
    }

    // Replace dependencies

    fun reset(resourceRepository: ResourceRepositoryInterface) {
        // Because this is an object singleton, the replacement applies to every later caller
        // across the app.
        this.resourceRepository = resourceRepository
    }

    fun reset(belvirexConfiguration: BelvirexConfigurationInterface) {
        this.belviRexConfiguration = belvirexConfiguration
    }

}
