// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * Where a product page was opened from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class ProductViewSource {
    account_recently_viewed_block,
    collections_page,
    dashboard_banner_block,
    dashboard_featured_products,
    dashboard_custom_block,
    dashboard_four_sixty_block,
    dashboard_recently_viewed_block,
    dashboard_single_collection_carousel,
    dashboard_single_collection_grid,
    dashboard_video_block,
    pdp_colored_product_selected,
    pdp_custom_block,
    pdp_recently_viewed,
    pdp_related_products,
    pdp_sister_products_block,
    push_notification_page,
    search_barcode,
    search_image_select,
    search_image_shop_similar,
    search_image_upload,
    search_text,
    wishlist
}
