/*
 * Hosts the wishlist navigation graph in one activity. onCreate inflates the view binding, then
 * configureNavigation picks the graph's start destination from an intent extra or from the view
 * model, attaches the graph to the nav host's controller and makes the toolbar the action bar.
 * Toolbar colours are applied after that.
 */
package co.belvirex.app.wishlists

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.wishlists.databinding.ActivityWishlistsBinding
import co.belvirex.app.wishlists.favorites.FavoritesViewModel
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.utilities.annotations.DoNotRename

@DoNotRename
class WishlistsActivity : BaseActivity() {

    /**
     * Created lazily, so the first access happens in configureNavigation, when the start
     * destination is chosen.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FavoritesViewModel::class.java)
    }

    private lateinit var binding: ActivityWishlistsBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWishlistsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureNavigation()
        setupToolbarColor()
    }

    private fun configureNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.wishlistNavHost) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        // The graph is inflated by hand so its start destination can be changed before the graph
        // is assigned to the controller.
        val graph = inflater.inflate(R.navigation.nav_graph_wishlist)

        // The caller may request to open directly on the wishlist creation screen
        graph.setStartDestination(when (intent.getStringExtra("wishlist_start_destination")) {
            "create_wishlist" -> R.id.wishlistNamingFragment
            else -> {
                // Used when the extra is missing or holds any other value. For example, with no
                // extra and supportsMultipleWishlists true, the activity opens on the selection
                // screen.
                if (viewModel.supportsMultipleWishlists) {
                    R.id.wishlistSelectionFragment
                } else {
                    R.id.favoritesFragment
                }
            }
        })

        navController = navHostFragment.navController
        navController.graph = graph

        // With no top-level destinations, every screen in the graph, including the start screen,
        // shows an Up arrow.
        val topLevelDestinations = emptySet<Int>()
        appBarConfiguration = AppBarConfiguration(
            topLevelDestinations,
            fallbackOnNavigateUpListener = ::onSupportNavigateUp
        )
        setSupportActionBar(binding.toolbar)
        // Must run after setSupportActionBar, because it binds to the support action bar that is
        // current at that point.
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUpOrFinish(this)
    }

    private fun setupToolbarColor() {
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()
    }
}
