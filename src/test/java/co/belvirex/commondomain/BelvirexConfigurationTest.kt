/*
 * Feeds JSON app settings through Gson into the shared BelvirexConfiguration holder and checks
 * what its getters derive. Covered here are multi-block lookup, URL takeovers, font choice,
 * account creation, sign-in and discount flags. Every test replaces the holder's app through load,
 * and tearDown clears it, so no test sees another's settings.
 */
package co.belvirex.commondomain

import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commonui.enums.CustomFontType
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BelvirexConfigurationTest {

    /**
     * Replaces the whole app, so each load drops every setting from any earlier load.
     */
    private fun load(json: String) {
        BelvirexConfiguration.app = Gson().fromJson(json, App::class.java)
    }

    @After
    fun tearDown() {
        // BelvirexConfiguration is global state, so it is reset to null after each test to keep
        // the next test on defaults.
        BelvirexConfiguration.app = null
    }

    @Test
    fun multiBlocksByNameFallBackToTheFirstAndTakeoversBecomeWebViewTabs() {
        load(
            """{"settings":{
                 "multiBlocks":[{"name":"Home","blocks":[{"type":"BANNER"}]},{"name":"Sale","blocks":[{"type":"VIDEO"}]}],
                 "themeOptions":{"multipageUrlTakeover":[{"name":"Blog","url":"https://blog.example","icon":"blogicon"}]}}}"""
        )

        // Takeover entries come after the configured multi-blocks, in their own order: two blocks
        // plus one takeover give Home, Sale, Blog.
        assertEquals(listOf("Home", "Sale", "Blog"), BelvirexConfiguration.getMultiBlocks().map { it.name })
        assertEquals(DashboardBlockType.VIDEO, BelvirexConfiguration.getMultiBlockBlocks("Sale")!!.single().type)
        // A name with no match falls back to the first multi-block's blocks, so "Nope" yields
        // Home's single BANNER.
        assertEquals(DashboardBlockType.BANNER, BelvirexConfiguration.getMultiBlockBlocks("Nope")!!.single().type)
        val takeover = BelvirexConfiguration.getMultiBlocks().last()
        assertEquals("blogicon", takeover.icon)
        // A takeover becomes a multi-block whose only block is a WEBVIEW pointing at the
        // takeover's url, and it keeps its icon.
        assertEquals(DashboardBlockType.WEBVIEW, takeover.blocks!!.single().type)
        assertEquals("https://blog.example", takeover.blocks!!.single().webviewUrl)
    }

    @Test
    fun fontV2WinsAndAnUnknownFontGivesTheDefaultStyle() {
        // With both set, fontV2 is used and font is ignored: Chivo loses to Poppins.
        load("""{"settings":{"themeOptions":{"font":"Chivo","fontV2":"Poppins"}}}""")
        assertEquals(CustomFontType.POPPINS, CustomFontType.getFont(BelvirexConfiguration.getFontName()))

        load("""{"settings":{"themeOptions":{"font":"Comic Sans"}}}""")
        // Only styleRes is compared, because the unknown font name is only required to fall back
        // to DEFAULT's style.
        assertEquals(CustomFontType.DEFAULT.styleRes, CustomFontType.getFont(BelvirexConfiguration.getFontName()).styleRes)
    }

    @Test
    fun accountCreationIsOnUnlessTheThemeOptionsTurnItOff() {
        // No app is loaded here, so with no theme options account creation defaults to on.
        assertTrue(BelvirexConfiguration.isAccountCreationEnabled())
        load("""{"settings":{"themeOptions":{"enableAccountCreation":false,"color2":"#112233"}}}""")
        assertFalse(BelvirexConfiguration.isAccountCreationEnabled())
        // The color2 theme option is what merchantThemeAccent returns.
        assertEquals("#112233", BelvirexConfiguration.merchantThemeAccent)
    }

    @Test
    fun themeOptionsRequireSignInOnlyWhenAccountsAreRequiredAndDiscountsOnlyForTrueOrMissing() {
        // discounts is a string here, and the string "false" turns discounts off.
        load("""{"settings":{"themeOptions":{"accounts":"required","discounts":"false"}}}""")
        // Sign-in is required because accounts is "required".
        assertTrue(BelvirexConfiguration.themeOptions!!.signInRequired)
        assertFalse(BelvirexConfiguration.themeOptions!!.areDiscountsEnabled())

        // Empty theme options give no sign-in requirement and discounts enabled, since a missing
        // discounts value counts as on.
        load("""{"settings":{"themeOptions":{}}}""")
        assertFalse(BelvirexConfiguration.themeOptions!!.signInRequired)
        assertTrue(BelvirexConfiguration.themeOptions!!.areDiscountsEnabled())
    }
}
