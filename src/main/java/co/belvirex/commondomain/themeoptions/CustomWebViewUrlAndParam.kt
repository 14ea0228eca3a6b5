package co.belvirex.commondomain.themeoptions

/**
 * A query parameter added to web views of a URL. The app reads none of its fields, so none are declared.
 */
class CustomWebViewUrlAndParam
