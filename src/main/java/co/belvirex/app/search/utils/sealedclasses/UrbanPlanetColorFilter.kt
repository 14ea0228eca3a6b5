/*
 * Defines the colour filter groups for the English and French stores, turns them into Filter
 * entries, and maps a filter name back to its colour list. The store check calls
 * ShopifyStoreRepository on every call, so results follow whichever store is current. The filter
 * objects are found by reflection, and each filter's name comes from its object's class name,
 * which getColorsFromFilterName then matches against.
 */
package co.belvirex.app.search.utils.sealedclasses

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.settings.Filter

/**
 * Color filters of the current store; each filter is named after its class's simple name
 * and maps to the list of colors it stands for.
 */
sealed class UrbanPlanetColorFilter {

    abstract val colors: List<String>

    /**
     * Reflection gives the nested object's simple name, for example "Black" for
     * UrbanPlanetEnglishColorFilter.Black, so renaming an object changes its filter name.
     */
    private val filterName
        get() = this::class.java.simpleName

    private fun toFilter() = Filter(filterName, null, filterName, 10)

    companion object {

        private val isEnglishStore
            get() = ShopifyStoreRepository.isUrbanPlanetEnglishStore()

        private val isFrenchStore
            get() = ShopifyStoreRepository.isUrbanPlanetFrenchStore()

        fun getCurrentStoreFilters(): List<Filter> {
            return getCurrentStoreColorFilters().map { it.toFilter() }
        }

        fun getColorsFromFilterName(filterName: String): List<String> {
            // Matching ignores case, so "noir" finds Noir and returns ["Noir", "Charbon"] in the
            // French store. An unknown name, or a store that is neither English nor French, gives
            // an empty list.
            return getCurrentStoreColorFilters().firstOrNull { it.filterName.equals(filterName, ignoreCase = true) }?.colors.orEmpty()
        }

        private fun getCurrentStoreColorFilters(): List<UrbanPlanetColorFilter> {
            return when {
                // The English store is checked first. objectInstance is null for subclasses that
                // are not objects, so mapNotNull keeps only the object filters.
                isEnglishStore -> UrbanPlanetEnglishColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                isFrenchStore -> UrbanPlanetFrenchColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                else -> emptyList()
            }
        }
    }
}

/**
 * The English store's colour filters, each with the colour values it groups.
 */
sealed class UrbanPlanetEnglishColorFilter : UrbanPlanetColorFilter() {
    object Black : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf("Black", "Charcoal")
    }

    object White : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf("White", "Ivory", "Cream")
    }

    object Blue : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf("Blue", "Navy", "Denim")
    }

    object Red : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf("Red", "Burgundy", "Rose")
    }
}

/**
 * The French store's colour filters, each with the colour values it groups.
 */
sealed class UrbanPlanetFrenchColorFilter : UrbanPlanetColorFilter() {
    object Noir : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf("Noir", "Charbon")
    }

    object Blanc : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf("Blanc", "Ivoire", "Crème")
    }

    object Bleu : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf("Bleu", "Marine", "Denim")
    }

    object Rouge : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf("Rouge", "Bourgogne", "Rose")
    }
}
