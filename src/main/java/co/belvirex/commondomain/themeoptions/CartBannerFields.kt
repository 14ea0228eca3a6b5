package co.belvirex.commondomain.themeoptions

/**
 * The banner shown in the cart. The app reads none of its fields, so none are declared.
 */
class CartBannerFields
