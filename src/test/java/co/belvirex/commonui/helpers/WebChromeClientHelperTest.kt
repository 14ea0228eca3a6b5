/*
 * Checks that WebChromeClientHelper, given a file chooser request for images, first asks for the
 * camera permission. The file chooser is started only after that request is answered, so the
 * permission request is the only screen started.
 */
package co.belvirex.commonui.helpers

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.ComponentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebChromeClientHelperTest {

    /**
     * Minimal chooser parameters; createIntent picks content of the first accept type, so
     * image/png marks an image upload.
     */
    private class Params(private val acceptTypes: Array<String>) : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = acceptTypes
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(acceptTypes.first())
    }

    /**
     * The chosen files are ignored; only what the helper starts is checked.
     */
    private val noFiles = ValueCallback<Array<Uri>> { }

    @Test
    fun anImageUploadAsksForTheCameraBeforeOpeningTheChooser() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // The helper is built after create but before start, because androidx forbids registering
        // activity-result launchers once the owner has reached STARTED.
        val helper = WebChromeClientHelper("co.belvirex.app", activity, activity)
        controller.start().resume()

        // Returning true tells the WebView that the helper has taken over the file request.
        assertTrue(helper.onShowFileChooser(null, noFiles, Params(arrayOf("image/png"))))

        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // the permission dialog is the only screen started; the chooser waits for its answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // nextStartedActivityForResult removes what it returns, so null here shows no second
        // screen, such as the chooser, was started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
