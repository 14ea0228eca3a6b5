package co.belvirex.commonandroid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * This owner's view model of type [VM], made with its no-argument constructor the first time.
 */
inline fun <reified VM : ViewModel> ViewModelStoreOwner.getViewModel(): VM = ViewModelProvider(this)[VM::class.java]
