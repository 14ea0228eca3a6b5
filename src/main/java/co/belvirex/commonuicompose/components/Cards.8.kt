package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.theme.BelvirexTheme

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
    // Sections are stacked in a fixed order (notes row, payment summary, products) with a divider
    // between each; reordering moves the dividers too.
    BelvirexCard(modifier = modifier) {
        // This row has no click handler, so the arrow icon is decorative only.
        TextLineOption(
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium,
            ),
            title = stringResource(R.string.checkout_notes_add_order_notes),
            titleTextColor = BelvirexTheme.colors.textColors.secondaryText,
            rightIcon = R.drawable.ic_right_arrow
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
        LazyRow(
            modifier = Modifier
                .padding(
                    horizontal = BelvirexTheme.spacing.grid.medium,
                    vertical = BelvirexTheme.spacing.grid.medium,
                ),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        ) {
            // An empty list shows one shimmer placeholder instead of product cards, so an empty
            // cart looks the same as a list that is still loading.
            if (products.isEmpty()) {
                item {
                    ShimmerOrderSummaryProductsCard()
                }
            } else {
                items(count = products.size) {
                    val product = products[it]
                    // Every card shares onProductClicked, so the handler never learns which
                    // product was tapped; quantity buttons are no-ops, which makes the cards
                    // read-only here.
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
 * Placeholder shipping card shown before a shipping choice exists; only the trailing arrow button
 * calls onClick, not the whole row.
 */
@Composable
fun CheckoutShippingEmptyCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    BelvirexCard(modifier = modifier) {
        DynamicCardLineOption(
            {
                // Both icons pass a null content description, so screen readers skip them and rely
                // on the shipping label text.
                Icon(
                    painter = painterResource(R.drawable.ic_shipping),
                    contentDescription = null,
                )
            },
            Modifier,
            R.string.common_shipping,
        ) {
            IconButton(onClick = onClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_right_arrow),
                    contentDescription = null,
                )
            }
        }
    }
}
