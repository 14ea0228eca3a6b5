/*
 * Holds the dashboard's block list and derives the tab settings from it. The block list is read
 * once from the configuration and posted lazily; two mapped streams then compute scrollable mode
 * from title length, block count and screenLayout, and optional icon tabs from the store
 * repository. The constructor defaults let tests pass in other configuration and repository
 * implementations.
 */
package co.belvirex.app.dashboard

import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import co.belvirex.app.dashboard.utils.pokos.TabWithIcon
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.commonui.extensions.imageStringToRes

class DashboardViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    ): ViewModel() {

    var screenLayout: Int? = null

    val multiBlocksLiveData: MutableLiveData<List<MultiBlock>> by lazy {
        val liveData = MutableLiveData<List<MultiBlock>>()
        // postValue delivers on the main thread later, so observers see the list only after they
        // are registered.
        liveData.postValue(belvirexConfiguration.getMultiBlocks())

        liveData
    }

    val isScrollableModeLiveEvent: LiveData<Boolean> = multiBlocksLiveData.map { multiBlocks ->
        var hasLongMultiBlockTitle = false
        for (multiBlock in multiBlocks) {
            if (multiBlock.name.length > 7) hasLongMultiBlockTitle = true
        }

        // For example, five blocks with one eight-character name on a phone-sized layout give
        // true, but four blocks give false whatever the names are.
        val hasThreeOrMoreMultiBlocks = multiBlocks.size > 4

        val scrollableMode = screenLayout?.let {
            hasThreeOrMoreMultiBlocks && hasLongMultiBlockTitle && !it.isTablet()
        } ?: false

        scrollableMode
    }

    val setupTabsWithIconLiveEvent: LiveData<List<TabWithIcon>?> = multiBlocksLiveData.map { multiBlocks ->

        val tabsWithIcons = if (!shopifyStoreRepository.isKirill()) {
            null
        } else {
            multiBlocks.map { block ->
                TabWithIcon(
                    tabTitle = "",
                    tabIconRes = imageStringToRes(block.icon) ?: if (block.name == "Collections") {
                        R.drawable.ic_collections
                    } else {
                        R.drawable.ic_home
                    },
                )
            }
        }

        tabsWithIcons
    }

    private fun Int.isTablet(): Boolean {
        // Keeps only the size bits, so both large and xlarge layouts count as tablets, while small
        // and normal layouts do not.
        return (this and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
