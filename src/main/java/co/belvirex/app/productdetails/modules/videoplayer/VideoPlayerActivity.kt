/*
 * Plays the video whose URL arrives in the source extra, in a VideoView with a MediaController,
 * and the close button finishes the screen.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.productdetails.databinding.ActivityVideoPlayerBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * Plays a product video from its URL with the platform's controls.
 */
class VideoPlayerActivity : BaseActivity() {

    private lateinit var binding: ActivityVideoPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setSafeOnClickListener { finish() }
        with(binding.videoView) {
            // Anchored to the video view so the controls appear over it.
            setMediaController(MediaController(this@VideoPlayerActivity).also { it.setAnchorView(this) })
            intent.getStringExtra(SOURCE_KEY)?.let { setVideoURI(Uri.parse(it)) }
            // Playback starts only once the stream is prepared. With no source extra no URI is
            // set, so nothing plays.
            setOnPreparedListener { start() }
        }
    }

    companion object {
        const val SOURCE_KEY = "source"
    }
}
