package ir.dorravo.referrer

/**
 * Where a referrer comes from: the store's install referrer service, or a store's content provider.
 */
internal enum class ReferrerSourceType { INSTALL_REFERRER, CONTENT_PROVIDER }
