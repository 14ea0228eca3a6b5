/*
 * Wraps ReCharge Parse Cloud functions for the legacy checkout. rechargeCallRequest builds a
 * cancellable call that parses the function's "result" into a Checkout. applyDiscountFlowBlock
 * runs that call once per discount code as a suspend call through SuspendAsyncHelper.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.legacyrecharge

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.legacyrecharge.LegacyRechargeCheckout
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The Parse server's Cloud functions, each call a request that can be cancelled. */
internal interface LegacyRechargeFunctionsService {
    /**
     * The function name fills the path, so the call posts to functions/<name> with the params as
     * the JSON body.
     */
    @POST("functions/{name}")
    fun callFunction(@Path("name") name: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): Call<JsonObject>
}

/**
 * Calls the ReCharge Cloud function [functionName] with [params]; its result is the checkout that
 * ReCharge keeps. A refusal reaches the caller as a [UserException] with the server's text.
 */
internal fun rechargeCallRequest(
    functionName: String,
    params: HashMap<String, Any?>
): (onSuccess: (Checkout) -> Unit, onError: (Throwable) -> Unit) -> CancellableRequest = { onSuccess, onError ->
    val call = RetrofitHelper.createParseServerService<LegacyRechargeFunctionsService>()
        .callFunction(functionName, params)
        .runCall({ answer ->
            runCatching { Gson().fromJson(answer.get("result"), LegacyRechargeCheckout::class.java).asCheckout() }
                .fold(onSuccess, onError)
        }, { error ->
            // The Parse server names a refusal in the body's "error"
            val message = (error as? HttpException)?.response()?.errorBody()?.string()
                ?.let { runCatching { Gson().fromJson(it, JsonObject::class.java).get("error")?.asString }.getOrNull() }
            // Without a readable "error", the original throwable passes through, or a bare
            // Exception when none was given. A result that fails to parse or convert also reaches
            // onError, through the fold above.
            onError(if (message != null) UserException(message = message) else error ?: Exception())
        })
    CancellableCallAdapter(call)
}

/**
 * Applies each of [discountsToAdd] in turn, each to the checkout that the last success returned;
 * one result per code, a failure for each code that ReCharge refuses.
 */
internal fun applyDiscountFlowBlock(
    checkout: Checkout,
    discountsToAdd: List<String>
): suspend FlowCollector<Result<Checkout>>.() -> Unit = {
    var updatedCheckout = checkout
    discountsToAdd.forEach { code ->
        val params = hashMapOf<String, Any?>(
            "appId" to ConfigDataSource.getAppId(),
            "checkoutToken" to updatedCheckout.id,
            "discount_code" to code
        )
        // runCatching turns a refusal, such as a UserException built from the server's error, into
        // a failed Result, so the loop goes on.
        val result = runCatching {
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync(rechargeCallRequest("integrations_recharge_updateCheckout", params))
        }
        // A failed code leaves updatedCheckout unchanged, so the next code is sent with the last
        // good checkout token.
        result.getOrNull()?.let { updatedCheckout = it }
        // One emission per code, in the order given.
        emit(result)
    }
}

/** An interval unit as ReCharge names it: "week" for "Weeks". */
internal fun String.formatUnit() = lowercase().removeSuffix("s")
