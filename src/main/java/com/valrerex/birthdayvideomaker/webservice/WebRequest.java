package com.valrerex.birthdayvideomaker.webservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends requests to the web service with Volley, which delivers the answers on the main thread.
 */
public class WebRequest {
    private final RequestQueue requestQueue;

    public WebRequest(Context context) {
        // Takes the application context so the queue holds no activity beyond its lifetime.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * An HTTP GET of url: the body text goes to listener.onResponse with type, a failure to
     * listener.onError. The callers pass no params and false; a GET sends nothing with them.
     */
    public void GET_METHOD(String url, WebResponseListener listener, Object params, WebCallType type, boolean flag) {
        // The error reaches the listener only as the text of the VolleyError. Its status and body
        // are not passed on.
        requestQueue.add(new StringRequest(Request.Method.GET, url,
                response -> listener.onResponse(response, type),
                error -> listener.onError(String.valueOf(error))));
    }
}
