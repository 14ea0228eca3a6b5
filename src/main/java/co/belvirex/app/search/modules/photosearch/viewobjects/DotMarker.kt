package co.belvirex.app.search.modules.photosearch.viewobjects

/**
 * A found product's marker on the searched photo: [centerCoordinate] holds fractions of the
 * photo's width and height.
 */
data class DotMarker(
    val id: Int,
    val title: String?,
    val centerCoordinate: Pair<Float, Float>
)
