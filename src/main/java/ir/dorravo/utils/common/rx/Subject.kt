/*
 * notify pushes a value to subscribers through Observable's emit; the one-argument subscribeAndLog
 * logs errors under the tag Utils.
 */
package ir.dorravo.utils.common.rx

import ir.dorravo.utils.common.observable.Observable
import ir.dorravo.utils.common.observable.subscribeAndLog

class Subject<T> : Observable<T>() {
    fun notify(value: T) = emit(value)
}

fun <T> Observable<T>.subscribeAndLog(onNext: (T) -> Unit) = subscribeAndLog(arrayOf("Utils"), onNext)
