package co.belvirex.app.productdetails.modules.writereview

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import co.belvirex.app.ServerConfig
import co.belvirex.app.productdetails.R
import co.belvirex.app.settle
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.stubs.reviews.OkendoReviewsServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files
import java.nio.file.Path

/** The write-review screen, opened as the product page opens it, on settings that enable the Okendo reviews. */
@RunWith(RobolectricTestRunner::class)
class WriteReviewActivityTest {

    private val http = StandInHttpServer.start(0)
    private val reviews = OkendoReviewsServer.mountOn(http)

    @After
    fun stop() {
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    private fun openForm(): WriteReviewActivity {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        BelvirexConfiguration.app = Gson().fromJson(
            Files.readString(Path.of("stubs", "server", "data", "app-integrations.json")), App::class.java
        )
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")
        val product = runBlocking { ShopifyProductsDataSource.findProductByHandle("linen-summer-dress") }
        val intent = Intent(RuntimeEnvironment.getApplication(), WriteReviewActivity::class.java)
            .putExtra(WriteReviewActivity.PRODUCT_KEY, product)
            .putExtra(WriteReviewActivity.RATING_KEY, 4f)
        return Robolectric.buildActivity(WriteReviewActivity::class.java, intent).setup().get()
    }

    private fun WriteReviewActivity.fill(vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> findViewById<TextView>(id).text = text }

    @Test
    fun aSentReviewReachesTheReviewsIntegration() {
        val form = openForm()
        assertEquals(4f, form.findViewById<RatingBar>(R.id.ratingBar).rating)

        form.fill(R.id.reviewTitle to "Great", R.id.reviewBody to "Fits well.", R.id.reviewerName to "Jane", R.id.reviewerEmail to "jane@example.com")
        form.findViewById<View>(R.id.submitButton).performClick()
        settle(form)

        val sent = reviews.reviewsOf("2001").last().asJsonObject
        assertEquals(4, sent.get("rating").asInt)
        assertEquals("Jane", sent.getAsJsonObject("reviewer").get("displayName").asString)
        assertTrue(form.isFinishing)
    }

    @Test
    fun anIncompleteReviewIsNotSent() {
        val form = openForm()

        form.fill(R.id.reviewTitle to "Great", R.id.reviewerName to "Jane")
        form.findViewById<View>(R.id.submitButton).performClick()
        settle(form)

        assertEquals(3, reviews.reviewsOf("2001").size())
        assertFalse(form.isFinishing)
    }
}
