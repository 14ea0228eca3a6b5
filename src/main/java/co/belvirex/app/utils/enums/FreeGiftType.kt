package co.belvirex.app.utils.enums

/**
 * Why a cart item is a free gift.
 */
enum class FreeGiftType {
    /** Added because the cart reached a spending threshold. */
    THRESHOLD_AMOUNT,

    /** Put in the checkout by one of the settings' free gift discount codes. */
    DISCOUNT_CODE,
}
