/*
 * Tells whether the dynamic vendor logos integration is enabled in the settings, and looks up a
 * product's logo for a place on screen. The lookup answers null for every product and location, so
 * callers never get a logo to show.
 */
package co.belvirex.app.utils.repositories.vendor

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.commondomain.integrations.IntegrationValues
import com.shopify.buy3.Storefront

/**
 * Vendor logos shown next to a product's title when the dynamic vendor logos integration is on.
 * The settings give no logo per vendor, so none is known yet.
 */
class DynamicVendorLogosRepository(private val integrationHelper: IntegrationHelper = IntegrationHelper) {

    fun isEnabled(): Boolean = integrationHelper.getIntegrationIfEnabled(IntegrationValues.DYNAMIC_VENDOR_LOGOS) != null

    @Suppress("UNUSED_PARAMETER")
    fun getLogoForLocation(product: Storefront.Product, location: VendorLogoLocation): String? = null
}
