/*
 * Installs a Toolbar as an activity's support action bar with an up arrow.
 */
package co.belvirex.commonandroid

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Makes [toolbar] the action bar with an up button; its title is the string [titleResourceId],
 * or the activity's label when none is given.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, @StringRes titleResourceId: Int? = null) {
    // A null id becomes a null title, leaving the action bar's title as it was.
    setupToolbar(toolbar, titleResourceId?.let { getString(it) })
}

/**
 * Makes [toolbar] the action bar with an up button and [title] as its title (the activity's label
 * when null).
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String?) {
    // Must come first, because supportActionBar reads the bar set here.
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        title?.let { this.title = it }
    }
}
