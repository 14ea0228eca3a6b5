/*
 * Opens sign-in when a favourites action needs a session, and keeps the product for when the
 * shopper returns.
 */
package co.belvirex.app.utils.helpers

import android.app.Activity
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * The "sign in to keep favourites" action: opens sign-in from [source] for the result that brings
 * the shopper back to [product].
 */
class FavsSessionRequiredAction(
    private val activity: Activity,
    private val source: AccountCreateSource,
    val product: Storefront.Product
) : () -> Unit {

    override fun invoke() {
        UserAuthenticationNavigator.openLoginForResult(activity, FAVS_SESSION_REQUEST_CODE, source)
    }

    companion object {
        /**
         * The activity's result handling must check for this request code to tell this sign-in
         * apart from others.
         */
        const val FAVS_SESSION_REQUEST_CODE = 45
    }
}
