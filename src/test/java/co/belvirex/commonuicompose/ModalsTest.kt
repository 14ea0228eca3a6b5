/*
 * Robolectric tests of three bottom-sheet modals. Each test composes one modal, hidden, inside
 * BelvirexTheme over a plain Text backdrop, opens it with show(), taps its controls by visible
 * text or content description, and compares the list that its callbacks appended to. setContent
 * stores the composition's sheet state and coroutine scope in the shared fields, so show() may run
 * only after setContent; reading those lateinit fields earlier throws. Comparing whole lists
 * checks that the tapped handlers fired in tap order and that no other handler fired.
 */
package co.belvirex.commonuicompose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.commonuicompose.components.ConfirmationModal
import co.belvirex.commonuicompose.components.RewardsModal
import co.belvirex.commonuicompose.components.WishlistModal
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.data.WishList
import co.belvirex.commonuicompose.theme.BelvirexTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The rewards sheet is taller than the default 470 dp screen.
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class ModalsTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Both fields are assigned during composition, so they hold the state of the content that was
     * set most recently.
     */
    private lateinit var sheet: ModalBottomSheetState
    private lateinit var scope: CoroutineScope

    private fun show() {
        // runOnIdle runs the launch on the UI thread once pending work settles. show() suspends
        // while the sheet animates, and waitForIdle lets that finish before the caller asserts.
        compose.runOnIdle { scope.launch { sheet.show() } }
        compose.waitForIdle()
    }

    @Test
    fun confirmationModalOpensAndItsButtonsClose() {
        val answers = mutableListOf<String>()
        compose.setContent {
            // Starting Hidden is what keeps the question from being displayed until show().
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            BelvirexTheme {
                ConfirmationModal(
                    modalSheetState = sheet,
                    confirmationText = R.string.cart_remove_item_confirmation,
                    leftText = R.string.common_cancel,
                    leftOnClick = { answers += "cancel"; scope.launch { sheet.hide() } },
                    rightText = R.string.common_remove,
                    rightOnClick = { answers += "remove"; scope.launch { sheet.hide() } },
                ) { Text("Cart") }
            }
        }
        // Expected English text of cart_remove_item_confirmation; the match is exact, so changing
        // that string breaks the test.
        val question = "Remove this item from your cart? This cannot be undone."
        compose.onNodeWithText(question).assertIsNotDisplayed()

        show()
        compose.onNodeWithText(question).assertIsDisplayed()
        compose.onNodeWithText("Remove").performClick()
        // hide() runs in a launched coroutine, so without this wait the sheet could still be
        // showing.
        compose.waitForIdle()

        compose.onNodeWithText(question).assertIsNotDisplayed()
        assertEquals(listOf("remove"), answers)
    }

    @Test
    fun rewardsModalRedeemsTheSelectedRewardAndSkipsLockedOnes() {
        val free = RewardOption("Free shipping", null, "500 pts")
        val tote = RewardOption("Tote bag", null, "900 pts")
        // Given only as unclaimed and not among rewardOptions, so tapping it must not change the
        // selection.
        val locked = RewardOption("Gift card", null, "5000 pts", isLocked = true)
        val redeemed = mutableListOf<RewardOption>()
        compose.setContent {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            BelvirexTheme {
                RewardsModal(
                    modalSheetState = sheet, image = R.drawable.placeholder, rewardsMessage = null,
                    balance = "8,950", rewardOptions = listOf(free, tote), onRewardOptionSelected = {},
                    onRedeemRewardClicked = { redeemed += it }, onRemoveRewardClicked = {},
                    onLoyaltyBalanceClicked = {}, onDismissModalClicked = {},
                    unclaimedRewardOptions = listOf(locked),
                ) { Text("Shop") }
            }
        }
        show()

        // Trace: this first Redeem comes before any tap and redeems free, so the first option is
        // expected to be preselected. Tote bag then becomes the selection, the tap on the locked
        // Gift card leaves it, and the second Redeem redeems tote, giving [free, tote].
        compose.onNodeWithText("Redeem reward").performClick()
        compose.onNodeWithText("Tote bag").performClick()
        compose.onNodeWithText("Gift card").performClick()
        compose.onNodeWithText("Redeem reward").performClick()

        assertEquals(listOf(free, tote), redeemed)
    }

    @Test
    fun wishlistModalReportsTheTappedRow() {
        val calls = mutableListOf<String>()
        compose.setContent {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            BelvirexTheme {
                WishlistModal(
                    modalSheetState = sheet,
                    wishlists = listOf(WishList("Gifts", 1), WishList("Summer", 4)),
                    onWishlistClicked = { calls += it.name },
                    onCreateNewWishlistClicked = { calls += "create" },
                    onDismissModalClicked = { calls += "dismiss" },
                ) { Text("Product") }
            }
        }
        show()

        // WishList("Summer", 4) is expected to read "4 items", so its number is shown as an item
        // count.
        compose.onNodeWithText("4 items").assertIsDisplayed()
        compose.onNodeWithText("Summer").performClick()
        compose.onNodeWithText("Create new wishlist").performClick()
        // The close control carries no text, so it is found by its content description.
        compose.onNodeWithContentDescription("Close").performClick()

        assertEquals(listOf("Summer", "create", "dismiss"), calls)
    }
}
