/*
 * Takes a favorite as a product with its stored variant id, hands the product to the quick-open
 * base so a variant can be picked, and on select compares the picked variant's raw id with the
 * stored one. init must run before onSelectClicked, which returns silently while no favorite is
 * set. A save runs in viewModelScope with progressLiveData raised around the repository call.
 * Success emits the favorite with its new variant id, and any exception emits a localized error
 * message instead.
 */
package co.belvirex.app.wishlists.editFavorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import kotlinx.coroutines.launch

/**
 * Chooses another variant for a favorite and puts it in the favorite's place in its wishlist.
 */
class EditFavoriteItemViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
) : BaseQuickOpenProductViewModel() {

    /**
     * Set by init. It is the favorite as it stands in the wishlist, and its variantId is the raw
     * id of the variant being replaced.
     */
    private var productWithVariantId: ProductWithVariantId? = null

    val productWithVariantIdSelectedLiveEvent = SingleLiveEvent<ProductWithVariantId>()
    val progressLiveData = MutableLiveData<Boolean>()
    val updateErrorLiveEvent = SingleLiveEvent<String>()

    fun init(productWithVariantId: ProductWithVariantId) {
        this.productWithVariantId = productWithVariantId
        val product = productWithVariantId.product
        // Finds the stored variant by comparing raw ids. It stays null when the product has no
        // variants or none matches, and that null is passed on to updateSelectedVariant.
        val variant = product.variants?.edges?.map { it.node }
            ?.firstOrNull { rawIdHelper.rawId(it) == productWithVariantId.variantId }
        setupProduct(product)
        updateSelectedVariant(product, variant)
    }

    /**
     * Saves the chosen variant in the wishlist [wishlistId]; choosing the same variant saves nothing.
     */
    fun onSelectClicked(wishlistId: String) {
        val current = productWithVariantId ?: return
        // selectedVariant comes from the base class, so while no variant is picked the click does
        // nothing.
        val newVariantId = selectedVariant?.let { rawIdHelper.rawId(it) } ?: return
        if (newVariantId == current.variantId) {
            // The unchanged favorite is still emitted, so observers get the same result event as
            // after a successful save, without a repository call.
            productWithVariantIdSelectedLiveEvent.value = current
            return
        }
        viewModelScope.launch {
            progressLiveData.value = true
            try {
                wishlistRepository.updateVariantInWishlist(wishlistId, current.product, newVariantId, current.variantId)
                productWithVariantIdSelectedLiveEvent.value = ProductWithVariantId(current.product, newVariantId)
            } catch (e: Exception) {
                updateErrorLiveEvent.value = resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message)
            }
            // Reset after both success and failure, because the catch swallows the exception and
            // execution always reaches this line.
            progressLiveData.value = false
        }
    }
}
