/*
 * Keeps the attached rows in attach order and logs their impressions. The host must forward
 * resume, pause, attach and detach. A row logs on attach only while resumed, and every
 * still-attached row logs again on each resume.
 */
package co.belvirex.commonui.helpers

import co.belvirex.commonui.interfaces.ViewHolderImpression

/**
 * Logs an impression for each row that comes into view while the screen is resumed, and for the
 * rows on screen when it resumes again.
 */
class ViewHolderImpressionMonitor {

    /**
     * A set, so a row attached twice is stored and replayed once. Linked, so the resume replay
     * follows attach order.
     */
    private val attached = linkedSetOf<ViewHolderImpression>()
    private var resumed = false

    fun onResume() {
        resumed = true
        attached.forEach { it.logImpression() }
    }

    fun onPause() {
        resumed = false
    }

    fun onViewAttachedToWindow(holder: ViewHolderImpression) {
        attached.add(holder)
        if (resumed) holder.logImpression()
    }

    fun onViewDetachedFromWindow(holder: ViewHolderImpression) {
        attached.remove(holder)
    }
}
