package co.belvirex.commonui.helpers

import android.content.Intent
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commondomain.pokos.cart.AddToCartItemAttribute
import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.pokos.CustomBlockListeners
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Handles a lifecycle of the web view
 */
class CustomBlockWebViewItem(
    val blockId: String,
    val url: String,
    val variables: StateFlow<Map<String, Any?>>,
    val webView: WebView,
    val logger: LogInterface = Logger,
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) {
    // public API

    // attached listener
    private var listener: CustomBlockListeners? = null

    // state of the web view
    val state
        get() = _state

    // isLoading flag
    private val loading
        get() = state != CustomBlockWebViewState.LOAD_SUCCESS

    // sync variables
    private var syncLoading: Boolean? = null
    private var syncMultiplier: Float? = null

    /**
     * Attaches the listener, starts loading on first bind and re-sends the current state.
     */
    fun bind(listener: CustomBlockListeners) {
        this.listener = listener
        if (state == CustomBlockWebViewState.INITIAL) {
            load()
        }
        // Binding always resets the sync cache, so a newly bound listener gets the current loading
        // flag and multiplier even when they are unchanged.
        syncListener(true)
    }

    fun attach(customBlockWebViewListener: CustomBlockListeners) {
        this.listener = customBlockWebViewListener
        // Unlike bind, attach neither starts loading nor resets the cache, so only values that
        // changed since the last sync are sent.
        syncListener()
    }

    fun detach(customBlockWebViewListener: CustomBlockListeners) {
        // Only the listener currently attached is cleared. A late detach from an older listener
        // leaves a newer one in place.
        if (listener == customBlockWebViewListener) {
            listener = null
        }
    }

    /**
     * serializeNulls keeps null-valued variables as explicit keys in the JSON sent to the page.
     */
    private val gson = GsonBuilder().serializeNulls().create()

    private val customBlockWebChromeClient = object : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest) {
            listener?.webChromeClientListener?.onPermissionRequest(request)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            listener?.webChromeClientListener?.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // A missing listener or delegate counts as false, so the WebView treats the chooser as
            // not shown.
            return listener?.webChromeClientListener?.onShowFileChooser(
                webView,
                filePathCallback,
                fileChooserParams
            ) == true
        }
    }

    /**
     * The bridge is exposed to the page under the simple class name, which is the same name given
     * to load().
     */
    private val javascriptMessageHandlerClassName =
        CustomBlockJavascriptInterface::class.java.simpleName

    // private variables
    private var _state: CustomBlockWebViewState = CustomBlockWebViewState.INITIAL

    // decoupling scope
    private var job: Job? = null

    private fun load() {
        // Inject listeners received messages
        webView.id = WEB_VIEW_ID
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.webViewClient = CustomBlockWebViewClient()
        webView.webChromeClient = customBlockWebChromeClient
        webView.addJavascriptInterface(
            CustomBlockJavascriptInterface(),
            javascriptMessageHandlerClassName
        )
        webView.loadUrl(url)

        // The state is set right after the load request is queued. onPageFinished and the error
        // callbacks arrive later on the main thread.
        _state = CustomBlockWebViewState.LOADING_URL
    }

    // holds latest multiplier value
    private var multiplier: Float? = null

    // web view client used for states sync
    internal inner class CustomBlockWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url

            if (url.scheme == "https") {
                // open an external link
                view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
            }

            // Returning true for every URL keeps the WebView on the block page. An https link is
            // handed to an external app through ACTION_VIEW, and any other scheme is dropped.
            return true
        }

        override fun onPageFinished(view: WebView, urlFinished: String) {
            // Redirects or sub-frames that finish on another URL are ignored. Variables are loaded
            // once, on the first finish of the block URL while LOADING_URL.
            if (urlFinished == url) {
                when(state){
                    CustomBlockWebViewState.LOADING_URL -> {
                        // set to current value
                        _state = CustomBlockWebViewState.LOADING_VARIABLES
                        // initialize variables
                        webViewVariables = variables.value
                        // load variables into web view
                        val jsCommand = buildJavascriptLoadScript(variables.value)
                        // evaluate load string
                        view.evaluateJavascript(jsCommand) {
                            // TODO: should we add retry on load failure?
                            if (it == null) {
                                // publish loading error
                                logger.logError(TAG, "$blockId evaluateJavascript failed")
                            }
                        }
                    }
                    else -> {
                        // ignored
                    }
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Only failures of the block URL itself mark the load as failed. Errors on
            // sub-resources are ignored.
            if (request.url == Uri.parse(url)) {
                logger.logError(TAG, "$blockId onReceivedError $error")
                // set state
                _state = CustomBlockWebViewState.LOAD_ERROR
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, error)
            if (request.url == Uri.parse(url)) {
                logger.logError(TAG, "$blockId onReceivedHttpError $error")
                // set state
                _state = CustomBlockWebViewState.LOAD_ERROR
            }
        }
    }

    // variables map
    private var webViewVariables: Map<String, Any?> = variables.value

    /**
     * Accept variables updates. Updates are pushed to Javascript interface.
     */
    private fun onVariableMapChange(variables: Map<String, Any?>) {
        variables.forEach {
            // Only keys whose value differs from the last snapshot are sent. A key removed from
            // the map produces no notify call, but the snapshot below still drops it.
            if (webViewVariables[it.key] != it.value) {
                webView.evaluateJavascript(buildJavascriptNotifyScript(it)) { result ->
                    if(result == null) {
                        // TODO: should we add retry on notify failure?
                        // log error
                        logger.logError(TAG, "$blockId evaluateJavascript notify failed")
                    }
                }
            }
        }
        // A copy of the map is kept, so later changes to the emitted map cannot affect the next
        // diff.
        webViewVariables = variables.toMap()
    }

    // SUB API

    /**
     * Class which receives messages from javascript.
     */
    internal inner class CustomBlockJavascriptInterface {
        @Suppress("unused")
        @JavascriptInterface
        fun postMessage(message: String) {
            logger.logDebug(TAG, "$blockId postMessage $message")
            try {
                // catch not possible to deserialize json
                val action = convertPostMessageToAction(message)
                // this indicates that CustomBlockAction class definition is not up to date
                // TODO: is there a way to prove that with unit test. i.e. gson can be
                // exhaustive while is also runs deserialization runtime to prevent hot fixes?
                action!!

                // dispatch back to Main thread
                uiScope.launch {
                    try {
                        processAction(action)
                    } catch (e: Exception) {
                        logger.logError(TAG, "$blockId invalid action", e)
                    }
                }
            } catch (e: Exception) {
                logger.logError(TAG, "$blockId invalid message", e)
            }
        }
    }

    // Main thread
    private fun processAction(action: CustomBlockAction) {
        // process actions
        when (action) {
            // case 1. ViewRendered
            is CustomBlockAction.ViewRendered -> {
                // update uiState
                if (state == CustomBlockWebViewState.LOADING_VARIABLES) {
                    _state = CustomBlockWebViewState.LOAD_SUCCESS
                    // start variables monitoring
                    job = uiScope.launch {
                        // Collection starts only after the page reports it rendered, so notify
                        // calls are never sent to a page that has not finished load(). The job is
                        // cancelled in clear().
                        variables.collect { onVariableMapChange(it) }
                    }
                }
                syncListener()
            }
            // case 2. ViewUpdated
            is CustomBlockAction.ViewUpdated -> {
                // update the uiState
                // check multiplier is valid; a missing one is rejected like a non-positive one
                val multiplier = action.multiplier ?: Float.NEGATIVE_INFINITY
                if (multiplier <= 0) throw Exception("invalid multiplier $multiplier")
                this.multiplier = multiplier
                syncListener()
            }
            // case 3. ProductOpen
            is CustomBlockAction.ProductOpen -> {
                // Any missing required field, or a missing listener, throws here. The launch in
                // postMessage catches the exception, so the action is logged and dropped.
                listener!!.customBlockActionListener.onProductOpen(
                    blockId,
                    action.productId!!,
                    action.variantId,
                    !action.isRelatedProduct.orFalse()
                )
            }
            // case 4. CartAdd
            is CustomBlockAction.CartAdd -> {
                listener!!.customBlockActionListener.onCartAdd(
                    blockId,
                    action.lineItems!!.map { ca ->
                        if (ca.quantity.orZero() < 1) {
                            throw Exception("quantity less then 1")
                        }
                        AddToCartItem(
                            ca.variantId!!,
                            ca.quantity!!,
                            ca.attributes.orEmpty().map { la ->
                                AddToCartItemAttribute(
                                    la.key!!,
                                    la.value!!
                                )
                            }, ca.sellingPlanId ?: ""
                        )
                    }
                )
            }
            // case 5. CollectionOpen
            is CustomBlockAction.CollectionOpen -> {
                listener!!.customBlockActionListener.onCollectionOpen(
                    blockId,
                    action.collectionId!!
                )
            }
            // case 6. ToastOpen
            is CustomBlockAction.ToastOpen -> {
                listener!!.customBlockActionListener.onToast(
                    blockId,
                    action.message!!,
                    when (action.type!!) {
                        ToastOpenType.SUCCESS -> ToastType.SUCCESS
                        ToastOpenType.ERROR -> ToastType.ERROR
                    }
                )
            }
            // case 7. ApplyDiscount
            is CustomBlockAction.ApplyDiscount -> {
                listener!!.customBlockActionListener.onApplyDiscount(
                    blockId,
                    action.discountCode!!
                )
            }
        }
    }

    // sync event with UI state
    private fun syncListener(reset: Boolean = false) {
        if (reset) {
            syncLoading = null
            syncMultiplier = null
        }

        // Sync values are not updated while no listener is attached. The next attached listener
        // therefore still receives every change.
        val listener = listener ?: return

        // onLoading fires only when the loading flag changes, and it compares against the last
        // value sent to a listener. A reset sets syncLoading to null, so the next call always
        // re-sends it.
        if (syncLoading != loading) {
            syncLoading = loading
            listener.customBlockActionListener.onLoading(blockId, loading)
        }

        // Nothing is sent until the page reports its first ViewUpdated.
        multiplier?.let {
            if (syncMultiplier != it) {
                syncMultiplier = it
                listener.customBlockActionListener.onMultiplier(blockId, it)
            }
        }
    }

    // UTILS

    private fun buildJavascriptLoadScript(variables: Map<String, Any?>): String {
        // The page receives the handler name, which is also the name registered by
        // addJavascriptInterface, so the two always match. Gson with serializeNulls keeps keys
        // whose value is null.
        return "Belvirex.mobile.load({platform: \"android\", messageHandlerName: \"$javascriptMessageHandlerClassName\", variables:${
            gson.toJson(
                variables
            )
        }})"
            .also { logger.logDebug(TAG, "$blockId $it") }
    }

    private fun buildJavascriptNotifyScript(entry: Map.Entry<String, Any?>): String {
        // The event name is the key followed by "/updated". For example, key "cart" gives
        // notify("cart/updated",{"cart":...}). The key is inserted as it is, without escaping.
        return "Belvirex.mobile.notify(\"${entry.key}/updated\",${
            gson.toJson(
                mapOf(entry.key to entry.value)
            )
        })"
            .also { logger.logDebug(TAG, "$blockId $it") }
    }

    // parses a javascript message; only messages of type action are converted
    private fun convertPostMessageToAction(message: String): CustomBlockAction? {
        // Gson returns null for empty input. The forced cast makes that an exception, which
        // postMessage logs.
        val postMessage = gson.fromJson(message, PostMessage::class.java)!!
        return if (postMessage.type == MessageType.Action) {
            // The concrete subclass is picked by the message name through MessageName.dataType.
            val data: JsonElement = postMessage.data ?: JsonObject()
            // A missing data object becomes {}. A missing or unknown name throws.
            gson.fromJson<CustomBlockAction>(data, postMessage.name!!.dataType)
        } else {
            null
        }
    }

    // POJO and POKO
    private data class PostMessage(
        // ignore id
        @Suppress("unused") val id: String?,
        val type: MessageType?,
        val name: MessageName?,
        val data: JsonObject?
    )

    /**
     * Only "action" messages are handled. Any other type deserializes as null and is ignored.
     */
    private enum class MessageType {
        @SerializedName("action")
        Action
    }

    private enum class MessageName(val dataType: Type) {
        @SerializedName("view/rendered")
        ViewRendered(CustomBlockAction.ViewRendered::class.java),

        @SerializedName("view/updated")
        ViewUpdated(CustomBlockAction.ViewUpdated::class.java),

        @SerializedName("product/open")
        ProductOpen(CustomBlockAction.ProductOpen::class.java),

        @SerializedName("cart/add")
        CartAdd(CustomBlockAction.CartAdd::class.java),

        @SerializedName("collection/open")
        CollectionOpen(CustomBlockAction.CollectionOpen::class.java),

        @SerializedName("app/toast")
        ToastOpen(CustomBlockAction.ToastOpen::class.java),

        @SerializedName("discount/apply")
        ApplyDiscount(CustomBlockAction.ApplyDiscount::class.java)
    }

    // POKO

    private sealed class CustomBlockAction {
        // an action showing that rendering is completed and can be made visible
        object ViewRendered : CustomBlockAction()

        // an action indicating that the height of the web view should be updated on the screen
        // and height of a web view is changed by multiplier
        data class ViewUpdated(val multiplier: Float?) : CustomBlockAction()

        // an action which opens a product page
        data class ProductOpen(
            // The product id to lookup the product page for.
            val productId: String?,
            // The select variant id. Optional.
            val variantId: String?,
            // Whether the product to open should be marked as a related product?
            val isRelatedProduct: Boolean?
        ) : CustomBlockAction()

        // action which adds items to cart
        data class CartAdd(
            // Line items for adding items to the cart, along with their required and optional properties.
            val lineItems: List<CartAddLineItem>?
        ) : CustomBlockAction()

        // an action to open a collection
        data class CollectionOpen(
            // The collection id to lookup the collection for.
            val collectionId: String?
        ) : CustomBlockAction()

        // an action to open a toast
        data class ToastOpen(
            // The message to display to the customer.
            val message: String?,
            // The type of toast to display.
            val type: ToastOpenType?
        ) : CustomBlockAction()

        // an action dispatched to apply discount
        data class ApplyDiscount(
            // The discount code to apply to the cart.
            val discountCode: String?
        ) : CustomBlockAction()
    }

    private data class CartAddLineItem(
        // The variant ID.
        val variantId: String?,

        // The quantity.
        val quantity: Int?,

        // Custom attributes to associate to the cart line item, consisting of an array of key-value pairs.
        val attributes: List<CartAddLineAttribute>?,

        // The selling plan id for the cart add. Optional.
        val sellingPlanId: String?
    )

    private data class CartAddLineAttribute(
        val key: String?,
        val value: String?
    )

    private enum class ToastOpenType {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("error")
        ERROR
    }

    companion object {
        /**
         * A fixed id for the block WebView.
         */
        const val WEB_VIEW_ID = 512
    }

    fun clear() {
        // After clear, variable changes are no longer pushed, and the state stays as it was.
        job?.cancel()
        job = null
    }
}
