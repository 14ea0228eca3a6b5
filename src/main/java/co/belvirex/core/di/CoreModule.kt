package co.belvirex.core.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides

/**
 * The app-wide bindings of the CoreComponent.
 */
@Module
class CoreModule {

    /**
     * The default preferences, the store that PreferencesHelper keeps its values in.
     */
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
