package co.belvirex.commonuicompose.ui

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.SmartButton
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.ui.graphics.vector.ImageVector
import co.belvirex.commonuicompose.R

/**
 * A top-level screen of the design-system playground: its navigation route, the string resource
 * of its label and its icon.
 */
sealed class PlaygroundScreen(
    val route: String,
    @StringRes val label: Int,
    val icon: ImageVector,
) {
    data object Buttons : PlaygroundScreen("buttons", R.string.playground_buttons, Icons.Filled.SmartButton)

    data object Cards : PlaygroundScreen("cards", R.string.playground_cards, Icons.Filled.ViewAgenda)

    data object Modals : PlaygroundScreen("modals", R.string.playground_modals, Icons.Filled.Layers) {
        /** The example sheets that the modals page opens. */
        enum class BottomSheetModals { BottomSheetExample, PlaceholderBottomSheet }
    }

    data object TextLayouts : PlaygroundScreen("text_layouts", R.string.playground_text_layouts, Icons.Filled.TextFields)

    data object FormFields : PlaygroundScreen("form_fields", R.string.playground_form_fields, Icons.Filled.Edit)
}

/**
 * Every top-level screen, in navigation order; the first is where the app starts.
 */
val screens: List<PlaygroundScreen> = listOf(
    PlaygroundScreen.Buttons,
    PlaygroundScreen.Cards,
    PlaygroundScreen.Modals,
    PlaygroundScreen.TextLayouts,
    PlaygroundScreen.FormFields,
)
