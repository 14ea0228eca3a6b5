/*
 * Hosts the account tab's navigation with a graph built in code: it starts at the account fragment
 * and adds the sign-in activity as a destination with an optional source argument.
 */
package co.belvirex.app.account.modules

import android.os.Bundle
import androidx.navigation.NavType
import androidx.navigation.activity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity

/**
 * The account tab's navigation host: the account screen, and the "sign-in?source={source}"
 * destination that it sends a signed-out shopper to (sign-in, the source's name as its extra).
 */
class AccountNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // navController can be used only after super.onCreate has run, so the graph is set after
        // that call.
        navController.graph = navController.createGraph(startDestination = ACCOUNT_ROUTE) {
            fragment<MyAccountFragment>(ACCOUNT_ROUTE)
            activity(SIGN_IN_ROUTE) {
                activityClass = UserAuthenticationActivity::class
                argument("source") {
                    type = NavType.StringType
                    // Nullable, so the sign-in route can be opened without a source, and the
                    // activity then receives no source.
                    nullable = true
                }
            }
        }
    }

    private companion object {
        const val ACCOUNT_ROUTE = "account"
        const val SIGN_IN_ROUTE = "sign-in?source={source}"
    }
}
