package co.belvirex.commondomain.themeoptions

/**
 * An app of the merchant that the theme options list. The app reads none of its fields, so none are declared.
 */
class Application
