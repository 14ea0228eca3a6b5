package co.belvirex.commondomain.themeoptions

/**
 * The gift engine texts of the cart. The app reads none of its fields, so none are declared.
 */
class GiftEngineFields
