/*
 * Launches a bare BaseActivity subclass under Robolectric to test its loading dialog and its
 * status-bar theming. Each test builds a fresh activity with setup(). Theming therefore reads
 * whatever BelvirexConfiguration.app holds at start(), and tearDown resets that global to null.
 */
package co.belvirex.app.modules.base

import android.view.View
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.themeoptions.ThemeOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * Kotlin nested classes are static, so Robolectric can instantiate this empty subclass without
     * a test instance.
     */
    class ScreenActivity : BaseActivity()

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
    }

    private fun start() = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()

    @Test
    fun oneLoadingDialogShowsUntilDismissed() {
        val activity = start()

        activity.showLoadingDialog()
        val first = ShadowDialog.getLatestDialog()
        // A second show replaces the first: the earlier dialog is hidden and only the new one is
        // showing.
        activity.showLoadingDialog()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second is LoadingDialog)
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)

        activity.dismissLoadingDialog()
        assertFalse(second.isShowing)
    }

    @Test
    fun aCancellableLoadingDialogReportsItsCancel() {
        val activity = start()
        var cancelled: Boolean? = null

        activity.showLoadingDialog(cancellable = true) { cancelled = it }
        ShadowDialog.getLatestDialog().cancel()
        // Runs any work that cancel() queued on the main looper, so the callback has fired before
        // it is checked.
        ShadowLooper.idleMainLooper()

        assertEquals(true, cancelled)
    }

    @Test
    fun theStatusBarTakesTheThemePrimaryWithIconsThatContrast() {
        BelvirexConfiguration.app = App(settings = Settings(themeOptions = ThemeOptions(merchantThemePrimary = "#102030")))
        val dark = start()
        // #102030 becomes the opaque color 0xFF102030. Because this primary is dark, the
        // light-status-bar flag stays clear and the icons stay light.
        assertEquals(0xFF102030.toInt(), dark.window.statusBarColor)
        assertEquals(0, dark.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // A near-white primary sets the light-status-bar flag, so the icons turn dark.
        BelvirexConfiguration.app = App(settings = Settings(themeOptions = ThemeOptions(merchantThemePrimary = "#F5F5F5")))
        val light = start()
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

}
