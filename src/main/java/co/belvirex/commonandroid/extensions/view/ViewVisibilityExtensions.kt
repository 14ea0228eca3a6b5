package co.belvirex.commonandroid.extensions.view

import android.view.View

fun View.isVisible(): Boolean = visibility == View.VISIBLE
