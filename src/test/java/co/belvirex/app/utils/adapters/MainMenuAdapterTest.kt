/*
 * Checks MainMenuAdapter under Robolectric by creating and binding its view holders by hand on a
 * themed parent. Every item the click listener reports is recorded in the shared clicked list. One
 * test binds a text row and taps it. The other binds a currency spinner row and drives its option
 * adapter's views directly, to show which taps reach the listener and which don't.
 */
package co.belvirex.app.utils.adapters

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.pokos.CurrencySpinnerOption
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.utils.viewholders.CurrencySpinnerViewHolder
import co.belvirex.app.utils.viewholders.TextMenuViewHolder
import co.belvirex.commondomain.settings.SettingsMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainMenuAdapterTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private val clicked = mutableListOf<MenuItemHolder>()
    private val adapter = MainMenuAdapter(object : MainMenuItemClickListener {
        override fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder) {
            clicked += menuItemHolder
        }
    })
    /**
     * Wrapped in the app theme so the rows inflate with the theme's attributes resolved.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun aTextRowShowsItsSettingsMenuAndReportsItsTapOnce() {
        val text = MenuItemHolder.Text(MenuEntry(SettingsMenu(title = "My orders", type = "orders", image = "menu-icon-package")))
        adapter.items = listOf(text)

        // The holder type follows the view type of position 0, so a Text item gives a
        // TextMenuViewHolder.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)

        assertTrue(holder is TextMenuViewHolder)
        assertEquals("My orders", holder.itemView.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertNotNull(holder.itemView.findViewById<ImageView>(R.id.iconImageView).drawable)
        holder.itemView.performClick()
        holder.itemView.performClick()
        // Two taps on the same row report the holder only once.
        assertEquals(listOf<MenuItemHolder>(text), clicked)
    }

    @Test
    fun aCurrencyPickReportsOnlyANewPosition() {
        val options = listOf(CurrencySpinnerOption("US", "$"), CurrencySpinnerOption("FR", "€"))
        // Position 0 is the current selection among the two options.
        adapter.items = listOf(MenuItemHolder.CurrencySpinner(0, options))

        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as CurrencySpinnerViewHolder
        adapter.onBindViewHolder(holder, 0)
        val spinnerAdapter = holder.itemView.findViewById<android.widget.Spinner>(R.id.menuItemSpinner).adapter as CurrencySpinnerOptionAdapter

        val closed = spinnerAdapter.getView(0, null, parent)
        assertEquals("US", closed.findViewById<TextView>(R.id.optionItemTextView).text.toString())
        assertEquals("$", closed.findViewById<TextView>(R.id.symbolTextView).text.toString())
        // Building the closed view reports nothing.
        assertEquals(emptyList<MenuItemHolder>(), clicked)

        // Tapping the option that is already selected reports nothing.
        spinnerAdapter.getDropDownView(0, null, parent).performClick()
        assertEquals(emptyList<MenuItemHolder>(), clicked)
        spinnerAdapter.getDropDownView(1, null, parent).performClick()
        // Tapping option 1 reports a holder equal to one built with position 1 and the same
        // options. assertEquals compares by equals.
        assertEquals(listOf<MenuItemHolder>(MenuItemHolder.CurrencySpinner(1, options)), clicked)
    }
}
