/*
 * Decides whether a product page countdown applies by looking for countdown timer blocks in the
 * configured product page settings. When one exists, it reads an instant from the product's
 * aliased countdown metafield. The date is read only if such a block exists, and
 * hasValidFutureMetafieldDate builds on that read to check that the date still lies ahead.
 */
package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.RawPDPBlock
import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import com.shopify.buy3.Storefront
import java.time.Instant
import java.util.Date

/**
 * The product page's countdown: the date in the product metafield that a countdown timer block of
 * the settings' product page blocks names (selected under the countdown metafield's alias).
 */
class PDPCountdownTimerHelper(private val belvirexConfiguration: BelvirexConfigurationInterface) : PDPCountdownTimerHelperInterface {

    /**
     * Only the first product page block group is searched. Null settings or a missing group give
     * an empty list.
     */
    private val countdownTimerBlocks: List<RawPDPBlock>
        get() = belvirexConfiguration.settings?.pdpBlocks?.firstOrNull()?.blocks.orEmpty()
            .filter { it.type == RawPDPBlockType.COUNTDOWN_TIMER }

    override fun hasCountdownTimerBlock(): Boolean = countdownTimerBlocks.isNotEmpty()

    /**
     * False when there is no block, no metafield, an unparsable value or a date that is not after
     * now.
     */
    override fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean =
        getDateFromCountdownTimerMetafield(product)?.after(Date()) ?: false

    override fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date? {
        if (!hasCountdownTimerBlock()) return null
        val value = product.getAliasedMetafield(Metafield.MetafieldType.PDPCountdownTimer.toString())?.value ?: return null
        // Text that Instant.parse rejects gives null instead of an exception.
        return runCatching { Date.from(Instant.parse(value)) }.getOrNull()
    }
}
