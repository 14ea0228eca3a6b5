/*
 * One-constant enum, so a when over it needs only the PDP branch.
 */
package co.belvirex.app.models.vendor

/**
 * Where a vendor's logo can show.
 */
enum class VendorLogoLocation {
    PDP
}
