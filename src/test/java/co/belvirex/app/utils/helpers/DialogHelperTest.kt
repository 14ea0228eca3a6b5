/*
 * Shows DialogHelper's abandoned-cart and checkout-queue dialogs in a Robolectric activity and
 * inspects their views. showAbandoned builds the dialog data, asks DialogHelper to show it, and
 * reads back the newest dialog from ShadowDialog. Each call must therefore come after the one
 * before it for the right dialog to be read.
 */
package co.belvirex.app.utils.helpers

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseActivityTest
import co.belvirex.app.utils.pokos.AbandonedDestination
import co.belvirex.app.utils.pokos.AbandonedDialogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    /**
     * A fully set-up activity gives the dialogs a window to attach to.
     */
    private val activity: AppCompatActivity =
        Robolectric.buildActivity(BaseActivityTest.ScreenActivity::class.java).setup().get()

    /**
     * One distinct image URL per item, numbered from 1.
     */
    private fun urls(count: Int) = (1..count).map { "https://cdn.example/$it.png" }

    private fun showAbandoned(count: Int): AlertDialog {
        val data = AbandonedDialogData(R.string.common_error_title, R.string.common_cancel, urls(count), AbandonedDestination.CART)
        DialogHelper.abandonedDialog(activity, data) {}
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun anAbandonedDialogShowsWholeRowsOfImagesAndCountsTheRest() {
        // Six images fill one whole row of four, shown in a plain LinearLayoutManager, and the
        // other 2 are counted in the text.
        val six = showAbandoned(6)
        val sixList = six.findViewById<RecyclerView>(R.id.productsRecyclerView)!!
        assertEquals(4, sixList.adapter!!.itemCount)
        assertTrue(sixList.layoutManager is LinearLayoutManager && sixList.layoutManager !is GridLayoutManager)
        assertEquals("+ 2 more items", six.findViewById<TextView>(R.id.itemsCountTextView)!!.text.toString())

        // Eleven images give two whole rows of four, so 8 are shown in a 4-column grid and 3 are
        // left over.
        val eleven = showAbandoned(11)
        val elevenList = eleven.findViewById<RecyclerView>(R.id.productsRecyclerView)!!
        assertEquals(8, elevenList.adapter!!.itemCount)
        assertEquals(4, (elevenList.layoutManager as GridLayoutManager).spanCount)

        // With three images nothing is left over to count, so the count text is hidden.
        val three = showAbandoned(3)
        assertEquals(View.GONE, three.findViewById<TextView>(R.id.itemsCountTextView)!!.visibility)
    }

    @Test
    fun theCheckoutQueueDialogCannotBeCancelledAndTakesAnEmptyCart() {
        var closed = false
        // An empty item list still builds a dialog, and its list uses a one-column grid.
        val dialog = DialogHelper.getCheckoutQueueDialog(activity, emptyList()) { closed = true }.show()

        val list = dialog.findViewById<RecyclerView>(R.id.cartProductsRecyclerView)!!
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        // Back doesn't dismiss the dialog; the close button below runs the given callback instead.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.closeDialogImageView)!!.performClick()
        assertTrue(closed)
    }
}
