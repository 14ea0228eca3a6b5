/*
 * Provides a set of theme-styled Material 3 buttons built in layers. Each size variant only adds
 * outer spacing, and for most a fixed width, to the caller's modifier, then delegates to
 * BelvirexTextButton. BelvirexTextButton lays out an optional icon followed by optional text
 * inside BelvirexDSLButton. BelvirexDSLButton is the single place that reads shape, elevation,
 * colors and text style from BelvirexTheme and passes them to Material's Button, so a styling
 * change there reaches every variant. SideBySideButton centres two SmallButtons in a row.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
fun ExtraSmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The padding is added to the Button's own modifier, so the 8dp and 25dp sit outside the
    // button's background as margin. No width is set, so the button's width follows its text.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier.padding(vertical = 8.dp, horizontal = 25.dp),
    )
}

@Composable
fun SmallButton(
    icon: ImageVector? = null,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before width in the chain, and the padding is vertical only, so the button
    // stays exactly 167dp wide while taking 24dp of extra height (12dp above and 12dp below).
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(167.dp),
        icon = icon
    )
}

/**
 * Both icon and text are nullable, so this variant can be icon-only. With both null it renders an
 * empty 285dp button.
 */
@Composable
fun MediumButton(
    icon: ImageVector? = null,
    text: String? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexTextButton(
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(285.dp),
        text = text,
        onClick = onClick,
        icon = icon
    )
}

@Composable
fun LargeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
) {
    BelvirexTextButton(
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(343.dp),
        text = text,
        onClick = onClick,
        icon = icon
    )
}

@Composable
fun SideBySideButton(
    leftIcon: ImageVector? = null,
    leftText: String,
    leftOnClick: () -> Unit,
    rightIcon: ImageVector? = null,
    rightText: String,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // The row's modifier is not forwarded to the buttons, so each keeps its fixed 167dp width.
        // With a gutter of, say, 16dp, the row measures 167 + 16 + 167 = 350dp.
        SmallButton(
            icon = leftIcon,
            text = leftText,
            onClick = leftOnClick
        )
        Spacer(modifier = Modifier.width(BelvirexTheme.spacing.gutter))
        SmallButton(
            icon = rightIcon,
            text = rightText,
            onClick = rightOnClick
        )
    }
}

/**
 * iconDescription is a string resource id. It is resolved only when an icon is drawn, and if it is
 * null the icon has no content description.
 */
@Composable
fun BelvirexTextButton(
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconDescription: Int? = null,
    icon: ImageVector? = null
) {
    BelvirexDSLButton(
        onClick = onClick,
        modifier = modifier
    ) {
        icon?.let {
            Icon(
                imageVector = it,
                contentDescription = iconDescription?.let { stringResource(id = it) },
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            // The spacer is emitted only together with an icon, so text-only buttons start
            // directly with their text and get no leading gap.
            Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
        }
        text?.let {
            ProvideTextStyle(value = BelvirexTheme.typography.mainText) {
                Text(text = it)
            }
        }
    }
}

@Composable
fun BelvirexDSLButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    val shape = BelvirexTheme.shapes.button

    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = BelvirexTheme.elevation.default,
        pressedElevation = BelvirexTheme.elevation.pressed,
        disabledElevation = BelvirexTheme.elevation.disabled
    )

    // Disabled content uses the fixed deactivated color at 12% alpha, so it stays the same
    // regardless of the theme's accent and primary colors.
    val colors = ButtonDefaults.buttonColors(
        containerColor = BelvirexTheme.colors.themeColors.accentColor,
        contentColor = BelvirexTheme.colors.themeColors.primaryColor,
        disabledContainerColor = BelvirexTheme.colors.themeColors.accentColor.copy(alpha = 0.12f).compositeOver(BelvirexTheme.colors.themeColors.accentColor),
        disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
    )

    Button(
        onClick = onClick,
        shape = shape,
        modifier = modifier,
        colors = colors,
        elevation = elevation
    ) {
        // LocalTextStyle is set here for the whole content lambda, so callers that pass their own
        // content to BelvirexDSLButton also get mainText without setting it themselves.
        ProvideTextStyle(
            value = BelvirexTheme.typography.mainText
        ) {
            content()
        }
    }
}

/**
 * This is the vertical margin shared by the Small, Medium and Large variants, applied 12dp above
 * and 12dp below each button.
 */
private val DEFAULT_PADDING = 12.dp

/**
 * The preview wraps everything in BelvirexTheme because every button reads its spacing, shapes,
 * colors and typography from it. All callbacks are no-ops.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun ButtonsPreview() {
    BelvirexTheme {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            ExtraSmallButton(
                text = "Extra small button",
                onClick = {},
            )
            SmallButton(
                icon = Icons.Default.Info,
                text = "Small button",
                onClick = {},
            )
            MediumButton(
                icon = Icons.Default.CheckCircle,
                text = "Medium button",
                onClick = {},
            )
            LargeButton(
                icon = Icons.Default.Face,
                text = "Large button",
                onClick = {}
            )
            SideBySideButton(
                leftIcon = Icons.Default.Person,
                leftText = "Small button",
                leftOnClick = {},
                rightIcon = Icons.Default.ThumbUp,
                rightText = "Small button",
                rightOnClick = {},
            )
        }
    }
}
