/*
 * Represents a duration as a quantity plus a TimeUnit, converting through TimeUnit, so coarser
 * results truncate. Equality, hashing, ordering, subtraction and toString all use the millisecond
 * value, so 1 second equals 1000 milliseconds.
 */
package ir.dorravo.utils.common

import java.util.concurrent.TimeUnit

open class TimeSpan(val quantity: Long, timeUnit: TimeUnit) {
    constructor(amount: Int, timeUnit: TimeUnit) : this(amount.toLong(), timeUnit)

    val unit: TimeUnit = timeUnit

    /**
     * TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE rather than overflowing.
     */
    fun toMillis(): Long = unit.toMillis(quantity)
    val millis get() = toMillis()
    val seconds get() = toSeconds()
    val minutes get() = toMinutes()
    val hours get() = toHours()
    val days get() = toDays()

    fun toSeconds(): Long = unit.toSeconds(quantity)
    fun toMinutes(): Long = unit.toMinutes(quantity)
    fun toHours(): Long = unit.toHours(quantity)
    fun toDays(): Long = unit.toDays(quantity)

    /**
     * The result is always in milliseconds; for example, 2 minutes minus 30 seconds gives 90000
     * ms.
     */
    operator fun minus(other: TimeSpan): TimeSpan = TimeSpan(toMillis() - other.toMillis(), TimeUnit.MILLISECONDS)
    infix operator fun compareTo(other: TimeSpan): Int = toMillis().compareTo(other.toMillis())

    override fun equals(other: Any?): Boolean = other is TimeSpan && toMillis() == other.toMillis()

    override fun hashCode(): Int = toMillis().hashCode()

    override fun toString(): String {
        return "${toMillis()}"

    }

    /**
     * Splits the milliseconds into days, hours, minutes, seconds and milliseconds and skips zero
     * parts. For example, 90061001 gives "1 days 1 hours 1 minutes 1 seconds 1 milliseconds".
     * Without days the text starts with a space, and a negative span yields an empty string
     * because no part is positive.
     */
    fun toReadableString(): String {
        var timeLeft = toMillis()

        if (timeLeft == 0L) return "0"

        var result = ""

        timeLeft.let {
            val days = it / (1000 * 60 * 60 * 24)

            if (days > 0)
                result += "$days days"
        }
        timeLeft %= 1000 * 60 * 60 * 24L
        timeLeft.let {
            val hours = it / (1000 * 60 * 60)

            if (hours > 0)
                result += " $hours hours"
        }
        timeLeft %= 1000 * 60 * 60L
        timeLeft.let {
            val minutes = it / (1000 * 60)

            if (minutes > 0)
                result += " $minutes minutes"
        }
        timeLeft %= (1000 * 60).toLong()
        timeLeft.let {
            val seconds = it / 1000

            if (seconds > 0)
                result += " $seconds seconds"
        }
        timeLeft %= 1000
        timeLeft.let {
            if (it > 0)
                result += " $it milliseconds"
        }

        return result
    }
}
