/*
 * Lazily builds one shared video proxy cache on the application context. Later calls reuse it,
 * whatever context they pass.
 */
package co.belvirex.app.dashboard.utils.helpers

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

object VideoCacheHelper {
    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context): HttpProxyCacheServer {
        return proxy ?: run {
            val newProxy = HttpProxyCacheServer.Builder(context.applicationContext)
                .fileNameGenerator { url -> url.split("/").last() }
                .maxCacheFilesCount(10)
                .build()
            proxy = newProxy
            newProxy
        }
    }
}
