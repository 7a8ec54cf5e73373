package ir.dorravo.f.converter

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class NullOnEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Lookup starts after this factory; only a known zero length yields null, while unknown
        // length (-1) still reaches the delegate.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // Empty bodies become null instead of being handed to the next converter
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) null else delegate.convert(body)
        }
    }
}
