package co.belvirex.commonuicompose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.PlaygroundScreen

// Preview composables for each modal type, plus small helpers that write a selected value
// into a state holder.

@Composable
private fun VariantSelectionModalContentPreview() {
    // Each preview is wrapped in BelvirexTheme so the content renders with the theme's values.
    BelvirexTheme {
        VariantSelectionModalContent(
            options = listOf("White", "Black"),
            onSelectionChanged = {}
        )
    }
}

@Composable
private fun PaymentSelectionModalContentPreview() {
    BelvirexTheme {
        PaymentSelectionModalContent(
            payments = listOf(
                R.drawable.credit_card_logo to "Card",
                R.drawable.credit_card_logo to "Applepay"
            )
        )
    }
}

@Composable
private fun WishlistModalContentPreview() {
    BelvirexTheme {
        // The text state is saveable, so it survives recomposition and configuration change; with
        // a no-op onTextChanged, the field stays at the empty string.
        WishlistModalContent(
            wishlistOptions = listOf("My Wishlist", "Gifts", "Clothing stuff"),
            remainingWishlistOptions = 3,
            textInput = rememberSaveable { mutableStateOf("") },
            onTextChanged = { },
            clickCreateWishlist = { },
            clickListItem = { }
        )
    }
}

@Composable
private fun ConfirmationModalContentPreview() {
    BelvirexTheme {
        ConfirmationModalContent(
            title = "Are you sure you want to remove",
            description = "“A.C.R.E.’s Super Cool Cheesemaker”\n" +
                "from your cart?',\n" +
                "            subtitle = 'This action cannot be undone."
        )
    }
}

@Composable
private fun PrimaryActionModalContentPreview() {
    BelvirexTheme {
        PrimaryActionModalContent(
            title = "Something has gone wrong",
            description = "Sorry, but our recommendation services are down."
        )
    }
}

@Composable
private fun ShippingOptionsModalPreview() {
    BelvirexTheme {
        // showAll is fixed to true and setShowAll ignores its argument, so this preview always
        // renders the expanded list.
        ShippingOptionsModalContent(
            options = listOf("Super Fast–Within 24 hours", "Rainbow 7–7 days", "✋ Freight–In your easiest"),
            showAll = true,
            setShowAll = {},
            onSelected = {}
        )
    }
}

/**
 * Writing value makes every composable that reads rewardState recompose with the new option;
 * writing an equal value does not.
 */
internal fun setRewardOption(rewardState: MutableState<RewardOption>, option: RewardOption) {
    rewardState.value = option
}

private fun setBottomSheetModals(
    modalState: MutableState<PlaygroundScreen.Modals.BottomSheetModals>,
    modal: PlaygroundScreen.Modals.BottomSheetModals
) {
    // Writing the state switches which bottom-sheet modal readers of modalState show; this helper
    // is private to this file.
    modalState.value = modal
}
