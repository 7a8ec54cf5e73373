/*
 * Builds read-only sets: a(set) shrinks an empty set to EmptySet and a one-element set to a
 * singleton, otherwise returning it unchanged, while b fills a LinkedHashSet presized by ab.a.
 */
package kotlin.a

internal open class ag : af() {
	companion object {
		@JvmStatic
		fun <T> a(): Set<T> {
			return EmptySet as Set<T>
		}

		@JvmStatic
		fun <T> a(vararg elements: T): Set<T> {
			if (elements.size > 0) {
				return elements.toSet()
			}
			return a()
		}

		@JvmStatic
		fun <T> a(set: Set<T>): Set<T> {
			return when (set.size) {
				0 -> a()
				1 -> af.a(set.iterator().next())
				else -> set
			}
		}

		@JvmStatic
		fun <T> b(vararg elements: T): Set<T> {
			val result = LinkedHashSet<T>(ab.a(elements.size))
			return elements.toCollection(result)
		}
	}
}
