/*
 * Queries and up navigation on a NavController.
 */
package co.belvirex.commonandroid.extensions.navigation

import android.app.Activity
import androidx.navigation.NavController

/**
 * True when the current graph names its destinations by route rather than by id.
 */
fun NavController.navigateByRoute(): Boolean = graph.route != null

/**
 * Navigates up, or finishes [activity] when there is nothing left to go up to.
 */
fun NavController.navigateUpOrFinish(activity: Activity): Boolean {
    // navigateUp returns false when nothing is above the current destination; true is returned in
    // both cases.
    if (!navigateUp()) activity.finish()
    return true
}
