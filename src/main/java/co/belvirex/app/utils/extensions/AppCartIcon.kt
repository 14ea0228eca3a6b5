/*
 * Maps the cart icon name from the app's theme options to a drawable resource id, so a configured
 * name picks the menu cart icon and anything else falls back to the bag icon.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.R
import co.belvirex.commondomain.app.App

val App.cartIcon: Int
    get() {
        // Matching is exact and case-sensitive; a null settings or themeOptions chain, a null name
        // or any unlisted string all land on menu_icon_bag. Several names share one drawable, e.g.
        // "ordericon", "menu-icon-orders" and "menu-icon-package" all give menu_icon_orders.
        return when (settings?.themeOptions?.cartIcon) {
            "elderstatesman-cart" -> R.drawable.elderstatesman_cart
            "carticon" -> R.drawable.menu_icon_bag
            "cart-icon-sigma-monterrey" -> R.drawable.menu_icon_sigma_monterrey_cart
            "menu-icon-term receipt" -> R.drawable.menu_icon_term_receipt
            "menu-icon-bag" -> R.drawable.menu_icon_bag
            "menu-icon-cart" -> R.drawable.menu_icon_cart
            "menu-icon-hanger" -> R.drawable.menu_icon_hanger
            "ordericon" -> R.drawable.menu_icon_orders
            "menu-icon-up-bag" -> R.drawable.menu_icon_up_bag
            "YM_Cart" -> R.drawable.menu_icon_ym_cart
            "menu-icon-tag" -> R.drawable.menu_icon_tag
            "menu-icon-princesspolly-bag" -> R.drawable.menu_icon_princesspolly_bag
            "OVO-MyBag" -> R.drawable.menu_icon_ovo_bag
            "BT_bag" -> R.drawable.menu_icon_bt_bag
            "CK_My_bag" -> R.drawable.menu_icon_ck_my_bag
            "menu-icon-orders" -> R.drawable.menu_icon_orders
            "menu-icon-chubbies-cart" -> R.drawable.menu_icon_chubbies_cart
            "menu-icon-fncart" -> R.drawable.ic_menu_fncart
            "menu-icon-handcart" -> R.drawable.menu_icon_handcart
            "menu-icon-throwback-cart" -> R.drawable.menu_icon_throwback_cart
            "menu-icon-package" -> R.drawable.menu_icon_orders
            "prima-cart-icon" -> R.drawable.menu_icon_prima_bag
            "shopicon" -> R.drawable.menu_icon_tag
            "asrv-cart" -> R.drawable.menu_icon_asrv_cart
            else -> R.drawable.menu_icon_bag
        }
    }
