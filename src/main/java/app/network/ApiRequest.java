/*
 * Sends one JSON POST through a new Volley queue on each call. The success and error listeners are
 * given this request object, so the answer reaches whatever callback and tag it holds when
 * delivery happens.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.callback.DispatchListener;
import app.events.CallbackHandler;

import org.json.JSONObject;

/**
 * A JSON POST to the app backend (Volley). The answer goes to {@link #callback} with the request's
 * {@link #tag}: the JSON object on success, null on any error. The callback may be set after
 * {@link #send}, because the answer is delivered later on the main thread.
 */
public class ApiRequest {

    /** Receives the backend's answer. */
    public interface ResponseCallback {
        /** The answer of the request with this tag, or null when it failed. */
        void onResponse(JSONObject response, int tag);
    }

    public final Context context;
    public ResponseCallback callback;
    /**
     * Tells which request an answer belongs to, so one callback can serve several requests.
     */
    public int tag;

    public ApiRequest(Context context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Posts the body to the URL. CallbackHandler (success) and DispatchListener (error) are the
     * Volley listeners that pass the result to the callback; their Volley branches do not read the
     * kind. The queue is stopped once the request has finished, so its threads do not outlive it.
     */
    public void send(JSONObject body, String url) {
        // Each send starts a queue with its own worker threads. The finished-listener stops that
        // queue after its single request, whether it succeeded or failed.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(new JsonObjectRequest(Request.Method.POST, url, body,
                new CallbackHandler(this, 0), new DispatchListener(this, 0)));
    }
}
