/*
 * Builds single-entry maps from a pair or a map's first entry, and sizes hash maps for an expected
 * element count.
 */
package kotlin.a

internal open class ab : aa() {
	companion object {
		@JvmStatic
		fun <K, V> a(map: Map<out K, V>): Map<K, V> {
			val entry: Map.Entry<K, V> = map.entries.iterator().next()
			return java.util.Collections.singletonMap<K, V>(entry.key, entry.value)
		}

		@JvmStatic
		fun <K, V> a(pair: Pair<K, V>): Map<K, V> {
			return java.util.Collections.singletonMap<K, V>(pair.first, pair.second)
		}

		@JvmStatic
		fun a(expectedSize: Int): Int {
			var i = expectedSize
			if (i >= 0) {
				if (i < 3) {
					return i + 1
				}
				if (i < 1073741824) {
					// Sizes for a 0.75 load factor, so 12 expected gives 12/0.75 + 1 = 17.
					i = (expectedSize.toFloat() / 0.75f + 1.0f).toInt()
				} else {
					return Int.MAX_VALUE
				}
			}
			return i
		}
	}
}
