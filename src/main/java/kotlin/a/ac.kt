/*
 * Builds read-only maps from iterables and arrays of pairs, keeping insertion order through
 * LinkedHashMap. Sized input yields the shared EmptyMap for zero entries, a singleton map for one,
 * and otherwise a LinkedHashMap presized by ab.a. The fill helpers put pairs in order, so a later
 * duplicate key overwrites the earlier value.
 */
package kotlin.a

internal open class ac : ab() {
	companion object {
		@JvmStatic
		fun <K, V> a(iterable: Iterable<Pair<K, V>>): Map<K, V> {
			if (iterable is Collection) {
				return when (iterable.size) {
					0 -> a()
					1 -> ab.a(if (iterable is List) iterable.get(0) else iterable.iterator().next())
					else -> a(iterable, LinkedHashMap<K, V>(ab.a(iterable.size)))
				}
			}
			// The size is only known once the iterable has been consumed, so c shrinks the filled
			// map afterward.
			return c(a(iterable, LinkedHashMap<K, V>()))
		}

		@JvmStatic
		fun <K, V, M : MutableMap<in K, in V>> a(iterable: Iterable<Pair<K, V>>, destination: M): M {
			a(destination, iterable)
			return destination
		}

		@JvmStatic
		fun <K, V> a(vararg pairs: Pair<K, V>): Map<K, V> {
			if (pairs.size > 0) {
				return a(pairs, LinkedHashMap<K, V>(ab.a(pairs.size)))
			}
			return a()
		}

		@JvmStatic
		fun <K, V, M : MutableMap<in K, in V>> a(array: Array<out Pair<K, V>>, destination: M): M {
			a(destination, array)
			return destination
		}

		@JvmStatic
		fun <K, V> a(): Map<K, V> {
			return EmptyMap as Map<K, V>
		}

		@JvmStatic
		fun <K, V> b(map: Map<out K, V>): Map<K, V> {
			return LinkedHashMap(map)
		}

		@JvmStatic
		fun <K, V> a(map: MutableMap<in K, in V>, pairs: Iterable<Pair<K, V>>) {
			for (pair in pairs) {
				map.put(pair.component1(), pair.component2())
			}
		}

		@JvmStatic
		fun <K, V> c(map: Map<K, V>): Map<K, V> {
			return when (map.size) {
				0 -> a()
				1 -> ab.a(map)
				else -> map
			}
		}

		@JvmStatic
		fun <K, V> a(map: MutableMap<in K, in V>, pairs: Array<out Pair<K, V>>) {
			for (pair in pairs) {
				map.put(pair.component1(), pair.component2())
			}
		}

		@JvmStatic
		fun <K, V> b(vararg pairs: Pair<K, V>): Map<K, V> {
			val map = LinkedHashMap<K, V>(ab.a(pairs.size))
			a(map, pairs)
			return map
		}
	}
}
