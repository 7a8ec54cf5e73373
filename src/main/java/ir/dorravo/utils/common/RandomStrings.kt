/*
 * Builds a random string of the requested length, 12 by default, with a fresh Random for each
 * call; a length below one yields an empty string.
 */
package ir.dorravo.utils.common

import java.util.Random

internal object RandomStrings {

    fun randomAlphanumeric(length: Int = 12): String {
        val result = StringBuilder()
        val random = Random()
        for (i in 1..length) {
            try {
                // nextInt(35) gives an index from 0 to 34, matching the 35 characters of the
                // alphabet string.
                result.append("abcdefghijklmnopqrstuvxyz0123456789"[random.nextInt(35)])
            } catch (e: Exception) {
                result.append(random.nextInt(10))
            }
        }
        return result.toString()
    }
}
