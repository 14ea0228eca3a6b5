package co.belvirex.commonuicompose.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import co.belvirex.commonuicompose.components.BelvirexNavHost

/**
 * The playground's screens without the app shell's bar or drawer: it starts on the first screen,
 * and each screen links to the others.
 */
@Composable
fun BelvirexPlayground(navController: NavHostController) {
    BelvirexNavHost(
        context = LocalContext.current,
        navController = navController,
        navigationType = BelvirexNavigationType.NavigationDrawer,
        startDestination = screens.first().route,
        onTopLevelNavigation = { screen -> navController.navigate(screen.route) },
        onBackPressed = { navController.popBackStack() },
    )
}
