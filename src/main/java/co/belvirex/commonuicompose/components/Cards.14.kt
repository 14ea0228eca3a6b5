package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * ------------------------------------------------------------------
 *  ADDRESS CARDS
 * ------------------------------------------------------------------
 */


@Composable
fun EditAddressCard(
    name: String,
    street: String,
    state: String,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        // The parameters are passed crossed: FullAddressOption's name slot gets state,
        // addressLine1 gets name and addressLine2 gets street, so the card shows state as its
        // heading line.
        FullAddressOption(
            name = state,
            addressLine1 = name,
            addressLine2 = street,
            icon = R.drawable.ic_checkmark,
            iconTint = BelvirexTheme.colors.themeColors.accentColor,
            verticalAlignment = Alignment.CenterVertically,
            showAddressLine2AsMandatory = true,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the text beside it share one string resource, so screen readers hear
            // the same label the text shows.
            Icon(
                painter = painterResource(R.drawable.ic_edit_icon),
                contentDescription = stringResource(R.string.subscriptions_edit_address),
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            // The gutter spacer keeps the icon apart from the label; with Arrangement.Center the
            // pair stays centred as one group.
            Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
            Text(
                text = stringResource(R.string.subscriptions_edit_address),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * An empty links list leaves an empty card.
 */
@Composable
fun LinkBlockCard(
    links: List<LinkItem>,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        // Every row gets the same onLinkClick with no argument, so the callback cannot tell which
        // link was tapped.
        LazyColumn {
            items(links) { link ->
                LinkRow(
                    link = link,
                    onClick = onLinkClick,
                )
            }
        }
    }
}
