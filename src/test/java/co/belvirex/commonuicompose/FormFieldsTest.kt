/*
 * Checks the shared Compose form fields under Robolectric. Each test sets its content inside
 * BelvirexTheme, then finds fields through semantics matchers to check their text, error and
 * password flags, and callbacks. Editable fields are found with hasSetTextAction, and where two
 * are on screen their label text tells them apart.
 */
package co.belvirex.commonuicompose

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import co.belvirex.commonuicompose.components.BelvirexDSLInputField
import co.belvirex.commonuicompose.components.SignInField
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDropdown
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.theme.FixedColors
import co.belvirex.commonuicompose.theme.TextColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormFieldsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun inputFieldTakesTextAndShowsItsError() {
        val typed = mutableListOf<String>()
        compose.setContent {
            BelvirexTheme {
                BelvirexDSLInputField(label = { Text("Email") }, isError = true, onValueChange = { typed += it })
            }
        }

        // hasSetTextAction matches editable text, so this finds the input field rather than its
        // label.
        compose.onNode(hasSetTextAction()).performTextInput("sample.user@shop.example")

        compose.onNode(hasSetTextAction())
            .assertTextContains("sample.user@shop.example")
            .assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
        // There is one callback holding the whole string. The field also showed the text even
        // though the test never fed it back as input.
        assertEquals(listOf("sample.user@shop.example"), typed)
    }

    @Test
    fun inputFieldShowsANewInputOfItsCaller() {
        var input by mutableStateOf("old@shop.example")
        compose.setContent {
            BelvirexTheme { BelvirexDSLInputField(input = input) }
        }

        // Changing the state after setContent triggers recomposition, and the field must then show
        // the new value instead of the old one.
        input = "new@shop.example"

        compose.onNode(hasSetTextAction()).assertTextContains("new@shop.example")
    }

    @Test
    fun signInFieldHidesThePassword() {
        compose.setContent {
            BelvirexTheme { SignInField(email = "sample.user@shop.example", password = "hunter22") }
        }

        // hasText also matches label text, which is what separates the email field from the
        // password field.
        compose.onNode(hasSetTextAction() and hasText("Email")).assertTextContains("sample.user@shop.example")
        compose.onNode(hasSetTextAction() and hasText("Password"))
            .assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        // The password's plain text must not appear anywhere in the semantics tree.
        compose.onNodeWithText("hunter22").assertDoesNotExist()
    }

    @Test
    fun dropdownListsItsOptionsAndHighlightsTheSelectedOne() {
        val picked = mutableListOf<String>()
        compose.setContent {
            BelvirexTheme {
                // expanded = true keeps the menu open so its options are in the tree, and label =
                // { it } shows each option unchanged.
                BelvirexDSLDropdown(
                    options = listOf("$ US", "£ GB"), selectedOption = "£ GB", label = { it },
                    onClick = { picked += it }, expanded = true, onDismissRequest = {},
                )
            }
        }

        // The selected option is drawn in the primary text color, and any other option in the
        // deactivated color.
        assertEquals(TextColors().primaryText, compose.onNodeWithText("£ GB").textColor())
        assertEquals(FixedColors().deactivated, compose.onNodeWithText("$ US").textColor())
        compose.onNodeWithText("$ US").performClick()
        // Clicking an option that is not selected still reports it to onClick.
        assertEquals(listOf("$ US"), picked)
    }
}
