/*
 * Turns a picked photo into a product search. Permission checks go through
 * checkPermissionForAction and onPermissionGranted to openPicker, which emits the camera or
 * gallery event. The screen then hands the image to onImageSelected. onImageSelected reads the
 * image bytes off the main thread, searches by them and emits the results together with the view
 * source. loadingLiveData stays on for the whole search.
 */
package co.belvirex.app.search.modules.photosearch

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.utilities.Logger

import com.belvirex.tracker.events.ProductViewSource

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What [PhotoSearchViewModel] is made with: the application's context.
 */
fun photoSearchViewModelArgs(activity: Activity): Context = activity.applicationContext

/**
 * The photo search screen: picks a photo from the gallery or the camera (asking for the
 * permission each needs first), searches the shop by it and hands on the products found.
 */
class PhotoSearchViewModel(private val context: Context) : ViewModel() {

    val openPhotoPickerLiveData = SingleLiveEvent<Unit>()
    val openCameraPickerLiveData = SingleLiveEvent<Unit>()
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val requestPermissionLiveData = SingleLiveEvent<Permission>()
    val explainRationalePermissionLiveData = SingleLiveEvent<Permission>()
    val landingImageUrlLiveData = MutableLiveData<String>()
    val foundProductsLiveData = SingleLiveEvent<PhotoSearchData.PhotoResults>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Opens the picker that [permission] is for when it is granted, else asks for it.
     */
    fun checkPermissionForAction(permission: Permission) {
        // Checked against the stored context; if the permission is already granted, no request is
        // made and the picker opens at once.
        if (ContextCompat.checkSelfPermission(context, permission.type) == PackageManager.PERMISSION_GRANTED) {
            openPicker(permission)
        } else {
            requestPermissionLiveData.value = permission
        }
    }

    fun onPermissionGranted(isGranted: Boolean, permission: Permission) {
        if (isGranted) {
            openPicker(permission)
        } else {
            // A refusal does not repeat the request; the screen is told to explain the permission
            // instead.
            explainRationalePermissionLiveData.value = permission
        }
    }

    fun onCloseClicked() {
        closeScreenLiveData.call()
    }

    fun onImageSelected(uri: Uri, bitmap: Bitmap, source: ProductViewSource) {
        loadingLiveData.value = true
        viewModelScope.launch {
            try {
                // The bytes are prepared on the IO dispatcher and the search suspends, so the main
                // thread stays free. A failure at either step is only logged and no result event
                // is emitted, while finally always turns loading off.
                val products = PhotoSearchRepository.searchByPhoto(imageBytes(uri, bitmap))
                foundProductsLiveData.value = PhotoSearchData.PhotoResults(PhotoSearchResult(uri, products), source)
            } catch (exception: Exception) {
                Logger.logError(Logger.getTAG(this@PhotoSearchViewModel), exception.message, exception)
            } finally {
                loadingLiveData.value = false
            }
        }
    }

    /**
     * The picked file as it is; the decoded bitmap, as a JPEG, when the file cannot be read.
     */
    private suspend fun imageBytes(uri: Uri, bitmap: Bitmap): ByteArray = withContext(Dispatchers.IO) {
        // An exception and a null stream both fall through to the bitmap branch. For example, a
        // uri the resolver cannot open is searched as the bitmap compressed to JPEG at quality 90.
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            ?: ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
    }

    private fun openPicker(permission: Permission) {
        // Only the camera permission opens the camera; any other permission opens the gallery
        // picker.
        if (permission.type == Permission.Camera.type) openCameraPickerLiveData.call() else openPhotoPickerLiveData.call()
    }

    private companion object {
        const val JPEG_QUALITY = 90
    }
}
