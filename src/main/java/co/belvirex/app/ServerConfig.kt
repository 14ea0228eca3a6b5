/*
 * Sends every request of a client that uses the interceptor to one base URL taken from a system
 * property. Requests are left alone when the property is unset or is not a valid http(s) URL.
 */
package co.belvirex.app

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * Where the app's servers are. With the system property [PROPERTY] set to a base URL (tests and the start set it to
 * a stand-in server on 127.0.0.1), every request of an OkHttp client built with [interceptor] goes there, keeping
 * its path and query; unset, requests go to their real hosts. This is the only place that reads the property.
 */
object ServerConfig {
    const val PROPERTY = "belvirex.api.baseUrl"

    /** The base URL that requests are sent to instead of their own hosts, or null to call the real hosts. */
    @JvmStatic
    val baseUrl: HttpUrl?
        get() = System.getProperty(PROPERTY)?.toHttpUrlOrNull()

    /** Replaces scheme, host and port of each request with those of [baseUrl], when it is set. */
    @JvmStatic
    val interceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        // The property is read on each request, so setting or clearing it applies to the next call
        // without rebuilding clients.
        val base = baseUrl ?: return@Interceptor chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
        chain.proceed(request.newBuilder().url(url).build())
    }
}
