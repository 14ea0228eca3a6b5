/*
 * Computes the HMAC-SHA256 of a string under a string key and writes it as hex, returning null if
 * any exception is thrown.
 */
package co.belvirex.utilities.helpers

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA256 signatures, written as lower-case hex.
 */
object HmacSHA256Helper {

    /**
     * The signature of [data] under [key]; null when the platform cannot sign.
     */
    fun encode(key: String, data: String): String? = try {
        val mac = Mac.getInstance("HmacSHA256")
        // Kotlin's toByteArray encodes as UTF-8 by default, for the key here and for the data
        // below.
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // %02x writes a negative byte as its unsigned value, so -1 becomes ff, and pads to two
        // digits, so the 32-byte MAC becomes 64 characters.
        mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
