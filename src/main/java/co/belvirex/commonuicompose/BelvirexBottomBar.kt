/*
 * Draws the bottom navigation bar from the shell state and a list of screens. Item colors come
 * from the theme's bottom-nav components. The bar only reports taps through onNavigate, so the
 * caller decides how to navigate. The selected item is found by equality with selected.
 */
package co.belvirex.commonuicompose

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.theme.LocalComponents
import co.belvirex.commonuicompose.ui.PlaygroundScreen

/**
 * The bottom bar: one item per screen, [selected] highlighted; tapping an item calls [onNavigate]
 * with its screen. Labels are read through the app state's context.
 */
@Composable
fun BelvirexBottomBar(
    state: BelvirexAppState,
    screens: List<PlaygroundScreen>,
    selected: PlaygroundScreen?,
    onNavigate: (PlaygroundScreen) -> Unit,
) {
    // Read from the LocalComponents composition local, so the bar takes its colors from whatever
    // theme wraps it.
    val bottomNav = LocalComponents.current.bottomNav
    NavigationBar(containerColor = bottomNav.containerColor) {
        screens.forEach { screen ->
            val label = state.context.getString(screen.label)
            // A null selected, as when a screen that is not top-level is shown, highlights no
            // item. Icons have no content description, so the label text is each item's only
            // accessible name.
            NavigationBarItem(
                selected = screen == selected,
                onClick = { onNavigate(screen) },
                icon = { Icon(imageVector = screen.icon, contentDescription = null) },
                label = { Text(text = label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = bottomNav.selectedColor,
                    selectedTextColor = bottomNav.selectedColor,
                    indicatorColor = bottomNav.indicatorColor,
                    unselectedIconColor = bottomNav.unselectedColor,
                    unselectedTextColor = bottomNav.unselectedColor,
                ),
            )
        }
    }
}
