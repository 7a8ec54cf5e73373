package ir.dorravo.network

import ir.dorravo.internal.JsonMapper

internal class EntryClient(moshi: JsonMapper) {
    /**
     * The identification API always targets this fixed base URL, whatever the environment.
     */
    val api: IdentificationApi = NetworkServiceFactory.create("https://entry.tracker.example/", IdentificationApi::class.java, moshi)
}
