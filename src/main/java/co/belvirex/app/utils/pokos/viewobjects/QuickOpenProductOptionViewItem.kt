package co.belvirex.app.utils.pokos.viewobjects

/**
 * One product option as a quick-open product dialog lists it: its name, its values and the index
 * of the chosen value (null while none is chosen).
 */
data class QuickOpenProductOptionViewItem(
    val name: String,
    val values: List<String>,
    val selectedIndex: Int?
)
