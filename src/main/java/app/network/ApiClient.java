/*
 * Builds a Retrofit service for one server. Gson decodes the JSON answers, and enqueued callbacks
 * are posted to a Handler on the main looper.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the Xtream player API service for a playlist's server. */
public final class ApiClient {

    private ApiClient() {
    }

    /**
     * The service for a server URL such as "http://host:port" (the stored server URLs have no
     * trailing slash, which Retrofit needs on a base URL, so one is added). Callbacks run on the
     * main thread.
     */
    public static ApiService create(String serverUrl) {
        String baseUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
