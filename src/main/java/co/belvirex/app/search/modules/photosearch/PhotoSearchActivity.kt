/*
 * Lets the user pick a gallery image or take a camera photo, decodes it to a bitmap, and hands it
 * to the view model, which handles permission checks and the search itself. The activity mostly
 * reacts to the view model's LiveData: it launches pickers, requests permissions, shows a
 * rationale dialog, toggles a progress view and opens the results screen. Camera shots are written
 * to a temp file under the app's external files directory. That file's path is kept in
 * currentPhotoPath across saved state, and the file is deleted when a new shot replaces it or the
 * activity finishes.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.base.BaseViewModelFactory
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityPhotoSearchBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.belvirex.tracker.events.ProductViewSource
import java.io.File

class PhotoSearchActivity : BaseModalActivity() {

    private lateinit var binding: ActivityPhotoSearchBinding

    /**
     * Authority passed to FileProvider.getUriForFile; it must match a provider declared in the
     * manifest, or getUriForFile throws IllegalArgumentException.
     */
    private val fileProviderPath: String by lazy {
        "co.belvirex.app.id_byuQK0hO4f.android.fileprovider"
    }
    /**
     * Absolute path of the latest camera temp file, or null until the camera is first opened.
     */
    private var currentPhotoPath: String? = null
    private val destinationFolder = "temp_files"
    private val fileName = "temp_image"

    private val viewModel: PhotoSearchViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory(photoSearchViewModelArgs(this)))[PhotoSearchViewModel::class.java]
    }

    /**
     * Result launchers are created as fields because registerForActivityResult must be called
     * before the activity reaches the started state.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        viewModel.onPermissionGranted(isGranted, Permission.Camera)
    }

    /**
     * TakePicture reports true once the camera has written into the URI it was given, so the image
     * URI is rebuilt from currentPhotoPath rather than taken from the result.
     */
    private val takeAPictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { noError: Boolean ->
        if (noError) {
            onUriReceived(getUriImageCaptured(), ProductViewSource.search_image_upload)
        }
    }

    private val mediaPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        viewModel.onPermissionGranted(isGranted, Permission.imagePermission)
    }

    /**
     * GetContent delivers a null URI when the user cancels, and onUriReceived ignores it.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        onUriReceived(uri, ProductViewSource.search_image_select)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored before anything else so that a capture result delivered after recreation can
        // still find its file.
        currentPhotoPath = savedInstanceState?.getString(KEY_CURRENT_PHOTO_PATH)

        binding = ActivityPhotoSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupView()
        setupObservers()
    }

    /**
     * Back presses go through the view model, and the screen only closes when closeScreenLiveData
     * fires and closeScreenObserver calls the superclass handler.
     */
    override fun onBackPressed() {
        viewModel.onCloseClicked()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_PHOTO_PATH, currentPhotoPath)
    }

    override fun onDestroy() {
        super.onDestroy()

        // We delete the temp file when the activity is finishing in order to keep the app storage clean.
        if (isFinishing) {
            deleteCurrentPhoto()
        }
    }

    private fun setupView() {
        with(binding) {
            selectPhotoButton.setSafeOnClickListener {
                viewModel.checkPermissionForAction(Permission.imagePermission)
            }

            takePhotoButton.setSafeOnClickListener {
                viewModel.checkPermissionForAction(Permission.Camera)
            }

            closeImageView.setSafeOnClickListener {
                viewModel.onCloseClicked()
            }
        }
    }

    private fun setupObservers() = with(viewModel) {
        setupSingleEventObserver(openPhotoPickerLiveData to ::openPhotoPickerObserver)
        setupSingleEventObserver(openCameraPickerLiveData to ::openCameraObserver)
        setupSingleEventObserver(closeScreenLiveData to ::closeScreenObserver)
        setupObserver(requestPermissionLiveData to ::requestPermissionObserver)
        setupObserver(landingImageUrlLiveData to ::landingImageUrlObserver)
        setupObserver(explainRationalePermissionLiveData to ::explainRationalePermissionDialogObserver)
        setupObserver(foundProductsLiveData to ::foundProductsObserver)
        setupObserver(loadingLiveData to ::loadingObserver)
    }

    private fun openPhotoPickerObserver() {
        fileChooserLauncher.launch(CONTENT_TYPE_IMAGE)
    }

    /**
     * Only one capture file is tracked at a time, so the previous one is removed before
     * createImageFile overwrites currentPhotoPath.
     */
    private fun openCameraObserver() {
        deleteCurrentPhoto()

        val imageFile = createImageFile()
        val photoUri = getUriForFile(imageFile)
        takeAPictureLauncher.launch(photoUri)
    }

    private fun closeScreenObserver() {
        super.onBackPressed()
        overridePendingTransition(2130772020, 2130772022)
    }

    /**
     * Permission types other than these two are ignored.
     */
    private fun requestPermissionObserver(permission: Permission) {
        when(permission.type) {
            Permission.Camera.type -> cameraPermissionLauncher.launch(permission.type)
            Permission.imagePermission.type -> mediaPermissionLauncher.launch(permission.type)
        }
    }

    private fun landingImageUrlObserver(url: String) {
        binding.photoImageView.setUrlWithOwner(baseContext, url)
    }

    private fun explainRationalePermissionDialogObserver(permission: Permission) {
        // Any permission other than the camera falls back to the storage description.
        val permissionDescription = if (permission.type == Permission.Camera.type) {
            getString(R.string.camera_permission_description)
        } else {
            getString(R.string.external_storage_permission_description)
        }

        DialogHelper.showAlertDialog(
            this,
            getString(R.string.permission_required),
            permissionDescription
        )
    }

    private fun foundProductsObserver(event: PhotoSearchData.PhotoResults) {
        // Finishing after navigating keeps this screen off the back stack, and isFinishing then
        // lets onDestroy delete the temp file.
        SearchNavigator.openPhotoSearchResults(this, event, event.source)
        finish()
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progress.setVisible(isLoading)
    }

    /**
     * A null URI or a bitmap that fails to decode is dropped silently, and the view model is never
     * notified.
     */
    private fun onUriReceived(uri: Uri?, source: ProductViewSource) {
        if (uri != null) {
            val bitmap = getImageBitmap(uri)
            if (bitmap != null) {
                viewModel.onImageSelected(uri, bitmap, source)
            }
        }
    }

    private fun deleteCurrentPhoto() {
        currentPhotoPath?.let { File(it).delete() }
    }

    /**
     * The folder is created on first use. createTempFile inserts generated characters between the
     * prefix and the suffix, giving a name like temp_image123456.jpg, so each shot gets a fresh
     * file.
     */
    private fun createImageFile(): File {
        val storageDirectory = File(getExternalFilesDir(null), destinationFolder)
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs()
        }

        return File.createTempFile(fileName, ".jpg", storageDirectory).apply {
            currentPhotoPath = absolutePath
        }
    }

    private fun getUriForFile(file: File) = FileProvider.getUriForFile(
        this,
        fileProviderPath,
        file
    )

    /**
     * Returns null when no camera file has been created in this or a restored session.
     */
    private fun getUriImageCaptured(): Uri? {
        return currentPhotoPath?.let {
            getUriForFile(File(currentPhotoPath ?: ""))
        }
    }

    /**
     * On API 28 and above the image is decoded with ImageDecoder, and older versions use the
     * deprecated MediaStore call. Any exception from either path turns into null.
     */
    private fun getImageBitmap(uri: Uri): Bitmap? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        }
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val CONTENT_TYPE_IMAGE = "image/*"
        /**
         * Bundle key under which currentPhotoPath is saved and restored.
         */
        private const val KEY_CURRENT_PHOTO_PATH = "current_photo_path"
    }
}
