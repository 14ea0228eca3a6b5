// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), which no registry serves: the results and errors of
// GraphClient's calls, written from the app's callers.
package com.shopify.buy3

import com.shopify.graphql.support.Error
import java.io.IOException

/** The outcome of a [GraphCall]: an answer (whose GraphQL errors it carries) or a failure. */
sealed class GraphCallResult<out T> {
    class Success<T>(val response: GraphResponse<T>) : GraphCallResult<T>()
    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

/** An answer of the Storefront API: its [data] (null when the API gave none) and its GraphQL [errors]. */
class GraphResponse<T>(val data: T?, val errors: List<Error>)

/** Why a [GraphCall] failed. */
sealed class GraphError(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    /** The server could not be reached or the connection broke. */
    class NetworkError(cause: IOException) : GraphError(cause.message, cause)

    /** The call was cancelled before its answer came. */
    class CallCanceledError : GraphError("Call canceled")

    /** Any other failure: an HTTP error status or an answer that could not be read. */
    class Unknown(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)
}
