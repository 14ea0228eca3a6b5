package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.commonui.enums.PaymentType

/**
 * What the abandoned cart or checkout dialog shows (title, button, item images) and where its
 * button leads.
 */
data class AbandonedDialogData(
    @StringRes val titleRes: Int,
    @StringRes val buttonTextRes: Int,
    val productImageUrls: List<String>?,
    val destination: AbandonedDestination,
    val paymentType: PaymentType? = null
)
