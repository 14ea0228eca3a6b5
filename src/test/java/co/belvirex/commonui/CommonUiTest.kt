/*
 * Checks UI helpers under Robolectric. AddressableActivities builds explicit Intents to app
 * activities in any given package. RewardsBalanceActionView shows a balance and a pulsing dot
 * coloured from the configured merchant accent. A menu entry's image key maps to a drawable. The
 * accent is read from the global BelvirexConfiguration, which tearDown clears.
 */
package co.belvirex.commonui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.settings.SettingsMenu
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.commonui.customviews.RewardsBalanceActionView
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.getImageResource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonUiTest {

    @After
    fun tearDown() {
        // The rewards test sets a global app, so it is cleared to keep other tests on defaults.
        BelvirexConfiguration.app = null
    }

    @Test
    fun anAddressableActivityIsAClassOfTheAppCodeInTheCallersApplication() {
        // The package comes from the caller, while the class name is always under co.belvirex.app,
        // whatever package is passed.
        val production = AddressableActivities.SEARCH_ACTIVITY.getIntentFor("co.belvirex.app.id_byuQK0hO4f").component!!
        assertEquals("co.belvirex.app.id_byuQK0hO4f", production.packageName)
        assertEquals("co.belvirex.app.search.modules.search.SearchActivity", production.className)

        val context = RuntimeEnvironment.getApplication()
        // The same rule applies with the test application's own package.
        val main = AddressableActivities.MAIN_ACTIVITY.getIntentFor(context.packageName).component!!
        assertEquals(context.packageName, main.packageName)
        assertEquals("co.belvirex.app.MainActivity", main.className)
    }

    @Test
    fun theRewardsBalanceShowsTheBalanceAndAPulsingDotInTheMerchantAccent() {
        BelvirexConfiguration.app = App(settings = Settings(themeOptions = ThemeOptions(merchantThemeAccent = "#00FF00")))
        val view = RewardsBalanceActionView(RuntimeEnvironment.getApplication())
        // The view is measured and laid out before its state is changed, as it would be on screen.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        view.setBalance(120)
        // Turning the highlight on shows the dot layout and starts an animation on the dot
        // background.
        view.isShowingHighlight = true

        assertEquals("120", view.findViewById<TextView>(R.id.balanceTextView).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dotLayout).visibility)
        assertNotNull(view.findViewById<View>(R.id.dotViewBackground).animation)
        val dot = view.findViewById<View>(R.id.dotView).background as GradientDrawable
        // The dot is filled with the accent: #00FF00 from the theme options becomes opaque
        // 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), dot.color!!.defaultColor)

        view.isShowingHighlight = false
        // Turning the highlight off makes the dot INVISIBLE rather than GONE, so it keeps its
        // space, and its animation is cleared.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.dotLayout).visibility)
        assertNull(view.findViewById<View>(R.id.dotViewBackground).animation)
    }

    @Test
    fun aMenuIconKeyMatchesExactly() {
        // Keys match case-sensitively: shopicon gives the tag icon, while shopIcon and a missing
        // image give null.
        assertEquals(R.drawable.menu_icon_tag, SettingsMenu(image = "shopicon").getImageResource())
        assertNull(SettingsMenu(image = "shopIcon").getImageResource())
        assertNull(SettingsMenu().getImageResource())
    }
}
