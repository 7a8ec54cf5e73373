/*
 * Retrofit interface for two attribution requests: one resolved against the client's base URL, and
 * one to a fixed absolute URL that overrides it.
 */
package ir.dorravo.attribution.api;

import ir.dorravo.attribution.AttributionData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AttributionApi {
    @GET("/apps/{appId}/users/{userId}/attribution-info")
    Call<AttributionData> fetchAttributionInfo(@Path("appId") String appId,
                                               @Path("userId") String userId);

    @GET("https://tracker.analytics.example/{metrixTracker}")
    Call<Void> fetchTrackerInfo(@Path("metrixTracker") String metrixTracker);
}
