package co.belvirex.commonui.viewitems

/**
 * One pill of an inline selector, shown by its [text].
 */
data class InlineSelectorPillViewItem(val text: String)
