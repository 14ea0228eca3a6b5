/*
 * Declares how Storefront queries and mutations are run with optional retries; ShopifyHelper
 * implements it. With the default arguments a call runs exactly once, because retryWhen defaults
 * to false. Callers pass a predicate to poll for a result that is not ready yet.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront

/**
 * Kotlin overrides inherit these default arguments, so they apply whether a call goes through this
 * interface or through ShopifyHelper directly.
 */
interface ShopifyHelperInterface {

    /**
     * Builds the Storefront client for [storeDomain] with the Storefront access token [apiKey]; every
     * query and mutation after this goes to that shop.
     */
    fun setupClient(context: Context, storeDomain: String, apiKey: String)

    /**
     * Runs [query]. While [retryWhen] holds for a result it is run again, at most [retryTimes] more
     * times; an eager fetch retries at once, any other waits between attempts.
     *
     * @throws com.shopify.buy3.GraphError when the last result is a failure or carries no data.
     */
    suspend fun performQuery(
        query: Storefront.QueryRootQuery,
        retryWhen: (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { false },
        retryTimes: Int = ShopifyHelper.DEFAULT_RETRY_TIMES,
        isEagerFetch: Boolean = true
    ): Storefront.QueryRoot

    /**
     * Runs [query]. While [retryWhen] holds for a result it is run again, at most [retryAttempts]
     * more times, each [initialDelay] ms after the one before.
     *
     * @throws com.shopify.buy3.GraphError when the last result is a failure or carries no data.
     */
    suspend fun performMutation(
        query: Storefront.MutationQuery,
        retryWhen: (GraphCallResult<Storefront.Mutation>) -> Boolean = { false },
        retryAttempts: Int = ShopifyHelper.DEFAULT_RETRY_TIMES,
        initialDelay: Long = ShopifyHelper.DEFAULT_RETRY_DELAY_MILLIS
    ): Storefront.Mutation
}
