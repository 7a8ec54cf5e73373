/*
 * Builds TimeSpan values from raw counts in each unit or from the current wall-clock time, and
 * turns a TimeSpan into a coarse age string.
 */
@file:JvmName("TimeUtils")

package ir.dorravo.utils.common

import java.util.concurrent.TimeUnit
import kotlin.math.pow

fun currentTime(): Long = System.currentTimeMillis()
fun millis(millis: Long) = TimeSpan(millis, TimeUnit.MILLISECONDS)
fun seconds(rawSeconds: Long) = TimeSpan(rawSeconds, TimeUnit.SECONDS)
fun minutes(rawMinutes: Long) = TimeSpan(rawMinutes, TimeUnit.MINUTES)
fun hours(rawHours: Long) = TimeSpan(rawHours, TimeUnit.HOURS)
fun days(rawDays: Long) = TimeSpan(rawDays, TimeUnit.DAYS)

// Returns the duration since the epoch
fun currentDuration() = millis(currentTime())

/**
 * Raises b to the power p as a double and truncates to whole seconds, so b=2 and p=5 gives 32
 * seconds.
 */
fun exponentialSeconds(b: Int, p: Int) = seconds(b.toDouble().pow(p.toDouble()).toLong())

/**
 * The first bound the span falls under picks the unit, so 90 seconds lands in the minutes branch.
 */
fun timeAgoString(timeAgo: TimeSpan): String {
    return when {
        timeAgo < seconds(1) -> "$timeAgo millis"
        timeAgo < minutes(1) -> "${timeAgo.seconds} seconds"
        timeAgo < hours(1) -> "${timeAgo.minutes} minutes"
        timeAgo < days(1) -> "${timeAgo.hours} hours"
        else -> "${timeAgo.days} days"
    }
}
