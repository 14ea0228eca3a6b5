/*
 * Turns a feature value into its Provider instance through reflection, for the feature modules in
 * this package.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import co.belvirex.commondomain.enums.dagger.AddressableFeatures

/**
 * The Provider object of [feature], looked up by its class name so that the app builds without the
 * feature's classes. A Provider is a companion object (held in its outer class's static field of the
 * same name) or a plain object (held in its own INSTANCE field).
 *
 * @throws ClassNotFoundException when the feature is not part of the app.
 */
@Suppress("UNCHECKED_CAST")
internal fun <P> dynamicFeatureProvider(feature: AddressableFeatures): P {
    val providerClass = Class.forName(feature.getDynamicFeaturePath())
    val holder = providerClass.declaringClass
    // For a companion such as Impl.Companion, the holder is Impl and the field is named Companion.
    // A top-level object has a null declaringClass, so the lookup goes straight to INSTANCE.
    val field = holder?.fields?.firstOrNull { it.name == providerClass.simpleName }
        ?: providerClass.getField("INSTANCE")
    // Reads a static field. The unchecked cast is checked only where the caller uses the result as
    // its Provider type.
    return field.get(null) as P
}
