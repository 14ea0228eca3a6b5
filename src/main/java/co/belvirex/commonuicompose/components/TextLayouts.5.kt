package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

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

@Composable
private fun AddressLayoutsPreview() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // City line, place name and street are passed by position, so their order must match the
        // FullAddressOption parameter order.
        FullAddressOption(
            "Sampleville, ON A1A 1A1",
            "Example Mall",
            "100 Example Drive",
            phoneNumber = "(555) 010 - 0100",
            secondaryAddress = "Unit 101/102/103",
            leadingIcon = R.drawable.menu_icon_up_location
        )

        // Top alignment keeps the icon level with the first line when the supporting text adds a
        // second.
        TextLineOption(
            leadingIconAlignment = Alignment.Top,
            leadingIcon = R.drawable.menu_icon_up_location,
            mainText = "100 Sample Street",
            supportingText = "Sampletown, NV"
        )
    }
}

@Composable
private fun MiscellaneousLayoutsPreview() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        val appliedCoupon = "MARCH20"

        // Amounts are preformatted strings, so this layout does no arithmetic. The sample total
        // follows from 104.96 - 9.97 - 22.99 = 91.94 with free shipping. The coupon total carries
        // its own minus sign while the discount total does not.
        PaymentSummary(
            subTotal = "$104.96",
            shipping = "Free",
            discountTotal = "$9.97",
            couponTotal = "-$22.99",
            couponCode = appliedCoupon,
            couponCount = 3,
            totalPrice = "$91.94"
        )

        ShippingOption(
            mainText = "Ship to me",
            supportingText = "Get it fast at any address"
        )

        // Uses the smaller supporting style for the main line and sizes the trailing logo to the
        // theme's small logo width.
        TextLineOption(
            mainTextStyle = BelvirexTheme.typography.supportingText,
            mainText = "Buy now, pay later.",
            supportingText = "4 interest-free payments of $9.87",
            trailingElement = R.drawable.ic_afterpay_logo,
            trailingElementSize = BelvirexTheme.dimensions.logos.small.width
        )

        TextLineOption(
            mainText = "Follow us on Instagram",
            supportingText = "Earn points when you tag us.",
            trailingText = "+ 10 pts",
            showTrailingChevron = true,
            includeUnderline = true
        )

        MenuItem(
            leadingIcon = R.drawable.ic_menu_fnfeatured,
            mainText = "Featured",
            onClick = {}
        )
    }
}

/**
 * Thin wrapper over TextLineOption that supplies shipping defaults: the shipping icon, h2 main
 * text and primary text color. Passing null for leadingIcon is allowed by the type; how the row
 * renders then is up to TextLineOption.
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
