package com.belvirex.tracker.metrics

import android.app.Application

/**
 * Entry point of the Belvirex metrics tracker. This build carries a plain version of it: it keeps
 * the application and the environment it is started for and sends nothing.
 */
object BelvirexTrackerAPI {

    private var application: Application? = null

    private var isProduction: Boolean = false

    fun init(application: Application, isProduction: Boolean) {
        this.application = application
        this.isProduction = isProduction
    }
}
