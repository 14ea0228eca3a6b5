/*
 * Finds a fragment's NavController without throwing.
 */
package co.belvirex.commonandroid.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/**
 * The NavController of the navigation host that holds this fragment, or null when it has none.
 */
fun Fragment.safeFindNavController(): NavController? = try {
    // findNavController throws IllegalStateException when no navigation host holds the fragment.
    findNavController()
} catch (e: IllegalStateException) {
    null
}
