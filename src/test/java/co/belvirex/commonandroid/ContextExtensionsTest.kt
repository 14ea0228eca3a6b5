/*
 * Checks two Context extensions under Robolectric. The application name is read from the test
 * application's label. getActivityResult starts the Intent carried in an ActivityResult only when
 * the result code is RESULT_OK.
 */
package co.belvirex.commonandroid

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.commonandroid.extensions.getActivityResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {

    @Test
    fun theApplicationNameIsItsLabel() {
        assertEquals("Belvirex", RuntimeEnvironment.getApplication().applicationName)
    }

    @Test
    fun onlyAnOkResultStartsTheIntentItCarries() {
        // setup() takes the activity through create, start and resume, so it is able to start
        // other activities.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val next = Intent(Intent.ACTION_VIEW)

        activity.getActivityResult(ActivityResult(Activity.RESULT_CANCELED, next))
        // Robolectric's nextStartedActivity removes what it returns, so null shows that the
        // cancelled result started nothing, even though it carried an Intent.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.getActivityResult(ActivityResult(Activity.RESULT_OK, next))
        // The same Intent object is started once the result code is RESULT_OK.
        assertEquals(next, shadowOf(activity).nextStartedActivity)
    }
}
