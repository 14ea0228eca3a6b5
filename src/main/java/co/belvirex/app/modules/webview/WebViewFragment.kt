/*
 * Hosts a WebView that loads a URL and optional headers from the fragment arguments, and hands
 * navigation, intent and loading decisions to WebViewViewModel. onViewCreated configures the
 * WebView and its clients, asks the view model for the first request, then observes the view
 * model's LiveData to load URLs, start intents, toggle the progress indicator and finish the
 * activity. The fields currentImagePath, currentImageUri and imagePathCallback connect
 * onShowFileChooser to the image chooser result. The permissionRequest field connects
 * onPermissionRequest to the runtime permission result. On destroy, web storage, cookies and the
 * temporary photo are cleared.
 */
package co.belvirex.app.modules.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import co.belvirex.app.R
import co.belvirex.app.databinding.FragmentWebviewBinding
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonui.listeners.UpdatePageTitleListener
import co.belvirex.utilities.Logger
import java.io.File
import java.io.IOException

/**
 * Open so subclasses can override the onPageStarted hook; its arguments are expected in the shape
 * newInstance builds.
 */
open class WebViewFragment: BaseFragmentBinding<FragmentWebviewBinding>() {

    companion object {
        private const val DESTINATION_FOLDER: String = "temp_files"
        private const val INTENT_FILE_TYPE: String = "image/*"
        private const val TEMP_FILE_NAME: String = "temp_image"
        private const val TEMP_FILE_TYPE: String = ".jpg"

        const val URL_KEY = "url"
        const val HEADERS_KEY = "headers"

        /**
         * Stores only the URL and the title flag, so getHeaders yields an empty map unless a
         * caller also puts a map under HEADERS_KEY.
         */
        fun newInstance(url: String, showPageTitle: Boolean): WebViewFragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(URL_KEY, url)
                putBoolean("showPageTitle", showPageTitle)
            }
        }
    }

    /**
     * Created on first access, which happens in setupWebView during onViewCreated.
     */
    private val viewModel: WebViewViewModel by lazy { createViewModel() }

    /**
     * Authority passed to FileProvider.getUriForFile; it has to match a FileProvider declared for
     * the app for the camera output URI to be built.
     */
    private val fileProviderPath: String by lazy { "co.belvirex.app.id_byuQK0hO4f.android.fileprovider" }

    /**
     * Absolute path of the last temporary photo, kept only so deleteCurrentPhoto can remove it.
     */
    private var currentImagePath: String? = null
    /**
     * Content URI given to the camera as EXTRA_OUTPUT, and used as the chooser result when the
     * returned intent carries no data.
     */
    private var currentImageUri: Uri? = null
    /**
     * Pending WebView file chooser callback; it is given exactly one value (an array or null) and
     * then cleared so a later chooser can start.
     */
    private var imagePathCallback: ValueCallback<Array<Uri>>? = null
    private var listener: UpdatePageTitleListener? = null
    /**
     * Assigned in onPermissionRequest before multiplePermissionsLauncher is launched; the
     * launcher's result callback reads it.
     */
    private lateinit var permissionRequest: PermissionRequest

    private fun getUrl() = arguments?.getString(URL_KEY)

    /**
     * Unchecked cast: a missing key or a value that is not a Map both give an empty map, which
     * makes loadUrl go without headers.
     */
    private fun getHeaders() = arguments?.get(HEADERS_KEY) as? Map<String, String> ?: mapOf()

    /**
     * False when there are no arguments and, through getBoolean's default, when the key is absent.
     */
    private fun getShowPageTitle() = arguments?.getBoolean("showPageTitle") ?: false

    /**
     * On RESULT_OK a gallery pick returns its URI in the data string, while a camera capture
     * usually returns no data, so currentImageUri is used. On cancel, null is passed, which tells
     * the WebView that no file was chosen.
     */
    private val imageChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = when {
                result.resultCode == Activity.RESULT_OK -> {
                    result.data?.dataString?.let { Uri.parse(it) } ?: currentImageUri
                }
                else -> null
            }
            imagePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            imagePathCallback = null
        }

    /**
     * Only informs the user; the file chooser is not reopened, so the page's file input has to be
     * used again after granting.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Toast.makeText(requireContext(), R.string.webview_camera_permission_granted, Toast.LENGTH_LONG).show()
        } else {
            DialogHelper.showAlertDialog(
                requireContext(),
                getString(R.string.common_permission_needed),
                getString(R.string.webview_camera_permission_denied))
        }
    }

    /**
     * Grants only the page resources whose mapped manifest permission came back true. For example,
     * if video and audio are requested and the user allows only the camera, just
     * RESOURCE_VIDEO_CAPTURE is granted. If nothing is allowed, the request is left without a
     * grant.
     */
    private val multiplePermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val resources = permissionRequest.resources.filter { resource ->
            permissionRequestResourceToManifest(resource)?.let { result[it] } == true
        }
        if (resources.isNotEmpty()) {
            permissionRequest.grant(resources.toTypedArray())
        }
    }

    //region Observers
    open fun onPageStarted(url: String?) {}

    internal fun loadUrlWithHeadersObserver(payload: Pair<String, Map<String, String>>) {
        val url = payload.first
        val headers = payload.second

        // Uses the header overload only when there are headers to send.
        if (headers.isNotEmpty()) {
            binding.webView.loadUrl(url, headers)
        } else {
            binding.webView.loadUrl(url)
        }
    }

    /**
     * Intents with no handling app are logged with their data and dropped instead of crashing the
     * fragment.
     */
    internal fun onStartIntentObserver(intent: Intent) {
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            with(Logger) {
                logWarning(this@WebViewFragment.TAG, "WebView couldn't open ${intent.data}")
            }
        }
    }

    internal fun onFinishActivityObserver() {
        // Finishes only when the host is a BaseActivity; any other host is left open.
        val baseActivity = activity as? BaseActivity
        baseActivity?.finish()
    }
    //endregion


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView issues viewModel.initialRequest before setupObservers registers the
        // observers that act on it.
        setupWebView()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the listener; page titles are then ignored.
        listener = context as? UpdatePageTitleListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // WebStorage and CookieManager are app-wide singletons, so this clears data for every
        // WebView in the app, not just this page.
        clearWebView()
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding is still available, before the base class
        // tears the view down.
        binding.webView.destroy()
        super.onDestroyView()
    }

    private fun setupObservers() = with(viewModel) {
        val progressIndicator = binding.progressIndicator
        setupObserver(
            loadingLiveData to { isLoading: Boolean -> progressIndicator.isVisible = isLoading }
        )
        setupObserver(
            loadUrlWithHeadersLiveData to ::loadUrlWithHeadersObserver
        )
        setupObserver(
            intentLiveData to ::onStartIntentObserver
        )
        setupSingleEventObserver(
            finishActivityLiveData to ::onFinishActivityObserver
        )
    }


    private fun clearWebView() {
        WebStorage.getInstance().deleteAllData()
        // Cookie removal is asynchronous; the empty callback ignores its outcome.
        CookieManager.getInstance().removeAllCookies { }
        deleteCurrentPhoto()
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Uses app-specific external storage; if getExternalFilesDir returns null, the folder
        // becomes a path relative to the process working directory.
        val storageDir = File(context?.getExternalFilesDir(null), DESTINATION_FOLDER)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        // createTempFile adds a random part to the name, e.g. temp_image123456.jpg, so repeated
        // captures never collide.
        return File.createTempFile(TEMP_FILE_NAME, TEMP_FILE_TYPE, storageDir)
            .apply {
                currentImagePath = absolutePath
            }
    }

    /**
     * The delete result is ignored, and currentImagePath is kept after deletion.
     */
    private fun deleteCurrentPhoto() {
        currentImagePath?.let {
            val photo = File(it)
            photo.delete()
        }
    }

    private fun getUriForFile(imageFile: File): Uri? {
        return context?.let {
            FileProvider.getUriForFile(it, fileProviderPath, imageFile)
        }
    }

    private fun createImageCaptureIntent(): Intent {
        // Removes the previous photo first so only one temporary image exists at a time.
        deleteCurrentPhoto()

        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            val imageFile: File? = try {
                createImageFile()
            } catch (_: IOException) {
                null
            }
            // If the file cannot be created, the intent is returned without EXTRA_OUTPUT.
            imageFile?.also {
                currentImageUri = getUriForFile(it)
                putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri)
            }
        }
    }

    private fun createContentSelectionIntent(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = INTENT_FILE_TYPE
        }
    }

    /**
     * Offers the gallery picker as the main intent and the camera as an extra option in the same
     * dialog. Building the capture intent has side effects: it deletes the old photo, creates a
     * new file and updates currentImageUri.
     */
    private fun createChooserIntent(): Intent {
        val intentPlus = arrayOf(createImageCaptureIntent())

        val contentIntent = createContentSelectionIntent()

        return Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentIntent)
            putExtra(Intent.EXTRA_TITLE, "Take photo or upload from your photo library")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, intentPlus)
        }
    }

    /**
     * Settings, clients and the download listener are set before initialRequest, so the first load
     * already goes through them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.progressIndicator.visible()
        configureWebViewSettings()
        configureWebViewClient()
        configureWebChromeClient()
        enableDownloads()

        viewModel.initialRequest(getUrl(), getHeaders())
    }

    private fun configureWebViewSettings() = with(binding.webView.settings) {
        javaScriptEnabled = true
        builtInZoomControls = true
        loadWithOverviewMode = true
        useWideViewPort = true
        displayZoomControls = false
        domStorageEnabled = true
        allowContentAccess = true
        allowFileAccess = true
    }

    private fun configureWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val requestUrl = request?.url?.toString()
                // Returning false lets the WebView load ordinary web URLs itself. Other URLs are
                // handed to the view model, which delivers an intent through intentLiveData, and
                // returning true cancels the WebView navigation.
                return if (viewModel.isNormalWebRequest(requestUrl)) {
                    false
                } else {
                    viewModel.resolveIntent(requestUrl)
                    true
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The subclass hook runs before the view model is told that loading started.
                this@WebViewFragment.onPageStarted(url)
                viewModel.onPageStarted()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                viewModel.onPageFinished()
                super.onPageFinished(view, url)
            }
        }
    }

    private fun configureWebChromeClient() {
        binding.webView.webChromeClient = object: WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                permissionRequest = request
                // Resources already allowed at OS level are granted at once. The rest are mapped
                // to manifest permissions and requested, and unmapped ones are neither granted nor
                // requested. Example: with the camera allowed and the microphone not, video is
                // granted now, RECORD_AUDIO is requested, and audio is granted later by
                // multiplePermissionsLauncher.
                val (allowedPermissions, permissionsToRequest) = request.resources.partition { hasPermission(it) }
                val permissionsToRequestMapped = permissionsToRequest.mapNotNull { permissionRequestResourceToManifest(it) }
                if (allowedPermissions.isNotEmpty()) {
                    request.grant(allowedPermissions.toTypedArray())
                }
                if (permissionsToRequestMapped.isNotEmpty()) {
                    multiplePermissionsLauncher.launch(permissionsToRequestMapped.toTypedArray())
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Titles reach the host only when the fragment was created with the title flag set
                // to true.
                if (getShowPageTitle()) {
                    listener?.updatePageTitle(title)
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                // Without camera permission, the chooser is not shown: permission is requested and
                // false is returned, so the WebView keeps no pending callback.
                if (!PermissionCheckerWrapper(requireActivity()).isPermissionAllowed(Permission.Camera)) {
                    cameraPermissionLauncher.launch(Permission.Camera.type)
                    return false
                }

                // Any earlier pending callback is answered with null first so the WebView stops
                // waiting on it.
                imagePathCallback?.onReceiveValue(null)
                imagePathCallback = null
                imagePathCallback = filePathCallback

                return try {
                    imageChooserLauncher.launch(createChooserIntent())
                    true
                } catch (_: ActivityNotFoundException) {
                    // On launch failure, the callback and photo path are cleared so no stale state
                    // is used by the next attempt.
                    imagePathCallback = null
                    currentImagePath = null
                    Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                    false
                }
            }
        }
    }

    private fun enableDownloads() {
        // Downloads are routed through the same resolveIntent path used for non-web links.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            viewModel.resolveIntent(url)
        }
    }

    private fun permissionRequestResourceToManifest(permission: String): String? =
        when (permission) {
            // Only video and audio capture have runtime permissions; every other resource maps to
            // null.
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Permission.Camera.type
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Permission.RecordAudio.type
            else -> null
        }

    private fun hasPermission(permission: String?): Boolean =
        when (permission) {
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> checkPermission(Permission.RecordAudio)
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> checkPermission(Permission.Camera)
            // Protected media playback needs no runtime permission, so it is always treated as
            // allowed; unknown resources are not.
            PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> true
            else -> false
        }

    /**
     * Builds a new wrapper on each check; requireActivity throws if the fragment is detached.
     */
    private fun checkPermission(permission: Permission): Boolean = PermissionCheckerWrapper(requireActivity()).isPermissionAllowed(permission)
}
