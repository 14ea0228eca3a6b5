package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Shows content under a bottom sheet whose body is a centred text with two side-by-side buttons;
 * modalSheetState decides when the sheet is visible.
 */
@Composable
fun ConfirmationModal(
    modalSheetState: ModalBottomSheetState,
    @StringRes confirmationText: Int,
    @StringRes leftText: Int,
    leftOnClick: () -> Unit,
    @StringRes rightText: Int,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The same modifier is passed both to the sheet wrapper and to the sheet content, so a
    // caller's modifier affects both.
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        bottomSheetContent = {
            ConfirmationModalContent(
                confirmationText = confirmationText,
                leftText = leftText,
                leftOnClick = leftOnClick,
                rightText = rightText,
                rightOnClick = rightOnClick,
                modifier = modifier
            )
        },
        modifier = modifier,
        content = content,
    )
}

@Composable
internal fun ConfirmationModalContent(
    @StringRes confirmationText: Int,
    @StringRes leftText: Int,
    leftOnClick: () -> Unit,
    @StringRes rightText: Int,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(confirmationText))
            // The caller's modifier is reused here, so any size or padding it carries also applies
            // to the spacer, and the height is added on top of it.
            Spacer(modifier = modifier.height(BelvirexTheme.spacing.grid.large))
            // The null arguments leave out the optional leading items for each button.
            SideBySideButton(
                null,
                stringResource(leftText),
                leftOnClick,
                null,
                stringResource(rightText),
                rightOnClick
            )
        }
    }
}
