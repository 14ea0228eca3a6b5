/*
 * Contract through which the app reaches the feature's sort and filter repositories, its
 * photo-search repository and its barcode scanner data source. SearchFeatureModule resolves the
 * Provider by reflection and calls get with an empty Dependencies. The scoped result means these
 * four members come from one object per component.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface

/**
 * What the app reaches of the Search feature. The feature's implementation comes through [Provider].
 */
interface SearchFeatureInterface {

    val sortRepository: SortRepositoryInterface
    val filterRepository: FilterRepositoryInterface
    val photoSearchRepository: PhotoSearchRepositoryInterface
    val barcodeScannerDataSource: BarcodeScannerDataSourceInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): SearchFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
