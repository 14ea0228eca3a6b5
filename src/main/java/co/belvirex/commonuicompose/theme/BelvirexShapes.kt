package co.belvirex.commonuicompose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Corner shapes per component kind; the modal rounds only its top corners
data class BelvirexShapes(
    val button: Shape = RoundedCornerShape(4.dp),
    val card: Shape = RoundedCornerShape(8.dp),
    val default: Shape = RoundedCornerShape(0.dp),
    val field: Shape = RoundedCornerShape(4.dp),
    val modal: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
)
