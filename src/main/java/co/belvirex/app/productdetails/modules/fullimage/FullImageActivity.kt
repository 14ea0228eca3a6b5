/*
 * Loads the image whose URL comes in the imageUrl extra with Glide and shows it over the whole
 * screen, and the close button finishes the activity. The class is open so FullImageSharedActivity
 * can reuse this setup.
 */
package co.belvirex.app.productdetails.modules.fullimage

import android.os.Bundle
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.productdetails.databinding.ActivityFullImageBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.Glide

/**
 * Shows one product image over the whole screen; the close button goes back.
 */
open class FullImageActivity : BaseActivity() {

    /**
     * Protected so the subclass can reach fullImage after this onCreate has set it.
     */
    protected lateinit var binding: ActivityFullImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Glide.with(this).load(intent.getStringExtra(IMAGE_URL_KEY)).into(binding.fullImage)
        binding.closeButton.setSafeOnClickListener { finish() }
    }

    companion object {
        const val IMAGE_URL_KEY = "imageUrl"
    }
}
