/*
 * Connects a WebView's page requests for camera/microphone access, file picking and geolocation to
 * Android runtime permissions and activity results. All three launchers are registered in init,
 * and registerForActivityResult must run before the caller reaches STARTED, so the helper has to
 * be built early (for example during activity creation). Each launcher sends its result to a
 * single stored callback field, so only the most recent pending request of each kind gets an
 * answer. A file chooser may first ask for the camera permission. It then adds a camera capture
 * option that writes into a FileProvider temp file, and passes the picked or captured URIs back to
 * the WebView.
 */
package co.belvirex.commonui.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonui.listeners.WebChromeClientListener
import java.io.File
import java.io.IOException

class WebChromeClientHelper(
    buildId: String,
    private val activity: Activity,
    activityResultCaller: ActivityResultCaller,
) : WebChromeClientListener {

    private val permissionCheckerWrapper = PermissionCheckerWrapper(activity)
    private val permissionActivityLauncher: ActivityResultLauncher<String>
    private val permissionsActivityLauncher: ActivityResultLauncher<Array<String>>
    private val fileChooserLauncher: ActivityResultLauncher<Intent>
    private val fileProviderPath: String

    /**
     * Holds the WebView's callback until the chooser returns. It is cleared after being answered
     * so that it is invoked at most once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Only one single-permission request can be pending. A second askForPermission call replaces
     * this callback before the first result arrives.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null
    private var permissionsCallback: ((Map<String, Boolean>) -> Unit)? = null
    /**
     * Absolute path of the last temp capture file. It is deleted before the next capture file is
     * created.
     */
    private var currentImagePath: String? = null
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It is returned to the WebView when a successful
     * result carries no data of its own.
     */
    private var currentImageUri: Uri? = null
    /**
     * Only video and audio capture are mapped. Any other resource resolves to null in both lookup
     * directions.
     */
    private val permissionMapper = listOf(
        Pair(PermissionRequest.RESOURCE_VIDEO_CAPTURE, Permission.Camera),
        Pair(PermissionRequest.RESOURCE_AUDIO_CAPTURE, Permission.RecordAudio),
    )

    init {
        // Prepare to request permission
        permissionActivityLauncher = activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            this.permissionCallback?.invoke(isGranted)
        }
        // Prepare to request permissions
        permissionsActivityLauncher = activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) {
            permissionsCallback?.invoke(it)
        }

        // FileProvider.getUriForFile needs this authority to be configured for the app, otherwise
        // it throws IllegalArgumentException.
        fileProviderPath = "$buildId.android.fileprovider"

        // Prepare to create a chooser (gallery, camera...)
        fileChooserLauncher = activityResultCaller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            // Without a picked file, fall back to the image taken by the camera
            val uris = if (result.resultCode == Activity.RESULT_OK) {
                // Example: picking three files yields clipData with 3 items and so 3 URIs. A
                // single pick uses dataString. A camera capture that returns no data falls back to
                // currentImageUri.
                val data = result.data
                val clipData = data?.clipData
                if (clipData != null && clipData.itemCount > 0) {
                    (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }.toTypedArray()
                } else {
                    data?.dataString?.let { arrayOf(Uri.parse(it)) } ?: currentImageUri?.let { arrayOf(it) }
                }
            } else {
                // A null value tells the WebView that the chooser was cancelled.
                null
            }
            filePathCallback?.onReceiveValue(uris)
            filePathCallback = null
        }
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val requestedResources = request.resources
        // Example: [VIDEO, AUDIO, MIDI_SYSEX] with only the camera allowed gives enabled=[VIDEO]
        // and required=[AUDIO, MIDI_SYSEX]. MIDI_SYSEX has no mapping, so the next line drops it
        // and it is never granted.
        val (resourceEnabled, resourcesRequired) = requestedResources.partition { isResourceEnabled(it) }
        val resources = resourceEnabled.toMutableList()

        val permissionsRequired = resourcesRequired.mapNotNull { permissionRequestResourceToManifest(it) }

        when {
            permissionsRequired.isNotEmpty() -> {
                askForPermissions(permissionsRequired) {
                    // Keys are permission strings (Permission.type), which are mapped back to
                    // WebView resource names.
                    val permissionGranted = it
                        .filter { map -> map.value }

                    val resourceGranted = permissionGranted
                        .keys
                        .mapNotNull { permission -> permissionManifestToRequestResource(permission) }

                    resources.addAll(resourceGranted)
                    // Grants the resources that were already allowed plus the newly granted ones.
                    // In the example, if audio is granted the page receives [VIDEO, AUDIO].
                    request.grant(resources.toTypedArray())
                }
            }

            else -> request.grant(resources.toTypedArray())
        }
    }

    /**
     * Returning false lets the WebView handle the request itself when no params or callback are
     * given. Returning true commits to invoking filePathCallback later.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        if (fileChooserParams == null) return false
        if (filePathCallback == null) return false

        val intent = fileChooserParams.createIntent()
        val isImageFileRequest = fileChooserParams
            .acceptTypes
            .any {
                it.contains(IMAGE_FILE_TYPE)
            }

        // Note the order as the camera permission check must be performed first
        when {
            // The chooser is shown whether or not the permission is granted. The camera option is
            // offered only if the user grants it.
            isImageFileRequest && !permissionCheckerWrapper.isPermissionAllowed(Permission.Camera) -> {
                askForPermission(Permission.Camera) { isGranted ->
                    showFileChooser(intent, filePathCallback, isGranted)
                }
            }

            else -> showFileChooser(intent, filePathCallback, isImageFileRequest)
        }

        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback,
    ) {
        val permissionType = Permission.Location

        when {
            // The third argument false means the decision is not retained for later prompts from
            // this origin.
            permissionCheckerWrapper.isPermissionAllowed(permissionType) -> callback.invoke(origin, true, false)
            else -> askForPermission(permissionType) { isGranted ->
                callback.invoke(origin, isGranted, false)
            }
        }
    }

    private fun showFileChooser(intent: Intent, filePathCallback: ValueCallback<Array<Uri>>?, isImageFileRequest: Boolean) {
        // Answers any earlier pending callback with null before replacing it, so the old request
        // is not left unanswered.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        // Reset so that a stale capture URI cannot be returned for a chooser without a camera
        // option.
        currentImageUri = null

        try {
            fileChooserLauncher.launch(createChooserIntent(intent, isImageFileRequest))
        } catch (ex: ActivityNotFoundException) {
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            currentImagePath = null
        }
    }

    private fun askForPermission(permissionType: Permission, callback: (isGranted: Boolean) -> Unit) {
        permissionCallback = callback
        permissionActivityLauncher.launch(permissionType.type)
    }

    private fun askForPermissions(permissionType: List<Permission>, callback: (Map<String, Boolean>) -> Unit) {
        permissionsCallback = callback
        permissionsActivityLauncher.launch(
            permissionType
                .map { it.type }
                .toTypedArray(),
        )
    }

    /**
     * Wraps the page's own intent in a system chooser. When requested, the camera capture intent
     * is listed beside the targets of that intent.
     */
    private fun createChooserIntent(intent: Intent, isImageFileRequest: Boolean): Intent {
        val intents = ArrayList<Intent>()
        if (isImageFileRequest) {
            val captureIntent = createImageCaptureIntent()
            intents.add(captureIntent)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())

        return chooserIntent
    }

    private fun createImageCaptureIntent(): Intent {
        // Removes the previous capture file so that this instance keeps at most one temp image.
        deleteCaptureFile()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        try {
            createCaptureFile()
        } catch (ex: IOException) {
            // If the file cannot be created, the capture intent is still offered, without
            // EXTRA_OUTPUT, and currentImageUri stays null.
            null
        }?.let {
            val imageUri = getUriForFile(it)
            currentImageUri = imageUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        }

        return intent
    }

    @Throws(IOException::class)
    private fun createCaptureFile(): File {
        val storageDir = activity.getExternalFilesDir(null)
        val tempDirectory = File(storageDir, DESTINATION_FOLDER)
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs()
        }
        // createTempFile puts a generated part between prefix and suffix, giving names like
        // temp_image<digits>.jpg.
        val imageFile = File.createTempFile(TEMP_FILE_NAME, TEMP_FILE_TYPE, tempDirectory)
        this.currentImagePath = imageFile.absolutePath

        return imageFile
    }

    private fun deleteCaptureFile() {
        currentImagePath?.let {
            File(it).delete()
        }
    }

    private fun getUriForFile(file: File): Uri = FileProvider.getUriForFile(activity, fileProviderPath, file)

    private fun permissionRequestResourceToManifest(permission: String): Permission? {
        return permissionMapper.firstOrNull { it.first == permission }?.second
    }

    private fun permissionManifestToRequestResource(permission: String): String? {
        return permissionMapper.firstOrNull { it.second.type == permission }?.first
    }

    /**
     * Decides whether a resource can be granted without asking. Unmapped resources return false
     * and are later filtered out rather than requested.
     */
    private fun isResourceEnabled(resource: String): Boolean {
        return when (resource) {
            // Always enabled, no runtime permission behind it
            PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> true
            else -> {
                val permission = permissionRequestResourceToManifest(resource)
                if (permission != null) {
                    permissionCheckerWrapper.isPermissionAllowed(permission)
                } else {
                    false
                }
            }
        }
    }

    companion object {
        private const val IMAGE_FILE_TYPE = "image/"
        private const val DESTINATION_FOLDER = "temp_files"
        private const val TEMP_FILE_NAME = "temp_image"
        private const val TEMP_FILE_TYPE = ".jpg"
    }
}
