/*
 * Reports missing shop data with the requested ids in the message; a list of ids prints as, for
 * example, [a, b].
 */
package co.belvirex.app.utils.sealeds.exceptions

/**
 * The shop has none of what was asked for.
 */
sealed class FailedToFindDataException(message: String) : Exception(message) {

    class FailedToFindProductException(productId: String) :
        FailedToFindDataException("No product found for id $productId")

    class FailedToFindProductsException(productsIds: List<String>) :
        FailedToFindDataException("No products found for ids $productsIds")

    class FailedToFindCollectionException :
        FailedToFindDataException("Collection not found")
}
