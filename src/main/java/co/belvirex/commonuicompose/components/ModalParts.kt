package co.belvirex.commonuicompose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.PaymentMethod
import co.belvirex.commonuicompose.data.WishList
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Sizes shared by the modals.
 */
object Constants {
    object Dimen {
        val DEFAULT_DP_REGULAR_PADDING: Dp = 16.dp
    }
}

/**
 * Plain text in the theme's main style and primary color.
 */
@Composable
fun BelvirexDSLText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.mainText,
    )
}

/**
 * A modal header's text; with [onClick] it is an action, and [highlighted] draws it in the accent
 * color.
 */
@Composable
fun ModalHeaderText(
    text: String,
    onClick: (() -> Unit)? = null,
    highlighted: Boolean = false,
) {
    Text(
        text = text,
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
        color = if (highlighted) BelvirexTheme.colors.themeColors.accentColor else BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.h3,
    )
}

/**
 * One row per variant; tapping a row reports its variant.
 */
fun LazyListScope.variantItems(
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
) {
    items(variants) { variant ->
        TextLineOption(
            mainText = variant,
            includeUnderline = true,
            onClick = { onVariantClicked(variant) },
        )
    }
}

/**
 * One row per payment method, its logo before its name; tapping a row reports its method.
 */
fun LazyListScope.paymentMethodItems(
    paymentMethods: List<PaymentMethod>,
    onItemClicked: (PaymentMethod) -> Unit,
) {
    items(paymentMethods) { paymentMethod ->
        TextLineOption(
            leadingIcon = paymentMethod.icon,
            leadingIconSize = BelvirexTheme.dimensions.icons.medium,
            mainText = paymentMethod.name,
            trailingIcon = R.drawable.ic_right_arrow,
            includeUnderline = true,
            onClick = { onItemClicked(paymentMethod) },
        )
    }
}

/**
 * The wishlist modal's title.
 */
@Composable
fun WishlistModalTitle() {
    Text(
        text = stringResource(R.string.wishlist_modal_title),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.h3,
    )
}

/**
 * The wishlist modal's close button.
 */
@Composable
fun wishlistModalHeaderContent(onDismissModalClicked: () -> Unit) {
    IconButton(onClick = onDismissModalClicked) {
        Icon(
            painter = painterResource(R.drawable.ic_x),
            contentDescription = stringResource(R.string.close_btn_content_description),
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
        )
    }
}

/**
 * One row per wishlist with its item count, then a row that creates a new wishlist.
 */
fun LazyListScope.wishlistItems(
    wishLists: List<WishList>,
    onWishListClicked: (WishList) -> Unit,
    onCreateWishListClicked: () -> Unit,
) {
    items(wishLists) { wishList ->
        TextLineOption(
            mainText = wishList.name,
            supportingText = pluralStringResource(R.plurals.common_plurals_items_count, wishList.count, wishList.count),
            includeUnderline = true,
            onClick = { onWishListClicked(wishList) },
        )
    }
    item {
        TextLineOption(
            mainText = stringResource(R.string.wishlist_create_new),
            mainTextColor = BelvirexTheme.colors.themeColors.accentColor,
            includeUnderline = true,
            onClick = onCreateWishListClicked,
        )
    }
}

/**
 * The restricted-countries sheet body: title, description, the countries, and one button.
 */
@Composable
fun CountryModalRestrictions(
    modifier: Modifier = Modifier,
    items: List<String>,
    buttonText: String,
    title: String,
    description: String,
    onButtonClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h2,
        )
        Text(
            text = description,
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.mainText,
        )
        items.forEach { country ->
            BelvirexDSLText(text = country)
        }
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
        LargeButton(text = buttonText, onClick = onButtonClick)
    }
}
