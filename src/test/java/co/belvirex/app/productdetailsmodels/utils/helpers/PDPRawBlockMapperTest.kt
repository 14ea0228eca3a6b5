package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.commondomain.app.App
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files
import java.nio.file.Path

class PDPRawBlockMapperTest {

    @Test
    fun theProductPageBlocksKeepTheSettingsOrderAndOptions() {
        val app = Gson().fromJson(Files.readString(Path.of("stubs", "server", "data", "app.json")), App::class.java)

        val blocks = PDPRawBlockMapper.map(app.settings!!.pdpBlocks!!.first().blocks!!)

        assertEquals(
            listOf("gallery", "product-information", "variant-selection", "payment-buttons", "description", "reviews", "share", "recently-viewed"),
            blocks.map { it.id }
        )
        val description = blocks[4] as PDPBlock.ProductDescription
        assertEquals(DisplayMethod.MODAL, description.displayMethod)
        assertEquals("Details", description.title)
        assertEquals(PDPBlock.Share("share"), blocks[6])
    }
}
