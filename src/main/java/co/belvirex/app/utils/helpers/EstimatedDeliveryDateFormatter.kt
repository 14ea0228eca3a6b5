/*
 * Formats a "yyyy-MM-dd" estimated delivery date as weekday name, month name and day of month. One
 * form goes through a string resource in the device locale; the other is plain English text. Both
 * public methods parse with SimpleDateFormat, convert through toDateTime and read Joda-Time
 * properties as text. A ParseException is logged and yields an empty string instead of
 * propagating.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.toDateTime
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

class EstimatedDeliveryDateFormatter(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: LogInterface = Logger
) {
    fun getLocalizedEstimatedDeliveryDate(date: String): String {
        return try {
            // SimpleDateFormat is lenient by default, and parse reads only a leading date.
            // Trailing text is therefore ignored, and out-of-range fields roll over instead of
            // failing.
            val eddDate: Date? =  SimpleDateFormat(EDD_DATE_PATTERN_INPUT, Locale.getDefault()).parse(date)
            val dateTime = eddDate?.toDateTime()
            // formattedEdd only feeds the debug log. The returned text comes from the resource,
            // which receives weekday name, month name and day number as three separate format
            // arguments.
            val formattedEdd = "${
                getLocalizedDateTimeProperty(dateTime?.dayOfWeek())}, " +
                    "${getLocalizedDateTimeProperty(dateTime?.monthOfYear())} " +
                    "${getLocalizedDateTimeProperty(dateTime?.dayOfMonth())}"

            logger.logDebug(TAG, "Formatted EDD: $formattedEdd")

            resourceRepository.getString(
                R.string.checkout_order_tracking_delivery,
                getLocalizedDateTimeProperty(dateTime?.dayOfWeek()),
                getLocalizedDateTimeProperty(dateTime?.monthOfYear()),
                getLocalizedDateTimeProperty(dateTime?.dayOfMonth())
            )
        } catch (exception: ParseException) {
            logger.logError(TAG, exception.message, exception)
            ""
        }
    }

    /**
     * Parses with an English locale and renders the names in English.
     */
    fun getEnglishFormattedEstimatedDeliveryDate(date: String): String {
        return try {
            // Locale.ENGLISH fixes both the parse and the names, so the output does not depend on
            // the device locale.
            val eddDate = SimpleDateFormat(EDD_DATE_PATTERN_INPUT, Locale.ENGLISH).parse(date)
            val dateTime = eddDate?.toDateTime()
            "${
                dateTime?.dayOfWeek()?.getAsText(Locale.ENGLISH).orEmpty()}, " +
                    "${dateTime?.monthOfYear()?.getAsText(Locale.ENGLISH).orEmpty()} " +
                    "${dateTime?.dayOfMonth()?.getAsText(Locale.ENGLISH).orEmpty()}"
        } catch (exception: ParseException) {
            logger.logError(TAG, exception.message, exception)
            ""
        }
    }

    /**
     * A null property gives an empty part rather than an exception, so the text degrades to its
     * separators.
     */
    private fun getLocalizedDateTimeProperty(property: DateTime.Property?): String {
        return property?.getAsText(Locale.getDefault()).orEmpty()
    }

    companion object {
        const val EDD_DATE_PATTERN_INPUT = "yyyy-MM-dd"
    }
}
