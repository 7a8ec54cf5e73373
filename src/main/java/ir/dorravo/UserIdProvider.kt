package ir.dorravo

import ir.dorravo.internal.Preferences

/**
 * Holds the user id that the server gave, kept across starts.
 */
class UserIdProvider(private val preferences: Preferences) {
    val userId: String?
        get() = preferences.getString(KEY_USER_ID, null)

    private companion object {
        const val KEY_USER_ID = "user_id"
    }
}
