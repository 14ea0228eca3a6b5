/*
 * Loads images into ImageViews with Glide and sets their scale type and horizontal bias. The
 * setUrl* overloads skip destroyed activities, pick a RequestManager and funnel into setImage,
 * which adds an optional cached placeholder, callbacks and cache-only or no-transform options
 * before loading into the view. The large-image path loads a Bitmap, shrinks it to screen width
 * and under a size cap inside a custom transformation, and passes a flag from that transformation
 * to its target to pick the scale type.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.vendor.ViewAlignment
import co.belvirex.commonandroid.extensions.isDestroyedActivity
import co.belvirex.commonandroid.extensions.view.getScreenWidth
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.asHashMap
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.HashMap

import kotlin.math.max
import kotlin.math.min

/**
 * Created lazily by getDrawablePlaceholder and kept for the life of the process; keys are drawable
 * resource ids.
 */
private var drawablePlaceholderCacheMap: HashMap<Int, Drawable>? = null

fun ImageView.setUrlWithListener(
    url: String?,
    loadOnlyFromCache: Boolean = false,
    dontTransform: Boolean = false,
    placeholder: Int? = R.drawable.placeholder,
    listener: () -> Unit = {}
) {
    // Stops here when the context's activity is destroyed, before Glide.with is reached.
    if (context.isDestroyedActivity) return
    // listener fills the onImageResult slot, so it runs after both a successful and a failed load.
    return setImage(Glide.with(this), url, loadOnlyFromCache, dontTransform, listener, null, placeholder)
}

fun ImageView.setUrlWithOwner(owner: Fragment, url: String?, placeholder: Int? = R.drawable.placeholder) {
    // A fragment with no activity still loads; only an activity that reports destroyed stops the
    // call.
    if (owner.activity?.isDestroyed == true) return
    setImage(Glide.with(owner), url, placeholder = placeholder)
}

fun ImageView.setUrlWithOwner(owner: RequestManager, url: String?, placeholder: Int? = R.drawable.placeholder) {
    setImage(owner, url, placeholder = placeholder)
}

fun ImageView.setUrlWithOwner(owner: Activity, url: String?, placeholder: Int? = R.drawable.placeholder) {
    if (owner.isDestroyed) return
    return setImage(Glide.with(owner), url, placeholder = placeholder)
}

fun ImageView.setUrlWithOwner(owner: Context, url: String?, placeholder: Int? = R.drawable.placeholder, onImageResult: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
    if (owner.isDestroyedActivity) return
    return setImage(Glide.with(owner), url, onImageResult = onImageResult, onError = onError, placeholder = placeholder)
}

fun ImageView.setUrlWithOwnerForLargeImage(owner: Context, url: String?) {

    if (owner.isDestroyedActivity) return

    // Written by the transformation and read by the target, so the scale type matches whether the
    // bitmap was shrunk to screen width.
    var bitmapScaled = false

    Glide.with(owner)
        .asBitmap()
        .load(url)
        .transform(object : BitmapTransformation() {

            private val ID = "co.belvirex.app.utils.extensions.glide.transformations.CenterLargeImage"
            private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))

            // Only the fixed ID bytes go into the disk cache key, so the key does not change with
            // screen width.
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                messageDigest.update(ID_BYTES)
            }

            override fun transform(
                pool: BitmapPool,
                toTransform: Bitmap,
                outWidth: Int,
                outHeight: Int
            ): Bitmap {
                var bitmap = toTransform
                val screenWidth = getScreenWidth()

                // Only bitmaps wider than the screen are resized, e.g. 2000x1000 on a 1080-wide
                // screen becomes 1080x1080; narrower ones go straight to the size cap.
                if (bitmap.width > screenWidth) {
                    bitmapScaled = true
                    bitmap = bitmap.getScaledBitmap(screenWidth)
                }
                bitmap = bitmap.getMaxSizeBitmap()
                return bitmap
            }
        })
        .into(object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // CENTER shows the screen-width bitmap at its own size; unscaled bitmaps fill the
                // view with CENTER_CROP.
                scaleType = if (bitmapScaled) ImageView.ScaleType.CENTER else ImageView.ScaleType.CENTER_CROP
                setImageBitmap(resource)
            }

            // Replaces the bitmap Glide is clearing so the view no longer shows it.
            override fun onLoadCleared(placeholder: Drawable?) {
                setImageDrawable(placeholder)
            }
        })
}

/** Scales the shorter side to [outWidth] and crops the result horizontally around the center to [outWidth]. */
private fun Bitmap.getScaledBitmap(outWidth: Int): Bitmap {

    val scaledWidth: Int
    val scaledHeight: Int

    // Landscape input gets height outWidth and a proportionally larger width; portrait input gets
    // width outWidth. Integer division truncates, e.g. 2000x1000 with outWidth 1080 gives
    // 2160x1080.
    if (width > height) {

        scaledWidth = width * outWidth / height
        scaledHeight = outWidth

    } else {

        scaledWidth = outWidth
        scaledHeight = height * outWidth / width

    }

    val scaledBitmap = Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)

    // Centers the crop window: for a 2160-wide bitmap and outWidth 1080 the offset is 540, and for
    // portrait input it is 0 because the width already equals outWidth.
    val xOffset = (scaledBitmap.width / 2) - (outWidth / 2)
    val yOffset = 0

    return Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, outWidth, scaledHeight)
}

/** Downscales bitmaps whose byte count exceeds 100 MB. */
private fun Bitmap.getMaxSizeBitmap(): Bitmap {

    var bitmap = this
    // 100 * 1024 * 1024 = 104,857,600 bytes; the searches below assume four bytes per pixel.
    val maxSize = 100 * 1024 * 1024
    if (bitmap.byteCount <= maxSize) return bitmap

    var widthScaled = 0
    var heightScaled = 0

    val min = min(bitmap.width, bitmap.height)
    val max = max(bitmap.width, bitmap.height)

    // Finds the largest short side that keeps short x long x 4 under the cap. For 8000x6000 the
    // first fit is 3276 (3276 x 32000 < 104,857,600), so the long side becomes 8000 * 3276 / 6000
    // = 4368.
    heightScaled = (min downTo 0).firstOrNull { it * max * 4 < maxSize } ?: min
    // Equality means min * max * 4 already fits, as when byteCount counts more than four bytes per
    // pixel; then the long side is searched with the same test instead.
    if (heightScaled == min) {
        widthScaled = (max downTo 0).firstOrNull { it * max * 4 < maxSize } ?: 0
    } else {
        widthScaled = max * heightScaled / min
    }

    // Puts the long edge back on whichever axis held it, so orientation is kept.
    val dimensions = if (bitmap.width > bitmap.height) {
        Pair(widthScaled, heightScaled)
    } else {
        Pair(heightScaled, widthScaled)
    }

    return Bitmap.createScaledBitmap(bitmap, dimensions.first, dimensions.second, true)
}

fun ImageView.setImage(
    owner: RequestManager,
    url: String?,
    loadOnlyFromCache: Boolean = false,
    dontTransform: Boolean = false,
    onImageResult: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
    placeholder: Int? = null,
) {

    // A null id or unresolved drawable leaves the request without a placeholder.
    val drawablePlaceholder = this.context.getDrawablePlaceholder(placeholder)

    owner
        .load(url)
        .let { request ->
            if (drawablePlaceholder != null) {
                request.placeholder(drawablePlaceholder)
            } else {
                request
            }
        }
        .let { request ->
            if (onImageResult != null || onError != null) {
                // A listener is attached only when at least one callback is given.
                request.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure onError runs before onImageResult, so a caller passing both
                        // gets two calls.
                        onError?.invoke()
                        onImageResult?.invoke()

                        // Returning false keeps Glide's normal handling, so the target is still
                        // updated after each callback.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onImageResult?.invoke()
                        return false
                    }
                })
            } else {
                request
            }
        }
        .let { request ->
            if (loadOnlyFromCache) request.onlyRetrieveFromCache(true)
            else request
        }
        .let { request ->
            if (dontTransform) request.dontTransform()
            else request
        }
        .into(this)
}

private fun Context.getDrawablePlaceholder(placeholder: Int? = null): Drawable? {

    if (placeholder == null) return null

    // The map is stored in the file-level field on first use; one Drawable instance is then handed
    // to every view that asks for the same id, whichever Context first loaded it.
    val cacheMap = drawablePlaceholderCacheMap ?: HashMap<Int, Drawable>()
        .also { drawablePlaceholderCacheMap = it }

    // A null result is not stored, so a later call retries the lookup.
    return cacheMap[placeholder] ?: (ContextCompat.getDrawable(this, placeholder))?.also {
        cacheMap[placeholder] = it
    }
}

fun ImageView.setImageScale() {
    scaleType =
        if (BelvirexConfiguration.themeOptions?.squareImages.orFalse()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
}

fun ImageView.setAlignment(alignment: ViewAlignment) {
    val params = layoutParams
    // Views under any other parent layout are left unchanged.
    if (params is ConstraintLayout.LayoutParams) {
        params.horizontalBias = when (alignment) {
            ViewAlignment.START -> 0f
            ViewAlignment.CENTER -> .5f
            ViewAlignment.END -> 1f
        }
        // Assigning layoutParams back makes the view lay out again with the new bias.
        layoutParams = params
    }
}
