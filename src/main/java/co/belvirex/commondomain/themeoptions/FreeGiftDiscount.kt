package co.belvirex.commondomain.themeoptions

/**
 * The free-gift discount of the theme options. The app reads none of its fields, so none are declared.
 */
class FreeGiftDiscount
