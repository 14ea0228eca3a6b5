/*
 * Adds query parameters to a URL string with Android's Uri builder; the class and method are open
 * so that tests can override them.
 */
package co.belvirex.utilities.helpers

import android.net.Uri

/**
 * URL building through Android's [Uri], kept behind a class so callers can be tested with a fake.
 */
open class AndroidUriProvider {

    /** [url] with [params] appended to its query, after any parameters it already has. */
    open fun addQueryParams(url: String, params: Map<String, String>): String =
        Uri.parse(url).buildUpon().apply {
            // appendQueryParameter encodes each key and value, and adds a repeated key again
            // instead of replacing it.
            params.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().toString()
}
