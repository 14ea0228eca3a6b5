/*
 * Scans one barcode with the camera and returns its text to the caller. Each resume checks the
 * camera permission. If it is granted, the barcode view is resumed and asked for a single decode;
 * otherwise the permission is requested, and a refusal closes the screen. A non-blank result is
 * returned as RESULT_OK, and the screen closes with a fade and swipe-down animation.
 */
package co.belvirex.app.search.modules.barcodeScanner

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts

import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityBarcodeScannerBinding
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

class BarcodeScannerActivity : BaseModalActivity(), BarcodeCallback {
    private lateinit var binding: ActivityBarcodeScannerBinding

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startScanner()
            } else {
                onBackPressed()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBarcodeScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupModalToolbar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        requestCameraOrStartScanner()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the view stops the camera while the screen is hidden, and onResume starts it
        // again.
        binding.barcodeView.pause()
    }

    fun onHomeClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.swipe_down_out)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        val scannedCode = result?.text
        // decodeSingle delivers one result and then stops, so a null or blank text restarts
        // decoding instead of closing.
        if (scannedCode.isNullOrBlank()) {
            startScanner()
        } else {
            val intent = Intent().apply {
                // Callers read the code from the scannedCode extra when the result is RESULT_OK.
                putExtra("scannedCode", scannedCode)
            }

            setResult(RESULT_OK, intent)
            // setResult comes before onBackPressed so that the result is in place when the
            // activity finishes.
            onBackPressed()
        }
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) { }

    private fun requestCameraOrStartScanner() {
        val permissionChecker = PermissionCheckerWrapper(this)
        if (permissionChecker.isPermissionAllowed(Permission.Camera)) {
            startScanner()
        } else {
            cameraPermissionLauncher.launch(Permission.Camera.type)
        }
    }

    private fun startScanner() {
        binding.barcodeView.resume()
        binding.barcodeView.decodeSingle(this)
    }
}
