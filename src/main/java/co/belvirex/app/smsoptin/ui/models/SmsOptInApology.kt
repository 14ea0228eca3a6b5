package co.belvirex.app.smsoptin.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the apology page shows to a shopper whose country the SMS opt-in does not support: the
 * page's title and image, the apology and a coupon.
 */
@Parcelize
data class SmsOptInApology(
    val title: String?,
    val imageUrl: String?,
    val header: String?,
    val subHeader: String?,
    val couponCode: String?
) : Parcelable
