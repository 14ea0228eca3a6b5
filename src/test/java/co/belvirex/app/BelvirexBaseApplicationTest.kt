/*
 * Checks, under Robolectric, the application that the manifest creates: it registers itself as the
 * singleton instance and starts Bugsnag, but does not run the app start-up. It also checks which
 * app id AppSwitchRepository reports as the current one.
 */
package co.belvirex.app

import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import com.bugsnag.android.Bugsnag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric creates the application named in the manifest before each test, so the cast below
 * holds.
 */
@RunWith(RobolectricTestRunner::class)
class BelvirexBaseApplicationTest {

    @Test
    fun bootsFromTheManifestAndStartsItsInitializers() {
        val application = RuntimeEnvironment.getApplication() as BelvirexBaseApplication

        assertSame(application, BelvirexBaseApplication.getInstance())
        assertTrue(Bugsnag.isStarted())
        // Creating the application alone leaves the start-up repository uninitialized.
        assertFalse(application.appStartUpRepository.isInitialized())
    }

    @Test
    fun theCurrentAppIsTheOneInTheApplicationId() {
        assertEquals("byuQK0hO4f", AppSwitchRepository.currentAppId)
        assertTrue(AppSwitchRepository.isCurrentApp("byuQK0hO4f"))
        // Any other id does not count as the current app.
        assertFalse(AppSwitchRepository.isCurrentApp("t9hJ1jRlGT"))
    }
}
