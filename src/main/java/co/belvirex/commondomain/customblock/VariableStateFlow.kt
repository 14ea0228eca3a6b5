/*
 * A base for named values exposed as a read-only StateFlow that starts at the constructor value;
 * subclasses change it through mutableVariable and may override the activate and deactivate hooks.
 */
package co.belvirex.commondomain.customblock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class VariableStateFlow<T>(
    val key: String,
    val value: T = null as T
) {
    protected val mutableVariable = MutableStateFlow(value)
    val variable: StateFlow<T> = mutableVariable.asStateFlow()

    open fun activate() {}
    open fun deactivate() {}
}
