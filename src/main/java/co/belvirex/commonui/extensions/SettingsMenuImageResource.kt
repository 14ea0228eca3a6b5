/*
 * Maps the image keys carried by menu entries to drawable resource ids from this module's
 * generated R class. imageStringToRes does the lookup with one exact-match when expression. The
 * SettingsMenu extension below passes the entry's image field to it, so both use the same table
 * and return the same null for an unknown key. No state is kept between calls, and the calls can
 * happen in any order. Adding an icon means adding one branch to the table and adding the matching
 * drawable to this module's resources.
 */
package co.belvirex.commonui.extensions

import co.belvirex.commondomain.settings.SettingsMenu
import co.belvirex.commonui.R

/**
 * Returns a drawable id when image equals one of the keys exactly, and null otherwise. The key
 * strings mix several styles side by side: dashed lowercase ("menu-icon-cart"), prefixed
 * underscores ("BT_home", "KF_cart"), bare words ("carticon") and plain place names ("Monterrey").
 * So a caller has to pass the string exactly as it is stored, because no form is normalised into
 * another. Many keys share one drawable. For example, "menu-icon-package", "ordericon" and
 * "menu-icon-orders" all return R.drawable.menu_icon_orders, and "carticon" and "menu-icon-bag"
 * both return R.drawable.menu_icon_bag. Removing one of these aliases therefore leaves the
 * drawable still in use by the others.
 */
fun imageStringToRes(image: String?): Int? {
    // The early return gives the same null that the else branch would give. It also means that
    // image is smart-cast to a non-null String for the when below.
    if (image == null) return null

    // The when compares strings with equals, so the match is case-sensitive and does not trim
    // whitespace. "CK_Home" gives R.drawable.menu_icon_ck_home, but "ck_home" or "CK_Home " falls
    // through to else and gives null. Case differences matter inside one family as well: "BT_Cart"
    // and "BT_bag" are separate keys, and both resolve to R.drawable.menu_icon_bt_bag. One key,
    // "menu-icon-term receipt", contains a space, so the incoming string must contain that space
    // too. Any key not listed here, including a new key added to the data without a branch,
    // reaches else and returns null, and callers treat that null as "no bundled icon".
    return when(image) {
        "elderstatesman-menu" -> R.drawable.menu_icon_elderstatesman
        "menu-icon-package" -> R.drawable.menu_icon_orders
        "menu-icon-up-close" -> R.drawable.menu_icon_up_close
        "menu-icon-bohemian-hallway" -> R.drawable.menu_icon_bohemian_hallway
        "menu-icon-up-email" -> R.drawable.menu_icon_up_email
        "menu-icon-hamburguer" -> R.drawable.menu_icon_hamburger
        "YM_shopAll" -> R.drawable.menu_icon_ym_collection
        "menu-icon-fnheart" -> R.drawable.ic_menu_fnheart
        "menu-icon-princesspolly-earth" -> R.drawable.menu_icon_princesspolly_earthclub
        "supporticon" -> R.drawable.menu_icon_support
        "menu-icon-princesspolly-wishlist" -> R.drawable.menu_icon_princesspolly_wishlist
        "KF_privacy" -> R.drawable.kf_privacy
        "menu-icon-chubbies-account" -> R.drawable.menu_icon_chubbies_account
        "menu-icon-princesspolly-shopnow" -> R.drawable.menu_icon_princesspolly_shopnow
        "menu-icon-handcart" -> R.drawable.menu_icon_handcart
        "menu-icon-mellogang-game" -> R.drawable.menu_icon_mellogang_game
        "menu-icon-mellogang-home" -> R.drawable.menu_icon_mellogang_home
        "menu-icon-up-location" -> R.drawable.menu_icon_up_location
        "menu-icon-bohemian-rainbow" -> R.drawable.menu_icon_bohemian_rainbow
        "menu-icon-mellogang-sizeguide" -> R.drawable.menu_icon_mellogang_sizeguide
        "menu-icon-titan-brands" -> R.drawable.menu_icon_titan_brands
        "menu-icon-mellogang-account" -> R.drawable.menu_icon_mellogang_account
        "CK_Contct_us" -> R.drawable.menu_icon_ck_contact_us
        "CK_Notifications" -> R.drawable.menu_icon_ck_notification
        "menu-icon-up-back" -> R.drawable.menu_icon_up_back
        "menu-icon-up-menu" -> R.drawable.menu_icon_up_menu
        "menu-icon-up-plus" -> R.drawable.menu_icon_up_plus
        "menu-icon-clarosa-account" -> R.drawable.menu_icon_clarosa_account
        "prima-hamburger-icon" -> R.drawable.menu_icon_prima_hamburger
        "KF_collections" -> R.drawable.kf_collections
        "abouticon" -> R.drawable.menu_icon_about
        "BT_orders" -> R.drawable.menu_icon_bt_orders
        "edikted_notifications" -> R.drawable.menu_icon_edikted_notifications
        "menu-icon-lashbox-cart" -> R.drawable.menu_icon_lashbox_shop
        "menu-icon-bp-home" -> R.drawable.menu_icon_bp_home
        "menu-icon-bp-returns" -> R.drawable.menu_icon_bp_returns
        "menu-icon-mellogang-collections" -> R.drawable.menu_icon_mellogang_collections
        "BT_notifications" -> R.drawable.menu_icon_bt_notifications
        "menu-icon-princesspolly-contactus" -> R.drawable.menu_icon_princesspolly_contactus
        "menu-icon-glasses" -> R.drawable.menu_icon_glasses
        "BT_delivery" -> R.drawable.menu_icon_bt_delivery
        "menu-icon-princesspolly-feedback" -> R.drawable.menu_icon_princesspolly_feedback
        "edikted_account" -> R.drawable.menu_icon_edikted_account
        "CK_My_account" -> R.drawable.menu_icon_ck_my_account
        "KF_notifications" -> R.drawable.kf_notifications
        "menu-icon-chubbies-collection" -> R.drawable.menu_icon_chubbies_collection
        "BT_help_icon" -> R.drawable.menu_icon_bt_help
        "menu-icon-delivery" -> R.drawable.menu_icon_delivery
        "menu-icon-locator" -> R.drawable.menu_icon_locator
        "menu-icon-instagram" -> R.drawable.menu_icon_instagram
        "menu-icon-beis-shopall" -> R.drawable.menu_icon_beis_shop_all
        "menu-icon-fncontactsharing" -> R.drawable.ic_menu_fncontactsharing
        "menu-icon-fnfeatured" -> R.drawable.ic_menu_fnfeatured
        "blogicon" -> R.drawable.menu_icon_blog
        "menu-icon-princesspolly-account" -> R.drawable.menu_icon_princesspolly_account
        "menu-icon-chubbies-featured" -> R.drawable.menu_icon_chubbies_featured
        "menu-icon-lisa-says-gah" -> R.drawable.menu_icon_lisasaysgah_menu
        "menu-icon-up-returns" -> R.drawable.menu_icon_up_returns
        "menu-icon-mellogang-music" -> R.drawable.menu_icon_mellogang_music
        "menu-icon-mellogang-shows" -> R.drawable.menu_icon_mellogang_shows
        "menu-icon-throwback-reviews" -> R.drawable.menu_icon_throwback_reviews
        "CK_My_wishlist" -> R.drawable.menu_icon_ck_my_wishlist
        "menu-chubbies-contact" -> R.drawable.menu_icon_chubbies_support
        "menu-icon-bp-wishlist" -> R.drawable.menu_icon_bp_wishlist
        "menu-icon-clarosa-wishlist" -> R.drawable.menu_icon_clarosa_wishlist
        "menu-icon-bohemian-heart" -> R.drawable.menu_icon_bohemian_heart
        "BT_account" -> R.drawable.menu_icon_bt_account
        "menu-icon-bohemian-tiger" -> R.drawable.menu_icon_bohemian_tiger
        "ordericon" -> R.drawable.menu_icon_orders
        "instagramicon" -> R.drawable.menu_icon_instagram
        "shopicon" -> R.drawable.menu_icon_tag
        "YM_Cart" -> R.drawable.menu_icon_ym_cart
        "menu-icon-contact" -> R.drawable.menu_icon_contact
        "menu-icon-lightning" -> R.drawable.menu_icon_lightning
        "menu-icon-term receipt" -> R.drawable.menu_icon_term_receipt
        "browseicon" -> R.drawable.menu_icon_browse
        "menu-icon-beis-faq" -> R.drawable.menu_icon_beis_faq
        "menu-icon-chubbies-cart" -> R.drawable.menu_icon_chubbies_cart
        "menu-icon-chubbies-chat" -> R.drawable.menu_icon_chubbies_chat
        "YM_Orders" -> R.drawable.menu_icon_ym_orders
        "BT_hamburguer" -> R.drawable.menu_icon_bt_hamburger
        "edikted_shipping" -> R.drawable.menu_icon_edikted_shipping
        "menu-icon-clarosa-faq" -> R.drawable.menu_icon_clarosa_faq
        "menu-icon-titan-account" -> R.drawable.menu_icon_titan_account
        "KF_cart" -> R.drawable.kf_cart
        "KF_help" -> R.drawable.kf_help
        "KF_home" -> R.drawable.kf_home
        "locationicon" -> R.drawable.menu_icon_locator
        "edikted_gift" -> R.drawable.menu_icon_edikted_giftcard
        "edikted_home" -> R.drawable.menu_icon_edikted_home
        "edikted_shop" -> R.drawable.menu_icon_edikted_shop
        "menu-icon-throwback-cart" -> R.drawable.menu_icon_throwback_cart
        "menu-icon-throwback-home" -> R.drawable.menu_icon_throwback_home
        "menu-icon-princesspolly-giftcard" -> R.drawable.menu_icon_princesspolly_giftcard
        "EU" -> R.drawable.ic_eu_flag
        "UK" -> R.drawable.ic_uk_flag
        "GDL" -> R.drawable.menu_icon_gdl
        "CDMX" -> R.drawable.menu_icon_cdmx
        "BT_students" -> R.drawable.menu_icon_bt_students
        "carticon" -> R.drawable.menu_icon_bag
        "menu-icon-bp-notifications" -> R.drawable.menu_icon_bp_notifications
        "menu-icon-throwback-orders" -> R.drawable.menu_icon_throwback_orders
        "menu-icon-mv-wishlist" -> R.drawable.menu_icon_mv_wishlist
        "menu-icon-beis-home" -> R.drawable.menu_icon_beis_home
        "infoicon" -> R.drawable.infoicon
        "Queretaro" -> R.drawable.menu_icon_sigma_queretaro
        "menu-icon-up-shipping" -> R.drawable.menu_icon_up_shipping
        "menu-icon-mv-shop" -> R.drawable.menu_icon_mv_shop
        "menu-icon-beis-account" -> R.drawable.menu_icon_beis_account
        "menu-icon-bohemian-leaf" -> R.drawable.menu_icon_bohemian_leaf
        "menu-icon-bohemian-moon" -> R.drawable.menu_icon_bohemian_moon
        "edikted_bag" -> R.drawable.menu_icon_edikted_bag
        "ic_get_app" -> R.drawable.ic_get_app
        "menu-icon-throwback-collections" -> R.drawable.menu_icon_throwback_collections
        "menu-icon-bp-orders" -> R.drawable.menu_icon_bp_orders
        "menu-icon-princesspolly-bag" -> R.drawable.menu_icon_princesspolly_bag
        "menu-icon-bookmark" -> R.drawable.menu_icon_bookmark
        "menu-icon-fngiftcard" -> R.drawable.ic_menu_fngiftcard
        "globeicon" -> R.drawable.menu_icon_globe
        "menu-icon-up-search" -> R.drawable.menu_icon_up_search
        "menu-icon-bag" -> R.drawable.menu_icon_bag
        "menu-icon-tag" -> R.drawable.menu_icon_tag
        "YM_shippingReturns" -> R.drawable.menu_icon_ym_shipping
        "menu-icon-mellogang-orders" -> R.drawable.menu_icon_mellogang_orders
        "YM_chatWithUs" -> R.drawable.menu_icon_ym_chat
        "menu-icon-lookbook" -> R.drawable.menu_icon_lookbook
        "menu-icon-clarosa-notifications" -> R.drawable.menu_icon_clarosa_notifications
        "drewhouse_home" -> R.drawable.menu_icon_drew_house_home
        "CK_App_Feedback" -> R.drawable.menu_icon_ck_app_feedback
        "menu-icon-mellogang-videos" -> R.drawable.menu_icon_mellogang_videos
        "Monterrey" -> R.drawable.menu_icon_monterrey
        "lookbookicon" -> R.drawable.menu_icon_photos
        "menu-icon-about" -> R.drawable.menu_icon_about
        "menu-icon-cards" -> R.drawable.menu_icon_cards
        "menu-icon-check" -> R.drawable.menu_icon_check
        "menu-icon-fngem" -> R.drawable.ic_menu_fngem
        "menu-icon-globe" -> R.drawable.menu_icon_globe
        "menu-icon-heart" -> R.drawable.menu_icon_heart
        "menu-icon-paper" -> R.drawable.menu_icon_paper
        "menu-icon-dresser" -> R.drawable.menu_icon_dresser
        "menu-icon-shirt" -> R.drawable.menu_icon_shirt
        "menu-icon-shoes" -> R.drawable.menu_icon_shoes
        "menu-icon-watch" -> R.drawable.menu_icon_watch
        "menu-icon-write" -> R.drawable.menu_icon_write
        "menu-icon-mv-account" -> R.drawable.menu_icon_mv_account
        "YM_Account" -> R.drawable.menu_icon_ym_account
        "asrv-menu" -> R.drawable.menu_icon_asrv_menu
        "accounticon" -> R.drawable.menu_icon_account
        "menu-icon-titan-home" -> R.drawable.menu_icon_titan_home
        "menu-icon-princesspolly-blog" -> R.drawable.menu_icon_princesspolly_blog
        "menu-icon-princesspolly-help" -> R.drawable.menu_icon_princesspolly_help
        "menu-icon-princesspolly-home" -> R.drawable.menu_icon_princesspolly_home
        "menu-icon-bp-account" -> R.drawable.menu_icon_bp_account
        "KF_wishlist" -> R.drawable.kf_wishlist
        "BT_Cart" -> R.drawable.menu_icon_bt_bag
        "BT_blog" -> R.drawable.menu_icon_bt_blog
        "BT_home" -> R.drawable.menu_icon_bt_home
        "BT_shop" -> R.drawable.menu_icon_bt_shop
        "menu-icon-throwback-notifications" -> R.drawable.menu_icon_throwback_notifications
        "menu-icon-beer" -> R.drawable.menu_icon_beer
        "menu-icon-blog" -> R.drawable.menu_icon_blog
        "menu-icon-cart" -> R.drawable.menu_icon_cart
        "menu-icon-fork" -> R.drawable.menu_icon_fork
        "menu-icon-grid" -> R.drawable.menu_icon_browse
        "menu-icon-info" -> R.drawable.menu_icon_info
        "menu-icon-mail" -> R.drawable.menu_icon_mail
        "menu-icon-more" -> R.drawable.menu_icon_more
        "menu-icon-page" -> R.drawable.menu_icon_page
        "menu-icon-sale" -> R.drawable.menu_icon_sale
        "menu-icon-star" -> R.drawable.menu_icon_star
        "menu-icon-titan-bag" -> R.drawable.menu_icon_titan_bag
        "menu-icon-throwback-wishlist" -> R.drawable.menu_icon_throwback_wishlist
        "KF_orders" -> R.drawable.kf_orders
        "menu-icon-fnaccount" -> R.drawable.ic_menu_fnaccount
        "YM_giftCards" -> R.drawable.menu_icon_ym_giftcard
        "menu-icon-chubbies-orders" -> R.drawable.menu_icon_chubbies_orders
        "menu-icon-clarosa-categories" -> R.drawable.menu_icon_clarosa_categories
        "menu-icon-speaker" -> R.drawable.menu_icon_speaker
        "edikted_returns" -> R.drawable.menu_icon_edikted_returns
        "menu-icon-support" -> R.drawable.menu_icon_support
        "menu-icon-up-notification" -> R.drawable.menu_icon_up_notifications
        "menu-icon-clarosa-giftcard" -> R.drawable.menu_icon_clarosa_giftcard
        "BT_wishlist" -> R.drawable.menu_icon_bt_wishlist
        "menu-icon-alerts" -> R.drawable.menu_icon_alerts
        "menu-icon-banana" -> R.drawable.menu_icon_banana
        "menu-icon-up-account" -> R.drawable.menu_icon_up_account
        "menu-icon-browse" -> R.drawable.menu_icon_browse
        "menu-icon-carton" -> R.drawable.menu_icon_carton
        "menu-icon-cheese" -> R.drawable.menu_icon_cheese
        "menu-icon-throwback-account" -> R.drawable.menu_icon_throwback_account
        "menu-icon-up-delivery" -> R.drawable.menu_icon_up_delivery
        "menu-icon-donuts" -> R.drawable.menu_icon_donuts
        "menu-icon-bohemian-pyramid" -> R.drawable.menu_icon_bohemian_pyramid
        "OVO-Menu" -> R.drawable.menu_icon_ovo_menu
        "CK_Home" -> R.drawable.menu_icon_ck_home
        "menu-icon-fncart" -> R.drawable.ic_menu_fncart
        "menu-icon-fnhelp" -> R.drawable.ic_menu_fnhelp
        "menu-icon-fnmenu" -> R.drawable.ic_menu_fnmenu
        "menu-icon-fnstar" -> R.drawable.ic_menu_fnstar
        "menu-icon-mellogang-bag" -> R.drawable.menu_icon_mellogang_bag
        "menu-icon-princesspolly-returns" -> R.drawable.menu_icon_princesspolly_returns
        "menu-icon-hanger" -> R.drawable.menu_icon_hanger
        "KF_account" -> R.drawable.kf_account
        "CK_Help&Faq" -> R.drawable.menu_icon_ck_help_and_faq
        "menu-icon-fnbrowse" -> R.drawable.ic_menu_fnbrowse
        "menu-icon-chubbies-locations" -> R.drawable.menu_icon_chubbies_locations
        "CK_My_bag" -> R.drawable.menu_icon_ck_my_bag
        "menu-icon-clarosa-home" -> R.drawable.menu_icon_clarosa_home
        "menu-icon-bohemian-eye" -> R.drawable.menu_icon_bohemian_eye
        "menu-icon-bohemian-sun" -> R.drawable.menu_icon_bohemian_sun
        "menu-icon-orders" -> R.drawable.menu_icon_orders
        "BT_returns" -> R.drawable.menu_icon_bt_returns
        "BT_rewards" -> R.drawable.menu_icon_bt_rewards
        "menu-icon-photos" -> R.drawable.menu_icon_photos
        "heart-icon" -> R.drawable.heart_icon
        "menu-icon-reddit" -> R.drawable.ic_reddit
        "alertsicon" -> R.drawable.menu_icon_alerts
        "menu-icon-account" -> R.drawable.menu_icon_account
        "menu-icon-scroll" -> R.drawable.menu_icon_scroll
        "menu-icon-search" -> R.drawable.menu_icon_search
        "menu-icon-shorts" -> R.drawable.menu_icon_shorts
        "BT_bag" -> R.drawable.menu_icon_bt_bag
        "menu-icon-up-forward" -> R.drawable.menu_icon_up_forward
        "menu-icon-tshirt" -> R.drawable.menu_icon_tshirt
        "Saltillo" -> R.drawable.menu_icon_sigma_saltillo
        "menu-icon-up-bag" -> R.drawable.menu_icon_up_bag
        "termsicon" -> R.drawable.menu_icon_scroll
        "menu-icon-fnorders" -> R.drawable.ic_menu_fnorders
        "CK_Shop_now" -> R.drawable.menu_icon_ck_shop_now
        else -> null
    }
}

/**
 * Resolves the drawable for this menu entry from its image key, calling imageStringToRes on every
 * call with no caching. A null result means there is no bundled icon for this entry, either
 * because image is null or because its value matches none of the keys, so callers need a fallback
 * for both cases.
 */
fun SettingsMenu.getImageResource(): Int? =
    imageStringToRes(image)
