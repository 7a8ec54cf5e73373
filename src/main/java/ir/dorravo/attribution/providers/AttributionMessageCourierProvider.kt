/*
 * Gives attribution code the messageCourier held by AttributionDependencies.coreComponent and
 * keeps no local copy.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionMessageCourierProvider {
    /**
     * Each access reads coreComponent.messageCourier again.
     */
    val messageCourier get() = AttributionDependencies.coreComponent.messageCourier
}
