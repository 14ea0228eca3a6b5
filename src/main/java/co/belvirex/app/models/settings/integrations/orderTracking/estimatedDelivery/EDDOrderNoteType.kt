/*
 * Each constant carries the attribute key written to checkout, so callers must send value, not the
 * constant's name.
 */
package co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery

/**
 * Keys of the checkout attributes that carry the chosen estimated delivery date: as the numerical
 * date, and as the date formatted in English.
 */
enum class EDDOrderNoteType(val value: String) {
    EDD_NUMERICAL("estimated_delivery_date"),
    EDD_FORMATTED("estimated_delivery_date_formatted")
}
