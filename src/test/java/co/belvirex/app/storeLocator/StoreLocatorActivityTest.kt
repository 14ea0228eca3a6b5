package co.belvirex.app.storeLocator

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.settle
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.tapRow
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.storelocator.StoreLocatorServer
import java.nio.file.Path
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class StoreLocatorActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, which
     * stopServer closes.
     */
    private val http = StandInHttpServer.start(0)

    @Before
    fun startApp() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-growth.json"))
        StoreLocatorServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    @After
    fun stopServer() {
        // The pickup store and the checkout that it fetched stay in the app's process; later tests start with neither.
        runBlocking { StoreLocatorRepository.updateSelectedStore(null) }
        CheckoutRepository.clear()
        ShadowLooper.idleMainLooper()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /**
     * The selection mode travels in the intent extra as its enum name. The activity is taken
     * through create, start and resume before it is returned.
     */
    private fun open(mode: StoreSelectionMode): StoreLocatorActivity {
        val intent = AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor("co.belvirex.app")
            .putExtra(StoreLocatorActivity.STORE_SELECTION_MODE_KEY, mode.name)
        return Robolectric.buildActivity(StoreLocatorActivity::class.java, intent).setup().get()
    }

    /**
     * Keeps only the screen texts that start with the store-name prefix, in screen order, once
     * settle has let the activity finish its work.
     */
    private fun Activity.storeNames() = settle(this).filter { it.startsWith("Belvirex ") }

    @Test
    @Config(shadows = [FoundSanFrancisco::class])
    fun theStoresShowAndASearchKeepsThoseWithinTheRadiusOfThePlaceFound() {
        val activity = open(StoreSelectionMode.ALL_STORES)
        assertEquals(listOf("Belvirex Union Square", "Belvirex Oakland", "Belvirex SoHo"), activity.storeNames())

        activity.findViewById<EditText>(R.id.searchField).setText("San Francisco")
        assertEquals(listOf("Belvirex Union Square", "Belvirex Oakland"), activity.storeNames())
        // The shadow records the query the app passed to the geocoder: the typed text with a
        // country suffix added.
        assertEquals(listOf("San Francisco US"), FoundSanFrancisco.searched)

        // A blank query lifts the filter, so all three stores come back.
        activity.findViewById<EditText>(R.id.searchField).setText(" ")
        assertEquals(3, activity.storeNames().size)
    }

    @Test
    fun choosingAPickupStoreListsThePickupStoresAndClosesOnceTheCheckoutFollowsTheOneTapped() {
        val activity = open(StoreSelectionMode.SELECT_PICKUP_STORE)
        // Pickup mode leaves out Oakland, so position 1 of the list is SoHo.
        assertEquals(listOf("Belvirex Union Square", "Belvirex SoHo"), activity.storeNames())

        activity.findViewById<RecyclerView>(R.id.storesList).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<android.view.View>(R.id.pickUpButton).performClick()
        settle(activity)

        // The checkout is fetched again over the network before the screen closes.
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        assertEquals("nyc-soho", StoreLocatorRepository.selectedStore?.id)
        assertTrue(activity.isFinishing)
    }
}

/** The platform geocoder has no service here: this one finds San Francisco for any search. */
@Implements(Geocoder::class)
class FoundSanFrancisco {
    companion object {
        /**
         * Kept in the companion so the test can read it, because Robolectric creates the shadow
         * instance itself. The list keeps growing over every search made in the process.
         */
        val searched = mutableListOf<String>()
    }

    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> {
        // Returns one address at the fixed point whatever the name, and ignores max.
        searched += name
        return listOf(Address(Locale.US).apply { latitude = 37.77; longitude = -122.42 })
    }
}
