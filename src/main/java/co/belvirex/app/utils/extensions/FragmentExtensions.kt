/*
 * Starts one of the app's addressable screens from a fragment.
 */
package co.belvirex.app.utils.extensions

import androidx.fragment.app.Fragment
import co.belvirex.commonui.enums.AddressableActivities

/**
 * Starts [addressableActivity] of this app.
 */
fun Fragment.startActivity(addressableActivity: AddressableActivities) {
    // The intent is built for the package of the hosting context, so it always targets this app.
    startActivity(addressableActivity.getIntentFor(requireContext().packageName))
}
