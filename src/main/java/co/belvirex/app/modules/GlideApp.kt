/*
 * A thin wrapper around Glide. Requests made through with pause, resume and clear together with
 * the fragment's lifecycle.
 */
package co.belvirex.app.modules

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide (what Glide's annotation processor would generate for an app module
 * with no options of its own): image loads tied to a fragment's lifecycle.
 */
object GlideApp {
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
}
