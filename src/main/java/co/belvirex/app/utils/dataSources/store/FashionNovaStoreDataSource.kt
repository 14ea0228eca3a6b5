package co.belvirex.app.utils.dataSources.store

/**
 * The rules of the FashionNova stores. The tree names no shipping restriction of theirs, so they
 * are the default ones.
 */
class FashionNovaStoreDataSource : DefaultStoreDataSource()
