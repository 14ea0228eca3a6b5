/*
 * Pairs the small and large logo sizes, each starting from its own type's defaults.
 */
package co.belvirex.commonuicompose.theme

data class Logos(
    val small: SmallLogo = SmallLogo(),
    val large: LargeLogo = LargeLogo(),
)
