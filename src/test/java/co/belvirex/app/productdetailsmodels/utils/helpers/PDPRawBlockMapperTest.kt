/*
 * Checks PDPRawBlockMapper.map on the raw product page blocks from settings files. pdpBlocksOf
 * parses a file with Gson into App and takes the blocks of its first product page layout. Each
 * test then compares the mapped PDPBlock list. The settings order is kept, and each block carries
 * its own options and tags.
 */
package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.settings.RawPDPBlock
import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files
import java.nio.file.Path

class PDPRawBlockMapperTest {

    @Test
    fun theProductPageBlocksKeepTheSettingsOrderAndOptions() {
        val blocks = PDPRawBlockMapper.map(pdpBlocksOf("app.json"))

        assertEquals(
            listOf("gallery", "product-information", "variant-selection", "payment-buttons", "description", "reviews", "share", "recently-viewed"),
            blocks.map { it.id }
        )
        // Position 4 is the description block, as the id list above shows.
        val description = blocks[4] as PDPBlock.ProductDescription
        assertEquals(DisplayMethod.MODAL, description.displayMethod)
        assertEquals("Details", description.title)
        assertEquals(PDPBlock.Share("share"), blocks[6])
    }

    @Test
    fun everyKindMapsWithTheFieldsOfItsSettingsOptionsAndTags() {
        val blocks = PDPRawBlockMapper.map(pdpBlocksOf("app-pdp.json"))

        // The file holds blocks of 21 distinct PDPBlock classes.
        assertEquals(21, blocks.map { it::class }.toSet().size)
        assertEquals(PDPBlock.CountdownTimer("countdown", listOf(), "custom", "countdown_timer", "Early access ends in", "#F4E1D2"), blocks[1])
        assertEquals(
            PDPBlock.CustomBlock("pre-order", listOf("pre-order"), "pre-order", "https://belvirex-test.myshopify.com/pages/pre-order", 0.3f, "1.2.0"),
            blocks.filterIsInstance<PDPBlock.PaymentButtons>().single().replacement
        )
        assertEquals(listOf("winter"), blocks.single { it.id == "winter-care" }.tags)
        // A countdown that names no metafield cannot be built.
        assertEquals(listOf(PDPBlock.Unknown), PDPRawBlockMapper.map(listOf(RawPDPBlock(RawPDPBlockType.COUNTDOWN_TIMER, "countdown"))))
    }

    private fun pdpBlocksOf(settingsFile: String): List<RawPDPBlock> =
        Gson().fromJson(Files.readString(Path.of("stubs", "server", "data", settingsFile)), App::class.java).settings!!.pdpBlocks!!.first().blocks!!
}
