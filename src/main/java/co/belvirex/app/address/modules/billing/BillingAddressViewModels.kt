/*
 * Gets the billing address view model scoped to this activity, creating it on first use.
 */
package co.belvirex.app.address.modules.billing

import androidx.lifecycle.ViewModelProvider

internal fun BillingAddressActivity.createBillingAddressViewModel(): BillingAddressViewModel =
    ViewModelProvider(this)[BillingAddressViewModel::class.java]
