/*
 * Checks how narrowDownErrors merges the two failures of a loyalty code into one
 * LoyaltyDiscountErrorType: one failure from trying the code as a discount, one from trying it as
 * a gift card. It also checks which resulting types shouldDeleteReward treats as grounds to drop
 * the reward. Each failure is a UserException that carries only a checkout error code.
 */
package co.belvirex.app.loyalty.utils.enums

import co.belvirex.app.utils.pokos.UserException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoyaltyDiscountErrorTypeTest {

    private fun error(code: String?) = UserException(checkoutErrorCode = code)

    @Test
    fun aCodeIsInvalidOnlyWhenNeitherTheDiscountNorTheGiftCardKnowsIt() {
        assertEquals(LoyaltyDiscountErrorType.REWARD_CODE_INVALID,
            LoyaltyDiscountErrorType.narrowDownErrors(error("DISCOUNT_NOT_FOUND"), error("GIFT_CARD_NOT_FOUND")))
        assertEquals(LoyaltyDiscountErrorType.BALANCE_DEPLETED,
            LoyaltyDiscountErrorType.narrowDownErrors(error("DISCOUNT_NOT_FOUND"), error("GIFT_CARD_DEPLETED")))
        // If the gift-card failure is not a UserException, no type is chosen and the result is
        // null.
        assertNull(LoyaltyDiscountErrorType.narrowDownErrors(error("DISCOUNT_NOT_FOUND"), IllegalStateException()))
    }

    @Test
    fun aDepletedBalanceWinsOverAnExpiredRewardAndOnlyUnusableRewardsAreDeleted() {
        // An expired discount together with a depleted gift card narrows to BALANCE_DEPLETED, not
        // to an expiry type.
        val type = LoyaltyDiscountErrorType.narrowDownErrors(error("DISCOUNT_EXPIRED"), error("GIFT_CARD_DEPLETED"))
        assertEquals(LoyaltyDiscountErrorType.BALANCE_DEPLETED, type)
        assertTrue(LoyaltyDiscountErrorType.shouldDeleteReward(type!!))
        assertFalse(LoyaltyDiscountErrorType.shouldDeleteReward(LoyaltyDiscountErrorType.GIFT_CARD_UNUSABLE))
    }
}
