/*
 * Creates one ReferrerSourceSender on the first getSender call and returns that same instance on
 * every later call.
 */
package ir.dorravo.referrer.source

internal object ReferrerSenderProvider {
    private var senderInstance: ReferrerSourceSender? = null

    fun getSender(): ReferrerSourceSender {
        if (senderInstance == null) {
            senderInstance = ReferrerSourceSender()
        }

        return senderInstance!!
    }
}
