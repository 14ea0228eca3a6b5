/*
 * A base for modal screens. setupModalToolbar turns a toolbar into an action bar whose up slot
 * shows a close icon. A tap on that icon is routed to onBackPressed, so closing a modal follows
 * the same path as the system back button. Other menu items keep the default handling.
 */
package co.belvirex.app.modules.base

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R

/**
 * A screen shown over another one, closed from the close button of its toolbar.
 */
abstract class BaseModalActivity : BaseActivity() {

    /**
     * Makes [toolbar] the action bar with a close button in the up position.
     */
    fun setupModalToolbar(toolbar: Toolbar) {
        // This must come before the block below, because supportActionBar is null until an action
        // bar has been set.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // Only the icon changes: the button still reports android.R.id.home, which
            // onOptionsItemSelected relies on.
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Through onBackPressed, so a subclass's own closing (such as its exit animation) runs.
            @Suppress("DEPRECATION")
            onBackPressed()
            // Returning true marks the tap as handled, so no other menu handler receives it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The activity-scoped instance of [VM], created on first use and kept across configuration
     * changes.
     */
    inline fun <reified VM : ViewModel> createViewModel(): VM = ViewModelProvider(this)[VM::class.java]
}
