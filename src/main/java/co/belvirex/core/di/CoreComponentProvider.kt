package co.belvirex.core.di

/**
 * Implemented by the Application, so that any holder of a Context can reach the one CoreComponent.
 */
interface CoreComponentProvider {
    fun provideCoreComponent(): CoreComponent
}
