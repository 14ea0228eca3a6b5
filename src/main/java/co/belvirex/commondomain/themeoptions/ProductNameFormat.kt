package co.belvirex.commondomain.themeoptions

/**
 * How product names are shown. The app reads none of its fields, so none are declared.
 */
class ProductNameFormat
