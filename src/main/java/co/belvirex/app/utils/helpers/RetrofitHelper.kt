/*
 * Builds Retrofit instances whose OkHttp client adds fixed headers to every request, then creates
 * typed service interfaces from them. The two createClient overloads differ only in how headers
 * are given: one optional header, or a list of name and value pairs. Both use a Gson converter
 * that reads and writes only fields marked @Expose. The Parse helpers build a header list and
 * point the client at the configured Parse server. Each call builds a new client; nothing is
 * cached.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.extensions.setHttpInterceptor

import com.google.gson.GsonBuilder

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
object RetrofitHelper {
    /**
     * A null auth adds no header, but the client still gets the setHttpInterceptor configuration.
     */
    fun createClient(baseUrl: String, auth: String? = null, headerName: String = "X-Authorization"): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addAuthHeader(auth, headerName)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                )
            )
            .build()
    }

    fun createClient(baseUrl: String, headers: List<Pair<String, String>>): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addHeader(headers)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                )
            )
            .build()
    }

    inline fun <reified T> createService(url: String, auth: String? = null, headerName: String = "X-Authorization"): T =
        createClient(url, auth, headerName).create(T::class.java)

    inline fun <reified T> createParseServerWithAuthTokenService(
        authToken: String,
        additionalHeaders: List<Pair<String, String>> = listOf()
    ): T {
        // Headers are applied in list order, and header() replaces any earlier value with the same
        // name. So for a repeated name the last pair wins. For example, an additionalHeaders entry
        // "Authorization" to "x" overrides authToken.
        val headers = listOf(
            "X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId()
        ) + BelvirexConstants.mobileUpdateHeaders +
                listOf("Authorization" to authToken) + additionalHeaders

        return createClient(ConfigDataSource.getParseServer(), headers).create(T::class.java)
    }

    inline fun <reified T> createParseServerService(
        additionalHeaders: List<Pair<String, String>> = listOf()
    ): T {
        val headers = listOf(
            "X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId()
        ) + BelvirexConstants.mobileUpdateHeaders + additionalHeaders

        return createClient(ConfigDataSource.getParseServer(), headers).create(T::class.java)
    }

    //<editor-fold desc="HTTP Interceptor Methods">
    private fun Retrofit.Builder.addHeader(
        header: List<Pair<String, String>>
    ): Retrofit.Builder {
        val httpClient = OkHttpClient.Builder().setHttpInterceptor()

        // With an empty list no interceptor is added, but the client from setHttpInterceptor is
        // still installed.
        if (header.isNotEmpty()) {
            httpClient.addInterceptor { chain ->
                val original = chain.request()
                // Rebuilding with the original method and body changes only the headers.
                val request = original.newBuilder().apply {
                    header.forEach {
                        header(it.first, it.second)
                    }
                }.method(original.method, original.body).build()

                chain.proceed(request)
            }
        }

        // client() replaces any client set earlier on this builder, so calling addHeader and
        // addAuthHeader on the same builder would keep only the last one. Each createClient calls
        // just one of them.
        client(httpClient.build())

        return this
    }

    private fun Retrofit.Builder.addAuthHeader(
        auth: String?,
        headerName: String
    ): Retrofit.Builder {
        val httpClient = OkHttpClient.Builder().setHttpInterceptor()

        if (auth != null) {
            httpClient.addInterceptor { chain ->
                val original = chain.request()

                val request = original.newBuilder()
                    .header(headerName, auth)
                    .method(original.method, original.body)
                    .build()

                chain.proceed(request)
            }
        }

        client(httpClient.build())

        return this
    }
    //</editor-fold>
}
