/*
 * Builds the library's bottom-sheet modals in Compose. Each public modal composable wraps
 * BelvirexBottomSheetModal, which hands the caller's ModalBottomSheetState, the theme's modal
 * shape, the sheet body and the background content to ModalBottomSheetLayout. Most sheet bodies
 * sit inside BelvirexBottomSheetModalContent, a padded, centered column, and many start with
 * ModalHeader. The caller owns the sheet state and decides when the sheet is shown or hidden;
 * these functions only report taps through callbacks. The rewards sheet is the one body that keeps
 * its own remembered selection, which both of its carousels share. The rest drives a
 * BottomSheetScaffold from a remembered modal choice and renders each sheet body on its own for
 * previews.
 */
package co.belvirex.commonuicompose.components

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.components.internal.Header
import co.belvirex.commonuicompose.data.PaymentMethod
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.data.WishList
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.PlaygroundScreen
import kotlinx.coroutines.launch

/**
 * Only forwards. Every reward argument goes to RewardModalContent as the sheet, and content is the
 * screen the sheet covers. The same modifier is given to both the layout and the sheet body, so
 * whatever it sets applies to each of them separately. rewardOptions must not be empty, because
 * the body takes its first item as the starting selection.
 */
@Composable
fun RewardsModal(
    modalSheetState: ModalBottomSheetState,
    image: Int,
    rewardsMessage: Int?,
    balance: String,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (RewardOption) -> Unit,
    onRedeemRewardClicked: (RewardOption) -> Unit,
    onRemoveRewardClicked: (RewardOption) -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    onDismissModalClicked: () -> Unit,
    modifier: Modifier = Modifier,
    unclaimedRewardOptions: List<RewardOption>? = null,
    content: @Composable () -> Unit,
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
            RewardModalContent(
                onDismissModalClicked = onDismissModalClicked,
                onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
                balance = balance,
                image = image,
                rewardOptions = rewardOptions,
                onRewardOptionSelected = onRewardOptionSelected,
                onRedeemRewardClicked = onRedeemRewardClicked,
                onRemoveRewardClicked = onRemoveRewardClicked,
                modifier = modifier,
                rewardsMessage = rewardsMessage,
                unclaimedRewardOptions = unclaimedRewardOptions
            )
        },
        modifier = modifier,
        content = content
    )
}

/**
 * Stacks the header, a spacer, the main carousel, an optional unclaimed carousel, the redeem
 * button and the remove link, in that order. The selection is held here, not by the caller. A tap
 * updates the local state first and then calls onRewardOptionSelected. Redeem and remove both read
 * that state, so they act on the option last tapped in either carousel.
 */
@Composable
internal fun RewardModalContent(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    image: Int,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (rewardOption: RewardOption) -> Unit,
    onRedeemRewardClicked: (rewardOption: RewardOption) -> Unit,
    onRemoveRewardClicked: (rewardOption: RewardOption) -> Unit,
    modifier: Modifier = Modifier,
    @StringRes rewardsMessage: Int? = null,
    unclaimedRewardOptions: List<RewardOption>? = null
) {
    // first() throws NoSuchElementException when rewardOptions is empty, so callers must pass at
    // least one option. remember has no key, so if a different list is passed later, the old
    // selection stays until this composable leaves composition.
    val selectedRewardOption = remember { mutableStateOf(rewardOptions.first()) }

    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        RewardsModalHeader(
            onDismissModalClicked = onDismissModalClicked,
            onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
            balance = balance,
            image = image,
            rewardsMessage = rewardsMessage
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.large))

        // Both carousels read and write the same selectedRewardOption. Picking an unclaimed reward
        // therefore removes the highlight from the main carousel, and the reverse also holds. A
        // card is highlighted when its option equals the stored one.
        RewardCarousel(
            carouselHeading = R.string.loyalty_choose_a_reward,
            rewardOptions = rewardOptions,
            selectedRewardOption = selectedRewardOption.value,
            onRewardOptionSelected = {
                selectedRewardOption.value = it
                onRewardOptionSelected(it)
            }
        )

        // With null, no unclaimed section is drawn at all. An empty list still draws both dividers
        // and the heading above an empty row.
        unclaimedRewardOptions?.let { unclaimed ->
            RewardCarousel(
                carouselHeading = R.string.loyalty_unclaimed,
                rewardOptions = unclaimed,
                includeOverline = true,
                includeUnderline = true,
                selectedRewardOption = selectedRewardOption.value,
                onRewardOptionSelected = {
                    selectedRewardOption.value = it
                    onRewardOptionSelected(it)
                }
            )
        }

        // selectedRewardOption.value is read inside the lambda when the button is tapped, not
        // during composition, so the callback receives the selection current at the moment of the
        // tap.
        MediumButton(
            null,
            text = stringResource(R.string.loyalty_redeem_reward),
            onClick = { onRedeemRewardClicked(selectedRewardOption.value) }
        )

        // Plain clickable text rather than a button. It sends the same current selection to
        // onRemoveRewardClicked.
        Text(
            text = stringResource(R.string.loyalty_remove),
            modifier = Modifier.clickable { onRemoveRewardClicked(selectedRewardOption.value) },
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.mainText
        )

    }
}

/**
 * Emits its pieces straight into the caller's column. First comes a three-slot header with a close
 * button on the left, an empty center and a tappable balance with the loyalty icon on the right.
 * Then come a balance line, the non-reversible warning, and a 184dp image with an optional message
 * banner across its lower edge. balance appears twice: as given in the header, and formatted into
 * card_subscription_balance below it.
 */
@Composable
private fun RewardsModalHeader(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    @DrawableRes image: Int,
    @StringRes rewardsMessage: Int? = null,
) {
    // The weights 0.5, 1 and 0.5 go to Header for the left, center and right slots.
    // centerComposable is an empty lambda rather than null.
    ModalHeader(
        leftComposable = {
            IconButton(onClick = onDismissModalClicked) {
                Icon(
                    painter = painterResource(R.drawable.ic_x),
                    contentDescription = stringResource(R.string.close_btn_content_description),
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                )
            }
        },
        leftWeight = 0.5f,
        centerComposable = {},
        centerWeight = 1f,
        rightComposable = {
            Row(
                modifier = Modifier.clickable(onClick = onLoyaltyBalanceClicked),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // clickable is set on the Row itself, so tapping anywhere in it, on the text or
                // the icon, calls onLoyaltyBalanceClicked.
                Text(
                    text = balance,
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText,
                )
                // With a null contentDescription, accessibility services skip this icon and read
                // only the balance text beside it.
                Icon(
                    painter = painterResource(R.drawable.ic_loyalty),
                    contentDescription = null,
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                )
            }
        },
        rightWeight = 0.5f,
    )
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.large))

    // Balance
    Text(
        text = stringResource(id = R.string.card_subscription_balance, balance),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.mainText,
    )

    // Non reversible warning
    Text(
        text = stringResource(id = R.string.loyalty_points_non_reversible),
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.supportingText,
    )
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium))

    // Images
    Box(Modifier.fillMaxWidth()) {
        // The image gets a fixed 184dp height at full width. Image's default ContentScale.Fit
        // keeps the drawable's aspect ratio inside that box.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .height(184.dp)
                .fillMaxWidth()
        )

        // Emitted after the Image in the same Box, so the banner is drawn on top of the picture
        // and pinned to its bottom edge. background comes before padding in the chain, so the
        // accent color also fills the padded area around the text. When rewardsMessage is null,
        // only the image is shown.
        rewardsMessage?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BelvirexTheme.colors.themeColors.accentColor)
                    .padding(BelvirexTheme.spacing.grid.medium)
                    .align(Alignment.BottomCenter),
                color = BelvirexTheme.colors.textColors.whiteText,
                textAlign = TextAlign.Center,
                style = BelvirexTheme.typography.supportingText,
            )
        }
    }
}

/**
 * Emits into the caller's column: an optional divider and spacer above, a heading, a horizontally
 * scrolling row of option cards, and an optional divider below. It holds no state of its own;
 * which card is highlighted depends entirely on selectedRewardOption.
 */
@Composable
private fun RewardCarousel(
    @StringRes carouselHeading: Int,
    rewardOptions: List<RewardOption>,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    selectedRewardOption: RewardOption,
    onRewardOptionSelected: (RewardOption) -> Unit
) {
    if (includeOverline) {
        BelvirexDSLDivider()
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
    }

    // Carousel heading
    Text(
        text = stringResource(carouselHeading),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.supportingText
    )

    // Items have no key function, so they are identified by position only. Each item looks up its
    // option by index in rewardOptions.
    LazyRow(
        modifier = Modifier.padding(
            horizontal = BelvirexTheme.spacing.grid.medium,
            vertical = BelvirexTheme.spacing.grid.medium
        ),
        horizontalArrangement = Arrangement.spacedBy(
            space = BelvirexTheme.spacing.gutter
        ),
        content = {
            items(rewardOptions.size) {
                RewardCarouselItem(
                    index = it,
                    rewardOptions = rewardOptions,
                    selectedRewardOption = selectedRewardOption,
                    onRewardOptionSelected = onRewardOptionSelected
                )
            }
        }
    )

    // In the rewards sheet, the unclaimed carousel sets both flags, so it is framed by dividers
    // above and below.
    if (includeUnderline) {
        BelvirexDSLDivider()
    }
}

/**
 * Selectable reward card that shows the reward, its cost and a lock icon when locked.
 */
@Composable
private fun RewardOptionItem(reward: String, rewardCost: String, isLocked: Boolean, selected: Boolean, onClick: () -> Unit) {
    // The when checks selected first, so a selected card gets the accent border even if it is
    // locked. For example, selected=true and isLocked=true give an accent border with deactivated
    // text and cost colors.
    val borderColor = when {
        selected -> BelvirexTheme.colors.themeColors.accentColor
        isLocked -> BelvirexTheme.colors.fixedColors.deactivated
        else -> BelvirexTheme.colors.fixedColors.outline
    }
    val textColor = if(isLocked) BelvirexTheme.colors.fixedColors.deactivated else BelvirexTheme.colors.textColors.primaryText
    val rewardCostColor = if(isLocked) BelvirexTheme.colors.fixedColors.deactivated else BelvirexTheme.colors.textColors.secondaryText
    // selectable with enabled = !isLocked makes a locked card ignore taps. It can only appear
    // selected if it was chosen some other way, such as being the starting selection in
    // RewardModalContent.
    Surface(
        modifier = Modifier
            .width(104.dp)
            .height(64.dp)
            .selectable(
                selected = selected,
                enabled = !isLocked,
                onClick = onClick
            ),
        shape = BelvirexTheme.shapes.button,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Box {
            // The lock icon sits in the card's top-end corner. It is emitted before the Column, so
            // the centered text is drawn over it wherever the two overlap.
            if(isLocked) {
                Icon(painter = painterResource(id = R.drawable.ic_lock), contentDescription = null, modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(BelvirexTheme.dimensions.icons.small), tint = BelvirexTheme.colors.fixedColors.deactivated)
            }
            Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = reward,
                    color = textColor,
                    style = BelvirexTheme.typography.supportingText
                )
                Text(
                    text = rewardCost,
                    color = rewardCostColor,
                    style = BelvirexTheme.typography.supportingText
                )
            }
        }
    }
}

/**
 * The carousel's item at [index]: its option, selected when it equals [selectedRewardOption];
 * tapping it reports that option.
 */
@Composable
private fun RewardCarouselItem(
    index: Int,
    rewardOptions: List<RewardOption>,
    selectedRewardOption: RewardOption,
    onRewardOptionSelected: (RewardOption) -> Unit
) {
    // index comes from items(rewardOptions.size) over this same list, so it is within range of
    // rewardOptions.
    val rewardOption = rewardOptions[index]
    RewardOptionItem(
        reward = rewardOption.title,
        rewardCost = rewardOption.pointsFormatted,
        isLocked = rewardOption.isLocked,
        selected = rewardOption == selectedRewardOption,
        onClick = { onRewardOptionSelected(rewardOption) }
    )
}

/**
 * Arguments are passed by position: the lambda is the sheet body, followed by modifier and
 * content. Their order must match BelvirexBottomSheetModal's parameter list. The variant callback
 * is wrapped in a new lambda that only forwards the tapped string.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun VariantSelectionModal(
    modalSheetState: ModalBottomSheetState,
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState,
        {
            VariantSelectionModalContent(
                headerText,
                headerActionText,
                onHeaderActionClicked,
                variants,
                { onVariantClicked(it) },
                modifier
            )
        },
        modifier,
        content
    )
}

/**
 * Draws a header with the title text on the left and a highlighted action text on the right, a
 * divider below it, and then a centered list filled by variantItems. modifier is applied to both
 * the outer padded column and the LazyColumn inside it.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
private fun VariantSelectionModalContent(
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        ModalHeader(
            leftComposable = {
                ModalHeaderText(stringResource(headerText))
            },
            leftWeight = 1.5f,
            rightComposable = {
                ModalHeaderText(
                    stringResource(id = headerActionText),
                    onHeaderActionClicked,
                    highlighted = true
                )
            },
            rightWeight = 1.5f,
            includeDivider = true
        )
        LazyColumn(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // variantItems is called on the LazyColumn's receiver scope, so it can only be used
            // inside a lazy list block like this one.
            variantItems(variants, onVariantClicked)
        }
    }
}

/**
 * onPaymentMethodClicked takes no argument. The caller learns that a payment method was tapped,
 * but not which one.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun PaymentSelectionModal(
    modalSheetState: ModalBottomSheetState,
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState,
        {
            PaymentSelectionModalContent(
                paymentMethods,
                onPaymentMethodClicked,
                modifier
            )
        },
        modifier,
        content
    )
}

@Composable
private fun PaymentSelectionModalContent(
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        LazyColumn {
            // The item callback is a lambda that calls onPaymentMethodClicked with no arguments,
            // whatever paymentMethodItems passes to it.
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
    // Same shape as the other wrappers. The wishlist callbacks go to WishlistModalContent as the
    // sheet body, and modifier goes to both the layout and that body.
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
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

/**
 * Draws a header with the title on the left (weight 1) and the dismiss control on the right
 * (weight 0.5), followed by a divider. Below that is a centered lazy list built by wishlistItems,
 * which receives the list, the tap callback and the create callback.
 */
@Suppress("LongParameterList")
@Composable
private fun WishlistModalContent(
    onDismissModalClicked: () -> Unit,
    wishlists: List<WishList>,
    onWishlistClicked: (WishList) -> Unit,
    onCreateNewWishlistClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        ModalHeader(
            leftComposable = { WishlistModalTitle() },
            leftWeight = 1f,
            rightComposable = {
                wishlistModalHeaderContent(onDismissModalClicked = onDismissModalClicked)
            },
            rightWeight = 0.5f,
            includeDivider = true
        )

        // wishlistItems, like variantItems, is called on the lazy list's receiver scope, so it has
        // to stay inside this LazyColumn block.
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

@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongParameterList")
@Composable
fun ModalRestrictedCountries(
    modifier: Modifier = Modifier,
    state: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = androidx.compose.material.ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
        confirmValueChange = {
            it != androidx.compose.material.ModalBottomSheetValue.HalfExpanded
        }
    ),
    items: List<String>,
    buttonText: String,
    title: String,
    description: String,
    onButtonClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The default state starts Hidden, skips the half-expanded stop and refuses any move to
    // HalfExpanded, so the sheet only moves between hidden and fully open. A caller that passes
    // its own state gets whatever rules that state sets. modifier is used for both the layout and
    // the sheet column. The inner country list gets only the horizontal padding from Constants.
    BelvirexBottomSheetModal(
        modifier = modifier,
        modalSheetState = state,
        sheetContent = {
            BelvirexBottomSheetModalContent(modifier = modifier) {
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

/**
 * Takes three string resource ids: the question text and the two button labels. Each button has
 * its own callback, and nothing here hides the sheet when a button is tapped, so the caller has to
 * change modalSheetState itself.
 */
@Composable
fun ConfirmationModal(
    modalSheetState: ModalBottomSheetState,
    @StringRes confirmationText: Int,
    @StringRes leftText: Int,
    leftOnClick: () -> Unit,
    @StringRes rightText: Int,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
            ConfirmationModalContent(
                confirmationText = confirmationText,
                leftText = leftText,
                leftOnClick = leftOnClick,
                rightText = rightText,
                rightOnClick = rightOnClick,
                modifier = modifier
            )
        },
        modifier = modifier,
        content = content,
    )
}

/**
 * A full-width centered column holding the confirmation text, a large grid spacer and then the two
 * side-by-side buttons.
 */
@Composable
internal fun ConfirmationModalContent(
    @StringRes confirmationText: Int,
    @StringRes leftText: Int,
    leftOnClick: () -> Unit,
    @StringRes rightText: Int,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(confirmationText))
            Spacer(modifier = Modifier.height(BelvirexTheme.spacing.grid.large))
            // Arguments are passed by position. The left label and callback fill the first three
            // slots and the right ones the last three, so this order must match SideBySideButton's
            // parameter list.
            SideBySideButton(
                null,
                stringResource(leftText),
                leftOnClick,
                null,
                stringResource(rightText),
                rightOnClick
            )
        }
    }
}

/**
 * Unlike the other wrappers, this one gives the layout modifier.fillMaxWidth(), while the sheet
 * body gets the plain modifier.
 */
@Composable
fun PrimaryActionModal(
    modalSheetState: ModalBottomSheetState,
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = { PrimaryActionModalContent(text = text, onClick = onClick, modifier = modifier) },
        modifier = modifier.fillMaxWidth(),
        content = content
    )
}

/**
 * A single medium button centered in a full-width column. text is a string resource id that is
 * resolved here.
 */
@Composable
internal fun PrimaryActionModalContent(
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MediumButton(null, text = stringResource(id = text), onClick = onClick)
        }
    }
}

@Composable
fun ShippingOptionsModal(
    modalSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
        },
        modifier = modifier,
        content = content
    )
}

/**
 * Shows placeholder sheet content placed inside BelvirexBottomSheetModalContent; only its preview
 * uses it.
 */
@Composable
private fun ShippingOptionsModalContent(
    modifier: Modifier = Modifier,
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        BelvirexDSLText(
            text = "Shipping options modal placeholder",
        )
    }
}

/**
 * A modal header composable that can include a divider at the bottom.
 * Re-exports the underlying Header composable with an optional divider.
 *
 * @param includeDivider Whether to show a divider at the bottom of the header.
 * @param leftComposable Optional composable for the left column content.
 * @param leftWeight Weight for the left column.
 * @param centerComposable Optional composable for the center column content.
 * @param centerWeight Weight for the center column.
 * @param rightComposable Optional composable for the right column content.
 * @param rightWeight Weight for the right column.
 */
@Composable
fun ModalHeader(
    modifier: Modifier = Modifier,
    leftComposable: (@Composable ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: (@Composable ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: (@Composable ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
    includeDivider: Boolean = false,
) {
    // includeDivider is not passed to Header. This function emits the divider itself, right after
    // Header, so the divider lands in the caller's layout directly below the header.
    Header(
        modifier = modifier,
        leftComposable = leftComposable,
        leftWeight = leftWeight,
        centerComposable = centerComposable,
        centerWeight = centerWeight,
        rightComposable = rightComposable,
        rightWeight = rightWeight,
    )
    if (includeDivider) {
        BelvirexDSLDivider()
    }
}

/**
 * Shared wrapper for the sheet bodies: a column that takes only the height its children need, with
 * the theme's margin as padding on all four sides. Children stack from the top and are centered
 * horizontally. sheetContent has no ColumnScope receiver, so it cannot use Column-only modifiers
 * such as weight, even though it is placed inside a Column.
 */
@Composable
private fun BelvirexBottomSheetModalContent(
    modifier: Modifier = Modifier,
    sheetContent: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .wrapContentHeight()
            .padding(
                start = BelvirexTheme.spacing.margin,
                top = BelvirexTheme.spacing.margin,
                end = BelvirexTheme.spacing.margin,
                bottom = BelvirexTheme.spacing.margin,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        sheetContent()
    }
}

/**
 * Every modal above ends up here, and this is the one place the theme's modal shape is applied.
 * ModalBottomSheetLayout draws content as the screen with the sheet above it. modalSheetState,
 * owned by the caller, decides whether the sheet is hidden or shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BelvirexBottomSheetModal(
    modalSheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val modalSheetShapes = BelvirexTheme.shapes.modal

    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        modifier = modifier,
        sheetState = modalSheetState,
        sheetShape = modalSheetShapes,
        content = content,
    )
}

/**
 * Interactive preview. Two buttons from ModalsContentPreview choose which placeholder layout fills
 * a BottomSheetScaffold's sheet, and then expand that sheet. The choice lives in remembered state.
 * expand() and collapse() are suspend calls, so they run in coroutines from
 * rememberCoroutineScope.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview
@Composable
fun ModalsPreview() {
    val context = LocalContext.current

    // A local function, so the toast can capture the context read above. isShort chooses between
    // LENGTH_SHORT and LENGTH_LONG.
    fun showToast(message: String, isShort: Boolean = true) {
        Toast.makeText(context, message, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    val coroutineScope = rememberCoroutineScope()

    val scaffoldState = rememberBottomSheetScaffoldState()

    var currentBottomSheetModal by
        remember { mutableStateOf<PlaygroundScreen.Modals.BottomSheetModals?>(null) }

    // collapse() is a suspend function, so it runs in a coroutine tied to this composition. Once
    // the sheet reports collapsed, the isCollapsed check below clears the chosen modal.
    val closeBottomSheetModal: () -> Unit = {
        coroutineScope.launch {
            scaffoldState.bottomSheetState.collapse()
        }
    }

    // The choice is stored before expand() starts, so the sheet body already matches it while the
    // sheet animates open.
    val launchModal: (PlaygroundScreen.Modals.BottomSheetModals) -> Unit = {
        currentBottomSheetModal = it

        coroutineScope.launch {
            scaffoldState.bottomSheetState.expand()
        }
    }

    // Forget the selected modal once the sheet has been collapsed
    if (scaffoldState.bottomSheetState.isCollapsed)
        currentBottomSheetModal = null

    // A second scope, used only by the back handler to hide modalSheetState, kept apart from the
    // scaffold's scope.
    val modalSheetCoroutineScope = rememberCoroutineScope()

    // confirmValueChange rejects HalfExpanded, which backs up skipHalfExpanded = true. The sheet
    // can then only move between Hidden and Expanded.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true, confirmValueChange = {
            it != ModalBottomSheetValue.HalfExpanded
        }
    )
    // Enabled only while modalSheetState is visible. At that point a back press hides that sheet
    // instead of being passed on to the next back handler.
    BackHandler(modalSheetState.isVisible) {
        modalSheetCoroutineScope.launch {
            modalSheetState.hide()
        }
    }

    BelvirexTheme {
        val modalSheetShapes = BelvirexTheme.shapes.modal

        // sheetPeekHeight = 0.dp gives the collapsed sheet no height, so collapsing it hides it
        // completely.
        BottomSheetScaffold(
            sheetContent = {
                when (currentBottomSheetModal) {
                    // currentBottomSheetModal is null before any button is tapped and again after
                    // each collapse. null falls to the else branch, so the collapsed sheet holds
                    // the loading layout. For example, tapping the failure button stores
                    // PlaceholderBottomSheet, and the failure layout is shown as the sheet
                    // expands.
                    PlaygroundScreen.Modals.BottomSheetModals.BottomSheetExample -> {
                        // In this branch, closing also shows a toast before collapsing. The other
                        // branches collapse without one.
                        ModalsScaffoldSuccessPreview(closeBottomSheetModal = {
                            showToast("Bottom sheet closed")
                            closeBottomSheetModal()
                        }) {
                            HeadingXl(modifier = Modifier.padding(16.dp), text = "Bottom Sheet")
                        }
                    }
                    PlaygroundScreen.Modals.BottomSheetModals.PlaceholderBottomSheet -> {
                        ModalsScaffoldFailurePreview(closeBottomSheetModal = closeBottomSheetModal)
                    }
                    else -> {
                        ModalsScaffoldLoadingPreview(closeBottomSheetModal = closeBottomSheetModal)
                    }
                }
            },
            scaffoldState = scaffoldState,
            sheetShape = modalSheetShapes,
            sheetPeekHeight = 0.dp
        ) {
            // The scaffold's body. Each open action calls launchModal with its own modal value.
            ModalsContentPreview(
                bottomSheetExampleOpenClick = {
                    launchModal(PlaygroundScreen.Modals.BottomSheetModals.BottomSheetExample)
                },
                bottomSheetExampleFailureOpenClick = {
                    launchModal(PlaygroundScreen.Modals.BottomSheetModals.PlaceholderBottomSheet)
                }
            )
        }
    }
}

/**
 * Pairs a loading placeholder as the top content with ActionStateLoading as the footer, both
 * inside the shared scaffold layout.
 */
@Preview
@Composable
private fun ModalsScaffoldLoadingPreview(closeBottomSheetModal: () -> Unit) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ActionStateLoading() }
    ) {
        ModalApiLoadingStatePlaceholder(modifier = Modifier.padding(16.dp))
    }
}

/**
 * The caller supplies the top content; the footer is the success placeholder.
 */
@Preview
@Composable
private fun ModalsScaffoldSuccessPreview(
    closeBottomSheetModal: () -> Unit,
    topContent: @Composable () -> Unit
) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ModalApiSuccessStatePlaceholder() }
    ) {
        topContent()
    }
}

/**
 * The failure footer's callback is an empty lambda, so tapping it has no effect.
 */
@Preview
@Composable
private fun ModalsScaffoldFailurePreview(closeBottomSheetModal: () -> Unit) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ActionStateFailure {/** No op **/ } }
    ) {
        ModalApiFailureStatePlaceholder(modifier = Modifier.padding(16.dp))
    }
}

/**
 * Lays out, in this order and at full width: a close row, the top content, a 24dp gap, the footer,
 * and a 16dp bottom gap.
 */
@Composable
private fun ModalsScaffoldContent(
    closeBottomSheetModal: () -> Unit,
    footerContent: @Composable () -> Unit,
    topContent: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The weighted Spacer takes all the free width in the row, which pushes the close
            // button to the end.
            Spacer(modifier = Modifier.weight(1f))

            IconButton(onClick = closeBottomSheetModal) {
                BasicImage(
                    modifier = Modifier.size(24.dp),
                    resource = ImageResource.Resource(resource = R.drawable.ic_x_close_default)
                )
            }
        }

        topContent()

        Spacer(modifier = Modifier.height(24.dp))

        footerContent()

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun ModalsContentPreview(
    bottomSheetExampleOpenClick: () -> Unit,
    bottomSheetExampleFailureOpenClick: () -> Unit
) {
    Modals(
        bottomSheetExampleOpenClick = bottomSheetExampleOpenClick,
        bottomSheetExampleFailureOpenClick = bottomSheetExampleFailureOpenClick,
    )
}

/**
 * Shows only the content screen from ModalsContentPreview, full size on a themed Surface. Its open
 * callbacks do nothing, so no sheet ever appears.
 */
@Preview
@Composable
private fun RewardsModalContentPreview() {
    BelvirexTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            ModalsContentPreview(
                bottomSheetExampleOpenClick = {},
                bottomSheetExampleFailureOpenClick = {}
            )
        }
    }
}

// Preview composables for each modal type, plus small helpers that write a selected value
// into a state holder.

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Preview
@Composable
private fun VariantSelectionModalContentPreview() {
    // Each preview is wrapped in BelvirexTheme so the content renders with the theme's values.
    BelvirexTheme {
        // Two sample variants with empty callbacks. Only the sheet body is rendered, so no sheet
        // state is needed.
        VariantSelectionModalContent(
            headerText = R.string.variant_selection_header,
            headerActionText = R.string.common_done,
            onHeaderActionClicked = {},
            variants = listOf("White", "Black"),
            onVariantClicked = {}
        )
    }
}

@Preview
@Composable
private fun PaymentSelectionModalContentPreview() {
    BelvirexTheme {
        // Both sample methods use the same logo drawable, and the click callback does nothing.
        PaymentSelectionModalContent(
            paymentMethods = listOf(
                PaymentMethod(R.drawable.credit_card_logo, "Card"),
                PaymentMethod(R.drawable.credit_card_logo, "Applepay")
            ),
            onPaymentMethodClicked = {}
        )
    }
}

@Preview
@Composable
private fun WishlistModalContentPreview() {
    BelvirexTheme {
        // Three sample wishlists with empty callbacks, rendered as a bare sheet body with no
        // layout or state around it.
        WishlistModalContent(
            onDismissModalClicked = { },
            wishlists = listOf(WishList("My Wishlist", 3), WishList("Gifts", 1), WishList("Clothing stuff", 0)),
            onWishlistClicked = { },
            onCreateNewWishlistClicked = { }
        )
    }
}

@Preview
@Composable
private fun ConfirmationModalContentPreview() {
    BelvirexTheme {
        // Uses cancel and remove labels around the remove-item question, with empty callbacks for
        // both buttons.
        ConfirmationModalContent(
            confirmationText = R.string.cart_remove_item_confirmation,
            leftText = R.string.common_cancel,
            leftOnClick = {},
            rightText = R.string.common_remove,
            rightOnClick = {}
        )
    }
}

@Preview
@Composable
private fun PrimaryActionModalContentPreview() {
    BelvirexTheme {
        // A single try-again button whose callback does nothing.
        PrimaryActionModalContent(
            text = R.string.common_try_again,
            onClick = {}
        )
    }
}

@Preview
@Composable
private fun ShippingOptionsModalPreview() {
    BelvirexTheme {
        ShippingOptionsModalContent()
    }
}

/**
 * Replaces the option held in rewardState. Composables that read rewardState.value recompose with
 * the new option.
 */
internal fun setRewardOption(rewardState: MutableState<RewardOption>, option: RewardOption) {
    rewardState.value = option
}

/**
 * Stores modal in modalState, following the same pattern as setRewardOption but for the
 * playground's modal choice.
 */
private fun setBottomSheetModals(
    modalState: MutableState<PlaygroundScreen.Modals.BottomSheetModals>,
    modal: PlaygroundScreen.Modals.BottomSheetModals
) {
    modalState.value = modal
}
