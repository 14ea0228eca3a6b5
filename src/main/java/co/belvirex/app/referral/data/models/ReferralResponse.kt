/*
 * Matches the shape of the referral answer, where the link sits inside a nested result object that
 * referralLink unwraps, so callers need not touch the private result.
 */
package co.belvirex.app.referral.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The referral function's answer; [referralLink] is the shopper's link.
 */
class ReferralResponse(
    @SerializedName("result")
    @Expose
    private val result: Result? = null
) {
    /**
     * Null when the result or its link is absent.
     */
    val referralLink: String? get() = result?.referralLink

    class Result(
        @SerializedName("referralLink")
        @Expose
        val referralLink: String? = null
    )
}
