/*
 * Matched against the name in a block's vendor settings, ignoring case; unlisted names map to
 * null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * The pay-in-instalments services an instalment block can name.
 */
enum class InstallmentProviderVendor {
    QUADPAY,
    AFTERPAY,
    KLARNA,
    SEZZLE,
    AFFIRM
}
