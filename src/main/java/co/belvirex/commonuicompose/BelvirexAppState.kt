/*
 * Holds the Compose app shell's shared state and its navigation actions, and
 * rememberBelvirexAppState creates and remembers it. The navigation type and the top-level screens
 * are read from uiState on every access. The nav controller does all the navigating.
 * getSelectedDestination maps its current back stack entry back to a top-level screen by route, so
 * bars and drawers can mark the screen shown.
 */
package co.belvirex.commonuicompose

import android.content.Context
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import co.belvirex.commonuicompose.ui.PlaygroundScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The app shell's state: the scaffold and drawer states, the nav controller, and navigation between
 * the top-level screens of [uiState].
 */
@Stable
class BelvirexAppState(
    val context: Context,
    val scope: CoroutineScope,
    val scaffoldState: ScaffoldState,
    val drawerState: DrawerState,
    val navController: NavHostController,
    private val uiState: BelvirexAppUIState,
) {
    /**
     * Chosen anew on each read: a bottom bar when showNavigation is true, otherwise a drawer.
     */
    val navigationType: BelvirexNavigationType
        get() = if (uiState.showNavigation) BelvirexNavigationType.BottomNavigation else BelvirexNavigationType.NavigationDrawer

    /**
     * startDestination reads the first of these with first(), which throws on an empty list, so
     * uiState must list at least one top-level screen.
     */
    val topLevelScreens: List<PlaygroundScreen>
        get() = uiState.topLevelScreens

    /** The route of the first top-level screen. */
    val startDestination: String
        get() = topLevelScreens.first().route

    /**
     * Switches to a top-level screen: the back stack drops to the start screen, keeping the state
     * of the screen left, and a screen already on top is not added again.
     */
    fun navigateToTopLevelDestination(screen: PlaygroundScreen) {
        navController.navigate(screen.route) {
            // Pops everything above the graph's start destination. Switching from start to B and
            // then to C leaves start and C, not a growing stack. saveState keeps the popped
            // screens' state.
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            // Tapping the screen already on top does not push a second copy of it.
            launchSingleTop = true
            // Brings back the state that was saved when this screen was last popped by a switch
            // like this one.
            restoreState = true
        }
    }

    /** Opens a screen on top of the current one. */
    fun navigateToDestination(screen: PlaygroundScreen) {
        navController.navigate(screen.route)
    }

    fun navigateBack() {
        // popBackStack returns false and does nothing when there is no entry to pop; the result is
        // ignored here.
        navController.popBackStack()
    }

    /** The top-level screen now shown; read as state, so callers recompose after every navigation. */
    @Composable
    fun getSelectedDestination(): PlaygroundScreen? {
        val backStackEntry by navController.currentBackStackEntryAsState()
        // Matches by the current destination's route. A pushed screen that is not top-level, or no
        // entry yet, gives null, so no item shows as selected.
        return topLevelScreens.firstOrNull { it.route == backStackEntry?.destination?.route }
    }
}

/**
 * Remembers one BelvirexAppState until an argument changes. A uiState that is not equal to the
 * last one builds a new state object. An equal data class value keeps the old one.
 */
@Composable
fun rememberBelvirexAppState(
    uiState: BelvirexAppUIState,
    context: Context = LocalContext.current,
    scope: CoroutineScope = rememberCoroutineScope(),
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    navController: NavHostController = rememberNavController(),
): BelvirexAppState = remember(uiState, context, scope, scaffoldState, drawerState, navController) {
    BelvirexAppState(context, scope, scaffoldState, drawerState, navController, uiState)
}
