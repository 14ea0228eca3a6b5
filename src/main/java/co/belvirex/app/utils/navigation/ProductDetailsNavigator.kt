/*
 * Builds one product details intent that is shared by a plain start and a start for result, so
 * both carry the same extras. The start for result also adds the row position and a result code,
 * each only when it is given. Plain starts from a context that is not an Activity get a new task.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * Opens the product page. Its extras: the product ("product"), where it was opened from
 * ("source"), the variant to preselect ("variant_id"), the collection it was opened in
 * ("collection_id", "collection_title"), whether that collection is plus size ("is_plus_size"),
 * and for a result, the list row ("adapter_position") and the result code to answer with
 * ("result_code").
 */
object ProductDetailsNavigator {

    fun openProductDetails(
        context: Context,
        product: Storefront.Product,
        source: ProductViewSource,
        variantId: String? = null,
        collectionId: String? = null,
        collectionTitle: String? = null,
        isPlusSize: Boolean = false
    ) {
        val intent = getProductDetailsIntent(context, product, source, variantId, collectionId, collectionTitle, isPlusSize)
        // Only the plain start needs this flag. The start for result always takes an Activity,
        // since a result can only go back to one.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openProductDetailsForResult(
        activity: Activity,
        source: ProductViewSource,
        requestCode: Int,
        product: Storefront.Product,
        adapterPosition: Int? = null,
        variantId: String? = null,
        collectionId: String? = null,
        collectionTitle: String? = null,
        isPlusSize: Boolean = false,
        resultCode: Int? = null
    ) {
        val intent = getProductDetailsIntent(activity, product, source, variantId, collectionId, collectionTitle, isPlusSize).apply {
            // A null argument leaves the extra out entirely, so the opened screen finds no such
            // extra rather than a number.
            adapterPosition?.let { putExtra(ADAPTER_POSITION_KEY, it) }
            resultCode?.let { putExtra(RESULT_CODE_KEY, it) }
        }
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Optional string extras are set only when they are not null, while isPlusSize is always
     * written and is false by default.
     */
    private fun getProductDetailsIntent(
        context: Context,
        product: Storefront.Product,
        source: ProductViewSource,
        variantId: String?,
        collectionId: String?,
        collectionTitle: String?,
        isPlusSize: Boolean
    ): Intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(context.packageName).apply {
        // putExtra accepts the product only because it matches one of Intent's Parcelable or
        // Serializable overloads.
        putExtra(PRODUCT_KEY, product)
        putExtra(SOURCE_KEY, source)
        variantId?.let { putExtra(VARIANT_ID_KEY, it) }
        collectionId?.let { putExtra(COLLECTION_ID_KEY, it) }
        collectionTitle?.let { putExtra(COLLECTION_TITLE_KEY, it) }
        putExtra(IS_PLUS_SIZE_KEY, isPlusSize)
    }

    /**
     * These keys are public so the opened screen can read the extras under the same strings.
     */
    const val PRODUCT_KEY = "product"
    const val SOURCE_KEY = "source"
    const val VARIANT_ID_KEY = "variant_id"
    const val COLLECTION_ID_KEY = "collection_id"
    const val COLLECTION_TITLE_KEY = "collection_title"
    const val IS_PLUS_SIZE_KEY = "is_plus_size"
    const val ADAPTER_POSITION_KEY = "adapter_position"
    const val RESULT_CODE_KEY = "result_code"
}
