/*
 * Declares one callback, through which a row of selector pills reports each tap.
 */
package co.belvirex.commonui.listeners

/**
 * Told of a tap on a pill of an inline selector: its text and its place in the row.
 */
interface InlineSelectorPillListener {
    fun onInlineSelectorPillClicked(pillText: String, index: Int)
}
