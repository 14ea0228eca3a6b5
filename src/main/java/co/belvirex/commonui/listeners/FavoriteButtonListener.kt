package co.belvirex.commonui.listeners

import com.varunest.sparkbutton.SparkEventListener

/**
 * Hears a [co.belvirex.commonui.customviews.FavoriteButton] being tapped.
 */
interface FavoriteButtonListener : SparkEventListener
