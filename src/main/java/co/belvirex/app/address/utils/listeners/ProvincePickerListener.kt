/*
 * Receives the province picked in the dialog, to put into the form.
 */
package co.belvirex.app.address.utils.listeners

/** Takes the province that the shopper picked. */
interface ProvincePickerListener {
    fun onProvinceSelected(province: String)
}
