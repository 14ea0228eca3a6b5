package co.belvirex.commondomain.themeoptions

/**
 * Where related products come from. The app reads none of its fields, so none are declared.
 */
class RelatedProductsConfig
