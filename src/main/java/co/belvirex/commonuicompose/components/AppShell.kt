/*
 * Builds the playground app shell from Compose pieces: a themed scaffold, a modal drawer with its
 * sheet, and a nav host with one destination per playground screen. The scaffold and drawer are
 * thin wrappers that fix theme colors. The nav host gets its navigation type and callbacks from
 * the caller, so back handling and top-level switching stay in the caller's state holder.
 * PlaygroundScreenContent picks each destination's samples. Samples holding lazy lists go on pages
 * of their own rather than into a vertical scroll.
 */
package co.belvirex.commonuicompose.components

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import co.belvirex.commonuicompose.ui.PlaygroundScreen
import co.belvirex.commonuicompose.ui.screens

/**
 * The app's scaffold on the main background: [topBar], [bottomBar] and [content], which gets the
 * padding that the bars take.
 */
@Composable
fun BelvirexScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // Material 2 Scaffold, which is why it takes a ScaffoldState. Only the background color is
    // fixed here; everything else passes straight through.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = topBar,
        bottomBar = bottomBar,
        backgroundColor = BelvirexTheme.colors.fixedColors.mainBackground,
        content = content,
    )
}

/**
 * A modal drawer holding [drawerContent] over [content]; [drawerState] opens and closes it.
 */
@Composable
fun BelvirexModalNavigationDrawer(
    drawerContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
    drawerState: DrawerState,
) {
    // Material 3 drawer: it draws drawerContent over content and slides open as drawerState opens.
    ModalNavigationDrawer(
        drawerContent = drawerContent,
        drawerState = drawerState,
        content = content,
    )
}

/**
 * The drawer's sheet: one item per screen, [selected] highlighted; tapping an item calls
 * [onDrawerItemClick] with its screen.
 */
@Composable
fun BelvirexModalSheetContent(
    screens: List<PlaygroundScreen>,
    selected: PlaygroundScreen?,
    onDrawerItemClick: (PlaygroundScreen) -> Unit,
) {
    // Labels are resolved with stringResource here, unlike the nav host, which reads them through
    // the context passed in.
    ModalDrawerSheet(drawerContainerColor = BelvirexTheme.colors.themeColors.primaryColor) {
        screens.forEach { screen ->
            NavigationDrawerItem(
                label = { Text(text = stringResource(screen.label), style = BelvirexTheme.typography.mainText) },
                selected = screen == selected,
                onClick = { onDrawerItemClick(screen) },
                icon = { Icon(imageVector = screen.icon, contentDescription = null) },
            )
        }
    }
}

/**
 * One destination per screen of [screens], each its label as a heading over the samples of its
 * components. Without a bottom bar in view, each destination ends with links to the other screens,
 * which open through [onTopLevelNavigation]. Back goes through [onBackPressed] while there is a
 * screen to go back to.
 */
@Composable
fun BelvirexNavHost(
    context: Context,
    navController: NavHostController,
    navigationType: BelvirexNavigationType,
    startDestination: String,
    onTopLevelNavigation: (PlaygroundScreen) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The destinations come from the screens list, not from the caller, so startDestination must
    // match one of their routes.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        // Each screen is registered under its route, so routes must differ between screens.
        screens.forEach { screen ->
            composable(screen.route) {
                // Enabled only while an entry lies under this one. At the start screen back falls
                // through to the next handler; elsewhere onBackPressed takes it.
                BackHandler(enabled = navController.previousBackStackEntry != null, onBack = onBackPressed)
                Column(modifier = Modifier.fillMaxSize()) {
                    // The heading reads the label through the passed context rather than through
                    // stringResource.
                    HeadingXl(
                        modifier = Modifier.padding(BelvirexTheme.spacing.margin),
                        text = context.getString(screen.label),
                    )
                    // weight(1f) gives the samples the height left over by the heading and the
                    // links, so the link rows stay in view below them.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        PlaygroundScreenContent(screen)
                    }
                    // Any type other than BottomNavigation shows the links, so the drawer layout
                    // gets a way to reach the other screens from within the page.
                    if (navigationType != BelvirexNavigationType.BottomNavigation) {
                        // Every screen except this one, in list order: five screens give four
                        // rows.
                        screens.filter { it != screen }.forEach { other ->
                            TextLineOption(
                                modifier = Modifier.padding(horizontal = BelvirexTheme.spacing.margin),
                                mainText = context.getString(other.label),
                                trailingIcon = R.drawable.ic_right_arrow,
                                onClick = { onTopLevelNavigation(other) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The samples of one playground screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PlaygroundScreenContent(screen: PlaygroundScreen) {
    when (screen) {
        // Buttons, text layouts and form fields each scroll as one column.
        PlaygroundScreen.Buttons -> Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            ButtonsPreviewContent()
        }

        // Some card samples hold lazy lists, which cannot sit in a vertical scroll, so each
        // sample gets a page of its own.
        PlaygroundScreen.Cards -> {
            // Held as lambdas, so a sample composes only when its page is laid out.
            val cardSamples: List<@Composable () -> Unit> = listOf(
                { RatingsPreview() }, { SubscriptionsPreview() }, { RewardsPreview() },
                { NotificationsPreview() }, { CheckoutPreview() }, { MiscellaneousPreview() },
            )
            // The page count lambda reads the list size, which is six. Page indexes 0 to 5 pick
            // the samples in list order.
            HorizontalPager(state = rememberPagerState { cardSamples.size }) { page ->
                cardSamples[page]()
            }
        }

        // Shown as is, without a scroll wrapper.
        PlaygroundScreen.Modals -> ModalsPreview()

        PlaygroundScreen.TextLayouts -> Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TextLayoutsPreview()
        }

        PlaygroundScreen.FormFields -> Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // The fields are given fixed empty values, and nothing here stores what is typed.
            SignUpField(firstName = "", lastName = "", email = "", password = "")
            ShippingFieldWithEmailAndPhone(
                firstName = "", lastName = "", streetAddress = "", unit = "", city = "",
                postalCode = "", state = "", country = "", email = "", phone = "",
            )
            CardField(number = "", expDate = "", cvv = "")
        }
    }
}
