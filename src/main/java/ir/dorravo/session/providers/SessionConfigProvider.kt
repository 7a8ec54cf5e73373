/*
 * Gives session code the core component's SDK config, looked up on each call.
 */
package ir.dorravo.session.providers

import ir.dorravo.internal.MetrixConfig
import ir.dorravo.session.core.SessionComponentHolder

object SessionConfigProvider {
    fun get(): MetrixConfig = SessionComponentHolder.coreComponent.sdkConfig
}
