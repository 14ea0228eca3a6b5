/*
 * Turns the configured product-detail-page blocks into view items for one Shopify product and
 * keeps them current as the shopper changes options. `map` takes the block list from the blocks
 * repository and drops blocks that `shouldIncludeBlock` rejects by tag, feature flag, countdown
 * state or product data. Each remaining block goes to `convert`, which sends it to a `build…`
 * method by its block type. Many builders return a placeholder item with empty content and queue a
 * suspend loader on the shared `pdpBlocksStateUpdater`, whose `PDPPayload` fills the item in
 * later. `beginSync` hands the items and a LiveData to that updater, `cancelAsyncRequests`
 * detaches it, and option changes go through `buildSelectedProductOptionsChangedPayload`, which
 * recomputes price, availability, installment text and option lists.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSource
import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSourceInterface
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PromoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UnknownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.extensions.shopify.shopUrl
import co.belvirex.app.utils.extensions.shopify.getAvailableVariants
import co.belvirex.app.utils.extensions.shopify.getDynamicProductSettingsGalleryFilterImagesUrls
import co.belvirex.app.utils.extensions.shopify.imagesObjects
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.extensions.shopify.hasOnlyOneVariant
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.extensions.shopify.getAvailableSelectedOptions
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolderInterface
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepositoryInterface
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepository
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepositoryInterface
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.vendor.DynamicVendorLogosRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import co.belvirex.commondomain.usecases.GetVersionSupportUseCase
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.strings.equalsToAny
import co.belvirex.utilities.extensions.kotlin.intersectIgnoreCase
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

import kotlinx.coroutines.runBlocking

/**
 * Every collaborator has a default: a shared object or a new instance. A caller can override any
 * of them by name. `pdpCountdownTimerHelper` is built from the `belvirexConfiguration` parameter,
 * so a configuration passed in also reaches that helper. One mapper owns one
 * `pdpBlocksStateUpdater` and one `countdownTimerStateHolder`. Every builder queues its work on
 * that same updater, and the cancel methods act on those same instances.
 */
class PDPBlockViewMapper(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val installmentPaymentRepository: InstallmentPaymentRepositoryInterface = InstallmentPaymentRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val pdpBlocksRepository: PDPBlocksRepositoryInterface = PDPBlocksRepository(),
    private val integrationHelper: IntegrationHelper = IntegrationHelper,
    private val priceHelper: PriceHelper = PriceHelper,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val promoEngineRepository: PromoEngineRepository = PromoEngineRepository,
    private val productOptionsRepository: ProductOptionsRepositoryInterface = ProductOptionsRepository(),
    private val pdpBlocksStateUpdater: PDPBlocksStateUpdater = PDPBlocksStateUpdater(),
    private val countdownTimerStateHolder: CountdownTimerStateHolderInterface = CountdownTimerStateHolder(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(belvirexConfiguration),
    private val nostoDataSource: NostoDataSourceInterface = NostoDataSource,
    private val dynamicVendorLogosRepository: DynamicVendorLogosRepository = DynamicVendorLogosRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val logger: LogInterface = Logger,
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val getVersionSupportUseCase: GetVersionSupportUseCaseInterface = GetVersionSupportUseCase(),
) {
    companion object {
        /**
         * Upper bound on how many tags `buildProductTags` emits, counting custom and plain product
         * tags together.
         */
        private const val MAX_PRODUCT_TAGS = 3
    }

    // Read once when the mapper is built. A settings change after construction does not reach this
    // mapper. Missing settings at any level count as false.
    private val customAddToCartEnabled = belvirexConfiguration.settings?.settingConfig?.hasCustomAddToCart.orFalse()

    // Keeps the repository's block order. Filtering runs before conversion, so no builder runs for
    // a rejected block, and builders that queue async work only queue it for blocks that will be
    // shown. `selectedVariant` defaults to null. `productOptionsSelectionMap` maps an option name
    // to the index of its chosen value, and `galleryImageSelected` is passed through to the
    // gallery unchanged.
    fun map(
        product: Storefront.Product,
        selectedVariant: Storefront.ProductVariant? = null,
        productOptionsSelectionMap: Map<String, Int?>,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        badges: ProductBadges,
    ) = pdpBlocksRepository.getPDPBlocks().filter { shouldIncludeBlock(it, product) }.map {
        // Called once per included block, so anything `convert` computes up front is recomputed
        // for each block.
        convert(
            block = it,
            product = product,
            selectedVariant = selectedVariant,
            productOptionsSelectionMap = productOptionsSelectionMap,
            isFromPlusSizeCollection = isFromPlusSizeCollection,
            galleryImageSelected = galleryImageSelected,
            badges = badges,
        )
    }

    // Picks a builder by the block's sealed subtype and passes it only the inputs that builder
    // needs. Badges are split by position: `badges.below` goes to product info, and `top` and
    // `bottom` go to the gallery. A block type that no branch handles becomes an `UnknownViewItem`
    // that carries only its id.
    private fun convert(
        block: PDPBlock,
        product: Storefront.Product,
        selectedVariant: Storefront.ProductVariant? = null,
        productOptionsSelectionMap: Map<String, Int?>,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        badges: ProductBadges,
    ): PDPBlockViewItem {
        // Null when the promo engine is disabled, so the product-info and gallery builders get no
        // promo banner. It is fetched on every `convert` call, including calls for block types
        // that ignore it.
        val promoConfig = promoEngineRepository.takeIf { it.isEnabled }?.getPromoConfig(product)

        // `Reviews` is the only type built inline here. It gets just its id.
        return when (block) {
            is PDPBlock.ProductInfo -> buildProductInfo(block.id, product, selectedVariant, promoConfig, badges.below)
            is PDPBlock.PaymentButtons -> buildPaymentBlock(block, product, selectedVariant)
            is PDPBlock.InstallmentProvider -> buildInstallmentProviderBlock(block, product, selectedVariant)
            is PDPBlock.ProductDescription -> buildProductDescription(block, product.descriptionHtml)
            is PDPBlock.Share -> buildShareBlock(block.id, product.shopUrl)
            is PDPBlock.ImageBanner -> buildImageBanner(block, product)
            is PDPBlock.Link -> buildLink(block)
            is PDPBlock.ProductTags -> buildProductTags(block, product.tags)
            is PDPBlock.Gallery -> buildGallery(
                id = block.id,
                product = product,
                isFromPlusSizeCollection = isFromPlusSizeCollection,
                galleryImageSelected = galleryImageSelected,
                promoBannerConfig = promoConfig,
                productBadgeTop = badges.top,
                productBadgeBottom = badges.bottom,
                selectedVariant = selectedVariant,
            )

            is PDPBlock.VideoBanner -> buildVideoBanner(block, product)
            is PDPBlock.VariantSelectionDropdown -> buildVariantSelectionDropdown(block, product, productOptionsSelectionMap)
            is PDPBlock.VariantSelectionInline -> buildVariantSelectionInline(block.id, product, productOptionsSelectionMap)
            is PDPBlock.RecentlyViewed -> buildRecentlyViewed(block.id, product.id)
            is PDPBlock.ProductVideo -> buildProductVideo(block.id, product)
            is PDPBlock.Reviews -> ReviewsViewItem(block.id)
            is PDPBlock.UGC -> buildUGC(block, product)
            is PDPBlock.RelatedProducts -> buildRelatedProducts(block, product)
            is PDPBlock.Subscription -> buildSubscription(block.id, product)
            is PDPBlock.SisterProducts -> buildSisterProducts(block.id, product)
            is PDPBlock.CountdownTimer -> buildCountdownTimer(block, product)
            is PDPBlock.CustomBlock -> buildCustomBlock(block)
            else -> UnknownViewItem(block.id)
        }
    }

    // Public so `buildPaymentBlock` can run the same rules on its replacement block. A block must
    // pass the tag gate first. It then passes a type rule, and types without a rule are always
    // kept. For example, a `ProductDescription` block whose tags match the product is still
    // dropped when `descriptionHtml` is null or whitespace.
    fun shouldIncludeBlock(block: PDPBlock, product: Storefront.Product): Boolean {
        // Runs for every block type before any type-specific rule.
        if (!visibleByTag(block.tags, product.tags)) return false

        return when (block) {
            is PDPBlock.InstallmentProvider -> {
                // The repository decides, given the block's setting for showing installments when
                // the default currency is selected.
                installmentPaymentRepository.shouldShowInstallmentPay(block.showInstallmentPayWhenDefaultCurrencySelected)
            }
            is PDPBlock.ProductDescription -> {
                !product.descriptionHtml.isNullOrBlank()
            }
            is PDPBlock.ProductTags -> {
                // For example, product tags `["a"]` and custom tag groups `[["b"], ["c", "d"]]`
                // give `["a", "b", "c", "d"]`. The block is kept only if the product has at least
                // one of these, ignoring case.
                val blockTags = block.productTags + block.customTags.flatMap { it.tags }

                hasAnyTag(blockTags, product.tags)
            }
            is PDPBlock.Subscription -> {
                hasSubscriptions(product)
            }
            is PDPBlock.SisterProducts -> {
                hasAnyValidSisterProduct(product)
            }
            is PDPBlock.CountdownTimer -> {
                // The countdown block is kept only while the product's metafield date is valid and
                // in the future. The variant-selector rule below is exactly the opposite, so for a
                // given product at most one of the two kinds is shown.
                pdpCountdownTimerHelper.hasValidFutureMetafieldDate(product)
            }
            is PDPBlock.VariantSelectionDropdown,
            is PDPBlock.VariantSelectionInline -> {
                // Both selector styles hide while a valid future countdown date exists, and they
                // return once it has passed or if it is missing.
                hasExpiredOrNoCountdownTimer(product)
            }
            is PDPBlock.RelatedProducts -> {
                isNostoEnabled()
            }
            is PDPBlock.UGC -> {
                isUGCEnabled()
            }
            is PDPBlock.CustomBlock -> {
                // Custom blocks pass only if the version check accepts the block's version.
                isCustomBlockEnabled(block)
            }
            is PDPBlock.PaymentButtons -> {
                // Payment buttons have their own rule, which depends on the custom add-to-cart
                // setting.
                isPaymentButtonsEnabled(block, product)
            }
            else -> true
        }
    }

    fun cancelAsyncRequests() {
        // Detaches the shared updater, so loaders already queued by the builders no longer deliver
        // their payloads through it.
        pdpBlocksStateUpdater.detach()
    }

    fun cancelCountdownTimer() {
        countdownTimerStateHolder.cancelCountdownTimer()
    }

    // The product counts as subscribable when `checkSubscribable` returns anything non-null.
    // `getShopPayButtonEnabled` and `buildSubscription` call the same method.
    private fun hasSubscriptions(product: Storefront.Product): Boolean {
        val firstSubscription = subscriptionProductsRepository.checkSubscribable(product)

        return firstSubscription.isNotNull()
    }

    // Case-insensitive any-to-any match. For example, block `["Sale"]` and product `["sale",
    // "new"]` give true. An empty list on either side gives false.
    private fun hasAnyTag(blockTags: List<String>, productTags: List<String>): Boolean {
        return productTags.any { productTag ->
            blockTags.any {
                it.equals(productTag, ignoreCase = true)
            }
        }
    }

    // A block with no tags is visible on every product. A block with tags needs at least one
    // shared tag, ignoring case.
    private fun visibleByTag(blockTags: List<String>, productTags: List<String>): Boolean {
        return blockTags.isEmpty() || hasAnyTag(blockTags, productTags)
    }

    // True when the repository finds a sister-product option for this product.
    // `buildSisterProducts` reads the same option.
    private fun hasAnyValidSisterProduct(product: Storefront.Product): Boolean {
        val firstSisterProductOption = pdpBlocksRepository.getSisterProductOption(product)

        return firstSisterProductOption.isNotNull()
    }

    private fun hasExpiredOrNoCountdownTimer(product: Storefront.Product): Boolean {
        return pdpCountdownTimerHelper.hasValidFutureMetafieldDate(product).not()
    }

    private fun isCustomBlockEnabled(customBlock: PDPBlock.CustomBlock): Boolean {
        // Passes the block's own version and a fixed minimum version string to the version-support
        // use case, and uses its answer as is.
        return getVersionSupportUseCase(customBlock.version, "1.2.0")
    }

    private fun isNostoEnabled(): Boolean {
        return nostoDataSource.isEnabled()
    }

    private fun isUGCEnabled(): Boolean {
        return pdpBlocksRepository.isUGCEnabled()
    }

    // With custom add-to-cart on, the buttons hide when the product carries any tag of the
    // replacement custom block, and a missing replacement means no tags, so they show. With it
    // off, the buttons follow the countdown rule and hide while a future countdown date is valid.
    fun isPaymentButtonsEnabled(block: PDPBlock.PaymentButtons, product: Storefront.Product): Boolean {
        if (customAddToCartEnabled) {
            return !hasAnyTag(block.replacement?.tags.orEmpty(), product.tags)
        }

        return hasExpiredOrNoCountdownTimer(product)
    }

    // Copies the custom block's fields straight into the view item. It also serves as the
    // replacement view for payment buttons.
    fun buildCustomBlock(block: PDPBlock.CustomBlock) = CustomBlockViewItem(block.id, block.blockId, block.url, block.multiplier)

    // Returns the price and title at once and queues the review lookup. `variant` may be null, and
    // the price helper then works from the product alone.
    fun buildProductInfo(
        id: String,
        product: Storefront.Product,
        variant: Storefront.ProductVariant?,
        promoBannerConfig: PromoBannerConfig?,
        productBadge: ProductBadge?,
    ): ProductInfoViewItem {
        val itemPrice = priceHelper.getItemPrice(variant = variant, product = product)

        // Runs later on the updater. `showReviews` is true only when a review object came back and
        // its total is above zero. A null review gives zero reviews and no `ProductWithReview`.
        pdpBlocksStateUpdater.addToQueue {
            val review = pdpBlocksRepository.getReviews(product)

            PDPPayload.ReviewsLoaded(
                productWithReviews = review?.let {
                    ProductWithReview(product, it)
                },
                showReviews = review.isNotNull() && review?.total.orZero() > 0,
                averageRating = review?.averageRating,
                numberOfReviews = review?.total.orZero(),
            )
        }

        // The rating values start empty here. The queued `ReviewsLoaded` payload carries the
        // loaded ones.
        return ProductInfoViewItem(
            id = id,
            title = product.formattedTitle,
            currentPrice = itemPrice.currentPriceAsCurrency(),
            hasDiscount = itemPrice.hasDiscount(),
            originalPrice = itemPrice.originalPriceAsCurrency(),
            priceColor = itemPrice.priceColor,
            false,
            averageRating = null,
            0,
            logo = dynamicVendorLogosRepository.getLogoForLocation(
                product = product,
                location = VendorLogoLocation.PDP,
            ),
            logoEnabled = dynamicVendorLogosRepository.isEnabled(),
            productBadge = productBadge,
        )
    }

    // A replacement custom block wins whenever it passes the full `shouldIncludeBlock` check,
    // which means its tag gate and its version check. Otherwise this builds the normal buttons
    // from the availability of the variant.
    fun buildPaymentBlock(
        block: PDPBlock.PaymentButtons,
        product: Storefront.Product,
        selectedVariant: Storefront.ProductVariant?,
    ): PDPBlockViewItem {
        val replacement = block.replacement
        if (replacement != null && shouldIncludeBlock(replacement, product)) {
            return buildCustomBlock(replacement)
        }

        // Availability is chosen in this order. The selected variant is used when there is one.
        // Otherwise the first variant is used when the product has exactly one. Otherwise the
        // product counts as available when any variant is available. A null at any step becomes
        // false.
        val productHasAvailableVariant = when {
            selectedVariant != null -> {
                selectedVariant.isAvailableForSale
            }

            product.hasOnlyOneVariant() -> {
                product.variantsObjects?.firstOrNull()?.isAvailableForSale
            }

            else -> {
                product.getAvailableVariants().isNotEmpty()
            }
        }.orFalse()

        return PaymentViewItem(
            blockId = block.id,
            productAvailabilityType = getProductAvailabilityType(productHasAvailableVariant),
            addToCartText = resourceRepository.getString(ShopifyStoreRepository.getAddToCartRes()),
            shopPayButtonEnabled = getShopPayButtonEnabled(product),
        )
    }

    // Shop Pay is offered only when three things hold: the theme enables it on the product page
    // (missing counts as off), nothing in the cart is a subscription, and this product is not
    // subscribable.
    private fun getShopPayButtonEnabled(product: Storefront.Product): Boolean {
        return belvirexConfiguration.themeOptions?.isShopPayEnabledPDP.orFalse() &&
            cartRepository.products.none { it.isSubscription } &&
            subscriptionProductsRepository.checkSubscribable(product) == null
    }

    // Available always wins. An unavailable product becomes notify-when-available only if a notify
    // integration applies. Otherwise it is out of stock.
    private fun getProductAvailabilityType(productHasAvailableVariant: Boolean): ProductAvailabilityType {
        // The first integration counts only when it exists, is enabled, and the configured store
        // identifier is not the one excluded here. The second counts whenever it exists and is
        // enabled.
        val isKlaviyoRequest = integrationHelper.getIntegration(IntegrationValues.KLAVIYO).let { it != null && it.enabled && belvirexConfiguration.app?.shopifyStore != "urbanplanet" }
        val isSailthruRequest = integrationHelper.getIntegration(IntegrationValues.SAILTHRU)?.enabled.orFalse()
        // A missing `notifyWhenAvailable` theme option counts as on. Only an explicit false turns
        // it off while one of the integrations applies.
        val shouldShowNotifyWhenAvailable = (isKlaviyoRequest || isSailthruRequest) && belvirexConfiguration.themeOptions?.notifyWhenAvailable.orTrue()

        return when {
            productHasAvailableVariant -> ProductAvailabilityType.AVAILABLE
            shouldShowNotifyWhenAvailable -> ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
            else -> ProductAvailabilityType.OUT_OF_STOCK
        }
    }

    // An empty or null title falls back to the localized default, and a missing display method
    // falls back to modal. The HTML is passed through as given. The include rule has already
    // dropped blocks whose description is blank.
    fun buildProductDescription(pdpBlock: PDPBlock.ProductDescription, descriptionHtml: String) = ProductDescriptionViewItem(
        id = pdpBlock.id,
        title = pdpBlock.title.takeIf { it.isNullOrEmpty().not() } ?: resourceRepository.getString(R.string.pdp_description),
        displayMethod = pdpBlock.displayMethod ?: DisplayMethod.MODAL,
        descriptionHtml = descriptionHtml,
        displayOnOpen = pdpBlock.displayOnOpen,
    )

    // The vendor decides the payment type. The price-based text and the logo both depend on it. An
    // unmapped vendor gives null text and an empty payment method, and that empty method is still
    // used to request a logo.
    fun buildInstallmentProviderBlock(
        pdpBlock: PDPBlock.InstallmentProvider,
        product: Storefront.Product,
        variant: Storefront.ProductVariant?,
    ): InstallmentProviderViewItem {
        val installmentPaymentType = pdpBlock.getInstallmentPaymentType()
        val installmentProviderText = getInstallmentProviderText(product, variant, installmentPaymentType)
        val paymentMethod = installmentPaymentType?.paymentMethod.orEmpty()
        val installmentProviderLogo = installmentPaymentRepository.getInstallmentProviderLogo(paymentMethod)

        return InstallmentProviderViewItem(
            blockId = pdpBlock.id,
            text = installmentProviderText,
            logo = installmentProviderLogo,
            paymentMethod = paymentMethod,
        )
    }

    // Reads the current price for the variant, or for the product when the variant is null, and
    // asks the installment repository to phrase it for the payment type. Returns null when there
    // is no payment type. `getInstallmentProviderPayload` also uses this to refresh the text after
    // a selection change.
    private fun getInstallmentProviderText(product: Storefront.Product, variant: Storefront.ProductVariant?, installmentPaymentType: PaymentType?): String? {
        return priceHelper.getItemPrice(variant, product).let {
            return@let installmentPaymentType?.let { paymentType ->
                installmentPaymentRepository.getInstallmentProviderText(it.currentPrice, paymentType)
            }
        }
    }

    // Maps each of the five named vendors to its payment type. Any other vendor value, including
    // null, maps to no type.
    private fun PDPBlock.InstallmentProvider.getInstallmentPaymentType(): PaymentType? {
        return when (vendor) {
            InstallmentProviderVendor.QUADPAY -> PaymentType.QUAD_PAY
            InstallmentProviderVendor.AFTERPAY -> PaymentType.AFTER_PAY
            InstallmentProviderVendor.KLARNA -> PaymentType.KLARNA
            InstallmentProviderVendor.SEZZLE -> PaymentType.SEZZLE
            InstallmentProviderVendor.AFFIRM -> PaymentType.AFFIRM
            else -> null
        }
    }

    // The defaults for missing values are a modal display, a URL source and a ratio multiplier of
    // 1.0.
    fun buildLink(pdpBlock: PDPBlock.Link) = LinkViewItem(
        id = pdpBlock.id,
        linkTitle = pdpBlock.title,
        displayMethod = pdpBlock.displayMethod ?: DisplayMethod.MODAL,
        sourceType = pdpBlock.sourceType ?: LinkSourceType.URL,
        source = pdpBlock.source,
        ratioMultiplier = pdpBlock.ratioMultiplier ?: 1.0f,
    )

    // Starts with an empty product list. The queued loader fetches products for this product id
    // and sends them back as `RecentlyViewedLoaded`.
    private fun buildRecentlyViewed(id: String, productId: ID): RecentlyViewedViewItem {
        pdpBlocksStateUpdater.addToQueue {
            PDPPayload.RecentlyViewedLoaded(
                recentlyViewed = pdpBlocksRepository.getRecentlyViewedProducts(productId),
            )
        }
        return RecentlyViewedViewItem(id, listOf())
    }

    // The block's relationship is both the fetch key and part of the payload and the item, so the
    // loaded products can be matched back to this block. The list starts empty.
    fun buildRelatedProducts(pdpBlock: PDPBlock.RelatedProducts, product: Storefront.Product): RelatedProductsViewItem {
        pdpBlocksStateUpdater.addToQueue {
            PDPPayload.RelatedProductsLoaded(
                relationship = pdpBlock.relationship,
                products = pdpBlocksRepository.getRelatedProducts(
                    product = product,
                    relationship = pdpBlock.relationship,
                ),
            )
        }

        return RelatedProductsViewItem(
            id = pdpBlock.id,
            title = pdpBlock.title.takeIf { it.isNullOrEmpty().not() } ?: resourceRepository.getString(R.string.pdp_related_products_you_may_also_like),
            productsData = listOf(),
            relationship = pdpBlock.relationship,
        )
    }

    // Custom tag groups come first, in block order. A group is shown, with its display name and
    // colors, when any of its tags matches a product tag, ignoring case. Plain product tags are
    // added only when fewer than three custom tags matched. The result is then cut to three. For
    // example, two custom matches plus two plain matches give four entries, trimmed to three. Four
    // custom matches skip the plain tags and are trimmed to three.
    fun buildProductTags(block: PDPBlock.ProductTags, productTags: List<String>): ProductTagsViewItem {
        val customTags = block.customTags.mapNotNull { customTag ->
            customTag.takeIf { productTags.any { productTag -> customTag.tags.any { it.equals(productTag, ignoreCase = true) } } }
                ?.let { DisplayTag(customTag.displayName, customTag.textColor, customTag.backgroundColor) }
        }.toMutableList()

        if (customTags.size < MAX_PRODUCT_TAGS) {
            customTags += block.productTags.intersectIgnoreCase(productTags).map { DisplayTag(name = it) }
        }

        return ProductTagsViewItem(
            id = block.id,
            displayTags = customTags.take(MAX_PRODUCT_TAGS),
        )
    }

    // Returns a dropdown with no options. The queued loader builds the real options using the
    // current selection and the block's list of options that show images.
    fun buildVariantSelectionDropdown(
        block: PDPBlock.VariantSelectionDropdown,
        product: Storefront.Product,
        productOptionsSelectionMap: Map<String, Int?>,
    ): VariantSelectionDropdownViewItem {
        pdpBlocksStateUpdater.addToQueue {
            loadDropdownOptions(product, productOptionsSelectionMap, block.optionsToDisplayImagesInDropdown)
        }

        return VariantSelectionDropdownViewItem(block.id, options = listOf())
    }

    // Fetches the product's options and builds one dropdown item per option in repository order.
    // Colored options take their images from the option values. Other options look images up from
    // variants, but only for option names in the image list.
    private suspend fun loadDropdownOptions(product: Storefront.Product, productOptionsSelectionMap: Map<String, Int?>, optionsToDisplayImagesInDropdown: List<String>) =
        PDPPayload.DropdownProductOptionsLoaded(
            options = pdpBlocksRepository.getProductOptions(product).map { productOption ->
                if (productOption is ColoredProductOption) {
                    buildColoredProductOptionDropdownViewItem(product, productOption, productOptionsSelectionMap)
                } else {
                    buildProductOptionDropdownViewItem(product, productOption, productOptionsSelectionMap, optionsToDisplayImagesInDropdown)
                }
            },
        )

    // Same pattern as the dropdown: an empty item now, with the option rows delivered by
    // `InlineProductOptionsLoaded`.
    fun buildVariantSelectionInline(id: String, product: Storefront.Product, productOptionsSelectionMap: Map<String, Int?>): VariantSelectionInlineViewItem {
        pdpBlocksStateUpdater.addToQueue {
            loadInlineOptions(product, productOptionsSelectionMap)
        }

        return VariantSelectionInlineViewItem(id = id, productOptions = listOf())
    }

    private suspend fun loadInlineOptions(
        product: Storefront.Product,
        productOptionsSelectionMap: Map<String, Int?>,
    ) = PDPPayload.InlineProductOptionsLoaded(
        options = buildList {
            // Resolved once per load and shared by every row. The merchant accent color is used
            // when it parses, and black from resources otherwise.
            val selectionColor = belvirexConfiguration.merchantThemeAccent?.asColor ?: resourceRepository.getColorInt(R.color.black)

            pdpBlocksRepository.getProductOptions(product).forEach {
                add(
                    if (it is ColoredProductOption) {
                        buildColoredProductOptionInlineViewItem(product, it, productOptionsSelectionMap, selectionColor)
                    } else {
                        buildProductOptionInlineViewItem(product, it, productOptionsSelectionMap, selectionColor)
                    },
                )
            }
        },
    )

    // The name here is the raw option name, while the other option builders use the formatted
    // resource string. The image for each value comes from the value's own `imageUrl`.
    // `hasMoreThanOneValue` is false for zero or one value.
    private fun buildColoredProductOptionDropdownViewItem(
        product: Storefront.Product,
        productOption: ColoredProductOption,
        productOptionsSelectionMap: Map<String, Int?>,
    ) = ProductOptionDropdownViewItem(
        name = productOption.name,
        productOptionType = ProductOptionType.COLORED_PRODUCT,
        productOptionValues = productOption.values.mapIndexed { productOptionValueIndex, productOptionValue ->
            buildProductOptionDropdownValueViewItem(
                product = product,
                productOption = productOption,
                productOptionValue = productOptionValue,
                productOptionValueIndex = productOptionValueIndex,
                productOptionsSelectionMap = productOptionsSelectionMap,
                productOptionValueImageUrl = productOptionValue.imageUrl,
            )
        },
        hasMoreThanOneValue = productOption.values.size > 1,
    )

    // Inline counterpart of the colored dropdown. It uses the formatted name and applies the
    // shared selection color to every value.
    private fun buildColoredProductOptionInlineViewItem(
        product: Storefront.Product,
        productOption: ColoredProductOption,
        productOptionsSelectionMap: Map<String, Int?>,
        selectionColor: Int,
    ) = ProductOptionInlineViewItem(
        name = resourceRepository.getString(R.string.pdp_product_option_name, productOption.name),
        productOptionType = ProductOptionType.COLORED_PRODUCT,
        productOptionValues = productOption.values.mapIndexed { productOptionValueIndex, productOptionValue ->
            buildProductOptionInlineValueViewItem(
                product = product,
                productOption = productOption,
                productOptionValue = productOptionValue,
                productOptionValueIndex = productOptionValueIndex,
                productOptionsSelectionMap = productOptionsSelectionMap,
                selectionColor = selectionColor,
            )
        },
    )

    // Plain options use the formatted name. Each value's image comes from a matching variant, and
    // only when the option name appears in `optionsToDisplayImagesInDropdown`.
    private fun buildProductOptionDropdownViewItem(
        product: Storefront.Product,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>,
        optionsToDisplayImagesInDropdown: List<String>,
    ) = ProductOptionDropdownViewItem(
        name = resourceRepository.getString(R.string.pdp_product_option_name, productOption.name),
        productOptionType = ProductOptionType.PRODUCT,
        productOptionValues = productOption.values.mapIndexed { productOptionValueIndex, productOptionValue ->
            buildProductOptionDropdownValueViewItem(
                product = product,
                productOption = productOption,
                productOptionValue = productOptionValue,
                productOptionValueIndex = productOptionValueIndex,
                productOptionsSelectionMap = productOptionsSelectionMap,
                productOptionValueImageUrl = getProductOptionValueImageUrl(
                    product = product,
                    optionName = productOption.name,
                    optionValueName = productOptionValue.name,
                    optionsToDisplayImagesInDropdown = optionsToDisplayImagesInDropdown,
                ),
            )
        },
        hasMoreThanOneValue = productOption.values.size > 1,
    )

    private fun buildProductOptionInlineViewItem(
        product: Storefront.Product,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>,
        selectionColor: Int,
    ) = ProductOptionInlineViewItem(
        name = resourceRepository.getString(R.string.pdp_product_option_name, productOption.name),
        productOptionType = ProductOptionType.PRODUCT,
        productOptionValues = productOption.values.mapIndexed { productOptionValueIndex, productOptionValue ->
            buildProductOptionInlineValueViewItem(
                product = product,
                productOption = productOption,
                productOptionValue = productOptionValue,
                productOptionValueIndex = productOptionValueIndex,
                productOptionsSelectionMap = productOptionsSelectionMap,
                selectionColor = selectionColor,
            )
        },
    )

    // A value is selected when the map's entry for its option name equals the value's position in
    // the list. For example, `{"Size" to 1}` selects the second size. A missing or null entry
    // selects nothing. The repository judges availability against the whole selection map.
    private fun buildProductOptionDropdownValueViewItem(
        product: Storefront.Product,
        productOption: ProductOption,
        productOptionValue: ProductOptionValue,
        productOptionValueIndex: Int,
        productOptionsSelectionMap: Map<String, Int?>,
        productOptionValueImageUrl: String?,
    ) = ProductOptionValueDropdownViewItem(
        name = productOptionValue.name,
        isSelected = productOptionsSelectionMap[productOption.name] == productOptionValueIndex,
        isAvailableForSale = productOptionsRepository.isProductOptionValueAvailableForPurchase(
            product = product,
            productOptionValue = productOptionValue,
            productOption = productOption,
            productOptionsSelectionMap = productOptionsSelectionMap,
        ),
        imageUrl = productOptionValueImageUrl,
    )

    // Same selection and availability rules as the dropdown value, with the selection color in
    // place of an image.
    private fun buildProductOptionInlineValueViewItem(
        product: Storefront.Product,
        productOption: ProductOption,
        productOptionValue: ProductOptionValue,
        productOptionValueIndex: Int,
        productOptionsSelectionMap: Map<String, Int?>,
        selectionColor: Int,
    ) = ProductOptionValueInlineViewItem(
        name = productOptionValue.name,
        isSelected = productOptionsSelectionMap[productOption.name] == productOptionValueIndex,
        isAvailableForSale = productOptionsRepository.isProductOptionValueAvailableForPurchase(
            product = product,
            productOptionValue = productOptionValue,
            productOption = productOption,
            productOptionsSelectionMap = productOptionsSelectionMap,
        ),
        selectionColor = selectionColor,
    )

    // Returns null when the option name is not in the list, ignoring case, or when no variant has
    // an available selected option whose value exactly matches the value name, with case counted.
    // When a variant matches, its image URL is returned, or an empty string if that variant has no
    // image. For example, the list `["color"]`, option "Color" and value "Red" give the image of
    // the first variant offering "Red".
    private fun getProductOptionValueImageUrl(product: Storefront.Product, optionName: String, optionValueName: String, optionsToDisplayImagesInDropdown: List<String>): String? {
        return if (optionName.equalsToAny(*optionsToDisplayImagesInDropdown.toTypedArray(), ignoreCase = true)) {
            product.variantsObjects.orEmpty().firstOrNull { productVariant ->
                productVariant.getAvailableSelectedOptions().any {
                    it.value == optionValueName
                }
            }?.let { it.image?.url.orEmpty() }
        } else {
            null
        }
    }

    // The product URL is inserted into the localized share text. A null URL is passed to the
    // formatter as is.
    fun buildShareBlock(id: String, productUrl: String?) = ShareViewItem(id, resourceRepository.getString(R.string.pdp_share_on_social, productUrl))

    // Missing values default to an empty source, a static destination and a ratio multiplier of 1.
    // The product title is copied onto the banner.
    fun buildImageBanner(pdpBlock: PDPBlock.ImageBanner, product: Storefront.Product) = ImageBannerViewItem(
        id = pdpBlock.id,
        source = pdpBlock.source.orEmpty(),
        destination = pdpBlock.destination ?: ImageBannerDestination.STATIC,
        destinationSource = pdpBlock.destinationSource,
        ratioMultiplier = pdpBlock.ratioMultiplier ?: 1f,
        title = product.title,
    )

    // Combines wishlist, login, visual-search, promo-banner, badge and gallery-filter state with
    // the image list from the repository. When a variant is selected, its image alt text is passed
    // to filter the images.
    fun buildGallery(
        id: String,
        product: Storefront.Product,
        isFromPlusSizeCollection: Boolean,
        galleryImageSelected: Int,
        promoBannerConfig: PromoBannerConfig?,
        productBadgeTop: ProductBadge?,
        productBadgeBottom: ProductBadge?,
        selectedVariant: Storefront.ProductVariant? = null,
    ): GalleryViewItem {
        val wishlistEnabled = wishlistRepository.isWishlistEnabled
        // The wishlist lookup runs only when the wishlist is enabled. Any exception from it is
        // logged and counted as not favorited, so a failed lookup still yields a gallery.
        val isAlreadyFavorited = wishlistEnabled && try {
            wishlistRepository.isProductInAnyList(rawIdHelper.rawId(product))
        } catch (e: Exception) {
            logger.logError(with(Logger) { this@PDPBlockViewMapper.TAG }, "Error with computing isFavorited", e)
            false
        }

        return GalleryViewItem(
            heroId = id,
            images = pdpBlocksRepository.getImagesUrls(product, isFromPlusSizeCollection, selectedVariant?.image?.altText),
            galleryImageSelected = galleryImageSelected,
            wishlistEnabled = wishlistEnabled,
            isUserLoggedIn = userRepository.isUserLoggedIn(),
            isAlreadyFavorited = isAlreadyFavorited,
            isVisualSearchEnabled = belvirexBaseApplication.searchFeature.photoSearchRepository.isEnabled().orFalse(),
            promoBanner = promoBannerConfig?.takeIf { it.position == PromoBannerPosition.IMAGE_OVERLAY }?.run { buildPromoBannerViewItem(this) },
            productBadgeTop = productBadgeTop,
            productBadgeBottom = productBadgeBottom,
            isPdpGalleryFilterEnabled = belvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings?.pdpGalleryFilter?.enabled.orFalse(),
        )
    }

    // A null text becomes an empty string. Turning the color strings into ints is left to the
    // config.
    private fun buildPromoBannerViewItem(promoBannerConfig: PromoBannerConfig) =
        PromoBannerViewItem(
            text = promoBannerConfig.text.orEmpty(),
            textColor = promoBannerConfig.getTextColorInt(),
            backgroundColor = promoBannerConfig.getBackgroundColorInt(),
        )

    // The loader returns null when the repository finds no video. The lambda can yield null
    // because `addToQueue` accepts a nullable payload.
    fun buildProductVideo(id: String, product: Storefront.Product): PDPBlockViewItem {
        pdpBlocksStateUpdater.addToQueue {
            pdpBlocksRepository.getProductVideo(product.id.toString())?.let {
                PDPPayload.ProductVideoLoaded(it)
            }
        }

        // The video is loaded asynchronously, so the item starts without one.
        return ProductVideoViewItem(id, null)
    }

    // Missing sources become empty strings and a missing multiplier becomes 1. The product title
    // is copied as with image banners.
    fun buildVideoBanner(pdpBlock: PDPBlock.VideoBanner, product: Storefront.Product) = VideoBannerViewItem(
        id = pdpBlock.id,
        source = pdpBlock.source.orEmpty(),
        thumbnailSource = pdpBlock.thumbnailSource.orEmpty(),
        multiplier = pdpBlock.multiplier ?: 1f,
        title = product.title,
    )

    // The raw product id is computed once, used as the fetch key, and stored on the item.
    fun buildUGC(block: PDPBlock.UGC, product: Storefront.Product): UGCViewItem {
        val productId = rawIdHelper.rawId(product)

        pdpBlocksStateUpdater.addToQueue {
            // A non-empty result becomes one model item per image plus a trailing view-all entry,
            // so three images give four items. An empty result gives an empty list with no
            // view-all entry.
            PDPPayload.UGCLoaded(
                pdpBlocksRepository.getUGCImages(productId).takeIf { it.isNotEmpty() }?.map<_, UGCItem> { UGCItem.Model(it) }
                    ?.toMutableList()
                    ?.apply { add(UGCItem.ViewAll) }
                    ?: mutableListOf(),
            )
        }

        return UGCViewItem(
            id = block.id,
            title = block.title.takeIf { it.isNullOrEmpty().not() } ?: resourceRepository.getString(R.string.pdp_ugc_user_generated_content),
            ugcItems = emptyList(),
            productId = productId,
        )
    }

    // The discount comes from the product's subscription info, and null counts as zero. A positive
    // discount picks the discounted title and is cut to an int, so 15.7 shows as 15.
    fun buildSubscription(id: String, product: Storefront.Product): SubscriptionViewItem {
        val productSubscriptionInfo = subscriptionProductsRepository.checkSubscribable(product)
        val discount = productSubscriptionInfo?.discountAmount.orZero()
        val title = when (discount > 0) {
            false -> resourceRepository.getString(R.string.pdp_subscription_plan)
            true -> resourceRepository.getString(R.string.pdp_subscription_plan_with_discount, discount.toInt())
        }

        return SubscriptionViewItem(id, title)
    }

    // Reuses the inline selector item with `isSisterProducts` set, so
    // `buildSelectedProductOptionsChangedPayload` skips it. It is built at once with no queued
    // work. Without a sister option it has an empty list.
    fun buildSisterProducts(id: String, product: Storefront.Product): VariantSelectionInlineViewItem {
        return VariantSelectionInlineViewItem(
            id = id,
            productOptions = pdpBlocksRepository.getSisterProductOption(product)?.buildSisterProductOptionInlineViewItem().orEmpty(),
            isSisterProducts = true,
        )
    }

    // Wraps the sister option as a single inline option row.
    private fun SisterProductOption.buildSisterProductOptionInlineViewItem() = listOf(
        ProductOptionInlineViewItem(
            name = resourceRepository.getString(R.string.pdp_product_option_name, name),
            productOptionType = ProductOptionType.SISTER_PRODUCT,
            productOptionValues = buildSisterProductOptionValueInlineViewItem(),
        ),
    )

    // Each sister value is shown as available. It is selected when its `isDesignated` flag is set,
    // and the shared selection map plays no part.
    private fun SisterProductOption.buildSisterProductOptionValueInlineViewItem(): List<ProductOptionValueInlineViewItem> {
        val selectionColor = belvirexConfiguration.merchantThemeAccent?.asColor ?: resourceRepository.getColorInt(R.color.black)
        return values.map {
            ProductOptionValueInlineViewItem(
                name = it.name,
                isSelected = it.isDesignated,
                isAvailableForSale = true,
                selectionColor = selectionColor,
            )
        }
    }

    // Builds the timer from the product's countdown metafield date and the remaining time that the
    // state holder computes for it.
    fun buildCountdownTimer(block: PDPBlock.CountdownTimer, product: Storefront.Product): CountdownTimerViewItem {
        // If there is a product countdown timer, we can assume it is valid.
        val productCountdownTimer = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(product)

        return CountdownTimerViewItem(
            id = block.id,
            headline = block.headline,
            backgroundColor = block.backgroundColor.takeIf {
                it.isNullOrBlank().not()
            } ?: belvirexConfiguration.merchantThemeAccent,
            remainingTime = countdownTimerStateHolder.calculateRemainingTime(productCountdownTimer),
        )
    }

    // Builds one payload with every value that depends on the selection, computed synchronously.
    // Installment text, availability and price come first. Option lists are then rebuilt only for
    // selector blocks present in `blocks`, and the images come last.
    fun buildSelectedProductOptionsChangedPayload(
        product: Storefront.Product,
        selectedVariant: Storefront.ProductVariant?,
        galleryImageSelectedIndex: Int,
        hasAvailableVariantFromMatchingSelectedOptions: Boolean,
        productOptionsSelectionMap: Map<String, Int?>,
        blocks: List<PDPBlockViewItem>,
    ): PDPPayload.SelectedProductOptionsChanged {
        val installmentProvider = getInstallmentProviderPayload(product, selectedVariant)
        val paymentButtons = getPaymentPayload(selectedVariant, hasAvailableVariantFromMatchingSelectedOptions)
        val productInfo = getProductInfoPayload(selectedVariant, product)
        // Stays null when the current items have no dropdown, or when the configured dropdown
        // block or its image-option list is missing. The loader is run in place with
        // `runBlocking`, so the caller's thread waits until the options are fetched.
        val dropdownProductOptions = if (blocks.any { it is VariantSelectionDropdownViewItem }) {
            val dropdownBlock = pdpBlocksRepository.getPDPBlocks().filterIsInstance<PDPBlock.VariantSelectionDropdown>().firstOrNull()
            val optionsToDisplayImagesInDropdown = dropdownBlock?.optionsToDisplayImagesInDropdown
            if (dropdownBlock != null && optionsToDisplayImagesInDropdown != null) {
                runBlocking { loadDropdownOptions(product, productOptionsSelectionMap, optionsToDisplayImagesInDropdown) }.options
            } else {
                null
            }
        } else {
            null
        }
        var inlineProductOptions: List<ProductOptionInlineViewItem>? = null
        // Sister-product rows are skipped. For a normal inline item the options are reloaded with
        // `runBlocking`. If several inline items exist, the value from the last one is kept.
        blocks.forEach { block ->
            (block as? VariantSelectionInlineViewItem)?.takeIf { it.isSisterProducts.not() }?.run {
                buildVariantSelectionInline(block.id, product, productOptionsSelectionMap).productOptions
                inlineProductOptions = runBlocking { loadInlineOptions(product, productOptionsSelectionMap) }.options
            }
        }

        // The gallery filter setting is read from configuration on every call rather than cached
        // like `customAddToCartEnabled`.
        val enabled = belvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings?.pdpGalleryFilter?.enabled.orFalse()
        // With the filter on and a non-empty filtered list, that list is used. When the filter is
        // off, or the filtered list is empty, every product image is used. For example, a filter
        // set up but matching no images still shows all images.
        val list = product.getDynamicProductSettingsGalleryFilterImagesUrls(selectedVariant?.image?.altText).takeIf { enabled }.orEmpty().ifEmpty { product.imagesObjects.map { it.getImageUrl() } }

        return PDPPayload.SelectedProductOptionsChanged(
            productOptionValueInlineViewItems = inlineProductOptions,
            productOptionValueDropdownViewItems = dropdownProductOptions,
            productAvailabilityType = paymentButtons,
            installmentPaymentText = installmentProvider,
            selectedImageIndex = galleryImageSelectedIndex,
            price = productInfo.currentPriceAsCurrency(),
            hasDiscount = productInfo.hasDiscount(),
            compareAtPrice = productInfo.originalPriceAsCurrency(),
            priceColorRes = productInfo.priceColor,
            imageUrls = list,
        )
    }

    // Uses the first installment block in the configuration and no others. With no such block, or
    // no text, the result is an empty string rather than null.
    private fun getInstallmentProviderPayload(
        product: Storefront.Product,
        selectedVariant: Storefront.ProductVariant?,
    ) = pdpBlocksRepository.getPDPBlocks().filterIsInstance<PDPBlock.InstallmentProvider>().firstOrNull()?.let {
        getInstallmentProviderText(product, selectedVariant, it.getInstallmentPaymentType())
    }.orEmpty()

    // A selected variant's own availability wins. The flag is used only when no variant is
    // selected. Both pass through the same rule as the payment block.
    fun getPaymentPayload(selectedVariant: Storefront.ProductVariant?, hasAvailableVariantFromMatchingSelectedOptions: Boolean): ProductAvailabilityType {
        return getProductAvailabilityType(selectedVariant?.isAvailableForSale ?: hasAvailableVariantFromMatchingSelectedOptions)
    }

    // Cancels the current timer before recomputing from the metafield, so the previous countdown
    // is stopped before the new calculation starts.
    fun syncCountdownTimer(product: Storefront.Product) {
        cancelCountdownTimer()
        pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(product).also {
            countdownTimerStateHolder.calculateRemainingTime(it)
        }
    }

    // Same price lookup as product info, so the refreshed price, discount flag and color match the
    // first render.
    private fun getProductInfoPayload(variant: Storefront.ProductVariant?, product: Storefront.Product) =
        priceHelper.getItemPrice(variant = variant, product = product)

    // Lets callers queue their own loaders on the same updater that the builders use, so those
    // payloads follow the same delivery and detach rules.
    fun addToQueue(suspending: suspend () -> PDPPayload?) {
        pdpBlocksStateUpdater.addToQueue(suspending = suspending)
    }

    fun beginSync(blocks: List<PDPBlockViewItem>, pdpBlocksStateLiveData: MutableLiveData<PDPBlockState>) {
        // Connects the built items and the LiveData that the updater publishes `PDPBlockState`
        // into.
        pdpBlocksStateUpdater.beginSync(blocks = blocks, pdpBlocksStateLiveData = pdpBlocksStateLiveData)
    }
}
