/*
 * Groups the optional subscribe callback with the value and error callbacks.
 */
package ir.dorravo.utils.common.observable

data class ObserverCallbacks<T>(
    val onSubscribe: (() -> Unit)?,
    val onNext: (T) -> Unit,
    val onError: (Throwable) -> Unit
)
