/*
 * Builds the app's root screen from a UI state. It gets one app state holder and reads its
 * context, coroutine scope, scaffold and drawer states, nav controller and navigation callbacks
 * from it. Inside the theme, it picks a layout by navigation type. Bottom navigation puts a bottom
 * bar in the scaffold, while drawer navigation wraps the nav host in a modal drawer. Both layouts
 * show the same nav host, padded by the scaffold's inner padding.
 */
package co.belvirex.commonuicompose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import co.belvirex.commonuicompose.components.BelvirexModalNavigationDrawer
import co.belvirex.commonuicompose.components.BelvirexModalSheetContent
import co.belvirex.commonuicompose.components.BelvirexNavHost
import co.belvirex.commonuicompose.components.BelvirexScaffold
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import co.belvirex.commonuicompose.ui.screens
import kotlinx.coroutines.launch

@Composable
fun BelvirexApp(
	belvirexAppUIState: BelvirexAppUIState,
	modifier: Modifier = Modifier
) {
	// Every value below comes from this one state object, so both layouts share its nav
	// controller, drawer state and scope.
	val state = rememberBelvirexAppState(belvirexAppUIState)
	
	val context = state.context
	val scope = state.scope 
	val scaffoldState = state.scaffoldState
	val drawerState = state.drawerState 
	val navigationType = state.navigationType
	val navController = state.navController
	
	// Bound method references are passed down as plain callbacks, so child composables can
	// navigate without holding the state object.
	val navigateToTopLevelDestination = state::navigateToTopLevelDestination
	val navigateToDestination = state::navigateToDestination
	val onBackPress = state::navigateBack
	
	val topLevelScreens = state.topLevelScreens
	val startDestination = state.startDestination
	
	// The same selected destination feeds both the bottom bar and the drawer sheet, so either one
	// can mark the current item.
	val selectedDestination = state.getSelectedDestination()
	
	BelvirexTheme {
		
		// Any navigation type other than these two falls into the empty else branch and draws
		// nothing inside the theme.
		when (navigationType) {
			is BelvirexNavigationType.BottomNavigation -> {
				BelvirexScaffold(
					modifier = modifier,
					scaffoldState = scaffoldState,
					topBar = { },
					bottomBar = {
						BelvirexBottomBar(
							state,
							topLevelScreens,
							selectedDestination,
							navigateToTopLevelDestination
						)
					},
					content = { innerPadding ->
						BelvirexNavHost(
							context = context,
							navController = navController,
							navigationType = navigationType,
							startDestination = startDestination,
							onTopLevelNavigation = navigateToDestination,
							onBackPressed = onBackPress,
							modifier = Modifier.padding(innerPadding)
						)
					},
				)
			}
			
			is BelvirexNavigationType.NavigationDrawer -> {
				// The drawer layout passes no bottomBar, yet it still applies innerPadding to the
				// nav host inside the drawer content.
				BelvirexScaffold(
					modifier = modifier,
					scaffoldState = scaffoldState,
					topBar = { },
					content = { innerPadding ->
						BelvirexModalNavigationDrawer(
							drawerContent = {
								BelvirexModalSheetContent(
									topLevelScreens,
									selectedDestination,
									onDrawerItemClick = { destination ->
										// Close the drawer before switching to the chosen top-level screen
										scope.launch { drawerState.close() }
										navigateToTopLevelDestination(destination)
									}
								)
							},
							content = {
								BelvirexNavHost(
									context = context,
									navController = navController,
									navigationType = navigationType,
									startDestination = startDestination,
									onTopLevelNavigation = navigateToDestination,
									onBackPressed = onBackPress,
									modifier = Modifier.padding(innerPadding)
								)
							},
							drawerState = drawerState
						)
					},
				)
			}
			
			else -> {}
		}
	}
}

@Preview
@Composable
fun BelvirexNavigationDrawerPreview() {
	// This preview passes the full screens list as both navigation items and top-level screens,
	// with showNavigation set to false.
	BelvirexApp(
		BelvirexAppUIState(
			navigationItems = screens,
			topLevelScreens = screens,
			showNavigation = false
		)
	)
}

@Preview
@Composable
fun BelvirexBottomNavigationPreview() {
	// Here subList(0, 5) keeps the first five screens as navigation items, and it throws if
	// screens holds fewer than five.
	BelvirexApp(
		BelvirexAppUIState(
			navigationItems = screens.subList(0, 5),
			topLevelScreens = screens,
			showNavigation = true
		)
	)
}
