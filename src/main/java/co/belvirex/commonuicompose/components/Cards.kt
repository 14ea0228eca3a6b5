package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
        // The padding goes on the Column rather than the card, so the gaps and texts are inset
        // from the card edge.
        Column(
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.small
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // ratingCount may be null and is passed through unchanged.
            RatingOverview(ratingCount, reviewer)
            // Vertical gap between the rating overview and the title; in a Column only the
            // spacer's height adds space, set by the size value.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .size(BelvirexTheme.spacing.grid.medium))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = reviewTitle,
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.mainText,
            )
            // Smaller gap than the one above, so the title sits closer to its body than to the
            // rating overview.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .size(BelvirexTheme.spacing.grid.small))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = reviewBody,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText,
            )
        }
    }
}
