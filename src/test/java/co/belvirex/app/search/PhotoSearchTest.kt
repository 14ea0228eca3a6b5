/*
 * Runs a photo search end to end under Robolectric. Storefront data, settings with one enabled
 * integration and the photo search handler are all mounted on one local HTTP server, and the app
 * is pointed at that server through a system property before MainActivity starts. The test goes
 * from the search screen's photo button to the picker, gives the picked image straight to the
 * picker's view model, and follows the recorded intents to the results screen. The server's list
 * of recorded searches then shows that exactly one request went out. The @After hook resets the
 * global configuration and the property, so the next test starts fresh.
 */
package co.belvirex.app.search

import android.Manifest
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchViewModel
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.search.PhotoSearchServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.belvirex.tracker.events.ProductViewSource
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Searching by photo from the search screen, on settings that enable the visual search integration. */
@RunWith(RobolectricTestRunner::class)
class PhotoSearchTest {

    /**
     * start is passed 0, and the app is later told the real address through baseUrl() rather than
     * a fixed port.
     */
    private val http = StandInHttpServer.start(0)
    private lateinit var photoSearch: PhotoSearchServer

    @Before
    fun startApp() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, settingsWith {
            // The added "integrations" array holds one enabled entry with its key, and with it the
            // search screen shows the photo button this test asserts is shown.
            it.add("integrations", JsonParser.parseString("""[{"name": "syte", "enabled": true, "key": "photo-search-key"}]"""))
        })
        photoSearch = PhotoSearchServer.mountOn(http)
        // The property must be set before MainActivity is built on the next line, so that every
        // activity built from here on reaches the local server.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    @After
    fun stop() {
        // Clearing the global configuration makes the next test's app load its settings again from
        // its own server.
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** A photo file of one colour. */
    private fun photo(rgb: Int): Uri {
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, rgb)
        val file = File.createTempFile("photo", ".png").also { ImageIO.write(image, "png", it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aPickedPhotoShowsTheProductsItLooksLike() {
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            AddressableActivities.SEARCH_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)).setup().get()
        settle(search)
        val photoButton = search.findViewById<android.view.View>(co.belvirex.app.search.R.id.photoSearchImageView)
        assertTrue(photoButton.isShown)
        photoButton.performClick()
        // The photo button's startActivity is only recorded by Robolectric, so the picker is built
        // from that recorded intent.
        val picker = Robolectric.buildActivity(PhotoSearchActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()

        // The gallery, allowed, opens; the picked near-white photo goes to the screen's view model as
        // the picker's callback hands it on (Robolectric decodes no picked file).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        picker.findViewById<android.view.View>(co.belvirex.app.search.R.id.selectPhotoButton).performClick()
        settle(picker)
        // With the permission granted, the select button must start a GET_CONTENT request for a
        // result; no result is ever delivered through that request.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).nextStartedActivityForResult.intent.action)
        val photo = photo(0xF8F8F2)
        // Registering the file's bytes under its Uri lets the app's content resolver open the
        // picked photo as if it came from the gallery.
        shadowOf(picker.contentResolver).registerInputStream(photo, File(photo.path!!).inputStream())
        ViewModelProvider(picker)[PhotoSearchViewModel::class.java]
            .onImageSelected(photo, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), ProductViewSource.search_image_select)
        // Waits until the picker is finishing, the sign that it handed the photo on; textsOnce
        // returns after 15 s even when the check is false, so a picker that never finishes fails
        // at the next step.
        picker.textsOnce { picker.isFinishing }

        // The picker may start several activities, so recorded intents are drained until the
        // results screen's one appears; if none does, the sequence ends at null and first()
        // throws.
        val opened = generateSequence { shadowOf(picker).nextStartedActivity }.first { it.component?.className == PhotoSearchResultsActivity::class.java.name }
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, opened).setup().get()
        val texts = results.textsOnce { "Silk Scarf" in it && "Classic Cotton Tee" in it }
        // Only the three known titles are kept; the expected list leaves out Linen Summer Dress,
        // so it must not be on screen, and the Tee must come before the Scarf.
        assertEquals(listOf("Classic Cotton Tee", "Silk Scarf"), texts.filter { it in setOf("Silk Scarf", "Classic Cotton Tee", "Linen Summer Dress") })
        assertEquals(2, results.findViewById<RecyclerView>(co.belvirex.app.search.R.id.productsRecyclerView).adapter!!.itemCount)
        // One recorded search means the photo was sent once.
        assertEquals(1, photoSearch.searches.size)
    }
}
