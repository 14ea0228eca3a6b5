/*
 * Builds a ViewModel by reflection. It picks the first public constructor that has as many
 * parameters as args and whose every parameter type accepts the argument at that position, then
 * calls it. If no constructor qualifies, it throws IllegalArgumentException.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates a view model through its constructor that takes [args], in that order.
 */
class BaseViewModelFactory(private vararg val args: Any?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A null argument matches any parameter type, so two constructors of the same arity can
        // both qualify. The first one in the reflection order then wins.
        val constructor = modelClass.constructors.firstOrNull { constructor ->
            constructor.parameterTypes.size == args.size &&
                constructor.parameterTypes.zip(args).all { (type, arg) -> arg == null || type.boxed.isInstance(arg) }
        } ?: throw IllegalArgumentException("${modelClass.name} has no constructor for ${args.size} arguments")
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args) as T
    }

    /**
     * Primitive types are swapped for their wrappers, because an Int argument arrives as
     * java.lang.Integer and is never an instance of int.class.
     */
    private val Class<*>.boxed: Class<*>
        get() = if (isPrimitive) kotlin.javaObjectType else this
}
