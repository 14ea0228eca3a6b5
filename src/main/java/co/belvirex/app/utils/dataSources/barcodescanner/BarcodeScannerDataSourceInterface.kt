/*
 * Declares the single check of whether barcode search is offered.
 */
package co.belvirex.app.utils.dataSources.barcodescanner

interface BarcodeScannerDataSourceInterface {

    /**
     * Whether the shop offers searching by barcode.
     */
    fun isEnabled(): Boolean
}
