package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Holds a fixed composable that stacks the account cards: order tracking, wishlist, address and
 * links.
 */
internal object ComposableSingletons_CardsKt_8 {
    /**
     * Exposed as a plain static field so callers read the lambda directly without a getter.
     */
    @JvmField
    val lambda_16: @Composable () -> Unit = {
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
            // The orderItemsCount value 2 is passed separately from the itemName text.
            OrderTrackingCard(
                orderNumber = "123456789",
                itemName = "Item name and amount of items in shipment",
                orderItemsCount = 2,
                orderDate = "Feb 02, 2023",
                orderImage = R.drawable.placeholder,
                statusIcon = R.drawable.placeholder
            )
            WishlistCard(
                productImage = R.drawable.placeholder,
                wishListName = "My Favorites",
                wishListItemsCount = 1
            )
            EditAddressCard(
                name = "Alex Sample",
                firstAddressLine = "100 Example Street",
                secondAddressLine = "Sampletown, ST 00000",
            )
            // Each link carries its own listener, and the card takes a separate listener as well;
            // all of them are no-ops here.
            LinkBlockCard(
                links = links,
                listener = {},
            )
        }
    }
}
