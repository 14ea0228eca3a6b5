// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * Where a collection was opened from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CollectionViewSource {
    advanced_search,
    collections_list,
    dashboard_banner_block,
    dashboard_collections_carousel,
    dashboard_custom_block,
    dashboard_single_collection_carousel,
    dashboard_single_collection_circle,
    dashboard_video_block,
    pdp_custom_block,
    plp_subcollection_header,
    push_notification_page,
    subcollections_list
}
