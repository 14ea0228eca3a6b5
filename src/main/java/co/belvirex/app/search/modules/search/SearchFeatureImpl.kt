/*
 * Exposes the search module's sort, filter, photo-search and barcode-scanner implementations
 * through SearchFeatureInterface. It can come from injection as a singleton or from the companion
 * Provider. Each getter returns one shared object, so every instance hands out the same
 * repositories, and any state they hold is shared.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.sort.SortRepository
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
class SearchFeatureImpl @Inject constructor() : SearchFeatureInterface {
    companion object Provider : SearchFeatureInterface.Provider {
        /**
         * The dependencies are ignored, and each call constructs a new SearchFeatureImpl. That
         * instance has no fields of its own, so it behaves exactly like the injected one.
         */
        override fun get(dependencies: SearchFeatureInterface.Dependencies): SearchFeatureInterface {
            return SearchFeatureImpl()
        }
    }

    override val sortRepository: SortRepositoryInterface
        get() = SortRepository
    override val filterRepository: FilterRepositoryInterface
        get() = FilterRepository
    override val photoSearchRepository: PhotoSearchRepositoryInterface
        get() = PhotoSearchRepository
    override val barcodeScannerDataSource: BarcodeScannerDataSourceInterface
        get() = BarcodeScannerDataSource
}
