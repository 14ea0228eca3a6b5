/*
 * Builds Belvirex-styled Compose pieces for text-heavy screens: a single-line input field, a
 * general icon-and-text row, an address block and a two-column order summary, plus previews of
 * them. The input field keeps its own TextFieldValue and passes only text edits up through
 * onValueChange. TextLineOption is the shared row, and MenuItem and ShippingOption only call it
 * with preset arguments, while FullAddressOption and PaymentSummary build their own columns.
 * Default colors, type, spacing and sizes are read from BelvirexTheme when each composable runs.
 * TextLayoutsPreview wraps the address and miscellaneous samples in BelvirexTheme, while the
 * annotated previews call the components directly.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Single-line text input field with optional label, placeholder and leading and trailing icons,
// themed with the Belvirex colors and shapes.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BelvirexDSLInputField(
    modifier: Modifier = Modifier,
    input: String = "",
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    containerColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
    shape: Shape = BelvirexTheme.shapes.default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit = {},
) {

    // TextField takes LocalTextStyle.current as its default text style, so this wrapper makes the
    // typed text use the mainText typography.
    ProvideTextStyle(BelvirexTheme.typography.mainText) {
        // The text is held here and each change goes to onValueChange; a new `input` starts the
        // field again from it, as the remembered state is keyed on it. TextFieldValue.Saver keeps
        // the text together with its selection and cursor position across configuration changes
        // and process recreation.
        var text by rememberSaveable(input, stateSaver = TextFieldValue.Saver) {
            // A TextFieldValue built from the text alone starts with its selection at position 0,
            // so the cursor begins before the first character each time the state is created from
            // input.
            mutableStateOf(TextFieldValue(input))
        }

        // A TextFieldValue update can carry only a new selection or cursor position; the local
        // state always stores it, but the caller hears only of text changes. For example, moving
        // the cursor inside "abc" stores the new selection and skips onValueChange, while typing
        // "d" sends "abcd". Every indicator color below is transparent, so no underline is drawn;
        // the error state shows only through the negative color on the cursor, icons, label and
        // supporting text, while the typed text and container keep their normal colors.
        TextField(
            value = text,
            onValueChange = {
                val changed = it.text != text.text
                text = it
                if (changed) onValueChange(it.text)
            },
            enabled = enabled,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = isError,
            shape = shape,
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            singleLine = true,
            modifier = modifier.fillMaxWidth(),
            colors = TextFieldDefaults.colors(
                focusedTextColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedTextColor = BelvirexTheme.colors.textColors.primaryText,
                errorTextColor = BelvirexTheme.colors.textColors.primaryText,
                disabledTextColor = BelvirexTheme.colors.fixedColors.deactivated,
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                disabledContainerColor = containerColor,
                errorContainerColor = containerColor,
                cursorColor = BelvirexTheme.colors.textColors.primaryText,
                errorCursorColor = BelvirexTheme.colors.stateColors.negative,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
                focusedLeadingIconColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedLeadingIconColor = BelvirexTheme.colors.textColors.primaryText,
                disabledLeadingIconColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorLeadingIconColor = BelvirexTheme.colors.stateColors.negative,
                focusedTrailingIconColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedTrailingIconColor = BelvirexTheme.colors.textColors.primaryText,
                disabledTrailingIconColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorTrailingIconColor = BelvirexTheme.colors.stateColors.negative,
                focusedLabelColor = BelvirexTheme.colors.textColors.secondaryText,
                unfocusedLabelColor = BelvirexTheme.colors.textColors.secondaryText,
                disabledLabelColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorLabelColor = BelvirexTheme.colors.stateColors.negative,
                focusedPlaceholderColor = BelvirexTheme.colors.textColors.secondaryText,
                unfocusedPlaceholderColor = BelvirexTheme.colors.textColors.secondaryText,
                disabledPlaceholderColor = BelvirexTheme.colors.fixedColors.deactivated,
                focusedSupportingTextColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedSupportingTextColor = BelvirexTheme.colors.textColors.primaryText,
                disabledSupportingTextColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorSupportingTextColor = BelvirexTheme.colors.stateColors.negative
            )
        )
    }
}

// Lays out a single line of text with optional leading and trailing icons,
// secondary text and dividers above and below.
@Composable
fun TextLineOption(
    modifier: Modifier = Modifier,
    horizontalArrangment: Arrangement.Horizontal = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    leadingIcon: Int? = null,
    leadingIconSize: Dp = 20.dp,
    leadingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    @StringRes leadingIconDescription: Int? = null,
    mainText: String? = null,
    mainTextStyle: TextStyle = BelvirexTheme.typography.mainText,
    mainTextColor: Color = BelvirexTheme.colors.textColors.primaryText,
    supportingText: String? = null,
    supportingTextStyle: TextStyle = BelvirexTheme.typography.supportingText,
    supportingTextColor: Color = BelvirexTheme.colors.textColors.secondaryText,
    trailingIcon: Int? = null,
    trailingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    @StringRes trailingIconDescription: Int? = null,
    trailingIconSize: Dp = BelvirexTheme.dimensions.icons.small,
    trailingText: String? = null,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // padding(Dp) pads all four sides, so a row with either divider gets the theme margin around
    // its content on every side, and a row with neither sits flush against its neighbours.
    val linePadding = if (includeOverline || includeUnderline) BelvirexTheme.spacing.margin else 0.dp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The overline divider is drawn above the padded row, outside its padding.
        if (includeOverline) {
            BelvirexDSLDivider()
        }
        // Because clickable comes after padding, the tap target and its ripple cover only the area
        // inside the margin. It is attached whether or not onClick is set, and with a null onClick
        // the tap runs nothing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(linePadding)
                .clickable { onClick?.invoke() },
            horizontalArrangement = horizontalArrangment,
            verticalAlignment = verticalAlignment
        ) {
            // The leading icon is composed only when an id is given; with no description id its
            // contentDescription is null, which leaves the icon out of accessibility
            // announcements.
            leadingIcon?.let {
                Icon(
                    painter = painterResource(leadingIcon),
                    contentDescription = leadingIconDescription?.let { stringResource(id = it) },
                    modifier = Modifier.size(leadingIconSize),
                    tint = leadingIconTint
                )
            }
            // weight(1f) gives the text column the width left after the unweighted leading icon
            // and trailing text, pushing the trailing items to the right edge; it keeps that space
            // even when both texts are null.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                mainText?.let {
                    Text(
                        text = it,
                        color = mainTextColor,
                        style = mainTextStyle
                    )
                }
                supportingText?.let {
                    Text(
                        text = it,
                        color = supportingTextColor,
                        style = supportingTextStyle
                    )
                }
            }
            // No color or style is passed here, so the trailing text uses the surrounding local
            // text style and content color rather than the main text settings.
            trailingText?.let {
                Text(
                    text = it,
                    textAlign = TextAlign.End
                )
            }
            // The trailing icon is also weighted, so it and the text column split the leftover
            // width in the ratio 0.1 to 1; with 220dp left after the leading icon and trailing
            // text, the icon slot gets 20dp and the column 200dp.
            trailingIcon?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = trailingIconDescription?.let { stringResource(id = it) },
                    modifier = Modifier
                        .weight(0.1f)
                        .size(trailingIconSize),
                    tint = trailingIconTint
                )
            }
        }
        // Mirrors the overline: this divider is drawn below the padded row, outside its padding.
        if (includeUnderline) {
            BelvirexDSLDivider()
        }
    }
}

// Address row: name, optional email, street, optional unit, state and optional
// phone lines, with optional leading and trailing icons and optional dividers.
@Composable
fun FullAddressOption(
    state: String,
    name: String,
    street: String,
    modifier: Modifier = Modifier,
    email: String? = null,
    phone: String? = null,
    unit: String? = null,
    leadingIcon: Int? = null,
    leadingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    leadingIconVerticalAlignment: Alignment.Vertical = Alignment.Top,
    trailingIcon: Int? = null,
    trailingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the presence of a divider decides the padding: with neither flag the row has none,
        // with either it gets the theme margin, and padding(Dp) applies it on all four sides.
        val outerVerticalPadding = if (!includeOverline && !includeUnderline) 0.dp
        else BelvirexTheme.spacing.margin

        if (includeOverline) {
            BelvirexDSLDivider()
        }

        // SpaceBetween puts the icon-and-text group at the start and the trailing icon at the end
        // of the full-width row, with the free space between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(outerVerticalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // leadingIconVerticalAlignment places the leading icon against the multi-line text
            // column; the Top default lines it up with the name rather than the middle of the
            // block.
            Row(
                verticalAlignment = leadingIconVerticalAlignment,
                horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.margin)
            ) {
                // Both icons in this layout are fixed at 20dp and have a null contentDescription,
                // so accessibility services do not announce them.
                if (leadingIcon != null) {
                    Icon(
                        painter = painterResource(leadingIcon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = leadingIconTint
                    )
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = name,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.primaryText
                    )

                    // Lines appear in the order name, email, street, unit, state, then phone; the
                    // null-checked ones are dropped without leaving a gap, and only name and phone
                    // use the primary text color.
                    if (email != null) {
                        Text(
                            text = email,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.secondaryText
                        )
                    }

                    Text(
                        text = street,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.secondaryText
                    )

                    if (unit != null) {
                        Text(
                            text = unit,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.secondaryText
                        )
                    }

                    Text(
                        text = state,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.secondaryText
                    )

                    // The small spacer is always composed, so the gap after the state line stays
                    // even when phone is null.
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

                    if (phone != null) {
                        Text(
                            text = phone,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.primaryText
                        )
                    }
                }

            }

            if (trailingIcon != null) {
                Icon(
                    painter = painterResource(trailingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = trailingIconTint
                )
            }
        }

        if (includeUnderline) {
            BelvirexDSLDivider()
        }
    }
}

// Lays out the order subtotal, shipping, tax, discount, item count and total.
@Composable
fun PaymentSummary(
    subtotal: String,
    shipping: String,
    tax: String,
    discount: String,
    discountCode: String,
    count: Int,
    total: String,
    modifier: Modifier = Modifier
) {
    // The comparison ignores case but nothing else: "Free" and "FREE" give the positive state
    // color, while " Free" with a leading space or "$0.00" keep the secondary color.
    val shippingColor = if (shipping.equals("free", ignoreCase = true)) {
        BelvirexTheme.colors.stateColors.positive
    } else {
        BelvirexTheme.colors.textColors.secondaryText
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.checkout_summary),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h2
        )
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
        // Labels and values sit in two separate columns of equal weight, so each takes half the
        // width. A label lines up with its value only by matching position and line height, so a
        // line added to one column needs its partner at the same position in the other.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.checkout_subtotal),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = stringResource(R.string.common_shipping),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = stringResource(R.string.checkout_tax),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                // The discount label is the resource formatted with discountCode as its argument.
                Text(
                    text = stringResource(R.string.checkout_discount, discountCode),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )

                // Both columns put a gutter spacer after their fourth line, so the item count and
                // the total row start at the same height.
                Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
                // The first count picks the plural form and the second fills the format argument,
                // so a count of 3 selects the resource's form for 3 and formats 3 into it.
                Text(
                    text = pluralStringResource(
                        R.plurals.common_plurals_items_count,
                        count,
                        count
                    ),
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = subtotal,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = shipping,
                    color = shippingColor,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = tax,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
                // The discount value always uses the positive state color; any minus sign must
                // already be in the string.
                Text(
                    text = discount,
                    color = BelvirexTheme.colors.stateColors.positive,
                    style = BelvirexTheme.typography.mainText
                )
                Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
                // The total row keeps its content width, and the column's End alignment pushes it
                // to the right edge; the h2 amount is taller than its label, and Top alignment
                // keeps their tops level.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(
                        BelvirexTheme.spacing.grid.medium
                    )
                ) {
                    Text(
                        text = stringResource(R.string.common_total),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.mainText
                    )

                    Text(
                        text = total,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.h2
                    )
                }
            }
        }
    }
}

/**
 * Shows a message in the main text style and primary color, with the caller's modifier applied to
 * the Text itself.
 */
@Composable
fun ShopAddressMessage(
    message: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = message,
        color = BelvirexTheme.colors.textColors.primaryText,
        modifier = modifier,
        style = BelvirexTheme.typography.mainText
    )
}

/**
 * A TextLineOption with a fixed 56dp height, h3 main text, an optional leading icon and no
 * dividers; the height goes on its outer Column through the caller's modifier.
 */
@Composable
fun MenuItem(leadingIcon: Int?, text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextLineOption(modifier = modifier.height(56.dp), leadingIcon = leadingIcon, mainText = text, mainTextStyle = BelvirexTheme.typography.h3, onClick = onClick)
}

/**
 * Renders an empty field with a label and a field started from a sample address, both with the
 * field shape; they are emitted without a Column around them.
 */
@Preview
@Composable
private fun InputFieldsPreview() {
    BelvirexDSLInputField(label = { Text("Email") }, shape = BelvirexTheme.shapes.field)
    BelvirexDSLInputField(input = "sample.user@shop.example", label = { Text("Email") }, shape = BelvirexTheme.shapes.field)
}

/**
 * Three rows: a trailing arrow alone, one with the secondary main text color at a fixed 311dp
 * width, and one with both a leading and a trailing icon at that width.
 */
@Preview
@Composable
private fun TextLineLayoutsPreview() {
    Column {
        TextLineOption(
            mainText = "SHOP ALL",
            trailingIcon = R.drawable.ic_right_arrow,
        )

        TextLineOption(
            modifier = Modifier.width(311.dp),
            mainText = "Add order notes",
            mainTextColor = BelvirexTheme.colors.textColors.secondaryText,
            trailingIcon = R.drawable.ic_right_arrow,
        )

        TextLineOption(
            modifier = Modifier.width(311.dp),
            mainText = "My details",
            leadingIcon = R.drawable.ic_my_details,
            trailingIcon = R.drawable.ic_right_arrow,
        )
    }
}

@Preview
@Composable
private fun RechargeLayoutsPreview() {
    // Shows the two Recharge purchase rows, with a price in the right-hand text.
    Column {
        // trailingText keeps the price at the row's end, after the weighted text column.
        TextLineOption(
            mainText = "One Time Purchase",
            trailingText = "$149.99",
        )
        // The resource is formatted with 2 and "weeks" as its arguments, and the leading icon is
        // tinted with the positive state color.
        TextLineOption(
            leadingIcon = R.drawable.ic_subscription,
            leadingIconTint = BelvirexTheme.colors.stateColors.positive,
            mainText = stringResource(R.string.subscriptions_recharge_frequency, 2, "weeks"),
            trailingText = "$136.99",
        )
    }
}

/**
 * Stacks the miscellaneous samples above the address samples inside BelvirexTheme, so every sample
 * reads theme typography, colors and dimensions.
 */
@Composable
fun TextLayoutsPreview() {
    BelvirexTheme {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            MiscellaneousLayoutsPreview()
            AddressLayoutsPreview()
        }
    }
}

/**
 * Shows an address twice, once as the multi-line FullAddressOption and once as a two-line
 * TextLineOption.
 */
@Composable
private fun AddressLayoutsPreview() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Arguments without names bind in declaration order, so the first three go to state, name
        // and street; email is left null and its line is skipped.
        FullAddressOption(
            "Sampleville, ON A1A 1A1",
            "Example Mall",
            "100 Example Drive",
            phone = "(555) 010 - 0100",
            unit = "Unit 101/102/103",
            leadingIcon = R.drawable.menu_icon_up_location
        )

        // Top alignment sets the leading icon against the first text line instead of centering it
        // on both lines.
        TextLineOption(
            verticalAlignment = Alignment.Top,
            leadingIcon = R.drawable.menu_icon_up_location,
            mainText = "100 Sample Street",
            supportingText = "Sampletown, NV"
        )
    }
}

/**
 * Gathers the payment summary, a shipping row, a pay-later row, an underlined social row and a
 * menu item in one column.
 */
@Composable
private fun MiscellaneousLayoutsPreview() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The coupon is passed as discountCode and appears only inside the formatted discount
        // label.
        val appliedCoupon = "MARCH20"

        // Amounts are preformatted strings, so this layout does no arithmetic. The sample total
        // follows from 104.96 + 9.97 - 22.99 = 91.94 with free shipping. The discount carries
        // its own minus sign while the tax does not.
        PaymentSummary(
            subtotal = "$104.96",
            shipping = "Free",
            tax = "$9.97",
            discount = "-$22.99",
            discountCode = appliedCoupon,
            count = 3,
            total = "$91.94"
        )

        // ShippingOption supplies its own default shipping icon and h2 main text style.
        ShippingOption(
            mainText = "Ship to me",
            supportingText = "Get it fast at any address"
        )

        // The trailing icon size comes from the theme's small logo width instead of the small icon
        // size, and the main text takes the supporting text style.
        TextLineOption(
            mainTextStyle = BelvirexTheme.typography.supportingText,
            mainText = "Buy now, pay later.",
            supportingText = "4 interest-free payments of $9.87",
            trailingIcon = R.drawable.ic_afterpay_logo,
            trailingIconSize = BelvirexTheme.dimensions.logos.small.width
        )

        // includeUnderline both adds the margin padding and draws the divider below; the trailing
        // text and arrow follow the weighted text column in that order.
        TextLineOption(
            mainText = "Follow us on Instagram",
            supportingText = "Earn points when you tag us.",
            trailingText = "+ 10 pts",
            trailingIcon = R.drawable.ic_right_arrow,
            includeUnderline = true
        )

        // The empty onClick still makes the row clickable, since TextLineOption attaches clickable
        // in every case.
        MenuItem(
            leadingIcon = R.drawable.ic_menu_fnfeatured,
            text = "Featured",
            onClick = {}
        )
    }
}

/**
 * Wraps TextLineOption with a default shipping icon and h2 main text; it passes no onClick,
 * trailing items or overline, so those keep TextLineOption's defaults.
 */
@Composable
fun ShippingOption(
    modifier: Modifier = Modifier,
    @DrawableRes leadingIcon: Int? = R.drawable.ic_shipping,
    mainText: String? = null,
    mainTextStyle: TextStyle =  BelvirexTheme.typography.h2,
    mainTextColor: Color =  BelvirexTheme.colors.textColors.primaryText,
    supportingText: String? = null,
    includeUnderline: Boolean = false
) {
    TextLineOption(
        modifier = modifier,
        leadingIcon = leadingIcon,
        mainText = mainText,
        mainTextStyle = mainTextStyle,
        mainTextColor = mainTextColor,
        supportingText = supportingText,
        includeUnderline = includeUnderline
    )
}
