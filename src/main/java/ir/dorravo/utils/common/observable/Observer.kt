/*
 * Delivers values to one subscriber's callbacks only after every filter accepts them. With a
 * trigger, each value replaces lastValue, sets the trigger's callback and a fresh random tag, then
 * schedules a DebounceAction after debounceTime; flushAction forwards whatever lastValue then
 * holds. Without a trigger, a counter forwards every emitEvery-th value.
 */
package ir.dorravo.utils.common.observable

import ir.dorravo.device.Debouncer
import ir.dorravo.device.DebounceAction
import ir.dorravo.internal.TaskRunner
import ir.dorravo.utils.common.RandomStrings

class Observer<T>(
    private val on: ObserverCallbacks<T>,
    private val filters: List<Filter<T>>,
    private val trigger: Debouncer?,
    private val emitEvery: Int
) {
    private var count = 0
    private var lastValue: T? = null
    private val flushAction: () -> Unit = {
        lastValue?.also {
            on.onNext(it)
        }
    }

    fun onSubscribe() {
        on.onSubscribe?.invoke()
    }

    fun onValue(value: T) {
        if (passesFilters(value).not()) return

        trigger
            ?.run {
                lastValue = value
                callback = flushAction
                tag = RandomStrings.randomAlphanumeric()
                TaskRunner.execute(debounceTime, DebounceAction(this, tag))
            }
            ?: run {
                // With emitEvery 3 the third accepted value is forwarded and count returns to 0;
                // an emitEvery of 0 or less never matches.
                count++
                if (emitEvery == count) {
                    count = 0
                    on.onNext(value)
                }
            }
    }

    fun onError(e: Throwable) {
        on.onError(e)
    }

    private fun passesFilters(item: T) = filters.all { it.checker(item) }
}
