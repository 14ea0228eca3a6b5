package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Menu row built on TextLineOption with a fixed row height and the theme's h3 text style, so every
 * menu entry lines up the same.
 */
@Composable
fun MenuItem(leadingIcon: Int?, text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first in the chain and the 56.dp height is appended after it, so
    // callers can add padding or click handling but the row height stays set here.
    TextLineOption(modifier = modifier.height(56.dp), leadingIcon = leadingIcon, text = text, textStyle = BelvirexTheme.typography.h3, onClick = onClick)
}

@Preview
@Composable
private fun InputFieldsPreview() {
    BelvirexDSLInputField(label = { Text("Email") }, shape = BelvirexTheme.shapes.field)
    BelvirexDSLInputField(value = "sample.user@shop.example", label = { Text("Email") }, shape = BelvirexTheme.shapes.field)
}

@Preview
@Composable
private fun TextLineLayoutsPreview() {
    Column {
        TextLineOption(
            text = "SHOP ALL",
            dropDownIconColor = R.drawable.ic_right_arrow,
        )

        TextLineOption(
            modifier = Modifier.width(311.dp),
            text = "Add order notes",
            rightTextColor = BelvirexTheme.colors.textColors.secondaryText,
            dropDownIconColor = R.drawable.ic_right_arrow,
        )

        TextLineOption(
            modifier = Modifier.width(311.dp),
            text = "My details",
            leadingIcon = R.drawable.ic_my_details,
            dropDownIconColor = R.drawable.ic_right_arrow,
        )
    }
}

@Preview
@Composable
private fun RechargeLayoutsPreview() {
    // Shows the two Recharge purchase rows as selected, with a price in the right-hand text.
    Column {
        TextLineOption(
            text = "One Time Purchase",
            rightText = "$149.99",
            isRechargeOption = true,
            isSelected = true,
        )
        TextLineOption(
            leadingIcon = R.drawable.ic_subscription,
            iconTint = BelvirexTheme.colors.stateColors.positive,
            text = stringResource(R.string.subscriptions_recharge_frequency, 2, "weeks"),
            rightText = "$136.99",
            isRechargeOption = true,
            isSelected = true,
        )
    }
}
