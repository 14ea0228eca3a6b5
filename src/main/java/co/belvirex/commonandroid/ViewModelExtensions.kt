package co.belvirex.commonandroid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The view model of type [T] of this activity or fragment, made with its no-argument constructor
 * the first time and kept for as long as the owner's store lives.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.getViewModel(): T = ViewModelProvider(this)[T::class.java]
