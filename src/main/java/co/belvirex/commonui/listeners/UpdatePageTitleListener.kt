/*
 * Content pushes its page title, which may be null, to the host through this.
 */
package co.belvirex.commonui.listeners

/**
 * A host that shows the title of the page its content is on.
 */
interface UpdatePageTitleListener {
    fun updatePageTitle(title: String?)
}
