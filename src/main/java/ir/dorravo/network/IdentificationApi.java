/*
 * Retrofit interface for the identity post, the config fetch and message posting. The first two
 * use absolute URLs that override the base URL, while postMessage sends a Parcel as JSON to the
 * base URL's root with application id, API key and SDK version headers.
 */
package ir.dorravo.network;

import ir.dorravo.IdentificationModel;
import ir.dorravo.internal.messaging.Parcel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IdentificationApi {
    @POST("https://gateway.analytics.example/identity")
    Call<UserIdCaptureResponseModel> postIdentity(@Body IdentificationModel identificationModel);

    @GET("https://gateway.analytics.example/config/")
    Call<Map<String, String>> fetchConfig(@Query("version") String version, @Query("versionCode") int versionCode, @Query("appId") String appId);

    @POST("/")
    @Headers({"Content-Type: application/json"})
    Call<Object> postMessage(@Header("X-Application-Id") String applicationId, @Header("X-API-Key") String apiKey, @Header("MTX-SDK-Version") String sdkVersion, @Body Parcel parcel);
}
