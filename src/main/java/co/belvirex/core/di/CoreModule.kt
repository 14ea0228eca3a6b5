package co.belvirex.core.di

import dagger.Module

/**
 * The app-wide bindings of the CoreComponent.
 */
@Module
class CoreModule
