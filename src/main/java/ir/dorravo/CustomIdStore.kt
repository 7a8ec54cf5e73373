/*
 * Keeps the app-supplied custom id in the core component's preferences and relays the server-given
 * user id to one listener. The core component is looked up on every access. While none is
 * registered, every call does nothing and customId reads null.
 */
package ir.dorravo

import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.MetrixComponents

/**
 * Keeps the app's own id for the user, and tells the user id listener of the id the server gave.
 */
internal object CustomIdStore {
    private const val KEY_CUSTOM_ID = "custom_user_id"
    private var userIdListener: ((String) -> Unit)? = null

    private val core get() = MetrixComponents.getComponent(CoreComponent::class.java)

    val customId get() = core?.preferences?.getString(KEY_CUSTOM_ID, null)

    fun setCustomId(customId: String) {
        core?.preferences?.edit()?.putString(KEY_CUSTOM_ID, customId)?.apply()
    }

    fun removeCustomId() {
        core?.preferences?.edit()?.remove(KEY_CUSTOM_ID)?.apply()
    }

    /** The listener is called at once when the id is already known. */
    fun setUserIdListener(listener: (String) -> Unit) {
        // Only one listener is kept; setting another replaces the first.
        userIdListener = listener
        core?.userIdProvider?.userId?.let(listener)
    }

    fun onUserIdReceived(userId: String) {
        // Called by UserIdProvider after the server's answer has been saved.
        userIdListener?.invoke(userId)
    }
}
