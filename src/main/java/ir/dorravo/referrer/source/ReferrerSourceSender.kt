/*
 * Wraps a StepSynchronizer whose step names are the names of all ReferrerSourceType constants; one
 * send marks a type's step complete, the other hands over a callback.
 */
package ir.dorravo.referrer.source

import ir.dorravo.referrer.ReferrerSourceType
import ir.dorravo.utils.common.StepSynchronizer

internal class ReferrerSourceSender {
    private val sender = ReferrerSourceType.values().map { it.name }.run {
        StepSynchronizer(this)
    }

    fun send(sourceType: ReferrerSourceType) {
        sender.completeStep(sourceType.name)
    }

    fun send(sourceType: ReferrerSourceType? = null, todo: () -> Unit) {
        sender.runAfterStep(sourceType?.name, todo)
    }
}
