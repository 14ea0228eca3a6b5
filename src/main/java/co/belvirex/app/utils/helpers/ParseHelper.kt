/*
 * Calls Parse Cloud functions through Retrofit and converts the JSON "result" into plain Kotlin
 * values. Objects become HashMaps, arrays become ArrayLists, and whole numbers become Long,
 * converted recursively.
 */
package co.belvirex.app.utils.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Calls the Parse server's Cloud functions and answers their result as the Parse SDK does: JSON
 * objects as [HashMap]s, arrays as [ArrayList]s, whole numbers as [Long]s.
 */
object ParseHelper {

    /**
     * The path is resolved against the base URL of the service that createParseServerService
     * builds.
     */
    interface ParseFunctionsService {
        @POST("functions/{name}")
        suspend fun callFunction(@Path("name") name: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): JsonObject
    }

    /**
     * Only the "result" member is returned. When it is missing or JSON null, the answer is null.
     */
    suspend fun callFunctionInBackground(name: String, params: Map<String, Any?>): Any? =
        RetrofitHelper.createParseServerService<ParseFunctionsService>()
            .callFunction(name, params)
            .get("result")
            ?.let(::toValue)

    /**
     * Nested objects and arrays are converted by recursing into this function.
     */
    private fun toValue(element: JsonElement): Any? = when {
        element.isJsonObject -> HashMap<String, Any?>().apply {
            element.asJsonObject.entrySet().forEach { (key, value) -> put(key, toValue(value)) }
        }
        element.isJsonArray -> element.asJsonArray.mapTo(ArrayList()) { toValue(it) }
        element.isJsonNull -> null
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        // Example: 3 or 3.0 gives 3L, while 2.5 stays 2.5 as a Double.
        element.asJsonPrimitive.isNumber -> element.asNumber.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
        else -> element.asString
    }
}
