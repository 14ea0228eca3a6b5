/*
 * Names the places where a promotion banner can sit; only the image overlay exists.
 */
package co.belvirex.app.models.promobanner

/**
 * Where a product's promotion banner shows.
 */
enum class PromoBannerPosition {
    IMAGE_OVERLAY
}
