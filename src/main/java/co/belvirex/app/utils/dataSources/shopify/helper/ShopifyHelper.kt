/*
 * Holds the single GraphClient that every Storefront query and mutation goes through, plus helpers
 * that keep requests within the shop's id and page limits. setupClient must run first, because
 * performQuery and performMutation both read the lateinit client. Both hand off to perform, which
 * builds a fresh GraphCall for each attempt. It re-runs the call while the caller's retryWhen
 * holds and retries remain, then unwraps the last result into its data or throws.
 * performQueryWithCountryContext adds an @inContext country, and its valueOf throws
 * IllegalArgumentException when the selected country string is not a CountryCode name.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import co.belvirex.app.ServerConfig
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import kotlin.coroutines.resume

/**
 * The one Storefront client of the app and the limits of the shop's API.
 */
object ShopifyHelper : ShopifyHelperInterface {

    /**
     * The most ids one `nodes` call and the most items one connection page may ask for.
     */
    private const val SHOP_LIMIT = 250

    /**
     * Public because ShopifyHelperInterface uses these two values as its default arguments.
     */
    const val DEFAULT_RETRY_TIMES = 3
    const val DEFAULT_RETRY_DELAY_MILLIS = 1000L

    /**
     * The wait between the attempts of a query that is not fetched eagerly (a poll).
     */
    private const val POLL_DELAY_MILLIS = 1000L

    /**
     * Assigned only by setupClient; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var graphClient: GraphClient

    /**
     * A query run in the selected country (`@inContext`), so its prices and availability are the
     * ones the shop sells there.
     */
    fun performQueryWithCountryContext(
        multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
        queryDefinition: Storefront.QueryRootQuery.() -> Unit
    ): Storefront.QueryRootQuery = Storefront.query(
        Storefront.InContextDirective(Storefront.CountryCode.valueOf(multiCurrencyRepository.currentSelectedCountry))
    ) { it.queryDefinition() }

    override fun setupClient(context: Context, storeDomain: String, apiKey: String) {
        // Every Storefront request passes through ServerConfig.interceptor. Calling setupClient
        // again replaces the client for all later calls.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(ServerConfig.interceptor)
            .build()
        graphClient = GraphClient.build(context, storeDomain, apiKey, httpClient)
    }

    /**
     * Only the delay depends on isEagerFetch. For example, a poll with retryTimes 3 whose
     * retryWhen keeps holding makes four attempts, waiting one second before each retry.
     */
    override suspend fun performQuery(
        query: Storefront.QueryRootQuery,
        retryWhen: (GraphCallResult<Storefront.QueryRoot>) -> Boolean,
        retryTimes: Int,
        isEagerFetch: Boolean
    ): Storefront.QueryRoot =
        perform({ graphClient.queryGraph(query) }, retryWhen, retryTimes, if (isEagerFetch) 0L else POLL_DELAY_MILLIS)

    /**
     * With the defaults, a mutation whose retryWhen keeps holding runs four times, about one
     * second apart plus call time, and then its last result is unwrapped.
     */
    override suspend fun performMutation(
        query: Storefront.MutationQuery,
        retryWhen: (GraphCallResult<Storefront.Mutation>) -> Boolean,
        retryAttempts: Int,
        initialDelay: Long
    ): Storefront.Mutation =
        perform({ graphClient.mutateGraph(query) }, retryWhen, retryAttempts, initialDelay)

    /**
     * At most [limit] items of [input]: the shop refuses a request for more.
     */
    fun <T> trimInputArrayToShopLimit(input: List<T>): List<T> = input.take(SHOP_LIMIT)

    /**
     * [limit], lowered to the most items the shop hands out in one page.
     */
    fun requestLimit(limit: Int): Int = limit.coerceAtMost(SHOP_LIMIT)

    private suspend fun <T> perform(
        newCall: () -> GraphCall<T>,
        retryWhen: (GraphCallResult<T>) -> Boolean,
        retries: Int,
        retryDelayMillis: Long
    ): T {
        // The first attempt always runs, so retries of 0 or less still make exactly one call;
        // newCall builds a new GraphCall for every attempt.
        var result = enqueue(newCall())
        var retriesLeft = retries
        // retryWhen sees Success and Failure alike, so the caller decides which outcomes deserve
        // another try. For example, retries 2 with a predicate that always holds gives three calls
        // and two delays, then the third result is returned or thrown.
        while (retriesLeft > 0 && retryWhen(result)) {
            retriesLeft--
            delay(retryDelayMillis)
            result = enqueue(newCall())
        }
        // A Success whose data is null becomes GraphError.Unknown carrying the comma-joined
        // GraphQL error messages; a Failure rethrows its own GraphError.
        return when (result) {
            is GraphCallResult.Success -> result.response.data
                ?: throw GraphError.Unknown(result.response.errors.joinToString { it.message() })
            is GraphCallResult.Failure -> throw result.error
        }
    }

    /**
     * Turns the callback-based enqueue into a suspend call; cancelling the waiting coroutine
     * cancels the network call through invokeOnCancellation.
     */
    private suspend fun <T> enqueue(call: GraphCall<T>): GraphCallResult<T> =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            // The callback's result, Success or Failure, resumes the coroutine unchanged; nothing
            // is thrown here, and perform decides what to do with it.
            call.enqueue { result -> continuation.resume(result) }
        }
}
