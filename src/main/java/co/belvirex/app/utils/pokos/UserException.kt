/*
 * Models an error for the shopper as an Exception whose text is either literal or a string
 * resource. The resource is turned into text only when errorMessage is called with a resource
 * repository.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * A failure to show the shopper: a text [message] or a string resource [messageRes], with an
 * optional dialog title, the server's error code as [status] and the checkout's error code as
 * [checkoutErrorCode].
 */
class UserException(
    override val message: String? = null,
    @StringRes messageResId: Int? = null,
    @StringRes val titleRes: Int? = null,
    val status: String? = null,
    val checkoutErrorCode: String? = null,
) : Exception(message) {

    /**
     * When both are given, errorMessage shows this resource while the Exception's message keeps
     * the literal text. With neither set and no default, errorMessage returns null.
     */
    @StringRes
    val messageRes: Int? = messageResId

    /**
     * The resource message, else the text message, else [defaultMessageRes]'s text.
     */
    fun errorMessage(
        resourceRepository: ResourceRepositoryInterface,
        @StringRes defaultMessageRes: Int? = null
    ): String? = messageRes?.let { resourceRepository.getString(it) }
        ?: message
        ?: defaultMessageRes?.let { resourceRepository.getString(it) }
}
