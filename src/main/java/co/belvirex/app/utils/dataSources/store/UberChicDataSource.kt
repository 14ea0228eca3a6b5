package co.belvirex.app.utils.dataSources.store

/**
 * The rules of the UberChic store. The tree names no shipping restriction of its own, so they are
 * the default ones.
 */
class UberChicDataSource : DefaultStoreDataSource()
