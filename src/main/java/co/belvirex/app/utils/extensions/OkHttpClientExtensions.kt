package co.belvirex.app.utils.extensions

import co.belvirex.app.ServerConfig
import okhttp3.OkHttpClient

/**
 * Sends the client's requests where ServerConfig says the app's servers are.
 */
fun OkHttpClient.Builder.setHttpInterceptor(): OkHttpClient.Builder =
    addInterceptor(ServerConfig.interceptor)
