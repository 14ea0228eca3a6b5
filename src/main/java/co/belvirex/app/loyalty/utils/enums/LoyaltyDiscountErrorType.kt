/*
 * Turns the checkout error codes from a failed discount attempt and a failed gift-card attempt
 * into one user-facing error type with a string resource. narrowDownErrors reads each code from a
 * UserException and maps it through fromCheckoutErrorCode. It then returns the first type that
 * matches in a fixed priority order. shouldDeleteReward then reports whether that type means the
 * reward should be removed.
 */
package co.belvirex.app.loyalty.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.UserException

enum class LoyaltyDiscountErrorType(
    @StringRes val errorMessageRes: Int
) {

    REWARD_CODE_INVALID(R.string.checkout_error_discount_code_invalid),
    BALANCE_DEPLETED(R.string.checkout_error_discount_balance_depleted),
    REWARD_EXPIRED(R.string.checkout_error_discount_expired),
    REWARD_ALREADY_REDEEMED(R.string.checkout_error_discount_already_redeemed),
    UNABLE_TO_APPLY(R.string.checkout_error_discount_unable_to_apply),

    GIFT_CARD_UNUSABLE(R.string.checkout_error_gift_card_unusable),
    REWARD_DISABLED(R.string.checkout_error_discount_disabled)
    ;

    companion object {
        /**
         * These five types make shouldDeleteReward return true. GIFT_CARD_UNUSABLE and
         * REWARD_DISABLED are not included.
         */
        private val deleteRewardErrorTypes = listOf(
            REWARD_CODE_INVALID,
            BALANCE_DEPLETED,
            REWARD_EXPIRED,
            REWARD_ALREADY_REDEEMED,
            UNABLE_TO_APPLY
        )

        /**
         * A side that is not a UserException, has no code, or has an unmapped code becomes null.
         * Order decides ties. For example, DISCOUNT_NOT_FOUND with GIFT_CARD_EXPIRED gives
         * REWARD_CODE_INVALID and REWARD_EXPIRED, which fails the both-invalid check and returns
         * REWARD_EXPIRED. GIFT_CARD_DEPLETED with DISCOUNT_EXPIRED returns BALANCE_DEPLETED
         * because depletion is checked first.
         */
        fun narrowDownErrors(discountCodeException: Throwable, giftCardErrorException: Throwable): LoyaltyDiscountErrorType? {
            val discountCheckoutErrorCode = (discountCodeException as? UserException)?.checkoutErrorCode
            val giftCardErrorCode = (giftCardErrorException as? UserException)?.checkoutErrorCode

            val discountErrorType = discountCheckoutErrorCode?.let { fromCheckoutErrorCode(it) }
            val giftCardErrorType = giftCardErrorCode?.let { fromCheckoutErrorCode(it) }

            return when {
                // Both sides must map to invalid. With only one invalid side, the other side's
                // type wins, or null results when that side is unmapped.
                isRewardCodeInvalid(discountErrorType, giftCardErrorType) -> REWARD_CODE_INVALID
                isBalanceDepleted(discountErrorType, giftCardErrorType) -> BALANCE_DEPLETED
                isRewardExpired(discountErrorType, giftCardErrorType) -> REWARD_EXPIRED
                isRewardAlreadyRedeemed(discountErrorType, giftCardErrorType) -> REWARD_ALREADY_REDEEMED
                isUnableToApply(discountErrorType, giftCardErrorType) -> UNABLE_TO_APPLY
                isGiftCardUnusable(discountErrorType, giftCardErrorType) -> GIFT_CARD_UNUSABLE
                isRewardDisabled(discountErrorType, giftCardErrorType) -> REWARD_DISABLED
                else -> null
            }
        }

        fun shouldDeleteReward(errorType: LoyaltyDiscountErrorType): Boolean {
            return errorType in deleteRewardErrorTypes
        }

        /**
         * Several codes collapse into one type. Both disabled codes give REWARD_DISABLED, and all
         * three not-found or invalid codes give REWARD_CODE_INVALID. Any other string gives null.
         */
        private fun fromCheckoutErrorCode(checkoutErrorCode: String): LoyaltyDiscountErrorType? {
            return when (checkoutErrorCode) {
                "GIFT_CARD_UNUSABLE" -> GIFT_CARD_UNUSABLE
                "GIFT_CARD_DISABLED" -> REWARD_DISABLED
                "GIFT_CARD_EXPIRED" -> REWARD_EXPIRED
                "DISCOUNT_NOT_FOUND" -> REWARD_CODE_INVALID
                "GIFT_CARD_DEPLETED" -> BALANCE_DEPLETED
                "DISCOUNT_DISABLED" -> REWARD_DISABLED
                "GIFT_CARD_NOT_FOUND" -> REWARD_CODE_INVALID
                "CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE" -> REWARD_ALREADY_REDEEMED
                "UNABLE_TO_APPLY" -> UNABLE_TO_APPLY
                "GIFT_CARD_CODE_INVALID" -> REWARD_CODE_INVALID
                "DISCOUNT_EXPIRED" -> REWARD_EXPIRED
                else -> null
            }
        }

        /**
         * This check is all over both arguments, while every other check is any. Only invalid code
         * therefore needs agreement from both sides.
         */
        private fun isRewardCodeInvalid(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.all { it == REWARD_CODE_INVALID }
        private fun isBalanceDepleted(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == BALANCE_DEPLETED }
        private fun isRewardExpired(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_EXPIRED }
        private fun isRewardAlreadyRedeemed(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_ALREADY_REDEEMED }
        private fun isUnableToApply(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == UNABLE_TO_APPLY }
        private fun isGiftCardUnusable(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == GIFT_CARD_UNUSABLE }
        private fun isRewardDisabled(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_DISABLED }
    }
}
