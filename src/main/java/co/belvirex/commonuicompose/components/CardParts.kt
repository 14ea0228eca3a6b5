/*
 * Provides the building blocks of the card samples: ratings, tags, surfaces, cart lines, checkout
 * lines, link rows and loading placeholders. All of them take their colors, type, spacing and
 * shapes from BelvirexTheme. They hold no state: they show the values passed in and report taps
 * through callbacks, so the caller owns every change. waysToEarnCardContent adds rows to a
 * caller's LazyListScope instead of emitting a composable, so it must be called inside a lazy
 * list's content block. Only CartProductCard loads a remote image, through Glide inside an
 * AndroidView.
 */
package co.belvirex.commonuicompose.components

import android.widget.ImageView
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
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.bumptech.glide.Glide

/**
 * Five stars, then the rating count when there is one, then the reviewer's name.
 */
@Composable
fun RatingOverview(
    ratingCount: String?,
    reviewer: String,
    modifier: Modifier = Modifier,
) {
    // spacedBy puts the small grid gap between the stars, the count and the name. A missing count
    // leaves no extra gap, because only composed children are spaced.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The stars sit in their own row, so they touch each other instead of taking the outer
        // spacing.
        Row {
            // Always five filled stars in the accent tint. No rating value is passed in, so the
            // star count never varies.
            repeat(5) {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.small),
                    tint = BelvirexTheme.colors.themeColors.accentColor,
                )
            }
        }
        // let skips the Text when the count is null. An empty string still composes a blank text
        // and its gap.
        ratingCount?.let {
            Text(
                text = it,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText,
            )
        }
        Text(
            text = reviewer,
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.supportingText,
        )
    }
}

/**
 * A surface in the theme's primary color that stacks its content as a column.
 */
@Composable
fun BelvirexSurface(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // contentColor makes primaryText the default for text and icons inside, so children need not
    // set it.
    Surface(
        modifier = modifier,
        color = BelvirexTheme.colors.themeColors.primaryColor,
        contentColor = BelvirexTheme.colors.textColors.primaryText,
    ) {
        Column(content = content)
    }
}

/**
 * A pill-shaped tag: white text on [color].
 */
@Composable
fun BelvirexTag(
    @StringRes text: Int,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Order matters. clip comes before background, so the color fills the button shape. padding
    // comes after, so the text sits inside the colored pill.
    Text(
        text = stringResource(text),
        modifier = modifier
            .clip(BelvirexTheme.shapes.button)
            .background(color)
            .padding(horizontal = BelvirexTheme.spacing.grid.small, vertical = 2.dp),
        color = BelvirexTheme.colors.textColors.whiteText,
        style = BelvirexTheme.typography.supportingText,
    )
}

/**
 * The rows of the ways-to-earn card: its header, one row per option with the points it earns, and
 * a last row that asks for more.
 */
fun LazyListScope.waysToEarnCardContent(
    rewardOptions: List<RewardOption>,
    onRewardOptionClick: () -> Unit,
    onViewMoreClick: () -> Unit,
) {
    // Header first, then the options, then view more. Each is its own lazy item, so rows compose
    // only as they scroll in.
    item { CardsLoyaltyItemContent() }
    // An empty list leaves just the header and the view-more row. Every option calls the same
    // onRewardOptionClick, which is not told which option was tapped.
    items(rewardOptions) { option ->
        TextLineOption(
            mainText = option.title,
            supportingText = option.body,
            trailingText = option.pointsFormatted,
            trailingIcon = R.drawable.ic_right_arrow,
            includeUnderline = true,
            onClick = onRewardOptionClick,
        )
    }
    item {
        TextLineOption(
            mainText = stringResource(R.string.loyalty_view_more),
            trailingIcon = R.drawable.ic_right_arrow,
            includeUnderline = true,
            onClick = onViewMoreClick,
        )
    }
}

/**
 * Stands in for a product card while the order summary has no products to show.
 */
@Composable
fun ShimmerOrderSummaryProductsCard(modifier: Modifier = Modifier) {
    // The 156 dp image block matches the height of CartProductCard's image, so the placeholder
    // takes the same space.
    Column(
        modifier = modifier.width(156.dp),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(156.dp)
                .clip(BelvirexTheme.shapes.card)
                .background(BelvirexTheme.colors.fixedColors.loading)
        )
        // A 16 dp bar stands in for the title line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(BelvirexTheme.colors.fixedColors.loading)
        )
    }
}

/**
 * A cart line: the product image (loaded from [image] when given), title, options and price, and
 * a quantity stepper. Tapping the card calls [onClick]; the stepper buttons call their own.
 */
@Composable
fun CartProductCard(
    title: String,
    price: String,
    currencySymbol: String,
    quantity: Int,
    onClick: () -> Unit,
    onDecreaseClick: () -> Unit,
    onIncreaseClick: () -> Unit,
    modifier: Modifier = Modifier,
    image: String? = null,
    options: List<String> = emptyList(),
) {
    // clickable on the whole column makes the card one tap target. The stepper buttons inside take
    // their own taps before it.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
    ) {
        // Shared by the placeholder and the loaded image, so both fill the same 156 dp slot in the
        // card shape.
        val imageModifier = Modifier
            .fillMaxWidth()
            .height(156.dp)
            .clip(BelvirexTheme.shapes.card)
        // With no URL, Compose draws the bundled placeholder and Glide is not used.
        if (image == null) {
            Image(painter = painterResource(R.drawable.placeholder), contentDescription = null, modifier = imageModifier)
        } else {
            // factory builds the ImageView. Glide loads image into it in update and shows the
            // placeholder until the load completes. CENTER_CROP fills the slot and cuts off the
            // edges that overflow.
            AndroidView(
                factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                modifier = imageModifier,
                update = { view -> Glide.with(view).load(image).placeholder(R.drawable.placeholder).into(view) },
            )
        }
        // Long titles stop at two lines.
        Text(
            text = title,
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText,
            maxLines = 2,
        )
        if (options.isNotEmpty()) {
            // Options are joined with " / ", so ["Red", "M"] shows "Red / M". With no options the
            // line is left out.
            Text(
                text = options.joinToString(" / "),
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText,
            )
        }
        // Symbol and price are joined with no space: "$" and "12.00" give "$12.00". The price is
        // shown as passed in.
        Text(
            text = "$currencySymbol$price",
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText,
        )
        // The quantity is only displayed. The buttons report taps, and the caller owns the
        // quantity and any bounds on it.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onDecreaseClick) {
                Icon(imageVector = Icons.Filled.Remove, contentDescription = null)
            }
            Text(
                text = quantity.toString(),
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.mainText,
            )
            IconButton(onClick = onIncreaseClick) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = null)
            }
        }
    }
}

/**
 * The frequency line of the subscription card, such as "Every 2 Weeks".
 */
@Composable
fun CheckoutSubscriptionFrequencyCardContent(interval: Int, unit: String) {
    // The resource is formatted with interval as its first argument and unit as its second.
    Text(
        text = stringResource(R.string.subscriptions_recharge_frequency, interval, unit),
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.mainText,
    )
}

/**
 * The store line of the ship-to-store card.
 */
@Composable
fun CheckoutShipToStoreCardContent(mainText: String) {
    Text(
        text = mainText,
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.mainText,
    )
}

/**
 * The leading logo of a checkout line, such as the card brand, at the small logo height.
 */
@Composable
fun checkoutLeadingLine(@DrawableRes logo: Int) {
    // Only the height is set, so the width follows the image's aspect ratio.
    Image(
        painter = painterResource(logo),
        contentDescription = null,
        modifier = Modifier.height(BelvirexTheme.dimensions.icons.medium),
    )
}

/**
 * A checkout line whose leading part is [content], laid out in a row.
 */
@Composable
fun checkoutLeadingLine(content: @Composable RowScope.() -> Unit) {
    // Overload of the logo version: callers pass their own row content instead of a drawable.
    Row(
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * The "Edit" action at the end of a checkout line.
 */
@Composable
fun editLine(onClick: () -> Unit) {
    // The whole row is the tap target, icon and text alike.
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_edit_icon),
            contentDescription = null,
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.small),
            tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
        )
        Text(
            text = stringResource(R.string.common_edit),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText,
        )
    }
}

/**
 * A checkbox with its title; tapping either toggles it.
 */
@Composable
fun CheckboxOption(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    @StringRes titleResId: Int,
    modifier: Modifier = Modifier,
) {
    // A tap on the row passes the negated checked value. The caller must update checked for the
    // next tap to toggle back. The checkbox reports its own taps through the same callback.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = BelvirexTheme.spacing.grid.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the checked and checkmark colors are themed; all other colors keep the Material 3
        // defaults.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = BelvirexTheme.colors.themeColors.accentColor,
                checkmarkColor = BelvirexTheme.colors.themeColors.primaryColor,
            ),
        )
        Text(
            text = stringResource(titleResId),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText,
        )
    }
}

/**
 * A payment provider's logo in the small logo box.
 */
@Composable
fun PaymentProviderCardIcon(@DrawableRes icon: Int) {
    // Width and height are both fixed, so a logo of another aspect ratio is scaled to fit inside
    // the box.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.size(
            width = BelvirexTheme.dimensions.logos.small.width,
            height = BelvirexTheme.dimensions.logos.small.height,
        ),
    )
}

/**
 * One link of a link block: icon, label and a chevron. A tap runs the link's own listener, then
 * [onClick].
 */
@Composable
fun LinkRow(
    link: LinkItem,
    onClick: () -> Unit,
) {
    // The link's listener runs before onClick, so the link's own action happens before the
    // caller's shared handling.
    TextLineOption(
        modifier = Modifier.padding(horizontal = BelvirexTheme.spacing.grid.medium),
        leadingIcon = link.icon,
        mainText = link.label,
        trailingIcon = R.drawable.ic_right_arrow,
        onClick = {
            link.listener()
            onClick()
        },
    )
}
