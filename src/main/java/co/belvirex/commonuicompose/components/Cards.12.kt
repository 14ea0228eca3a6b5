package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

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
        // Medium padding applies to the whole content, so the map image is inset from the card
        // edges too.
        Column(
            modifier = Modifier
                .padding(BelvirexTheme.spacing.grid.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Takes its natural width while the thumbnail Box keeps its fixed size; long item
                // names share the row with the 80dp thumbnail.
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
                    // The date is passed as a format argument, so the resource string decides its
                    // surrounding wording and position.
                    Text(
                        text = stringResource(R.string.order_tracking_date, date),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }

                // Fixed 80dp square clipped to the card shape, so both the thumbnail and the
                // overlaid badge are cut to the rounded corners; the badge's fillMaxWidth spans
                // only these 80dp.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(BelvirexTheme.shapes.card),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Decorative only; the quantity is conveyed by the text badge, so no content
                    // description is given.
                    Image(
                        painter = painterResource(id = thumbnail),
                        contentDescription = null
                    )
                    // Drawn after the Image inside the same Box, so the quantity strip overlays
                    // the bottom of the thumbnail instead of sitting below it; moving it above the
                    // Image would hide it.
                    Text(
                        text = stringResource(R.string.order_tracking_quantity, itemQuantity),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(BelvirexTheme.colors.themeColors.primaryColor)
                            .padding(4.dp),
                        color = BelvirexTheme.colors.textColors.whiteText,
                        textAlign = TextAlign.Center,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }
            }

            // Same small gap as between item name and date, keeping vertical spacing consistent
            // inside the card.
            Spacer(Modifier.size(BelvirexTheme.spacing.grid.small))

            // Fixed 155dp height regardless of the image's aspect ratio, so every card has the
            // same map height.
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
