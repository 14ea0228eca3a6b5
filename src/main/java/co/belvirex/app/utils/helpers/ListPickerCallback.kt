/*
 * Maps a picked list index to its element.
 */
package co.belvirex.app.utils.helpers

/**
 * Turns a picked index of [list] into its element for [callback].
 */
class ListPickerCallback<T>(
    private val list: List<T>,
    private val callback: (T) -> Unit
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // An index outside the list is ignored, and the callback never runs.
        list.getOrNull(index)?.let(callback)
    }
}
