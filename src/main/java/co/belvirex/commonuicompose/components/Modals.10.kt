package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.components.internal.Header
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Private and unused here; it only shows sheet content placed inside
 * BelvirexBottomSheetModalContent.
 */
@Composable
private fun ShippingOptionsModalContent(
    modifier: Modifier = Modifier,
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        BelvirexDSLText(
            text = "Shipping options modal placeholder",
        )
    }
}

/**
 * A modal header composable that can include a divider at the bottom.
 * Re-exports the underlying Header composable with an optional divider.
 *
 * @param includeDivider Whether to show a divider at the bottom of the header.
 * @param leftComposable Optional composable for the left column content.
 * @param leftWeight Weight for the left column.
 * @param centerComposable Optional composable for the center column content.
 * @param centerWeight Weight for the center column.
 * @param rightComposable Optional composable for the right column content.
 * @param rightWeight Weight for the right column.
 */
@Composable
fun ModalHeader(
    modifier: Modifier = Modifier,
    leftComposable: (@Composable ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: (@Composable ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: (@Composable ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
    includeDivider: Boolean = false,
) {
    // Weights are forwarded unchanged; all three default to 0.1f, so equal defaults give each
    // column an equal share.
    Header(
        modifier = modifier,
        leftComposable = leftComposable,
        leftWeight = leftWeight,
        centerComposable = centerComposable,
        centerWeight = centerWeight,
        rightComposable = rightComposable,
        rightWeight = rightWeight,
    )
    // The divider is emitted after Header rather than passed into it, so it sits directly below
    // the header in whatever layout the caller places this in; with no enclosing Column here, a
    // non-column parent would not stack them.
    if (includeDivider) {
        BelvirexDSLDivider()
    }
}

@Composable
private fun BelvirexBottomSheetModalContent(
    modifier: Modifier = Modifier,
    sheetContent: @Composable () -> Unit,
) {
    // wrapContentHeight lets the sheet size to its content instead of filling the available
    // height, and the same theme margin is applied on all four sides.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .padding(
                start = BelvirexTheme.spacing.margin,
                top = BelvirexTheme.spacing.margin,
                end = BelvirexTheme.spacing.margin,
                bottom = BelvirexTheme.spacing.margin,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        sheetContent()
    }
}
