/*
 * Lists the query parameter names a destination URL can carry.
 */
package co.belvirex.commondomain.models.customnotifications

/**
 * Query parameters a destination URL can carry; [value] is the parameter's name.
 */
enum class QueryParameter(val value: String) {
    ID("id"),
    HANDLE("handle"),
    TAB_INDEX("tabIndex")
}
