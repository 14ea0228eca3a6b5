/*
 * Rewrites Shopify CDN image URLs to request a given size.
 */
package co.belvirex.app.utils.extensions.shopify

/**
 * This Shopify CDN image URL for an image [size] pixels wide and high at most ("_500x500" before
 * the file extension); other URLs are kept as they are.
 */
fun String.shopifyUrlWithSize(size: Int): String {
    if (!contains("cdn.shopify.com")) return this
    val path = substringBefore('?')
    val query = substringAfter('?', "")
    val dot = path.lastIndexOf('.')
    if (dot <= path.lastIndexOf('/')) return this
    // Example: ".../shirt.jpg?v=12" with size 500 becomes ".../shirt_500x500.jpg?v=12".
    val sized = path.substring(0, dot) + "_${size}x$size" + path.substring(dot)
    return if (query.isEmpty()) sized else "$sized?$query"
}
