/*
 * Sort option for Shopify that pairs its sort name with a Storefront collection sort key;
 * isReverse defaults to false.
 */
package co.belvirex.app.search.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption

import com.shopify.buy3.Storefront

class ShopifySortOption(
    sortName: String,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val isReverse: Boolean = false
) : BaseSortOption(sortName)
