package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun PrimaryActionModal(
    modalSheetState: ModalBottomSheetState,
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The same modifier goes to both the sheet content and the outer modal, so any padding or size
    // set by the caller applies twice; the outer copy is also forced to full width.
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = { PrimaryActionModalContent(text = text, onClick = onClick, modifier = modifier) },
        modifier = modifier.fillMaxWidth(),
        content = content
    )
}

@Composable
internal fun PrimaryActionModalContent(
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text argument is a string resource id, resolved here in composition, so it must
            // name an existing string resource.
            MediumButton(null, text = stringResource(id = text), onClick = onClick)
        }
    }
}

@Composable
fun ShippingOptionsModal(
    modalSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The sheet content is empty, so expanding this sheet shows no options.
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
        },
        modifier = modifier,
        content = content
    )
}
