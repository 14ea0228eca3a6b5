package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Preview content showing RatingCard twice with the same review text, so the only difference
 * between the two is the width modifier.
 */
val CardsLambda14 = @Composable {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Fixed at 285.dp to show how the card wraps its long review text in a narrow width.
        RatingCard(
            reviewUserName = "Alex M.",
            reviewTitle = "Absolutely perfect",
            review = "This is the type of dress that you want to wear when you want to feel special. And that’s exactly what it did for me. Thank you!",
            modifier = Modifier.width(width = 285.dp),
        )

        // No modifier, so this card lays out at its own default size for comparison with the
        // fixed-width one above.
        RatingCard(
            reviewUserName = "Alex M.",
            reviewTitle = "Absolutely perfect",
            review = "This is the type of dress that you want to wear when you want to feel special. And that’s exactly what it did for me. Thank you!",
        )
    }
}
