package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.data.PaymentMethod

/**
 * headerText and headerActionText are string resource ids, resolved with stringResource when the
 * sheet content composes.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun VariantSelectionModal(
    modalSheetState: ModalBottomSheetState,
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState,
        {
            // The lambda wrapper forwards each tapped variant string unchanged to the caller's
            // handler.
            VariantSelectionModalContent(
                headerText,
                headerActionText,
                onHeaderActionClicked,
                variants,
                { onVariantClicked(it) },
                modifier
            )
        },
        modifier,
        content
    )
}

/**
 * Shared by the sheet and its caller: the same modifier is applied to the sheet content wrapper
 * and again to the LazyColumn, so size or padding modifiers take effect at both levels.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
private fun VariantSelectionModalContent(
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        ModalHeader(
            headerStartContent = {
                ModalHeaderText(stringResource(headerText))
            },
            headerStartWeight = 1.5f,
            headerEndContent = {
                ModalHeaderText(
                    stringResource(id = headerActionText),
                    onHeaderActionClicked,
                    highlighted = true
                )
            },
            headerEndWeight = 1.5f,
            showDivider = true
        )
        // Lazy list so only visible variants are composed; an empty list renders just the header
        // with no rows.
        LazyColumn(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            variantItems(variants, onVariantClicked)
        }
    }
}

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun PaymentSelectionModal(
    modalSheetState: ModalBottomSheetState,
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState,
        {
            PaymentSelectionModalContent(
                paymentMethods,
                onPaymentMethodClicked,
                modifier
            )
        },
        modifier,
        content
    )
}
