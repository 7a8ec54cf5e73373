/*
 * Drives AttributionCallback directly with hand-built Retrofit responses, without a network, to
 * check which HTTP statuses make it pass the X-Tracker header value to its handler. The handler
 * only collects values into received, which each test then inspects.
 */
package ir.dorravo.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.dorravo.attribution.api.AttributionApi;
import ir.dorravo.attribution.network.AttributionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AttributionCallbackTest {
    private final List<String> received = new ArrayList<>();
    /**
     * The handler returns Unit.INSTANCE because the callback takes it as a Kotlin function
     * returning Unit.
     */
    private final AttributionCallback callback =
            new AttributionCallback("X-Tracker", new String[] {"Test"}, value -> {
                received.add(value);
                return Unit.INSTANCE;
            });
    // Made, never sent.
    private final Call<Void> call =
            new Retrofit.Builder().baseUrl("http://localhost/").build().create(AttributionApi.class).fetchTrackerInfo("t");

    private void respond(int code, String header) {
        okhttp3.Response.Builder raw = new okhttp3.Response.Builder().code(code).message("-").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://localhost/t").build());
        if (header != null) raw.header("X-Tracker", header);
        okhttp3.Response response = raw.build();
        // Retrofit's success rejects a raw response outside 200 to 299 and its error rejects one
        // inside that range, so the branch on isSuccessful is required to build either.
        callback.onResponse(call, response.isSuccessful()
                ? Response.<Void>success(null, response)
                : Response.<Void>error(ResponseBody.create("", null), response));
    }

    @Test
    public void statusesUpTo302PassTheHeaderOnAndLaterOnesDoNot() {
        // 302 is wrapped as an error response, yet its header must still reach the handler. 303,
        // one code later, must not reach it.
        respond(302, "found");
        respond(303, "see-other");
        assertEquals(List.of("found"), received);
    }

    @Test
    public void successWithoutTheHeaderCallsNothing() {
        // A success without the header must not call the handler at all.
        respond(200, null);
        assertTrue(received.isEmpty());
    }
}
