package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Holds a fixed composable that shows two notification cards stacked in a column, built once and
 * shared rather than recreated per call.
 */
internal object ComposableSingletons_CardsKt_4 {
    @JvmField
    val lambda_12: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Passes an image, so this card shows the optional picture; the second card omits it.
            NotificationCard(
                R.drawable.placeholder,
                "SAMPLE BOUTIQUE",
                "June 23, 2019",
                "New Black Dress! \uD83D\uDEA8",
                "It\u2019s finally back! Go get it now before it sells out! You know you want it!",
                image = R.drawable.placeholder
            )
            // No image argument here, so this card shows the layout without a picture.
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
