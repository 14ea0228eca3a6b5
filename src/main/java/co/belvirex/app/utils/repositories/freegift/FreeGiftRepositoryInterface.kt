/*
 * One observable, writable by any holder of the interface, carries a notice about a free gift that
 * dropped out of the cart; its value type allows null.
 */
package co.belvirex.app.utils.repositories.freegift

import androidx.lifecycle.MutableLiveData

interface FreeGiftRepositoryInterface {
    /** The message to show when a free gift left the cart. */
    val freeGiftRemovedMessageLiveData: MutableLiveData<String?>
}
