/*
 * Maps RecyclerView view-type ints to the carousel's cell kinds, and any unknown int becomes MORE.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

enum class SingleCollectionCarouselViewType(val value: Int) {
    ITEM(0),
    MORE(1);

    companion object {
        private val intMap = enumValues<SingleCollectionCarouselViewType>().associateBy(SingleCollectionCarouselViewType::value)
        fun fromInt(type: Int) = intMap.getOrElse(type) { MORE }
    }
}
