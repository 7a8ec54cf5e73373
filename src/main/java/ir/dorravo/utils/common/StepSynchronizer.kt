/*
 * Tracks named steps with one gate each, plus a combined gate that opens once every step has
 * completed. Callbacks wait on a named step, or on all steps when the name is null or unknown.
 */
package ir.dorravo.utils.common

internal class StepSynchronizer(steps: List<String>) {
    private val stepGates = steps
        .associateWith { InitializationGate() }

    private val allStepsGate = InitializationGate()

    fun completeStep(step: String) {
        stepGates[step]?.markInitialized()
        // With an empty step list, the first completeStep call opens the combined gate.
        if (stepGates.values.all { gate -> gate.isInitialized() })
            allStepsGate.markInitialized()
    }

    fun runAfterStep(step: String?, todo: () -> Unit) {
        (stepGates[step] ?: allStepsGate).whenInitialized(todo)
    }
}
