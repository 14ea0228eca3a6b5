/*
 * Decides whether contact sharing opens on its own, given whether the app has launched before.
 */
package co.belvirex.app.utils.helpers

interface ContactSharingAutoPresentHelperInterface {

    /**
     * Whether contact sharing should open by itself now; [didLaunchPreviously] is false on the
     * app's first launch.
     */
    fun shouldAutoPresentContactSharing(didLaunchPreviously: Boolean): Boolean
}
