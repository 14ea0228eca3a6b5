package co.belvirex.commondomain.models

/**
 * The shopper's loyalty account as the loyalty provider gives it. The code in the build reads
 * none of its fields.
 */
class Loyalty
