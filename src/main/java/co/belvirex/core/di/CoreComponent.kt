package co.belvirex.core.di

import dagger.Component
import javax.inject.Singleton

/**
 * The one app-wide component; the Application builds it first thing in onCreate.
 */
@Singleton
@Component(modules = [ContextModule::class, CoreModule::class])
interface CoreComponent
