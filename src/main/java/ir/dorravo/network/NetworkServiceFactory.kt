/*
 * Builds Retrofit services that all share one lazily created HTTP client. Retrofit tries converter
 * factories in the order they are added, so NullOnEmptyConverterFactory comes before the Moshi
 * converter built from the given JsonMapper.
 */
package ir.dorravo.network

import ir.dorravo.f.converter.NullOnEmptyConverterFactory
import ir.dorravo.internal.JsonMapper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object NetworkServiceFactory {
    private val httpClient by lazy { createHttpClient() }

    fun <T> create(baseUrl: String, service: Class<T>, moshi: JsonMapper): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .build()
            .create(service)
}
