/*
 * Lets Moshi read and write TimeSpan values as bare JSON numbers, in a unit chosen by a qualifier
 * annotation: Millis, Seconds, Minutes, Hours or Days. The factory matches the property's
 * annotations against these five and falls back to milliseconds. The adapter writes using
 * TimeSpan's truncating conversions and reads back a TimeSpan in that same unit. For example, a
 * @Seconds field holding 90000 ms is written as 90 and reads back as 90 seconds.
 */
package ir.dorravo.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

object TimeUnitAdapterFactory : JsonAdapter.Factory {

    private val timeUnitAnnotations: Set<Class<out Annotation>> =
        setOf(
            Millis::class.java,
            Seconds::class.java,
            Minutes::class.java,
            Hours::class.java,
            Days::class.java,
        )

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact TimeSpan type is handled; returning null lets Moshi try other factories.
        if (type != TimeSpan::class.java) return null
        // Annotations other than the five qualifiers are ignored.
        for (annotation in annotations) for (timeUnit in timeUnitAnnotations) {
            if (annotation.annotationClass.java == timeUnit) return TimeUnitJsonAdapter(timeUnit)
        }
        return TimeUnitJsonAdapter(Millis::class.java)
    }

    /**
     * timeUnit holds one qualifier's Class object, and both directions compare against it by
     * equality.
     */
    class TimeUnitJsonAdapter(private val timeUnit: Any) : JsonAdapter<TimeSpan?>() {
        override fun toJson(writer: JsonWriter, value: TimeSpan?) {
            writer.value(
                when (timeUnit) {
                    Millis::class.java -> value?.toMillis()
                    Seconds::class.java -> value?.toSeconds()
                    Minutes::class.java -> value?.toMinutes()
                    Hours::class.java -> value?.toHours()
                    Days::class.java -> value?.toDays()
                    else -> throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
                }
            )
        }

        override fun fromJson(reader: JsonReader): TimeSpan? {
            // Reads an integer; a JSON null or a non-integral number makes nextLong throw, so this
            // method never returns null.
            val longValue = reader.nextLong()
            return when (timeUnit) {
                Millis::class.java -> TimeSpan(longValue, TimeUnit.MILLISECONDS)
                Seconds::class.java -> TimeSpan(longValue, TimeUnit.SECONDS)
                Minutes::class.java -> TimeSpan(longValue, TimeUnit.MINUTES)
                Hours::class.java -> TimeSpan(longValue, TimeUnit.HOURS)
                Days::class.java -> TimeSpan(longValue, TimeUnit.DAYS)
                else -> throw java.lang.IllegalArgumentException("Invalid time unit annotation $timeUnit")
            }
        }
    }
}

/** The unit a TimeSpan is written in. */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class Millis

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class Seconds

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class Minutes

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class Hours

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class Days
