/*
 * Subscribes with an error handler that sends each stream error to Logger at error level under the
 * caller's tags, so failures show up in the log instead of being lost.
 */
package ir.dorravo.utils.common.observable

import ir.dorravo.internal.log.Logger

fun <T> Observable<T>.subscribeAndLog(errorLogTags: Array<String>, onNext: ((T) -> Unit)?) {
    // A null onNext drops values, but errors are still logged with the given tags.
    val onNextOrEmpty: (T) -> Unit = onNext ?: {}
    val logError: (Throwable) -> Unit = { ex -> Logger.error().tags(*errorLogTags).throwable(ex).send() }
    subscribeWith(onError = logError, onNext = onNextOrEmpty)
}
