/*
 * Wraps one element in a read-only singleton set.
 */
package kotlin.a

internal open class af {
	companion object {
		@JvmStatic
		fun <T> a(element: T): Set<T> {
			return java.util.Collections.singleton<T>(element)
		}
	}
}
