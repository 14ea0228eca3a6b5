/*
 * Adds a shared-element transition to the full image screen by giving its image the same
 * transition name as the gallery image it animates from.
 */
package co.belvirex.app.productdetails.modules.fullimage

import android.os.Bundle
import androidx.core.view.ViewCompat

/**
 * The full image screen entered by a shared-element transition from the gallery's image, which
 * shares [TRANSITION_NAME].
 */
class FullImageSharedActivity : FullImageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Named only after super.onCreate, which creates binding.
        ViewCompat.setTransitionName(binding.fullImage, TRANSITION_NAME)
    }

    companion object {
        const val TRANSITION_NAME = "pdp_gallery_image"
    }
}
