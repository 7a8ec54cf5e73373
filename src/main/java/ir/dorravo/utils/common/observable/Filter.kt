/*
 * Wraps a predicate that decides whether an observed value is passed on.
 */
package ir.dorravo.utils.common.observable

class Filter<T>(val checker: (T) -> Boolean)
