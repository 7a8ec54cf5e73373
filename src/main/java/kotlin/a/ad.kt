/*
 * Converts a map's entries to a list of pairs in iteration order: empty gives emptyList, one entry
 * a singleton list, and more an ArrayList presized to map.size.
 */
package kotlin.a

internal open class ad : ac() {
	companion object {
		@JvmStatic
		fun <K, V> d(map: Map<out K, V>): List<Pair<K, V>> {
			if (map.size == 0) {
				return emptyList()
			}
			val iterator = map.entries.iterator()
			if (!iterator.hasNext()) {
				return emptyList()
			}
			val first = iterator.next()
			if (!iterator.hasNext()) {
				return listOf(Pair(first.key, first.value))
			}
			val result = ArrayList<Pair<K, V>>(map.size)
			result.add(Pair(first.key, first.value))
			do {
				val entry = iterator.next()
				result.add(Pair(entry.key, entry.value))
			} while (iterator.hasNext())
			return result
		}
	}
}
