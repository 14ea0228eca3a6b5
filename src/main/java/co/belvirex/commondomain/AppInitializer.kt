/*
 * Contract for a unit of start-up work that receives the Application.
 */
package co.belvirex.commondomain

import android.app.Application

/**
 * One piece of start-up work that runs when the application is created.
 */
interface AppInitializer {
    /**
     * Gets the Application itself, not an activity context.
     */
    fun init(application: Application)
}
