/*
 * Builds the design system's card composables. Each card function wraps its content in
 * BelvirexCard, which fixes the width, applies the theme's card colors, shape and elevation, and
 * sets mainText as the default text style. Most checkout cards build their rows with
 * DynamicCardLineOption. It places an optional heading and tag above the caller's leading content,
 * with an optional weighted trailing column beside them. Colors, spacing, shapes and typography
 * all come from BelvirexTheme, so the cards have to be composed inside BelvirexTheme, as the
 * preview functions at the end do. The only state these functions remember themselves is
 * CheckoutPaymentCard's billing checkbox flag; taps go straight to the caller's lambdas.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Card showing a reviewer's rating overview, the review title and the review body.
@Composable
fun RatingCard(
    reviewer: String,
    reviewTitle: String,
    reviewBody: String,
    modifier: Modifier = Modifier,
    ratingCount: String? = null
){
    BelvirexCard(
        modifier = modifier
    ){
        // Padding is set on the inner Column and not on the card, so the card's shape and
        // background reach its edges while the text keeps a medium horizontal and small vertical
        // inset.
        Column(
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.small
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // ratingCount and reviewer are passed to RatingOverview unchanged, including a null
            // ratingCount, which is the default.
            RatingOverview(ratingCount, reviewer)
            // fillMaxWidth comes before size, so the width is already fixed at the full width and
            // size only sets the height. The spacer ends up full width and grid.medium tall.
            // RewardHeader's spacer uses the opposite order and stays grid.small wide.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .size(BelvirexTheme.spacing.grid.medium))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = reviewTitle,
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.mainText,
            )
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .size(BelvirexTheme.spacing.grid.small))
            // The body has no maxLines, so a long review makes the card taller instead of being
            // cut off, unlike the one-line titles in the subscription cards.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = reviewBody,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText,
            )
        }
    }
}

/**
 * Card with a colored status banner on top and a product row below it. statusColor paints the
 * banner background and also colors the status line under the price, which shows status again
 * through the card_subscription_status string.
 */
@Composable
fun SubscriptionStatusOverviewCard(
    status: String,
    statusColor: Color,
    statusIcon: Painter,
    productImage: Painter,
    productTitle: String,
    productPrice: String,
    modifier: Modifier = Modifier,
    productPriceAdjustment: String? = null,
) {
    val colors = BelvirexTheme.colors
    // priceColor and priceStyle switch on the same null check. The regular price is therefore
    // either primary and in full mainText, or secondary and struck through, never a mix of the
    // two.
    val priceColor = if (productPriceAdjustment != null) {
        colors.textColors.secondaryText
    } else {
        colors.textColors.primaryText
    }
    // With an adjustment shown, the original price is struck through.
    val priceStyle = if (productPriceAdjustment != null) {
        // The struck style copies only fontStyle from mainText. The other mainText properties,
        // such as size and weight, are not carried over, so the struck price can render
        // differently from the adjustment beside it, which uses mainText in full.
        TextStyle(
            fontStyle = BelvirexTheme.typography.mainText.fontStyle,
            textDecoration = TextDecoration.LineThrough,
        )
    } else {
        BelvirexTheme.typography.mainText
    }
    BelvirexCard(
        modifier = modifier,
    ) {
        // background comes before padding, so statusColor also fills the padded area and the
        // banner covers the card's full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(statusColor)
                .padding(
                    horizontal = BelvirexTheme.spacing.grid.medium,
                    vertical = BelvirexTheme.spacing.grid.small,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status text is always whiteText whatever statusColor is, so the caller's
            // statusColor decides how readable the banner is.
            Text(
                text = status,
                color = colors.textColors.whiteText,
                style = BelvirexTheme.typography.mainText,
            )
            // The status icon is tinted with the theme's primaryColor, the same color BelvirexCard
            // uses for the card container.
            Icon(
                painter = statusIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(BelvirexTheme.dimensions.icons.small),
                tint = colors.themeColors.primaryColor,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The product image is drawn at a fixed 52 by 80 dp whatever the painter's own size,
            // so the product row is at least 80 dp tall.
            Image(
                painter = productImage,
                contentDescription = null,
                modifier = Modifier
                    .size(width = 52.dp, height = 80.dp),
            )
            // Inside the Row, weight(1f) decides the width and fillMaxWidth only fills that share.
            // This column and the trailing arrow (weight 0.1f) split the space left after the
            // image and the gaps in the ratio 1 to 0.1, so the column gets 10/11 of it and the
            // arrow 1/11.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                Text(
                    text = productTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText,
                    maxLines = 1,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The adjustment comes first, in the negative state color and followed by a
                    // small gap, and the regular price comes after it.
                    if (productPriceAdjustment != null) {
                        Text(
                            text = productPriceAdjustment,
                            color = colors.stateColors.negative,
                            style = BelvirexTheme.typography.mainText,
                        )
                        Spacer(
                            modifier = Modifier.size(BelvirexTheme.spacing.grid.small),
                        )
                    }
                    Text(
                        text = productPrice,
                        color = priceColor,
                        style = priceStyle,
                    )
                }
                Spacer(
                    modifier = Modifier.size(BelvirexTheme.spacing.grid.small),
                )
                // status appears here a second time, formatted into card_subscription_status and
                // colored with statusColor, this time against the card background instead of the
                // banner.
                Text(
                    text = stringResource(
                        R.string.card_subscription_status,
                        status,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = statusColor,
                    style = BelvirexTheme.typography.supportingText,
                )
            }
            // The arrow has no fixed size, only its 0.1f weight. For example, if 110 dp are left
            // after the image and the gaps, the arrow gets 10 dp and the text column 100 dp.
            Icon(
                painter = painterResource(
                    R.drawable.ic_right_arrow,
                ),
                contentDescription = null,
                modifier = Modifier
                    .weight(0.1f),
                tint = colors.fixedColors.secondaryIcon,
            )
        }
    }
}

// Subscription item card: product image, title, price with an optional price adjustment,
// and the quantity selector.
@Composable
fun SubscriptionItemCard(
    productImage: Painter,
    productTitle: String,
    productPrice: String,
    quantity: String,
    modifier: Modifier = Modifier,
    productPriceAdjustment: String? = null
) {
    // With an adjustment, the regular price is shown secondary and struck through
    val priceTextSecondary = if (productPriceAdjustment != null) {
        BelvirexTheme.colors.textColors.secondaryText
    } else {
        BelvirexTheme.colors.textColors.primaryText
    }
    // As in SubscriptionStatusOverviewCard, the struck style keeps only the fontStyle of mainText,
    // while the adjustment text uses mainText in full.
    val priceStyleSecondary = if (productPriceAdjustment != null) {
        TextStyle(
            fontStyle = BelvirexTheme.typography.mainText.fontStyle,
            textDecoration = TextDecoration.LineThrough
        )
    } else {
        BelvirexTheme.typography.mainText
    }

    // This card sets no height of its own. Its height comes from the caller's modifier, such as
    // the 192.dp in SubscriptionsPreview. Without one, the height follows the tallest child: the
    // 160 dp image plus padding.
    BelvirexCard(modifier = modifier) {
        // The right Column uses fillMaxHeight with SpaceBetween, which keeps title and price at
        // the top and the quantity row at the bottom. That split only shows when the card's height
        // is bounded. The right Column has no weight, so it gets whatever width is left after the
        // 109 dp image and the medium gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium)
        ) {
            // Product Image Section
            Image(
                painter = productImage,
                contentDescription = null,
                modifier = Modifier.size(width = 109.dp, height = 160.dp)
            )

            // Right Section
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Text Container
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Product Title
                    Text(
                        text = productTitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        maxLines = 1,
                        style = BelvirexTheme.typography.mainText
                    )

                    // Product Price Row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Negative State Price Adjustment
                        if (productPriceAdjustment != null) {
                            // Composed only for a non-null adjustment, in the negative state color
                            // and full mainText, with a small spacer before the struck regular
                            // price.
                            Text(
                                text = productPriceAdjustment,
                                color = BelvirexTheme.colors.stateColors.negative,
                                style = BelvirexTheme.typography.mainText
                            )
                            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
                        }

                        // Product Price
                        Text(
                            text = productPrice,
                            color = priceTextSecondary,
                            style = priceStyleSecondary
                        )
                    }
                }

                // Quantity Selector Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Quantity Text
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(BelvirexTheme.shapes.button)
                            .background(BelvirexTheme.colors.fixedColors.loading)
                    ) {
                        // The quantity string is centered in a fixed 24 dp box. clip comes before
                        // background, so the loading color fills only the button shape and not the
                        // square corners.
                        Text(
                            text = quantity,
                            modifier = Modifier.align(Alignment.Center),
                            color = BelvirexTheme.colors.textColors.primaryText,
                            style = BelvirexTheme.typography.mainText
                        )
                    }

                    // Neither the quantity box nor the down arrow has a click handler, so this
                    // selector shows the quantity but cannot change it.
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

                    // Quantity Adjustment Icon
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                    )
                }
            }
        }
    }
}

/**
 * Card listing ways to earn rewards. The option list and both click lambdas are handed unchanged
 * to waysToEarnCardContent. onRewardOptionClick takes no arguments, so it cannot tell the caller
 * which option was tapped.
 */
@Composable
fun WaysToEarnCard(
    rewardOptions: List<RewardOption>,
    onRewardOptionClick: () -> Unit,
    onViewMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        // The card holds a LazyColumn, so it must not sit inside a parent that scrolls vertically
        // with unbounded height; Compose rejects such nesting when it measures. RewardsPreview's
        // column does not scroll.
        LazyColumn {
            waysToEarnCardContent(
                rewardOptions = rewardOptions,
                onRewardOptionClick = onRewardOptionClick,
                onViewMoreClick = onViewMoreClick
            )
        }
    }
}

/**
 * Reward summary card: RewardHeader draws the image and the formatted balance, the tier name sits
 * centered below, and a trailing medium spacer leaves room above the card's bottom edge. The
 * Column itself adds no padding.
 */
@Composable
fun RewardsOverviewCard(
    @DrawableRes image: Int,
    balance: String,
    rewardTier: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RewardHeader(image, balance)

            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

            // TextAlign.Center only has an effect because the text is fillMaxWidth. Without the
            // full width, the text box would shrink to fit the text and there would be nothing to
            // center within.
            Text(
                text = rewardTier,
                style = BelvirexTheme.typography.supportingText,
                color = BelvirexTheme.colors.textColors.secondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
        }
    }
}

// Rewards overview card with tier details and a progress bar.
@Composable
fun RewardsOverviewWithBarCard(
    image: Int,
    balance: String,
    rewardTier: String,
    rewardTierLevel: Int,
    rewardTierLevelCap: Int,
    rewardTierProgressCap: Int,
    modifier: Modifier = Modifier
) {
    // Unlike RewardsOverviewCard, this card shows balance twice: once in the header through
    // card_subscription_balance, and once as given at the end of the tier row.
    BelvirexCard(modifier = modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RewardHeader(image = image, balance = balance)
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.medium)
            )
            // The divider separates the header from the tier block. That block gets its own medium
            // padding, because the outer Column has none.
            BelvirexDSLDivider()
            Column(
                modifier = Modifier.padding(BelvirexTheme.spacing.grid.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = rewardTier,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                    Text(
                        text = balance,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The plural form is chosen by rewardTierLevelCap, not by the current level,
                    // and both numbers are format arguments. With level 2 and cap 3, as in
                    // RewardsPreview, the quantity 3 picks the form and the string receives 2 and
                    // then 3.
                    val levelText = pluralStringResource(
                        id = R.plurals.loyalty_tier_level,
                        rewardTierLevelCap,
                        rewardTierLevel,
                        rewardTierLevelCap
                    )
                    Text(
                        text = levelText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                    // rewardTierProgressCap is the only value formatted into loyalty_of_progress.
                    // With 10000, as in RewardsPreview, the string receives 10000 as its single
                    // argument.
                    Text(
                        text = stringResource(
                            R.string.loyalty_of_progress,
                            rewardTierProgressCap
                        ),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
                Spacer(
                    modifier = Modifier
                        .size(BelvirexTheme.spacing.grid.small)
                )
                // clip(CircleShape) after height(16.dp) turns the 16 dp bar into a pill with fully
                // rounded ends. trackColor paints the unfilled part of the bar.
                LinearProgressIndicator(
                    progress = 0.7f,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(CircleShape),
                    color = BelvirexTheme.colors.themeColors.accentColor,
                    trackColor = BelvirexTheme.colors.fixedColors.outline,
                )
            }
        }
    }
}

// Draws a header image, then a centered row with a loyalty icon and the reward
// balance, inside a surface.

@Composable
private fun RewardHeader(
    @DrawableRes image: Int,
    balance: String,
    modifier: Modifier = Modifier
) {
    // The image, the spacer and the balance row are handed to BelvirexSurface as its content, in
    // that order.
    BelvirexSurface(modifier = modifier) {
        // The header image has a fixed box 136 dp tall and as wide as the available width. With
        // Image's default content scale, the painter is scaled to fit inside that box.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier
                .height(136.dp)
                .fillMaxWidth()
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_loyalty),
                contentDescription = null,
                tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            )

            // size comes first, so the width is already fixed at grid.small and the fillMaxWidth
            // after it cannot widen the spacer. It stays a small gap between icon and balance,
            // unlike RatingCard's full-width spacers.
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.small)
                    .fillMaxWidth(),
            )

            // The balance is formatted into card_subscription_balance and set in h2 instead of the
            // card's default mainText.
            Text(
                text = stringResource(id = R.string.card_subscription_balance, balance),
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.h2,
            )
        }
    }
}

// Notification preview card: app icon and name, date, heading, body and an optional trailing image.
@Composable
fun NotificationCard(
    appIcon: Int, // App's icon for each notification
    appName: String, // App name
    date: String, // Notification date
    headingText: String, // Notification title
    bodyText: String, // Notification content
    modifier: Modifier = Modifier,
    trailingImage: Int? = null, // Notification media
) {
    BelvirexCard(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier
                .padding(BelvirexTheme.spacing.grid.medium)
        ) {
            // SpaceBetween pushes the date to the end of the header row. The icon and app name
            // stay together at the start in their own spacedBy row.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = appIcon),
                        contentDescription = null,
                        modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                    )
                    Text(
                        text = appName,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }
                Text(
                    text = date,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.supportingText,
                    textAlign = TextAlign.End
                )
            }
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // maxLines keeps the heading to one line and the body to two, so the text part
                    // of every notification card has a bounded height whatever the message length.
                    Text(
                        text = headingText,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
                    Text(
                        text = bodyText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                        maxLines = 2
                    )
                }

                // A null trailingImage composes nothing here. NotificationsPreview shows one card
                // with the 64 dp image and one without it.
                trailingImage?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                    )
                }
            }
        }
    }
}

/**
 * Order summary card stacked in this order: an add-notes line, a divider, PaymentSummary with the
 * preformatted amounts, another divider, and a horizontal row of product cards. No amount is
 * computed here; each string is passed straight to PaymentSummary, and count goes along as a
 * separate Int.
 */
@Composable
fun OrderSummary(
    subtotal: String,
    shipping: String,
    tax: String,
    discount: String,
    discountCode: String,
    count: Int,
    total: String,
    products: List<Product>,
    modifier: Modifier = Modifier,
    onProductClicked: () -> Unit,
) {
    BelvirexCard(modifier = modifier) {
        // The add-notes line is a TextLineOption that this card gives only text, a secondary color
        // and a trailing arrow, with no click lambda.
        TextLineOption(
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium,
            ),
            mainText = stringResource(R.string.checkout_notes_add_order_notes),
            mainTextColor = BelvirexTheme.colors.textColors.secondaryText,
            trailingIcon = R.drawable.ic_right_arrow
        )
        BelvirexDSLDivider()
        PaymentSummary(
            subtotal = subtotal,
            shipping = shipping,
            tax = tax,
            discount = discount,
            discountCode = discountCode,
            count = count,
            total = total,
            modifier = Modifier
                .padding(
                    horizontal = BelvirexTheme.spacing.grid.medium,
                    vertical = BelvirexTheme.spacing.grid.medium,
                ),
        )
        BelvirexDSLDivider()
        // LazyRow scrolls horizontally, so it can sit inside the vertically scrolling
        // CheckoutPreview column; the bounded-height rule applies only to vertical lazy lists.
        LazyRow(
            modifier = Modifier
                .padding(
                    horizontal = BelvirexTheme.spacing.grid.medium,
                    vertical = BelvirexTheme.spacing.grid.medium,
                ),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        ) {
            // An empty products list shows a single shimmer placeholder instead of product cards,
            // so the row always has at least one item.
            if (products.isEmpty()) {
                item {
                    ShimmerOrderSummaryProductsCard()
                }
            } else {
                // Items are addressed by index into products, each product card is 156 dp wide,
                // and the theme gutter separates the cards.
                items(count = products.size) {
                    val product = products[it]
                    // Every card gets the same onProductClicked, which takes no arguments, so the
                    // caller learns that a product was tapped but not which one. The decrease and
                    // increase lambdas are empty, so quantity taps do nothing inside this summary.
                    CartProductCard(
                        title = product.name,
                        price = product.price,
                        currencySymbol = product.currencySymbol,
                        quantity = product.quantity,
                        onClick = onProductClicked,
                        onDecreaseClick = {},
                        onIncreaseClick = {},
                        modifier = Modifier.width(156.dp),
                        image = product.imageUrl,
                        options = product.options,
                    )
                }
            }
        }
    }
}

/**
 * Shipping card for when no address is set: a shipping icon under the common_shipping heading.
 * Arguments go in by position in DynamicCardLineOption's order: leading content, modifier, heading
 * resource id, then the trailing lambda. Only the trailing IconButton calls onClick; the card
 * itself is not clickable, unlike CheckoutSubscriptionFrequencyCard.
 */
@Composable
fun CheckoutShippingEmptyCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    BelvirexCard(modifier = modifier) {
        DynamicCardLineOption(
            {
                // This Icon sets no tint, so it takes the content color that BelvirexCard
                // provides, which is the theme's accentColor.
                Icon(
                    painter = painterResource(R.drawable.ic_shipping),
                    contentDescription = null,
                )
            },
            Modifier,
            R.string.common_shipping,
        ) {
            // IconButton gives the arrow a touch target larger than the icon and is the only place
            // in this card that calls onClick.
            IconButton(onClick = onClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_right_arrow),
                    contentDescription = null,
                )
            }
        }
    }
}

// Tappable card showing the subscription frequency line with a trailing icon.
@Composable
fun CheckoutSubscriptionFrequencyCard(
    interval: Int,
    unit: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes after the caller's modifier and before BelvirexCard's width, so a tap
    // anywhere on the card calls onClick.
    BelvirexCard(
        modifier = modifier.clickable(onClick = { onClick() })
    ) {
        // interval and unit go unchanged to CheckoutSubscriptionFrequencyCardContent. No tag is
        // passed, and the chevron sits in DynamicCardLineOption's weighted trailing column.
        DynamicCardLineOption(
            leadingContent = {
                CheckoutSubscriptionFrequencyCardContent(interval, unit)
            },
            headingText = R.string.subscriptions_frequency,
            trailingContent = {
                Icon(imageVector = Icons.Default.ChevronRight, contentDescription = null)
            }
        )
    }
}

// Tappable card for the ship-to-store option, with an optional tag.
@Composable
fun CheckoutShipToStoreCard(
    mainText: String,
    modifier: Modifier = Modifier,
    @StringRes tagText: Int? = null,
    tagColor: Color? = null,
    onClick: () -> Unit
) {
    // The whole card is clickable. onClick is the last parameter, which lets CheckoutPreview pass
    // it as a trailing block after the parentheses.
    BelvirexCard(
        modifier = modifier.clickable(
            onClick = { onClick() }
        )
    ) {
        // This card has no trailing content. The tag appears only when a tagText is given, and
        // tagColor sets its color.
        DynamicCardLineOption(
            leadingContent = {
                CheckoutShipToStoreCardContent(
                    mainText = mainText
                )
            },
            headingText = R.string.checkout_ship_to_store,
            tagText = tagText,
            tagColor = tagColor
        )
    }
}

/**
 * Display the selected shipping charge, marked with a checkmark.
 *
 * @param leadingText Text shown at the start of the line.
 * @param trailingText Text shown at the end of the line.
 * @param modifier A [Modifier] to be applied to the composable.
 */
@Composable
fun CheckoutShippingChargeSelectionCard(
    leadingText: String,
    trailingText: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier) {
        // The Row sets only start padding. The rest of the spacing, including the gap after the
        // checkmark, comes from DynamicCardLineOption's own medium padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = BelvirexTheme.spacing.margin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkmark has no tint, so it takes the card's accent content color.
            Icon(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            )
            // DynamicCardLineOption fills the width left after the checkmark, because its own Row
            // uses fillMaxWidth. The heading is always checkout_duties, whatever leadingText and
            // trailingText hold.
            DynamicCardLineOption(
                leadingContent = {
                    Text(
                        text = leadingText,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.primaryText,
                    )
                },
                modifier = Modifier,
                headingText = R.string.checkout_duties,
                trailingContent = {
                    Text(
                        text = trailingText,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.primaryText,
                    )
                },
            )
        }
    }
}

/**
 * Display payment card details.
 *
 * @param cardProviderBranding The payment branding logo.
 * @param cardCheckDigits The last 4 digits of the card.
 * @param cardExpDate The expiry date of the card.
 * @param isSameBillingAddress Initial state of the billing address checkbox.
 * @param onClick Invoked from the billing address line when the checkbox is unchecked.
 * @param modifier A [Modifier] to be applied to the composable.
 */
@Composable
fun CheckoutPaymentCard(
    @DrawableRes cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
    isSameBillingAddress: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The provider line joins the check digits and the expiry with a hyphen. Its trailingContent
    // is an empty lambda rather than null, so DynamicCardLineOption still reserves the weighted
    // trailing column and the leading text gets only two thirds of the row.
    BelvirexCard(modifier) {

        // Payment provider row.
        DynamicCardLineOption(
            leadingContent = {
                checkoutLeadingLine(cardProviderBranding)
                Text(
                    text = "$cardCheckDigits-$cardExpDate",
                    style = BelvirexTheme.typography.mainText,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                )
            },
            headingText = R.string.checkout_payment,
            trailingContent = { },
        )
        BelvirexDSLDivider()

        // remember reads isSameBillingAddress only on the first composition. A different value
        // passed later by the caller is ignored while this card stays in the composition, and the
        // flag resets only when the card leaves and re-enters it.
        val checkboxBillingChecked = remember { mutableStateOf(isSameBillingAddress) }

        // A false flag, whether it starts false or the user unchecks the box, replaces the
        // checkbox with the billing-changed line, whose edit action calls onClick. Nothing in that
        // branch sets the flag back to true.
        if (!checkboxBillingChecked.value) {
            DynamicCardLineOption(
                leadingContent = {
                    checkoutLeadingLine {
                        Text(
                            text = "Billing address has changed",
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.primaryText,
                        )
                    }
                },
                trailingContent = {
                    editLine(
                        onClick = onClick,
                    )
                },
            )
        } else {
            // Billing checkbox row.
            CheckboxOption(
                checked = checkboxBillingChecked.value,
                onCheckedChange = { isChecked ->
                    checkboxBillingChecked.value = isChecked },
                titleResId = R.string.common_billing_address,
            )
        }
    }
}

/**
 * Single-line card with the provider icon under the checkout_payment heading. There is no trailing
 * content, so the leading column takes the full row width.
 */
@Composable
fun PaymentProviderCard(
    @DrawableRes providerIcon: Int,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier = modifier) {
        DynamicCardLineOption(
            leadingContent = { PaymentProviderCardIcon(icon = providerIcon) },
            headingText = R.string.checkout_payment,
        )
    }
}

/**
 * Shipping card: a heading, the full address line, then the shipping option and fee option lines,
 * each ending in a right arrow.
 */
@Composable
fun CheckoutShippingCard(
    name: String,
    street: String,
    state: String,
    shippingOption: String,
    feeOption: String,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bottom padding is 0.dp, so this Text adds no space between the heading and the
            // address line below it.
            Text(
                text = stringResource(id = R.string.common_shipping),
                modifier = Modifier
                    .padding(
                        start = BelvirexTheme.spacing.grid.medium,
                        top = BelvirexTheme.spacing.grid.medium,
                        end = BelvirexTheme.spacing.grid.medium,
                        bottom = 0.dp
                    ),
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.h2
            )

            // state, name and street are passed by position, in that order, followed by the named
            // trailing icon and underline settings.
            FullAddressOption(
                state,
                name,
                street,
                trailingIcon = R.drawable.ic_right_arrow,
                includeUnderline = true,
            )

            // Every row, including the last fee row, passes includeUnderline = true, so a divider
            // also follows the final row inside the card.
            TextLineOption(
                mainText = shippingOption,
                leadingIcon = R.drawable.ic_box_unopened,
                trailingIcon = R.drawable.ic_right_arrow,
                includeUnderline = true,
            )

            TextLineOption(
                mainText = feeOption,
                leadingIcon = R.drawable.ic_plane,
                trailingIcon = R.drawable.ic_right_arrow,
                includeUnderline = true,
            )

        }
    }
}

// Card with the tracking number, item name and date, a thumbnail with a quantity badge,
// and a map image below.
@Composable
fun OrderTrackingCard(
    trackingNumber: String,
    itemName: String,
    itemQuantity: Int,
    date: String,
    thumbnail: Int,
    mapImage: Int,
    modifier: Modifier = Modifier
) {
    BelvirexCard(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier
                .padding(BelvirexTheme.spacing.grid.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween places the text column at the start and the 80 dp thumbnail at the end,
            // both aligned to the top.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = trackingNumber,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                    Text(
                        text = itemName,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText,
                    )
                    Spacer(Modifier.size(BelvirexTheme.spacing.grid.small))
                    // The date is formatted into order_tracking_date and shown in the secondary
                    // text color.
                    Text(
                        text = stringResource(R.string.order_tracking_date, date),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }

                // The Box is a fixed 80 dp square clipped to the card shape, so the thumbnail and
                // the quantity badge are both cut to its corners. contentAlignment TopStart places
                // the image; the badge overrides it with its own BottomCenter alignment.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(BelvirexTheme.shapes.card),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = thumbnail),
                        contentDescription = null
                    )
                    // The badge spans the box width, and background comes before padding, so the
                    // accent color also covers the 4 dp inset. itemQuantity is formatted into
                    // order_tracking_quantity as an Int, separately from itemName.
                    Text(
                        text = stringResource(R.string.order_tracking_quantity, itemQuantity),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(BelvirexTheme.colors.themeColors.accentColor)
                            .padding(4.dp),
                        color = BelvirexTheme.colors.textColors.whiteText,
                        textAlign = TextAlign.Center,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }
            }

            Spacer(Modifier.size(BelvirexTheme.spacing.grid.small))

            // The map image spans the card's inner width at a fixed 155 dp height, the same height
            // WishlistCard uses for its image.
            Image(
                painter = painterResource(id = mapImage),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(155.dp)
            )
        }
    }
}

/**
 * Card showing a wishlist's image above its name, item count and a more-options icon.
 */
@Composable
fun WishlistCard(
    @DrawableRes wishlistImage: Int,
    wishlistName: String,
    wishlistSize: Int,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier = modifier) {
        Column(
            modifier = Modifier.padding(BelvirexTheme.spacing.grid.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = wishlistImage),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(155.dp),
            )
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
            // wishlistSize is both the plural quantity and the format argument. With 1, as in
            // MiscellaneousPreview, the form for a quantity of 1 is chosen and 1 is formatted into
            // it. verticalAlignment Top lines the more icon up with the top of the text.
            TextLineOption(
                mainText = wishlistName,
                supportingText = pluralStringResource(
                    R.plurals.common_plurals_items_count,
                    wishlistSize,
                    wishlistSize,
                ),
                trailingIcon = R.drawable.menu_icon_more,
                verticalAlignment = Alignment.Top
            )
        }
    }
}

/**
 * ------------------------------------------------------------------
 *  ADDRESS CARDS
 * ------------------------------------------------------------------
 */


@Composable
fun EditAddressCard(
    name: String,
    street: String,
    state: String,
    modifier: Modifier = Modifier
) {
    // The address line shows a checkmark tinted with the theme's accentColor and centered
    // vertically against the address text.
    BelvirexCard(modifier = modifier) {
        FullAddressOption(
            state = state,
            name = name,
            street = street,
            leadingIcon = R.drawable.ic_checkmark,
            leadingIconTint = BelvirexTheme.colors.themeColors.accentColor,
            leadingIconVerticalAlignment = Alignment.CenterVertically,
        )
        // Neither this row nor the card has a click handler, so the edit row only shows the
        // action.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The edit icon uses the Material 3 button icon size and sets no tint, so it takes the
            // card's accent content color.
            Icon(
                painter = painterResource(R.drawable.ic_edit_icon),
                contentDescription = stringResource(R.string.subscriptions_edit_address),
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
            // This Text passes no style, so it takes mainText from BelvirexCard's
            // ProvideTextStyle.
            Text(
                text = stringResource(R.string.subscriptions_edit_address),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Card listing LinkItem rows in a LazyColumn, one LinkRow per item in list order. Every row
 * receives the same onLinkClick, which carries no link, so onLinkClick alone cannot tell the links
 * apart. Like WaysToEarnCard, it must not be nested in a vertically scrolling parent with
 * unbounded height.
 */
@Composable
fun LinkBlockCard(
    links: List<LinkItem>,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        LazyColumn {
            items(links) { link ->
                LinkRow(
                    link = link,
                    onClick = onLinkClick,
                )
            }
        }
    }
}

/**
 * Shared line layout for the checkout cards: a left column with an optional heading and tag above
 * the caller's leading content, and an optional right column for trailing content. headingText and
 * tagText are string resource ids, not text. A null trailingContent gives the whole width to the
 * left column; any lambda, even an empty one, splits the width.
 */
@Composable
fun DynamicCardLineOption(
    leadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    headingText: Int? = null,
    tagText: Int? = null,
    tagColor: Color? = null,
    trailingContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // padding comes before fillMaxWidth, so the row fills the width left inside the medium padding
    // and the total still fits the parent.
    Row(
        modifier = modifier
            .padding(BelvirexTheme.spacing.grid.medium)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weights 1f here and 0.5f on the trailing column split the row two to one. With 300
        // dp available, the left column gets 200 dp and the right column 100 dp.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // A null heading composes nothing. When both heading and tag are present,
                // SpaceBetween puts the heading at the start and the tag at the end.
                headingText?.let { text ->
                    Text(
                        text = stringResource(text),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.h2,
                    )
                }

                // The tag is shown only when both its text and its color are given
                if (tagText != null && tagColor != null) {
                    BelvirexTag(tagText, tagColor)
                }
            }

            // leadingContent runs in this ColumnScope below the heading row, so grid.small spacing
            // also falls between each of its own children.
            leadingContent()
        }

        // A null trailingContent skips the right column, leaving the weight 1f left column as the
        // only weighted child, so it takes the full width.
        trailingContent?.let {
            Column(
                modifier = Modifier.weight(0.5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                it()
            }

        }
    }
}

/**
 * containerColor is the theme's primaryColor and contentColor its accentColor, so untinted Icons
 * inside any card take the accent color. The disabled container composites deactivated at 12%
 * alpha over opaque deactivated. The result is the opaque deactivated color itself, since 0.12 of
 * a color plus 0.88 of the same color is that color.
 */
@Composable
fun BelvirexCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // width(343.dp) comes after the caller's modifier, so a width set earlier in the chain, such
    // as RatingsPreview's 285.dp, constrains first and wins. Otherwise each card is 343 dp wide,
    // which leaves 8.5 dp on each side in a 360 dp preview.
    Card(
        modifier = modifier
            .width(343.dp),
        colors = CardDefaults.cardColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
                .compositeOver(BelvirexTheme.colors.fixedColors.deactivated),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
        ),
        shape = BelvirexTheme.shapes.card,
        elevation = CardDefaults.cardElevation(
            defaultElevation = BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        )
    ) {
        // ProvideTextStyle makes mainText the default for every Text in content that passes no
        // style. A Text with an explicit style replaces it.
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            content()
        }
    }
}

/**
 * Emits, in order, a medium spacer, a centered row with the loyalty icon and the
 * loyalty_ways_to_earn_extra heading in h3, a second spacer and a divider. The LazyItemScope
 * receiver means it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.CardsLoyaltyItemContent() {
    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_loyalty),
            contentDescription = null,
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            tint = BelvirexTheme.colors.fixedColors.secondaryIcon
        )
        // As in RewardHeader, size comes before fillMaxWidth, so this gap stays grid.small wide
        // between the icon and the heading.
        Spacer(
            modifier = Modifier
                .size(BelvirexTheme.spacing.grid.small)
                .fillMaxWidth()
        )
        Text(
            text = stringResource(id = R.string.loyalty_ways_to_earn_extra),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h3
        )
    }
    Spacer(
        modifier = Modifier
            .size(BelvirexTheme.spacing.grid.medium)
            .fillMaxWidth()
    )

    BelvirexDSLDivider()
}

/**
 * Each preview renders its cards inside BelvirexTheme. The card composables read
 * BelvirexTheme.colors, shapes and typography, and those values come from this wrapper.
 */
@Preview(widthDp = 360)
@Composable
fun RatingsPreview() {
    // RatingCard is shown twice with the same texts: once at 285.dp and once at BelvirexCard's
    // default 343 dp. Neither passes ratingCount, so RatingOverview receives null both times.
    BelvirexTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            RatingCard(
                reviewer = "Alex M.",
                reviewTitle = "Absolutely perfect",
                reviewBody = "This is the type of dress that you want to wear when you want to feel special. And that’s exactly what it did for me. Thank you!",
                modifier = Modifier.width(width = 285.dp),
            )

            RatingCard(
                reviewer = "Alex M.",
                reviewTitle = "Absolutely perfect",
                reviewBody = "This is the type of dress that you want to wear when you want to feel special. And that’s exactly what it did for me. Thank you!",
            )
        }
    }
}

@Preview(widthDp = 360)
@Composable
fun SubscriptionsPreview() {
    // This column scrolls vertically. None of these cards contains a vertical lazy list, which
    // such a scrolling parent would not allow.
    BelvirexTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Passes productPriceAdjustment, so this card shows both the product price and the
            // adjusted price.
            SubscriptionStatusOverviewCard(
                status = "Inactive",
                statusColor = BelvirexTheme.colors.fixedColors.deactivated,
                statusIcon = painterResource(R.drawable.ic_pause),
                productImage = painterResource(R.drawable.placeholder),
                productTitle = "Organic Detox Tea Blend",
                productPrice = "$121.00",
                productPriceAdjustment = "$60.99",
            )

            // Same as the card above but with productPriceAdjustment left out, showing the card with
            // only the product price.
            SubscriptionStatusOverviewCard(
                status = "Inactive",
                statusColor = BelvirexTheme.colors.fixedColors.deactivated,
                statusIcon = painterResource(R.drawable.ic_pause),
                productImage = painterResource(R.drawable.placeholder),
                productTitle = "Organic Detox Tea Blend",
                productPrice = "$121.00",
            )

            // Height fixed at 192.dp so both item cards share one height whether or not an adjusted
            // price is shown.
            SubscriptionItemCard(
                productImage = painterResource(R.drawable.placeholder),
                productTitle = "Organic Detox Tea Blend",
                productPrice = "$121.00",
                quantity = "1",
                modifier = Modifier.height(192.dp),
                productPriceAdjustment = "$60.99",
            )

            // Omits productPriceAdjustment; compare with the card above at the same 192.dp height.
            SubscriptionItemCard(
                productImage = painterResource(R.drawable.placeholder),
                productTitle = "Organic Detox Tea Blend",
                productPrice = "$121.00",
                quantity = "1",
                modifier = Modifier.height(192.dp),
            )
        }
    }
}

@Preview(widthDp = 360)
@Composable
fun RewardsPreview() {
    // This column has no vertical scroll, because WaysToEarnCard's LazyColumn needs a bounded
    // height that a scrolling parent would not give it.
    BelvirexTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Three identical options with empty click lambdas, enough to show the list layout and
            // its view-more action.
            WaysToEarnCard(
                rewardOptions = listOf(
                    RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
                    RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
                    RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
                ),
                onRewardOptionClick = {},
                onViewMoreClick = {},
            )

            RewardsOverviewCard(
                image = R.drawable.placeholder,
                balance = "8,950",
                rewardTier = "Silver Tier",
            )

            // Level 2 with cap 3 drives the plural level text, and 10000 fills
            // loyalty_of_progress.
            RewardsOverviewWithBarCard(
                image = R.drawable.placeholder,
                balance = "8,950",
                rewardTier = "Silver",
                rewardTierLevel = 2,
                rewardTierLevelCap = 3,
                rewardTierProgressCap = 10000,
            )
        }
    }
}

/**
 * Shows two notification cards stacked in a column.
 */
@Preview(widthDp = 360)
@Composable
fun NotificationsPreview() {
    BelvirexTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Arguments go in by position in NotificationCard's order: icon, app name, date,
            // heading, body. Only this first card passes trailingImage.
            NotificationCard(
                R.drawable.placeholder,
                "SAMPLE BOUTIQUE",
                "June 23, 2019",
                "New Black Dress! \uD83D\uDEA8",
                "It\u2019s finally back! Go get it now before it sells out! You know you want it!",
                trailingImage = R.drawable.placeholder
            )
            NotificationCard(
                R.drawable.placeholder,
                "SAMPLE BOUTIQUE",
                "June 23, 2019",
                "Have a great weekend \uD83D\uDD25",
                "Get out with your best Sample Boutique this weekend lorem ipsum dolor sit amet, contetur adipisicing elit!"
            )
        }
    }
}

/**
 * Stacks every checkout card in one scrolling column.
 */
@Preview(widthDp = 360)
@Composable
fun CheckoutPreview() {
    BelvirexTheme {
        // This scrolling column holds OrderSummary, whose product LazyRow scrolls horizontally and
        // so can sit inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CheckoutShippingCard(
                name = "Alex Sample",
                street = "100 Example Street",
                state = "Sampletown, ST 00000",
                shippingOption = "Free 2-day shipping",
                feeOption = "International duties fee"
            )
            // Empty-state version of the shipping card; the click does nothing.
            CheckoutShippingEmptyCard(onClick = {})
            // Both tagText and tagColor are given, so DynamicCardLineOption shows the tag; the
            // trailing block is onClick.
            CheckoutShipToStoreCard(
                mainText = "Example Store Center",
                tagText = R.string.checkout_ship_to_store,
                tagColor = BelvirexTheme.colors.stateColors.positive
            ) {}
            // Same card shown unchecked here and checked just below, so both billing states appear
            // side by side.
            CheckoutPaymentCard(
                cardProviderBranding = R.drawable.ic_visa,
                cardCheckDigits = "4242",
                cardExpDate = "09/2022",
                isSameBillingAddress = false,
                {}
            )
            // With true, this instance starts on the checkbox row, and unchecking it switches this
            // instance to the billing-changed line.
            CheckoutPaymentCard(
                cardProviderBranding = R.drawable.ic_visa,
                cardCheckDigits = "4242",
                cardExpDate = "09/2022",
                isSameBillingAddress = true,
                {}
            )
            // No trailing content is passed, so the provider icon line uses the full card width.
            PaymentProviderCard(
                providerIcon = R.drawable.ic_paypal_logo
            )
            // interval 2 and unit weeks are passed unchanged to the frequency content, and the
            // chevron fills the trailing column.
            CheckoutSubscriptionFrequencyCard(
                interval = 2,
                unit = "Weeks",
                onClick = {},
            )
            // The heading comes out as checkout_duties whatever the two texts say, since the card
            // hard-codes it.
            CheckoutShippingChargeSelectionCard(
                leadingText = "No additional fees on delivery",
                trailingText = "$29.97"
            )
            // The labels are preformatted strings, so the card shows them as given and does no
            // sums of its own. The count value 3 does not equal the two products in the products
            // list, since the card takes the count separately.
            OrderSummary(
                subtotal = "$104.96",
                shipping = "Free",
                tax = "$9.97",
                discount = "-$22.99",
                discountCode = "MARCH20",
                count = 3,
                total = "$91.94",
                products = listOf(
                    Product("One"),
                    Product("Two")
                ),
                onProductClicked = {}
            )
        }
    }
}

/**
 * Stacks the account cards: order tracking, wishlist, address and links.
 */
@Preview(widthDp = 360)
@Composable
fun MiscellaneousPreview() {
    BelvirexTheme {
        // Each link carries its own icon resource, label and an empty listener.
        val links = listOf(
            LinkItem(icon = R.drawable.ic_my_details, label = "My details", listener = {}),
            LinkItem(icon = R.drawable.menu_icon_orders, label = "My orders", listener = {}),
            LinkItem(icon = R.drawable.ic_loyalty, label = "Refer a friend", listener = {}),
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The itemQuantity value 2 is passed separately from the itemName text.
            OrderTrackingCard(
                trackingNumber = "123456789",
                itemName = "Item name and amount of items in shipment",
                itemQuantity = 2,
                date = "Feb 02, 2023",
                thumbnail = R.drawable.placeholder,
                mapImage = R.drawable.placeholder
            )
            // wishlistSize 1 selects the plural form for a single item.
            WishlistCard(
                wishlistImage = R.drawable.placeholder,
                wishlistName = "My Favorites",
                wishlistSize = 1
            )
            // No click lambda is passed, since EditAddressCard takes none.
            EditAddressCard(
                name = "Alex Sample",
                street = "100 Example Street",
                state = "Sampletown, ST 00000",
            )
            // Each link carries its own listener, and the card takes a separate onLinkClick as well;
            // all of them are no-ops here.
            LinkBlockCard(
                links = links,
                onLinkClick = {},
            )
        }
    }
}
