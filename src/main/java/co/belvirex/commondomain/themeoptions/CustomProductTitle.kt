package co.belvirex.commondomain.themeoptions

/**
 * A custom product title rule. The app reads none of its fields, so none are declared.
 */
class CustomProductTitle
