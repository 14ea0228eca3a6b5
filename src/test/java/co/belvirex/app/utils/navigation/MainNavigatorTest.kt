/*
 * Checks that MainNavigator.openMainActivity starts the main screen from an application context
 * and passes the given map as string extras.
 */
package co.belvirex.app.utils.navigation

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainNavigatorTest {

    @Test
    fun opensTheMainScreenFromTheApplicationInANewTaskWithTheExtras() {
        val application = RuntimeEnvironment.getApplication()

        MainNavigator.openMainActivity(application, hashMapOf("product_handle" to "linen-summer-dress"))

        // Robolectric records started activities instead of launching them; nextStartedActivity
        // hands back the most recent one.
        val intent = shadowOf(application).nextStartedActivity
        assertEquals("co.belvirex.app.MainActivity", intent.component?.className)
        assertEquals("linen-summer-dress", intent.getStringExtra("product_handle"))
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so that
        // bit must be set.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
