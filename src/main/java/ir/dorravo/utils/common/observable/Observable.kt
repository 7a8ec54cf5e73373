package ir.dorravo.utils.common.observable

import ir.dorravo.device.Debouncer
import ir.dorravo.utils.common.TimeSpan

/**
 * A simple observable
 *
 * @param T the type of values emitted from the observable
 */

open class Observable<T> {
    private val observers = mutableListOf<Observer<T>>()
    private var trigger: Debouncer? = null
    private var filters: MutableList<Filter<T>> = mutableListOf()
    private var emitEvery = 1

    /**
     * Emits a value every N values
     */
    fun setEmitEvery(every: Int): Observable<T> {
        emitEvery = every
        return this
    }

    fun setInterval(interval: TimeSpan): Observable<T> {
        trigger = Debouncer(interval)
        return this
    }

    fun filter(checker: (T) -> Boolean): Observable<T> {
        filters.add(Filter(checker))
        return this
    }

    /**
     * Interval, filters and emitEvery are reset here, so builder settings apply only to the
     * observer built just before this call.
     */
    open fun subscribe(observer: Observer<T>) {
        trigger = null
        filters = mutableListOf()
        emitEvery = 1
        observers.add(observer)
        // Runs the onSubscribe callback now; if it throws, the exception goes to this observer's
        // onError.
        try {
            observer.onSubscribe()
        } catch (ex: Throwable) {
            observer.onError(ex)
        }
    }

    /**
     * Subscribes an inlined observer to the observable
     *
     * @param onSubscribe An optional callback that will be called when subscription is made
     * @param onNext A function called on every emitted value
     * @param onError A function called when an error happens
     */
    fun subscribeWith(
        onSubscribe: (() -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onNext: (T) -> Unit
    ) {
        // Must be built before subscribe() resets the settings. The observer keeps the old filters
        // list, because subscribe replaces the list rather than clearing it.
        val observer =
            Observer(
                on = ObserverCallbacks(onSubscribe, onNext, onError),
                filters = filters,
                trigger = trigger,
                emitEvery = emitEvery
            )
        subscribe(observer)
    }

    /**
     * Emits a value to all observers
     *
     * @param value The emitted value to pass among all observers
     */
    fun emit(value: T) {
        // A throwing observer gets its own onError, and the remaining observers still receive the
        // value.
        observers.forEach {
            try {
                it.onValue(value)
            } catch (ex: Throwable) {
                it.onError(ex)
            }
        }
    }

}
