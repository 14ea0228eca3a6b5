package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Pieces of the design-system playground: headings, images and the states a modal's content
// can be in while it loads.

/**
 * An image source for [BasicImage].
 */
sealed class ImageResource {
    data class Resource(@DrawableRes val resource: Int) : ImageResource()
}

@Composable
fun BasicImage(
    modifier: Modifier = Modifier,
    resource: ImageResource,
) {
    when (resource) {
        is ImageResource.Resource -> Image(
            painter = painterResource(resource.resource),
            contentDescription = null,
            modifier = modifier,
        )
    }
}

/**
 * The largest heading: the h2 style at 28 sp.
 */
@Composable
fun HeadingXl(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier,
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.h2.copy(fontSize = 28.sp, lineHeight = 34.sp),
    )
}

@Composable
fun ActionStateLoading() {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(color = BelvirexTheme.colors.themeColors.accentColor)
    }
}

@Composable
fun ActionStateFailure(onRetry: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        MediumButton(icon = null, text = stringResource(R.string.common_try_again), onClick = onRetry)
    }
}

@Composable
fun ModalApiLoadingStatePlaceholder(modifier: Modifier = Modifier) {
    BelvirexDSLText(text = "Loading content…", modifier = modifier)
}

@Composable
fun ModalApiSuccessStatePlaceholder() {
    BelvirexDSLText(text = "Content loaded", modifier = Modifier.padding(BelvirexTheme.spacing.margin))
}

@Composable
fun ModalApiFailureStatePlaceholder(modifier: Modifier = Modifier) {
    Text(
        text = "Content could not be loaded",
        modifier = modifier,
        color = BelvirexTheme.colors.stateColors.negative,
        style = BelvirexTheme.typography.mainText,
    )
}

/**
 * The modals page of the playground: a button for each example bottom sheet.
 */
@Composable
fun Modals(
    bottomSheetExampleOpenClick: () -> Unit,
    bottomSheetExampleFailureOpenClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(BelvirexTheme.spacing.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MediumButton(icon = null, text = "Open bottom sheet", onClick = bottomSheetExampleOpenClick)
        MediumButton(icon = null, text = "Open failing bottom sheet", onClick = bottomSheetExampleFailureOpenClick)
    }
}
