// Stand-in for the SDK's servers (entry, gateway, attribution, tracker and error report hosts): one
// MockWebServer on this machine that answers each endpoint the SDK calls from what it received,
// and records every request. Point the SDK at it with the system property ir.dorravo.server.
package ir.dorravo.stubs;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

public final class StubServer extends Dispatcher {
    private static final Pattern ATTRIBUTION = Pattern.compile("/apps/([^/]+)/users/([^/]+)/attribution-info");

    /** A request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(RecordedRequest request) {
            method = request.getMethod();
            path = request.getPath();
            headers = request.getHeaders().toMultimap();
            body = request.getBody().readUtf8();
        }

        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null ? null : values.get(0);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** The config values /config/ answers with. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    /** The attribution data, by user id, that attribution-info answers with (waiting up to 3 s for it). */
    public final Map<String, JSONObject> attribution = new ConcurrentHashMap<>();
    /** How many message posts still fail with a 500. */
    public final AtomicInteger failingPosts = new AtomicInteger();

    public StubServer() {
        server.setDispatcher(this);
    }

    /** Starts the server on loopback and points the SDK's requests at it. */
    public StubServer start() throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty("ir.dorravo.server", server.url("/").toString());
        return this;
    }

    public List<Request> requests() {
        return requests;
    }

    /** Waits until a request on a path starting with the prefix and holding the text arrives. */
    public Request await(String pathPrefix, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Request request : requests) {
                if (request.path.startsWith(pathPrefix) && request.body.contains(text)) return request;
            }
            TimeUnit.MILLISECONDS.sleep(50);
        }
        throw new AssertionError("No request to " + pathPrefix + " with " + text + "; received " + requests.size());
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        Request request = new Request(recorded);
        requests.add(request);
        try {
            String path = request.path;
            if (path.startsWith("/identity")) {
                JSONObject device = new JSONObject(request.body);
                String key = device.optString("androidId") + "/" + device.optString("packageName");
                String userId = userIds.computeIfAbsent(key, k -> UUID.randomUUID().toString());
                return json(new JSONObject().put("userId", userId).toString());
            }
            if (path.startsWith("/config/")) {
                return json(new JSONObject(config).toString());
            }
            Matcher attributionPath = ATTRIBUTION.matcher(path);
            if (attributionPath.matches()) {
                // Like a server still attributing the install, it waits a while for that user's data.
                JSONObject data = attribution.get(attributionPath.group(2));
                for (int i = 0; data == null && i < 60; i++) {
                    TimeUnit.MILLISECONDS.sleep(50);
                    data = attribution.get(attributionPath.group(2));
                }
                return data == null ? new MockResponse().setResponseCode(404) : json(data.toString());
            }
            if (path.equals("/") && request.method.equals("POST")) {
                new JSONObject(request.body);
                if (failingPosts.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                    return new MockResponse().setResponseCode(500);
                }
                return json("{}");
            }
            if (path.startsWith("/reports")) {
                return json("{}");
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
