/*
 * Abstract base that provider models override; both values may be null.
 */
package co.belvirex.commondomain.models

/**
 * The shopper's loyalty account as the loyalty provider gives it: the points balance and the VIP
 * tier's name. Each provider's model extends it.
 */
abstract class Loyalty {
    abstract val pointsBalance: Int?
    abstract val vipTierName: String?
}
