/*
 * Checks that LargeButton and SideBySideButton each send a click only to the handler given for
 * that button, within BelvirexTheme.
 */
package co.belvirex.commonuicompose

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.commonuicompose.components.LargeButton
import co.belvirex.commonuicompose.components.SideBySideButton
import co.belvirex.commonuicompose.theme.BelvirexTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun buttonsReportTheirOwnClicks() {
        val clicks = mutableListOf<String>()
        compose.setContent {
            BelvirexTheme {
                Column {
                    LargeButton(text = "Checkout", onClick = { clicks += "checkout" })
                    SideBySideButton(
                        leftText = "Cancel", leftOnClick = { clicks += "left" },
                        rightText = "Remove", rightOnClick = { clicks += "right" },
                    )
                }
            }
        }

        compose.onNodeWithText("Checkout").performClick()
        compose.onNodeWithText("Remove").performClick()
        compose.onNodeWithText("Cancel").performClick()

        // The recorded order follows the tap order, so each tap reached its own handler and no
        // other.
        assertEquals(listOf("checkout", "right", "left"), clicks)
    }
}
