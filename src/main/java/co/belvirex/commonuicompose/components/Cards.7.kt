package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Notification preview card: app icon and name, date, heading, body and an optional trailing image.
@Composable
fun NotificationCard(
    appIcon: Int, // App's icon for each notification
    appName: String, // App name
    date: String, // Notification date
    headingText: String, // Notification title
    bodyText: String, // Notification content
    modifier: Modifier = Modifier,
    trailingImage: Int? = null, // Notification media
) {
    BelvirexCard(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier
                .padding(BelvirexTheme.spacing.grid.medium)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both images pass a null contentDescription, so accessibility services skip
                    // them; the app name and text carry the meaning.
                    Image(
                        painter = painterResource(id = appIcon),
                        contentDescription = null,
                        modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                    )
                    Text(
                        text = appName,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                    )
                }
                // Name and date share one row with SpaceBetween, so the date stays right-aligned
                // while the icon and name group sits at the start.
                Text(
                    text = date,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.supportingText,
                    textAlign = TextAlign.End
                )
            }
            // This spacer and the one between heading and body use the same small grid step,
            // keeping vertical rhythm consistent.
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This column has no weight, so long heading or body text can take the width the
                // trailing image needs; maxLines caps the height, not the width.
                Column {
                    // One line for the heading and two for the body keep the card's height bounded
                    // whatever text is passed in.
                    Text(
                        text = headingText,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
                    Text(
                        text = bodyText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText,
                        maxLines = 2
                    )
                }

                // Without a trailing image the row holds only the text column, so it simply sits
                // at the start; when the image is present, SpaceBetween pushes it to the far end
                // at a fixed 64dp.
                trailingImage?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                    )
                }
            }
        }
    }
}
