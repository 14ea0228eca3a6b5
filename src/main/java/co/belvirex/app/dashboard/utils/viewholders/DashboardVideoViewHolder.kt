/*
 * Shows a dashboard video block in a list row: setupVideo loads the source into the video view,
 * setupContentDescription sets what a screen reader announces, and setupClick wires navigation
 * with analytics. Playback is driven from outside through a pause/resume pair. pause stops the
 * video and returns its position with a frame grabbed at that position. resume takes that same
 * pair, shows the frame as a placeholder, seeks back to the position and plays in a loop.
 * Impressions are logged with the same analytics fields as clicks.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardVideoBinding
import co.belvirex.app.dashboard.utils.helpers.VideoCacheHelper
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * itemsClickListener is passed to setupClick on every bind, so one listener serves every block
 * this holder shows.
 */
class DashboardVideoViewHolder(
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(
    parent, R.layout.item_dashboard_video
), ViewHolderImpression {

    private val binding = ItemDashboardVideoBinding.bind(itemView)

    /**
     * Blocks of any other type are ignored and leave the row as it was; a video block sets the
     * video first, then the description, then the click handling.
     */
    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.VideoBlock) return
        val context = itemView.context

        setupVideo(block, context)

        setupContentDescription(block)

        setupClick(
            itemsClickListener,
            CollectionViewSource.dashboard_video_block,
            ProductViewSource.dashboard_video_block,
            createBlockAnalytics(block),
            block.destination,
        )
    }

    /**
     * Shared by clicks and impressions, so both events carry the same fields; adapterPosition
     * becomes text, so a holder with no bound position reports "-1".
     */
    private fun createBlockAnalytics(block: DashboardBlock.VideoBlock) =
        BlockAnalytics(
            block.name,
            block.destinationSource,
            adapterPosition.toString(),
            block.multiblockName,
            videoSource = block.videoSource.orEmpty()
        )

    /**
     * With a null videoSource the multiplier is still applied, but no path is set.
     */
    private fun setupVideo(block: DashboardBlock.VideoBlock, context: Context) {
        binding.videoView.setMultiplier(block.multiplier)

        block.videoSource?.let { videoSource ->
            val sourceUrl = try {
                // If the proxy call throws IllegalStateException, the raw source URL is played
                // directly.
                VideoCacheHelper.getProxy(context).getProxyUrl(videoSource)
            } catch (ex: IllegalStateException) {
                // Falls back to the original source.
                videoSource
            }

            // This only gives the view its source; playback starts from the prepared listener that
            // resume installs.
            binding.videoView.setVideoPath(sourceUrl)
        }
    }

    private fun setupContentDescription(block: DashboardBlock.VideoBlock) {
        // isScreenReaderFocusable exists only from API 28, so older devices keep their default
        // focus behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itemView.isScreenReaderFocusable = true
        }

        // The text depends on the destination type; only a collection link puts the collection
        // title into its format string.
        itemView.contentDescription = when (val destination = block.destination) {
            is DashboardBlockDestination.Collection -> {
                val collectionTitle = String.format(
                    ResourceRepository.getString(R.string.item_dashboard_hero_content_description_collection_link),
                    destination.collection.title
                )
                collectionTitle
            }
            is DashboardBlockDestination.Product -> ResourceRepository.getString(R.string.item_dashboard_hero_content_description_product_link)
            is DashboardBlockDestination.Webpage -> ResourceRepository.getString(R.string.item_dashboard_hero_content_description_outside_link)
            else -> ResourceRepository.getString(R.string.item_dashboard_hero_content_description_complete_previous)
        }
    }

    /**
     * Nothing plays here directly: the listener below runs once the view has prepared its source.
     * A pair of (4500, frame) shows the frame, seeks to 4500 ms and starts playing once the seek
     * finishes.
     */
    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {
        val position = positionWithFrame.first
        positionWithFrame.second?.let {
            binding.videoPlaceholder.setImageBitmap(it)
        }

        // The placeholder is shown again on every prepare, so a restored row shows the saved frame
        // instead of a blank view until real frames arrive.
        binding.videoView.setOnPreparedListener {
            binding.videoPlaceholder.visible()

            // Returning true marks the rendering-start event as handled; all other info events are
            // passed on.
            it.setOnInfoListener { mediaPlayer, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    binding.videoPlaceholder.gone()
                    true
                } else {
                    false
                }
            }

            // Starting only after the seek completes makes playback begin at the saved position
            // rather than at 0.
            it.setOnSeekCompleteListener {
                binding.videoView.start()
            }

            it.isLooping = true
            binding.videoView.seekTo(position)
        }
    }

    /**
     * The prepared listener is cleared first, so a prepare that finishes after pausing cannot seek
     * and start playback again.
     */
    fun pause(): Pair<Int, Bitmap?> {
        binding.videoView.setOnPreparedListener(null)

        var position = 0
        // If the player is in a state where these calls throw IllegalStateException, the saved
        // position stays 0.
        try {
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
            }
            position = binding.videoView.currentPosition
        } catch (ex: IllegalStateException) {
            // Keeps the position at 0.
        }

        val context = itemView.context
        return Pair(position, getFrame(position, context))
    }

    /**
     * Opens a separate MediaMetadataRetriever on the same URL that setupVideo resolves. Returns
     * null when the bound block is not a video, has no source, or when reading throws.
     */
    private fun getFrame(position: Int, context: Context): Bitmap? {
        (block as? DashboardBlock.VideoBlock)?.let { video ->
            var bitmap: Bitmap? = null
            video.videoSource?.let { videoSource ->
                val sourceUrl = try {
                    VideoCacheHelper.getProxy(context).getProxyUrl(videoSource)
                } catch (ex: IllegalStateException) {
                    // Falls back to the original source.
                    videoSource
                }

                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, Uri.parse(sourceUrl))
                    // getFrameAtTime takes microseconds, so 4500 ms becomes 4,500,000.
                    bitmap = retriever.getFrameAtTime(position * 1000L)
                } catch (ex: Exception) {
                    // No frame is returned.
                } finally {
                    // The retriever is released in finally, so it is freed even when reading the
                    // frame fails.
                    retriever.release()
                }
            }
            return bitmap
        }
        return null
    }

    /**
     * Logs only when the bound block is a video block.
     */
    override fun logImpression() {
        (block as? DashboardBlock.VideoBlock)?.let {
            logViewEvent(it.destination, createBlockAnalytics(it))
        }
    }

}
