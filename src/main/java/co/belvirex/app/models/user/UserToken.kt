package co.belvirex.app.models.user

import org.joda.time.DateTime

/**
 * A customer's Storefront access token and when it expires (ISO 8601).
 */
data class UserToken(val token: String, val expiry: String)

/**
 * True when there is no token or its expiry has passed.
 */
fun UserToken?.isExpired(): Boolean = this == null || DateTime.parse(expiry).isBeforeNow
