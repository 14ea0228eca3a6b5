package co.belvirex.commondomain.models

/**
 * A way to earn loyalty points. The code in the build reads none of its fields.
 */
class WayToEarnExtra
