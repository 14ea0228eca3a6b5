package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.data.PaymentMethod
import co.belvirex.commonuicompose.data.WishList

/**
 * A bottom sheet body listing payment methods.
 */
@Composable
private fun PaymentSelectionModalContent(
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        LazyColumn {
            paymentMethodItems(
                paymentMethods = paymentMethods,
                onItemClicked = { onPaymentMethodClicked() }
            )
        }
    }
}

// region Wishlist
@Suppress("LongParameterList")
@ExperimentalMaterialApi
@Composable
fun WishlistModal(
    modalSheetState: ModalBottomSheetState,
    wishlists: List<WishList>,
    onWishlistClicked: (WishList) -> Unit,
    onCreateNewWishlistClicked: () -> Unit,
    onDismissModalClicked: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The same modifier is applied both to the layout and to the sheet body.
    BelvirexBottomSheetModal(
        state = modalSheetState,
        sheetContent = {
            WishlistModalContent(
                onDismissModalClicked = onDismissModalClicked,
                wishlists = wishlists,
                onWishlistClicked = onWishlistClicked,
                onCreateNewWishlistClicked = onCreateNewWishlistClicked,
                modifier = modifier
            )
        },
        modifier = modifier,
        content = content
    )
}

@Suppress("LongParameterList")
@Composable
private fun WishlistModalContent(
    onDismissModalClicked: () -> Unit,
    wishlists: List<WishList>,
    onWishlistClicked: (WishList) -> Unit,
    onCreateNewWishlistClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The header sits above the list inside one sheet column. The divider separates it from the
    // scrolling wishlists.
    BelvirexBottomSheetModalContent(modifier) {
        ModalHeader(
            title = { WishlistModalTitle() },
            content = {
                wishlistModalHeaderContent(onDismissModalClicked = onDismissModalClicked)
            },
            showDivider = true
        )

        // The create-new entry is part of the same lazy list as the existing wishlists.
        LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
            wishlistItems(
                wishLists = wishlists,
                onWishListClicked = onWishlistClicked,
                onCreateWishListClicked = onCreateNewWishlistClicked
            )
        }
    }
}

// endregion

@ExperimentalMaterialApi
@Suppress("LongParameterList")
@Composable
private fun BelvirexBottomSheetModal(
    state: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // All sheets here share this wrapper, so they stay consistent.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = state,
        sheetContent = sheetContent,
        content = content,
    )
}

/**
 * A bottom sheet listing restricted countries over the given content, with one action button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongParameterList")
@Composable
fun ModalRestrictedCountries(
    modifier: Modifier = Modifier,
    state: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = androidx.compose.material.ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
        confirmStateChange = {
            it != androidx.compose.material.ModalBottomSheetValue.Expanded
        }
    ),
    items: List<String>,
    buttonText: String,
    title: String,
    description: String,
    onButtonClick: () -> Unit,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modifier = modifier,
        state = state,
        sheetContent = {
            BelvirexBottomSheetModalContent(modifier = modifier) {
                // The padding is added here rather than taken from the caller's modifier, because
                // that modifier is already applied to the layout and to the sheet column.
                CountryModalRestrictions(
                    modifier = Modifier.padding(
                        horizontal = Constants.Dimen.DEFAULT_DP_REGULAR_PADDING
                    ),
                    items = items,
                    buttonText = buttonText,
                    title = title,
                    description = description,
                    onButtonClick = onButtonClick
                )
            }
        },
        content = content,
    )
}
