/*
 * Runs BelvirexApp in a ComponentActivity without a Compose test rule and prints the texts on
 * screen, before and after tapping Cards in the bottom bar. It reaches the semantics tree through
 * the ComposeView's root. It walks that tree depth-first to find texts and the clickable Cards
 * node, and idles the main looper so each state settles before it is printed.
 */
package co.belvirex.commonuicompose

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import co.belvirex.commonuicompose.ui.screens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Compose design system's example: an Activity shows the app shell [BelvirexApp] with its bottom
 * bar, prints what the screen shows, taps "Cards" in the bar and prints again.
 *   mvn -q test -Dtest=ComposeExample
 */
@RunWith(RobolectricTestRunner::class)
class ComposeExample {

    @Test
    fun showBelvirexApp() {
        // setup() runs the activity to resumed, so content set afterwards is composed and
        // attached.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { BelvirexApp(BelvirexAppUIState(screens, screens, showNavigation = true)) }
        // setContent puts a ComposeView as the content's first child, and that view's first child
        // is the root that exposes the semantics owner.
        val root = (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView)
            .getChildAt(0) as ViewRootForTest
        settle()
        println("BelvirexApp shows:")
        texts(root.semanticsOwner.rootSemanticsNode).forEach { println("  $it") }

        // The bar item is found as a node that both shows Cards and has a click action, so plain
        // Cards text elsewhere is skipped.
        val cards = nodes(root.semanticsOwner.rootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == "Cards" } == true &&
                SemanticsActions.OnClick in it.config
        }
        // The click action is invoked directly, with no touch event.
        cards.config[SemanticsActions.OnClick].action?.invoke()
        settle()
        println("After tapping Cards:")
        texts(root.semanticsOwner.rootSemanticsNode).forEach { println("  $it") }
    }

    /**
     * Moves the main looper forward 500 ms so recomposition and animations finish before the
     * semantics are read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Flattens the tree in pre-order: each node comes before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * A node's text parts are joined with spaces, and blank results are left out.
     */
    private fun texts(node: SemanticsNode): List<String> = nodes(node).mapNotNull { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.takeIf { it.isNotBlank() }
    }
}
