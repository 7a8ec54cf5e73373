/*
 * Holds core SDK state: a private preferences file, a config store built on it, a gate that holds
 * work until initialization ends, and the shared Moshi mapper. Config values are written as
 * strings by update and parsed on every read. A stored value that fails to parse makes the read
 * return the caller's default.
 */
package ir.dorravo.internal

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.dorravo.executor.Flavor
import ir.dorravo.internal.messaging.ParcelAdapterFactory
import ir.dorravo.utils.common.InitializationGate
import ir.dorravo.utils.common.TimeSpan
import ir.dorravo.utils.common.TimeUnitAdapterFactory
import ir.dorravo.utils.common.millis

/**
 * The SDK's own preferences.
 */
class Preferences(context: Context) :
    SharedPreferences by context.getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE)

/**
 * The values the server's config gives, kept across starts; a missing value gives the default.
 */
class SdkConfig(private val preferences: Preferences) {
    /**
     * Keys carry a config_ prefix; e.g. update(mapOf("timeout" to "5000")) writes config_timeout,
     * and getTimeSpan("timeout", d) then gives millis(5000).
     */
    private fun value(key: String) = preferences.getString("config_$key", null)

    /**
     * toBooleanStrictOrNull accepts only "true" or "false" exactly, so a stored "TRUE" or "1"
     * gives the default.
     */
    fun getBoolean(key: String, default: Boolean) = value(key)?.toBooleanStrictOrNull() ?: default

    fun getInt(key: String, default: Int) = value(key)?.toIntOrNull() ?: default

    /** Time spans are given in milliseconds. */
    fun getTimeSpan(key: String, default: TimeSpan) = value(key)?.toLongOrNull()?.let { millis(it) } ?: default

    fun update(config: Map<String, String>) {
        // All entries go into one edit; apply() updates memory at once and writes to disk in the
        // background, and keys absent from the map keep their old values.
        preferences.edit().apply { config.forEach { putString("config_${it.key}", it.value) } }.apply()
    }
}

typealias MetrixConfig = SdkConfig

/**
 * Runs what waits for the core to be ready once every module has started.
 */
class CoreLifecycle {
    private val gate = InitializationGate()

    fun runAfterInit(todo: () -> Unit) = gate.whenInitialized(todo)

    fun coreInitialized() = gate.markInitialized()
}

class JsonMapper {
    /**
     * Moshi consults factories in the order they are added, so Parcel types get ParcelAdapter
     * before the reflective Kotlin factory is tried.
     */
    val moshi: Moshi = Moshi.Builder().add(TimeUnitAdapterFactory).add(ParcelAdapterFactory).add(KotlinJsonAdapterFactory()).build()

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
}

class EngineInfo {
    val engineName = Flavor.ANDROID.flavor

    companion object {
        /**
         * Sent as the SDK version when the core fetches its config.
         */
        const val SDK_VERSION = "2.1.0"
    }
}
