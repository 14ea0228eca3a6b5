package co.belvirex.app.analytics.propertyproviders

/**
 * Builds the property maps that the analytics managers send along with an event.
 */
class AnalyticsPropertyProvider {

    /**
     * The properties of an account event (log in, create account): its string parameters, in the
     * order they were given.
     */
    fun buildAccountParams(params: Map<String, String>): Map<String, String> = LinkedHashMap(params)
}
