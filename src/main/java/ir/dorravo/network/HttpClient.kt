package ir.dorravo.network

import ir.dorravo.internal.Environment
import ir.dorravo.internal.Environments
import ir.dorravo.internal.TaskRunner
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

internal fun createHttpClient(): OkHttpClient {
    val clientBuilder = OkHttpClient.Builder()
            .dispatcher(Dispatcher(TaskRunner.executorService))
            .addInterceptor(::userAgentInterceptor)

    // Full bodies are logged only in the development environment.
    if (Environment.current == Environments.DEVELOPMENT) {
        clientBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
    }

    // The setting ir.dorravo.server (e.g. http://127.0.0.1:8080) sends every request to that server.
    System.getProperty("ir.dorravo.server")?.toHttpUrl()?.let { server ->
        clientBuilder.addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }

    return clientBuilder.build()
}

private fun userAgentInterceptor(chain: Interceptor.Chain): Response {
    val requestBuilder = chain.request().newBuilder()
    // OkHttp rejects header values containing non-ASCII characters, so they are stripped first.
    val systemUserAgent = System.getProperty("http.agent")
            ?.replace(Regex("[^\\x00-\\x7F]"), "") // take only ascii chars to create safe string for putting as user-agent
    return chain.proceed(
            requestBuilder.header("User-Agent", systemUserAgent?.takeIf { it.isNotEmpty() }
                    ?: "Android-Agent")
                    .build()
    )
}
