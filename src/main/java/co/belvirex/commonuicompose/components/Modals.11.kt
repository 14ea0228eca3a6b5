package co.belvirex.commonuicompose.components

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.PlaygroundScreen
import kotlinx.coroutines.launch

/**
 * Thin wrapper over ModalBottomSheetLayout. The caller owns modalSheetState and must show or hide
 * it from a coroutine.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BelvirexBottomSheetModal(
    modalSheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Every modal sheet uses the theme's modal shape, so callers cannot pass a shape of their own.
    val modalSheetShapes = BelvirexTheme.shapes.modal

    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        modifier = modifier,
        sheetState = modalSheetState,
        sheetShape = modalSheetShapes,
        content = content,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Preview
@Composable
fun ModalsPreview() {
    val context = LocalContext.current

    // A local helper that captures the current Context. isShort picks LENGTH_SHORT when true and
    // LENGTH_LONG otherwise.
    fun showToast(message: String, isShort: Boolean = true) {
        Toast.makeText(context, message, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    val coroutineScope = rememberCoroutineScope()

    val scaffoldState = rememberBottomSheetScaffoldState()

    var currentBottomSheetModal by
        remember { mutableStateOf<PlaygroundScreen.Modals.BottomSheetModals?>(null) }

    val closeBottomSheetModal: () -> Unit = {
        coroutineScope.launch {
            // collapse() suspends for the length of the animation, so it is launched in the
            // composition-bound scope, which is cancelled if the preview leaves composition.
            scaffoldState.bottomSheetState.collapse()
        }
    }

    val launchModal: (PlaygroundScreen.Modals.BottomSheetModals) -> Unit = {
        currentBottomSheetModal = it

        coroutineScope.launch {
            scaffoldState.bottomSheetState.expand()
        }
    }

    // Forget the selected modal once the sheet has been collapsed
    if (scaffoldState.bottomSheetState.isCollapsed)
        // Runs on every recomposition while the sheet is collapsed, so the sheet content falls
        // back to the loading branch. launchModal sets the modal before calling expand(), so the
        // choice survives until the sheet leaves the collapsed state.
        currentBottomSheetModal = null

    val modalSheetCoroutineScope = rememberCoroutineScope()

    // confirmStateChange rejects HalfExpanded, which backs up skipHalfExpanded = true. The sheet
    // can then only move between Hidden and Expanded.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true, confirmStateChange = {
            it != ModalBottomSheetValue.HalfExpanded
        }
    )
    // Back presses are intercepted only while the modal sheet is visible. Otherwise they pass on
    // to the next handler.
    BackHandler(modalSheetState.isVisible) {
        // hide() suspends while the sheet animates, so it must run in a coroutine rather than
        // directly inside the back callback.
        modalSheetCoroutineScope.launch {
            modalSheetState.hide()
        }
    }

    BelvirexTheme {
        val modalSheetShapes = BelvirexTheme.shapes.modal

        BottomSheetScaffold(
            sheetContent = {
                when (currentBottomSheetModal) {
                    PlaygroundScreen.Modals.BottomSheetModals.BottomSheetExample -> {
                        // This wraps the close callback so a toast appears before the sheet
                        // collapses. The other modals collapse without a toast.
                        ModalsScaffoldSuccessPreview(closeBottomSheetModal = {
                            showToast("Bottom sheet closed")
                            closeBottomSheetModal()
                        }) {
                            HeadingXl(modifier = Modifier.padding(16.dp), text = "Bottom Sheet")
                        }
                    }
                    PlaygroundScreen.Modals.BottomSheetModals.PlaceholderBottomSheet -> {
                        ModalsScaffoldFailurePreview(closeBottomSheetModal = closeBottomSheetModal)
                    }
                    else -> {
                        // Covers both the null state, where no modal is chosen or the sheet has
                        // collapsed, and any BottomSheetModals value without its own branch.
                        ModalsScaffoldLoadingPreview(closeBottomSheetModal = closeBottomSheetModal)
                    }
                }
            },
            scaffoldState = scaffoldState,
            sheetShape = modalSheetShapes,
            sheetPeekHeight = 0.dp
        ) {
            ModalsContentPreview(
                bottomSheetExampleOpenClick = {
                    launchModal(PlaygroundScreen.Modals.BottomSheetModals.BottomSheetExample)
                },
                bottomSheetExampleFailureOpenClick = {
                    launchModal(PlaygroundScreen.Modals.BottomSheetModals.PlaceholderBottomSheet)
                }
            )
        }
    }
}

@Preview
@Composable
private fun ModalsScaffoldLoadingPreview(closeBottomSheetModal: () -> Unit) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ActionStateLoading() }
    ) {
        ModalApiLoadingStatePlaceholder(modifier = Modifier.padding(16.dp))
    }
}

@Preview
@Composable
private fun ModalsScaffoldSuccessPreview(
    closeBottomSheetModal: () -> Unit,
    topContent: @Composable () -> Unit
) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ModalApiSuccessStatePlaceholder() }
    ) {
        topContent()
    }
}

@Preview
@Composable
private fun ModalsScaffoldFailurePreview(closeBottomSheetModal: () -> Unit) {
    ModalsScaffoldContent(
        closeBottomSheetModal = closeBottomSheetModal,
        footerContent = { ActionStateFailure {/** No op **/ } }
    ) {
        ModalApiFailureStatePlaceholder(modifier = Modifier.padding(16.dp))
    }
}

@Composable
private fun ModalsScaffoldContent(
    closeBottomSheetModal: () -> Unit,
    topContent: @Composable () -> Unit,
    footerContent: @Composable () -> Unit
) {
    // Layout from top to bottom: a close button aligned to the end, topContent, a 24dp gap,
    // footerContent, then a 16dp bottom gap.
    Column(modifier = Modifier.fillMaxWidth()) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The weighted spacer takes up all the free width, which pushes the close button to
            // the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            IconButton(onClick = closeBottomSheetModal) {
                BasicImage(
                    modifier = Modifier.size(24.dp),
                    resource = ImageResource.Resource(resource = R.drawable.ic_x_close_default)
                )
            }
        }

        topContent()

        Spacer(modifier = Modifier.height(24.dp))

        footerContent()

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun ModalsContentPreview(
    bottomSheetExampleOpenClick: () -> Unit,
    bottomSheetExampleFailureOpenClick: () -> Unit
) {
    Modals(
        bottomSheetExampleOpenClick = bottomSheetExampleOpenClick,
        bottomSheetExampleFailureOpenClick = bottomSheetExampleFailureOpenClick,
    )
}

@Preview
@Composable
private fun RewardsModalContentPreview() {
    BelvirexTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            ModalsContentPreview(
                bottomSheetExampleOpenClick = {},
                bottomSheetExampleFailureOpenClick = {}
            )
        }
    }
}
