/*
 * Receives the province of the row that was tapped in the picker list.
 */
package co.belvirex.app.address.utils.listeners

/** Listens to taps on a row of the provinces list. */
interface ProvinceClickListener {
    fun onProvinceClicked(province: String)
}
