package com.valrerex.birthdayvideomaker.webservice;

/**
 * Receives the answer of a WebRequest on the main thread.
 */
public interface WebResponseListener {

    /**
     * The response body as text, with the type the request was sent with.
     */
    void onResponse(Object res, WebCallType webserviceType);

    /**
     * No call type comes with an error, so a listener cannot tell which request failed.
     */
    void onError(String err);
}
