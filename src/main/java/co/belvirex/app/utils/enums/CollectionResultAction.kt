/*
 * Has one value, sent back when the product's countdown timer has run out.
 */
package co.belvirex.app.utils.enums

/**
 * What happened on the product page that the products list it was opened from must follow.
 */
enum class CollectionResultAction {
    COUNTDOWN_TIMER_FINISH
}
