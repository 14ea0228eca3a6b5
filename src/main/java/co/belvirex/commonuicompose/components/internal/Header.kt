package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A row of three columns sharing the width by their weights: start-aligned left, centred middle
 * and end-aligned right. A null slot leaves its column empty but still takes its share.
 */
@Composable
fun Header(
    modifier: Modifier = Modifier,
    leftComposable: (@Composable ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: (@Composable ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: (@Composable ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(leftWeight), horizontalAlignment = Alignment.Start) {
            leftComposable?.invoke(this)
        }
        Column(modifier = Modifier.weight(centerWeight), horizontalAlignment = Alignment.CenterHorizontally) {
            centerComposable?.invoke(this)
        }
        Column(modifier = Modifier.weight(rightWeight), horizontalAlignment = Alignment.End) {
            rightComposable?.invoke(this)
        }
    }
}
