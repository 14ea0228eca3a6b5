package co.belvirex.datamodel.models.sort

/**
 * A way to sort a product list; each search provider adds what it needs to apply it.
 * [sortName] is the name the shopper sees and the key providers look the sort up by.
 */
open class BaseSortOption(val sortName: String)
