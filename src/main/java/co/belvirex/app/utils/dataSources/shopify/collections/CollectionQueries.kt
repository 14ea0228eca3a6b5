/*
 * Builds Shopify Storefront GraphQL query objects for collections but does not send them; each
 * function returns a QueryRootQuery that the caller must still execute. Every builder passes its
 * selection lambda to ShopifyHelper.performQueryWithCountryContext. The chosen fields come from
 * the fragmentFor extensions on the collection query, so changing what is fetched means editing
 * those extensions, not this object. Lookups by id go through node or nodes with an onCollection
 * inline fragment, so an id that resolves to another node type yields no collection fields.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForCollectionAndProducts
import co.belvirex.app.utils.extensions.shopify.fragmentForCollectionOnly
import co.belvirex.app.utils.extensions.shopify.fragmentForCollectionWithFirstProductImage
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.graphql.support.ID

object CollectionQueries {

    fun queryForCollectionsWithProducts(
        collectionsIds: List<String>,
        productLimit: Int,
        cursor: String? = null
    ): QueryRootQuery {
        // Only the ids returned by trimInputArrayToShopLimit are wrapped in ID and requested, so
        // callers should not assume one result per id they passed in.
        val ids = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { ID(it) }
        // The fragment receives whatever requestLimit returns for productLimit, not productLimit
        // itself, while cursor is forwarded unchanged.
        val trimmedLimit = ShopifyHelper.requestLimit(productLimit)

        return ShopifyHelper.performQueryWithCountryContext() {
            // onCollection selects fields only on entries that resolve to a Collection.
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionAndProducts(
                        productLimit = trimmedLimit,
                        cursor = cursor
                    )
                }
            }
        }
    }

    fun queryForCollectionWithProducts(
        collectionId: String,
        productLimit: Int,
        requiredMetafields: List<Metafield>? = null
    ): QueryRootQuery {
        val trimmedLimit = ShopifyHelper.requestLimit(productLimit)

        return ShopifyHelper.performQueryWithCountryContext() {
            // This is the single-id variant: it uses node, takes no cursor, and passes
            // requiredMetafields through to the fragment unchanged, including null.
            node(ID(collectionId)) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionAndProducts(
                        productLimit = trimmedLimit,
                        requiredMetafields = requiredMetafields
                    )
                }
            }
        }
    }

    /**
     * Returns only Collection data.
     */
    fun queryForCollectionOnlyById(
        collectionId: String
    ): QueryRootQuery {
        return ShopifyHelper.performQueryWithCountryContext() {
            node(ID(collectionId)) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionOnly()
                }
            }
        }
    }

    fun queryForCollectionOnlyByHandle(
        collectionHandle: String
    ): QueryRootQuery {
        return ShopifyHelper.performQueryWithCountryContext() {
            // Finds the collection by handle through the root collection field, so no global ID is
            // needed.
            collection(
                { args ->
                    args.handle(collectionHandle)
                },
                { collectionQuery ->
                    collectionQuery.fragmentForCollectionOnly()
                }
            )
        }
    }

    fun queryForAllCollectionsWithFirstProductImage(): QueryRootQuery {
        // The connection's first argument is whatever requestLimit makes of 50, and no cursor is
        // passed, so only that first page of collections is requested.
        val limit = ShopifyHelper.requestLimit(50)
        return ShopifyHelper.performQueryWithCountryContext() {
            collections(
                { args ->
                    args.first(limit)
                },
                { connectionQuery ->
                    connectionQuery.edges { edgeQuery ->
                        edgeQuery.node { collectionQuery ->
                            collectionQuery.fragmentForCollectionWithFirstProductImage()
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns Collections with their first product image
     */
    fun queryForCollectionsWithFirstProductImage(
        collectionsIds: List<String>
    ): QueryRootQuery {
        val ids = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext() {
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionWithFirstProductImage()
                }
            }
        }
    }

    /**
     * Get Collections with no products in them, optionally with their image url
     */
    fun queryForCollectionsOnlyFromIDs(collectionsIds: List<String>, withImage: Boolean = false): QueryRootQuery {
        val ids = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { ID(it) }

        return ShopifyHelper.performQueryWithCountryContext() {
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    val fragment = collectionQuery.fragmentForCollectionOnly()
                    // The image url is added to the selection only when withImage is true;
                    // otherwise the query keeps exactly what fragmentForCollectionOnly selected.
                    if (withImage) fragment.image { it.url() }
                }
            }
        }
    }
}
