package co.belvirex.core.di

import android.content.Context
import dagger.Module
import dagger.Provides

/**
 * Hands the Context it is built with to the CoreComponent's graph.
 */
@Module
class ContextModule(private val context: Context) {

    @Provides
    fun provideContext(): Context = context
}
