/*
 * Visibility query for views.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View

/**
 * INVISIBLE and GONE both count as not visible, and parents are ignored.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE
