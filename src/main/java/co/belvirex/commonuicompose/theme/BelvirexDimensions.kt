package co.belvirex.commonuicompose.theme

// Container class for all special dimensions
data class BelvirexDimensions(
    val icons: Icons = Icons(),
    val logos: Logos = Logos()
)
