/*
 * Checks that UserToken.isExpired, which can be called on a null token, treats a missing token and
 * an expiry a minute past as expired, and an expiry a day ahead as not expired.
 */
package co.belvirex.app.models.user

import org.joda.time.DateTime
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UserTokenTest {

    @Test
    fun aTokenIsExpiredWhenMissingOrPastItsExpiry() {
        assertTrue((null as UserToken?).isExpired())
        assertTrue(UserToken("token", DateTime.now().minusMinutes(1).toString()).isExpired())
        assertFalse(UserToken("token", DateTime.now().plusDays(1).toString()).isExpired())
    }
}
