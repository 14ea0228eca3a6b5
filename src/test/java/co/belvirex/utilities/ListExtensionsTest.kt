/*
 * Pins the exact output of joinToLogString, which wraps the elements in "( " and " )" separated by
 * ", ", and of joinStringToLogString, which also quotes each string. It also shows that
 * intersectIgnoreCase keeps the receiver's elements with their casing, order and repeats.
 */
package co.belvirex.utilities

import co.belvirex.utilities.extensions.kotlin.intersectIgnoreCase
import co.belvirex.utilities.extensions.kotlin.joinStringToLogString
import co.belvirex.utilities.extensions.kotlin.joinToLogString
import org.junit.Assert.assertEquals
import org.junit.Test

class ListExtensionsTest {

    @Test
    fun logStringsListTheElementsAndQuoteStrings() {
        assertEquals("( 1, 2 )", listOf(1, 2).joinToLogString())
        assertEquals("( \"S\", \"M\" )", listOf("S", "M").joinStringToLogString())
    }

    @Test
    fun intersectingIgnoresCaseButKeepsTheReceiversCasingOrderAndRepeats() {
        assertEquals(listOf("Red", "BLUE", "Red"), listOf("Red", "Green", "BLUE", "Red").intersectIgnoreCase(listOf("blue", "RED")))
    }
}
