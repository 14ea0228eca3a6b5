package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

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
            // A null contentDescription makes accessibility services skip the image, since the
            // name below already identifies the wishlist.
            Image(
                painter = painterResource(id = wishlistImage),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(155.dp),
            )
            // Separates the image from the text row by the theme's small grid step.
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
            // pluralStringResource takes wishlistSize twice: the first picks the plural form (one
            // vs other), the second fills the format argument, so 1 gives the singular text and 0
            // or 2 the plural one.
            TextLineOption(
                title = wishlistName,
                subtitle = pluralStringResource(
                    R.plurals.common_plurals_items_count,
                    wishlistSize,
                    wishlistSize,
                ),
                endIcon = R.drawable.menu_icon_more,
                verticalAlignment = Alignment.Top
            )
        }
    }
}
