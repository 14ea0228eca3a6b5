package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * The four cards here are taller than a screen in total, so the column scrolls vertically.
 */
val CardsLambda16 = @Composable {

    // verticalScroll gives the column unbounded height; fillMaxSize still sets its width, and
    // spacedBy keeps the medium grid gap between cards.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Passes subscriptionPrice, so this card shows both the product price and the subscription
        // price.
        SubscriptionStatusOverviewCard(
            status = "Inactive",
            statusColor = BelvirexTheme.colors.fixedColors.deactivated,
            statusIcon = painterResource(R.drawable.ic_pause),
            productImage = painterResource(R.drawable.placeholder),
            productName = "Organic Detox Tea Blend",
            productPrice = "$121.00",
            subscriptionPrice = "$60.99",
        )

        // Same as the card above but with subscriptionPrice left out, showing the card with only
        // the product price.
        SubscriptionStatusOverviewCard(
            status = "Inactive",
            statusColor = BelvirexTheme.colors.fixedColors.deactivated,
            statusIcon = painterResource(R.drawable.ic_pause),
            productImage = painterResource(R.drawable.placeholder),
            productName = "Organic Detox Tea Blend",
            productPrice = "$121.00",
        )

        // Height fixed at 192.dp so both item cards share one height whether or not a subscription
        // price is shown.
        SubscriptionItemCard(
            productImage = painterResource(R.drawable.placeholder),
            productName = "Organic Detox Tea Blend",
            productPrice = "$121.00",
            productQuantity = "1",
            modifier = Modifier.height(192.dp),
            subscriptionPrice = "$60.99",
        )

        // Omits subscriptionPrice; compare with the card above at the same 192.dp height.
        SubscriptionItemCard(
            productImage = painterResource(R.drawable.placeholder),
            productName = "Organic Detox Tea Blend",
            productPrice = "$121.00",
            productQuantity = "1",
            modifier = Modifier.height(192.dp),
        )
    }
}
