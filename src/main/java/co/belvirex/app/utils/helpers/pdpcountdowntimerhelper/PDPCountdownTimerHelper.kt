package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.RawPDPBlock
import com.shopify.buy3.Storefront
import java.util.Date

/**
 * The product page's countdown: the date in the product metafield that a countdown timer block
 * names. The settings' product page blocks name no countdown block type yet, so no product has a
 * countdown.
 */
class PDPCountdownTimerHelper(private val belvirexConfiguration: BelvirexConfigurationInterface) : PDPCountdownTimerHelperInterface {

    private val countdownTimerBlocks: List<RawPDPBlock>
        get() = emptyList()

    override fun hasCountdownTimerBlock(): Boolean = countdownTimerBlocks.isNotEmpty()

    override fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean =
        getDateFromCountdownTimerMetafield(product)?.after(Date()) ?: false

    override fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date? = null
}
