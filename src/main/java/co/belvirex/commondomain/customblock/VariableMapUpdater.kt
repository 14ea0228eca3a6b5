/*
 * Keeps one StateFlow map that holds the latest value of each VariableStateFlow. Creating it
 * activates every flow and starts one collector per flow in its scope. clear cancels that scope
 * and then deactivates the flows.
 */
package co.belvirex.commondomain.customblock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Merges the variables of [variableStateFlows] into one map, keyed by each flow's key, that custom
 * blocks read. The flows are activated on creation and deactivated by [clear].
 */
class VariableMapUpdater(
    private val variableStateFlows: List<VariableStateFlow<*>>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
) {
    /**
     * Seeded with current values so the map is complete before any collector runs; on duplicate
     * keys the later flow wins.
     */
    private val mutableVariableMap = MutableStateFlow(
        variableStateFlows.associate { it.key to it.variable.value }
    )
    val variableMapStateFlow: StateFlow<Map<String, Any?>> = mutableVariableMap.asStateFlow()

    init {
        variableStateFlows.forEach { variableStateFlow ->
            variableStateFlow.activate()
            // Unconfined starts each collector at once on the creating thread. SupervisorJob keeps
            // one failing collector from cancelling the others.
            scope.launch {
                // update retries its compare-and-set, so concurrent collectors don't drop each
                // other's keys.
                variableStateFlow.variable.collect { value ->
                    mutableVariableMap.update { it + (variableStateFlow.key to value) }
                }
            }
        }
    }

    /**
     * Stops following the flows; the map keeps its last values.
     */
    fun clear() {
        scope.cancel()
        variableStateFlows.forEach { it.deactivate() }
    }
}
