/*
 * Checks navigation in the BelvirexApp shell, using Compose test rules on a ComponentActivity.
 * With showNavigation the bottom bar switches screens, and one back press returns to the start
 * screen. Without it, a link on a screen and an item in the drawer switch screens. Navigation
 * items are told apart from other text by having the Selected semantics key.
 */
package co.belvirex.commonuicompose

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import co.belvirex.commonuicompose.ui.screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BelvirexAppTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun item(label: String) =
        compose.onNode(hasText(label) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))

    private fun pressBack() {
        // Back is dispatched on the UI thread through the activity's dispatcher, as a system back
        // press would be, then the test waits for the UI to settle.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun bottomBarSwitchesScreensAndBackReturnsToTheStart() {
        compose.setContent { BelvirexApp(BelvirexAppUIState(screens, screens, showNavigation = true)) }
        compose.onNodeWithText("Text").assertIsDisplayed()
        // The start screen shows Text, and its navigation item, Buttons, is the selected one.
        item("Buttons").assertIsSelected()

        item("Cards").performClick()
        // The text appears more than once on the Cards screen, so the first match is used.
        compose.onAllNodesWithText("Absolutely perfect").onFirst().assertIsDisplayed()
        item("Form fields").performClick()
        compose.onAllNodesWithText("First Name").onFirst().assertIsDisplayed()
        item("Form fields").assertIsSelected()

        // Top-level switches keep only the start screen below, so one back press returns there.
        pressBack()
        compose.onNodeWithText("Text").assertIsDisplayed()
        item("Buttons").assertIsSelected()
    }

    @Test
    fun drawerAndScreenLinksSwitchScreens() {
        // Without navigation there is no bottom bar; the drawer and on-screen links are used
        // instead.
        compose.setContent { BelvirexApp(BelvirexAppUIState(screens, screens, showNavigation = false)) }

        // keyNotDefined(Selected) picks the Modals link on the screen, not a navigation item with
        // that label.
        compose.onNode(hasText("Modals") and SemanticsMatcher.keyNotDefined(SemanticsProperties.Selected)).performClick()
        compose.onNodeWithText("Open bottom sheet").assertIsDisplayed()

        // Swiping right from the edge opens the drawer so its items can be tapped.
        compose.onRoot().performTouchInput { swipeRight() }
        item("Text layouts").performClick()
        compose.onNodeWithText("Summary").assertIsDisplayed()
        item("Text layouts").assertIsSelected()
    }
}
