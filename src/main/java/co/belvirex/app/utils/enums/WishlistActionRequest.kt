/*
 * Has two actions; a queued request either adds or removes one variant.
 */
package co.belvirex.app.utils.enums

/**
 * What a queued Simplistic request does to a variant.
 */
enum class WishlistActionRequest {
    ADD,
    REMOVE
}
