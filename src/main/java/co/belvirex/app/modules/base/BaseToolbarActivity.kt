/*
 * Routes the toolbar's up button to onHomeClicked and leaves every other menu item to the default
 * handling.
 */
package co.belvirex.app.modules.base

import android.view.MenuItem

/**
 * A screen whose toolbar (set up with setupToolbar) has an up button; a tap on it goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Subclasses change what up does by overriding onHomeClicked, without touching menu
            // handling.
            onHomeClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Up was tapped: goes back, as the back button does (through onBackPressed, so the
     * subclasses' own back handling runs too).
     */
    @Suppress("DEPRECATION")
    open fun onHomeClicked() {
        onBackPressed()
    }
}
